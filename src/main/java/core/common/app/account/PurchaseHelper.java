package core.common.app.account;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.plugin.AccountManager;
import app.payment.plugin.ProductInfoIapPlugin;

import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.lib.payment.PaymentCenter;

/**
 * The pay screens' view of the signed-in user's purchases: the product of the current order
 * (PaymentCenter's module and product) in the product plugin's catalogue.
 */
public class PurchaseHelper {

    public ProductInfo getProductPurchases(String token, String platformId) {
        return AccountManager.productPlugin.getProductInfo(PaymentCenter.getInstance().getOrderId(),
                PaymentCenter.getInstance().getProductId());
    }

    public boolean hasProductPurchased(String token, String platformId) {
        return AccountManager.productPlugin.isUnlocked(PaymentCenter.getInstance().getOrderId(),
                PaymentCenter.getInstance().getProductId());
    }

    public void refreshPurchases(PurchaseListener listener) {
        AccountManager.productPlugin.sync(listener);
    }

    public ProductInfo[] getPurchases(String token) {
        return ((ProductInfoIapPlugin) AccountManager.productPlugin).getPurchasedProducts();
    }
}
