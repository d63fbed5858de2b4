/*
 * Shows a list of Product items in a RecyclerView, with each item's view type choosing its layout.
 * A product row is a TextView that shows the title and reports taps to the listener. Any other
 * type is a container that NativeAds fills with an ad. The adapter keeps the caller's list itself
 * rather than a copy and reads it by position on every call, so changes to that list show only
 * after the adapter is notified.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtara.marathicalendar2018.R;

import java.util.ArrayList;

import ads.NativeAds;
import model.Product;

/**
 * The product list: a title row for each product, and a native ad row for each placeholder that
 * ProductArranger put in.
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the Product of a tapped title row. Ad rows never call it.
     */
    public interface OnProductClickListener {
        void onProductClicked(Product product);
    }

    private final Context context;
    private final ArrayList<Product> products;
    private final OnProductClickListener listener;

    public ProductAdapter(Context context, ArrayList<Product> products, OnProductClickListener listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
    }

    /**
     * Counts the real products, leaving out the ad placeholders.
     */
    public int getProductCount() {
        // For example, the list [product, product, ad, product] gives 3 here, while getItemCount
        // gives 4.
        int count = 0;
        for (Product product : products) {
            if (product.getViewType() == Product.VIEW_TYPE_PRODUCT) count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return products.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type other than VIEW_TYPE_PRODUCT gets the native ad layout.
        int layout = viewType == Product.VIEW_TYPE_PRODUCT
                ? R.layout.marathical20item_product : R.layout.marathical20item_native_ad;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // An anonymous holder is enough, because binding works on itemView directly rather than on
        // cached child views.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Product product = products.get(position);
        if (product.getViewType() == Product.VIEW_TYPE_PRODUCT) {
            ((TextView) holder.itemView).setText(product.getTitle());
            // A new listener is set on each bind, which replaces the one from the row's previous
            // product when the view is recycled.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onProductClicked(product);
                }
            });
        } else {
            // Each bind of an ad row starts a new ad load. The casts require the context to be an
            // Activity and the ad layout's root to be a RelativeLayout.
            NativeAds.loadNativeAd((Activity) context, LayoutInflater.from(context),
                    (RelativeLayout) holder.itemView, "");
        }
    }
}
