package vendor.pay.sdk.core.callback;

/**
 * The pay SDK's answer to a login or a redeemed code.
 */
public interface LoginCallback {

    void onSuccess();

    void onFailure(String message);
}
