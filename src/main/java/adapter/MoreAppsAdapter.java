/*
 * Backs the more-apps grid with a list of MoreApp items. getCount and getItem read that list by
 * position, and getView fills one cell layout per item: it sets the item's name as text and hands
 * its icon URL to Glide, which loads the image into the cell's ImageView.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtara.marathicalendar2018.R;

import java.util.ArrayList;

import model.MoreApp;

/**
 * The more-apps grid: each cell shows an app's icon, loaded from its URL, and its name.
 */
public class MoreAppsAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<MoreApp> moreApps;

    public MoreAppsAdapter(Context context, ArrayList<MoreApp> moreApps) {
        this.context = context;
        this.moreApps = moreApps;
    }

    @Override
    public int getCount() {
        return moreApps.size();
    }

    @Override
    public Object getItem(int position) {
        return moreApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Its name and icon are both set again on every call,
        // so nothing from the cell's previous item stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.marathical20item_more_app, parent, false);
        }
        MoreApp app = moreApps.get(position);
        ((TextView) convertView.findViewById(R.id.tvAppName)).setText(app.getAppName());
        // Glide loads in the background, so the icon can appear after the cell is already on
        // screen.
        Glide.with(context).load(app.getAppIcon()).into((ImageView) convertView.findViewById(R.id.ivAppIcon));
        return convertView;
    }
}
