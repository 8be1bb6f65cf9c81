package app.core.gdx.purchase;

import app.common.gdx.listener.PurchaseListener;

/**
 * A source of purchases that can be synced from the server.
 */
public interface PurchasePlugin {

    void sync(PurchaseListener listener);

    default boolean isEnabled() {
        return true;
    }
}
