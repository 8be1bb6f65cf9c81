package app.common.gdx.listener;

/**
 * Told how a purchase sync, a purchase or another account step ended.
 */
public interface PurchaseListener {

    void onSuccess();

    void onFailure(Throwable t);
}
