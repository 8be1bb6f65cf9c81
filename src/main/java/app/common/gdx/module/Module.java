package app.common.gdx.module;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.plugin.AccountManager;

import com.obmebex.gdx.event.object.PurchaseSyncEvent;

import java.util.Arrays;
import java.util.List;

/**
 * A module of the app and the products it sells. Buying the bundle product unlocks every
 * product of the module.
 */
public class Module implements PurchaseListener {

    private final String id;
    private final List<String> productIds;
    private final String bundleId;

    public Module(String id, String bundleId, String... productIds) {
        this.id = id;
        this.bundleId = bundleId;
        this.productIds = Arrays.asList(productIds);
    }

    public String getId() {
        return id;
    }

    public boolean containsProduct(String productId) {
        return productIds.contains(productId) || productId.equals(bundleId);
    }

    public String[] getBundleProductIds(String productId) {
        return productId.equals(bundleId) ? new String[0] : new String[]{bundleId};
    }

    /** The app's purchases were synced into this module. */
    @Override
    public void onSuccess() {
        AccountManager.eventBus.post(new PurchaseSyncEvent());
    }

    @Override
    public void onFailure(Throwable t) {
        AccountManager.eventBus.post(new PurchaseSyncEvent(t));
    }
}
