package com.galtara.marathicalendar2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;


import com.galtara.marathicalendar2018.activity.MarathiCal20SplashScreenActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Runs the app on Robolectric against the stand-in server, starting each screen the app asks for.
 * As a rule, it runs the server for each test.
 */
public final class Host extends ExternalResource {

    private static HttpServer server;
    private static Path data;

    /** Starts the stand-in server on a copy of the shipped data, which put() then changes. */
    @Override
    protected void before() throws IOException {
        data = Files.createTempDirectory("server");
        try (Stream<Path> files = Files.list(Paths.get("stubs/server"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        server = StubServer.start(data);
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Replaces the stand-in server with one that gives every request this status and text. */
    public static void answerAll(int status, String text) throws IOException {
        server.stop(0);
        server = HttpServer.create(server.getAddress(), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, text.length());
            exchange.getResponseBody().write(text.getBytes());
            exchange.close();
        });
        server.start();
    }

    public static void put(String name, String text) throws IOException {
        Files.writeString(data.resolve(name + ".txt"), text);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until done holds: 20 ms of the app's clock to 5 ms of real time for the
     * network, for 5 s at the most.
     */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            Thread.sleep(5);
        }
        return false;
    }

    /** The next activity the app asked for, waiting for it; null when none comes. */
    public static Intent nextStarted() throws InterruptedException {
        runUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the launcher activity and follows the app to the screen it opens next. */
    public static <T extends Activity> T launch() throws Exception {
        Robolectric.buildActivity(MarathiCal20SplashScreenActivity.class).setup();
        return open(nextStarted());
    }

    /** Taps the view and starts the activity the app asks for. */
    public static <T extends Activity> T tap(Activity activity, int viewId) throws Exception {
        activity.findViewById(viewId).performClick();
        return open(nextStarted());
    }

    /** Leaves only a web browser installed, so market:// links have no store app to go to. */
    public static void browserOnly() throws Exception {
        shadowOf(app()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
