package vendor.pay.sdk.core.callback;

/**
 * The pay SDK's answer to a payment: 0 is paid, anything else is not.
 */
public interface PayResultCallback {

    void onResult(int resultCode);
}
