package app.core.gdx.purchase;

import app.common.gdx.listener.PurchaseListener;

/**
 * Syncs several purchase plugins one after another. A failing plugin is tried again up to
 * attempts times in all; the listener hears of success once every plugin has synced, or of the
 * last failure.
 */
public class PurchaseSync {

    public static void syncPurchases(PurchaseListener listener, int attempts, PurchasePlugin... plugins) {
        sync(listener, attempts, attempts, plugins, 0);
    }

    private static void sync(PurchaseListener listener, int attempts, int left, PurchasePlugin[] plugins, int index) {
        if (index == plugins.length) {
            listener.onSuccess();
            return;
        }
        plugins[index].sync(new PurchaseListener() {
            @Override
            public void onSuccess() {
                sync(listener, attempts, attempts, plugins, index + 1);
            }

            @Override
            public void onFailure(Throwable t) {
                if (left > 1) {
                    sync(listener, attempts, left - 1, plugins, index);
                } else {
                    listener.onFailure(t);
                }
            }
        });
    }
}
