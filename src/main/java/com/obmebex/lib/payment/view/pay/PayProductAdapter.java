/*
 * Feeds a product list to a list widget. The constructor copies the non-null products into the
 * adapter's own list, and getCount, getItem and getView all index into that copy, so positions
 * count only the kept products. Each row is inflated from item_pay_product or reused, then filled
 * with the name and the price.
 */
package com.obmebex.lib.payment.view.pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.lib.payment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per product: its name and price, "¥ " before the price actually paid.
 */
public class PayProductAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Filled once in the constructor; later changes to the list passed in do not reach it.
     */
    private final List<ProductInfo> products = new ArrayList<>();

    public PayProductAdapter(Activity activity, List<ProductInfo> products) {
        this.activity = activity;
        // The catalogue may not know the product yet; such an entry shows no row.
        for (ProductInfo product : products) {
            // Null entries are skipped, so with input [a, null, b] the adapter has two rows and b
            // sits at position 1.
            if (product != null) {
                this.products.add(product);
            }
        }
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public ProductInfo getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across different lists.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its two texts are overwritten below.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_pay_product, parent, false);
        ProductInfo product = getItem(position);
        ((TextView) view.findViewById(R.id.product_name)).setText(product.getName());
        ((TextView) view.findViewById(R.id.product_price)).setText("¥ " + product.getLocalActualPrice());
        return view;
    }
}
