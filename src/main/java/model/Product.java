/*
 * One row of the product lists: a title, a type string, a web link and child products. It also
 * holds a fixed view type that tells the adapter whether the row is a product or an ad
 * placeholder. It is Parcelable, so a whole category and its children can travel in one intent
 * extra. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A product of the list: a PRODUCT opens its webLink, any other type holds child products. A
 * Product made with a non-zero view type is a placeholder row for a native ad.
 */
public class Product implements Parcelable {

    public static final int VIEW_TYPE_PRODUCT = 0;

    private String title;
    private String type;
    private String webLink;
    /**
     * Starts empty, so a product built without children still has a list.
     */
    private ArrayList<Product> products = new ArrayList<>();
    private final int viewType;

    public Product() {
        // The no-argument form makes a real product row, with view type VIEW_TYPE_PRODUCT.
        this(VIEW_TYPE_PRODUCT);
    }

    public Product(int viewType) {
        this.viewType = viewType;
    }

    protected Product(Parcel in) {
        title = in.readString();
        type = in.readString();
        webLink = in.readString();
        // Children are rebuilt with the same CREATOR, so nesting of any depth round-trips, with
        // each child keeping its own view type.
        products = in.createTypedArrayList(CREATOR);
        viewType = in.readInt();
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (title, type, link, children, view type) must match the reads in the
        // Parcel constructor. Changing one side alone misreads every field after the change.
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(webLink);
        dest.writeTypedList(products);
        dest.writeInt(viewType);
    }

    public int getViewType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }
}
