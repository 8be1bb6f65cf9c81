package app.common.gdx.plugin;

import app.core.gdx.purchase.PurchasePlugin;

import com.obmebex.gdx.plugin.payment.ProductInfo;

/**
 * The product catalogue of the user and the unlock rules over it.
 */
public interface ProductInfoPlugin extends PurchasePlugin {

    ProductInfo getProductInfo(String moduleId, String productId);

    void clear();

    boolean isUnlocked(String moduleId, String productId);

    ProductInfo[] getProducts(String moduleId);
}
