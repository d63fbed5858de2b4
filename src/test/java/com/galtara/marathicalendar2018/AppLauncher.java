package com.galtara.marathicalendar2018;

import static com.galtara.marathicalendar2018.Host.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The start, not a test: runs the app as a user would, with Robolectric as the Android host. It
 * starts the stand-in server on the data in -Dserver.data (default stubs/server; "off" starts
 * none), launches the manifest's launcher activity, starts each activity the app asks for until it
 * asks for nothing more, prints each screen that opens and saves the last one to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("server.data", "stubs/server");
        HttpServer server = data.equals("off") ? null : StubServer.start(Paths.get(data));
        try {
            Activity screen = show(open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())));
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if (next.getComponent() == null) {
                    System.out.println("asks for: " + next);
                } else {
                    screen = show(open(next));
                }
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
                System.out.println("dialog: " + (title == null ? "" : title.getText()));
            }
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/screen.png");
        } finally {
            if (server != null) server.stop(0);
        }
    }

    private static Activity show(Activity screen) {
        String title = "";
        if (screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null) {
            title = " \"" + ((AppCompatActivity) screen).getSupportActionBar().getTitle() + "\"";
        }
        System.out.println("screen: " + screen.getClass().getSimpleName() + title);
        return screen;
    }
}
