/*
 * Runs purchases and purchase restores for the libGDX Android app through the PaymentCenter and
 * PaymentUserManager singletons. startPayment stores the order state in PaymentCenter and logs in,
 * and PurchaseCallback carries the flow on from there. restorePurchases logs in, syncs the product
 * plugin and reports the outcome. Both report through the callback that showPaymentResult installs
 * in PaymentCenter, and restorePurchases also posts a PurchaseSyncEvent. If showPaymentResult has
 * not been called yet, restorePurchases has no callback to report to and only posts the event.
 */
package com.obmebex.lib.gdx.android.payment;

import android.app.Activity;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationDelegate;
import com.obmebex.gdx.event.object.PurchaseSyncEvent;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.lib.gdx.android.GdxAndroidActivity;
import com.obmebex.lib.gdx.android.R;
import com.obmebex.lib.gdx.android.StringTable;
import com.obmebex.lib.payment.PaymentCenter;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.lib.payment.result.PaymentResult;
import app.common.gdx.listener.PurchaseListener;
import core.gdx.app.payment.PaymentResultHandler;
import app.common.gdx.plugin.AccountManager;
import app.payment.plugin.ProductInfoIapPlugin;
import common.util.app.ApplicationHolder;

public class PurchaseHandler extends PaymentBase {
    /**
     * Sentinel message: a success result carrying exactly this text shows no toast in
     * onPaymentSuccess.
     */
    public static final String DO_NOT_SHOW_MESSAGE = "do_not_show_message";

    /**
     * Prefixes the yen sign and a space, so "9.90" becomes "¥ 9.90".
     */
    private String formatPrice(String rawPrice) {
        return "¥ " + rawPrice;
    }

    private void setOrderId(String orderId) {
        PaymentCenter.getInstance().setOrderId(orderId);
    }

    private void setProductId(String productId) {
        PaymentCenter.getInstance().setProductId(productId);
    }

    @Override
    public void showPaymentResult(String message, String orderId, PaymentResultHandler result) {
        PaymentCenter.getInstance().setMessage(message);
        PaymentCenter.getInstance().setResultOrderId(orderId);

        PaymentCenter.getInstance().setPaymentCallback(new PaymentCenter.PaymentCallback() {
            @Override
            public void onPaymentSuccess(Activity activity, PaymentResult paymentResult) {
                // Without a running libGDX application there is no activity to show a toast on, so
                // the result is dropped.
                if (Gdx.app == null) {
                    return;
                }
                final Activity act = ((AndroidApplicationDelegate) Gdx.app).getActivity();

                String message = "";
                // A null or empty message falls back to the already_pay_for_product string
                // resource.
                if (paymentResult.getMessage() != null && !paymentResult.getMessage().equals("")) {
                    message = paymentResult.getMessage();
                } else {
                    message = ApplicationHolder.getContext().getResources().getString(R.string.already_pay_for_product);
                }
                final String msg = message;
                if (!act.isFinishing()) {
                    if (!msg.equals(DO_NOT_SHOW_MESSAGE)) {
                        // The Toast is posted with runOnUiThread, so it is shown on the UI thread
                        // whichever thread delivers the result.
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(ApplicationHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                // The activity passed in is treated as absent once it is finishing.
                if (activity == null || activity.isFinishing()) {
                    activity = null;
                }

                // Any other live activity, such as a separate payment screen, is closed with the
                // payment library's fade animations. The game's own GdxAndroidActivity is left
                // open.
                if (activity != null && !(activity instanceof GdxAndroidActivity)) {
                    activity.finish();
                    activity.overridePendingTransition(com.obmebex.lib.payment.R.anim.activity_fade_in, com.obmebex.lib.payment.R.anim.activity_fade_out);
                }

                // After a success the current game, if there is one, is refreshed so it can show
                // the new purchase state.
                if (GameManager.getInstance() != null && GameManager.getInstance().getCurrentGame() != null) {
                    GameManager.getInstance().getCurrentGame().refresh();
                }
            }

            @Override
            public void onPaymentFailure(PaymentResult paymentResult) {
                if (Gdx.app == null) {
                    return;
                }
                final Activity act = ((AndroidApplicationDelegate) Gdx.app).getActivity();
                // The failure toast shows paymentResult's message as it is, without the fallback
                // text used on success.
                if (!act.isFinishing()) {
                    act.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ApplicationHolder.getContext(), paymentResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void startPayment(String productId, String skuId, boolean isSoundOn) {
        // The product id is stored as PaymentCenter's order id and the SKU id as its product id.
        setOrderId(productId);
        setProductId(skuId);
        // isSoundOn is passed on as PaymentCenter's test-mode flag.
        setTestMode(isSoundOn);

        // The WeChat app id is read from the config key "wechat.app.id".
        PaymentCenter.getInstance().setWechatAppId(getConfig("wechat.app.id"));
        // The purchase continues in PurchaseCallback.onLoginRequired. onLoggedIn there does
        // nothing.
        PaymentUserManager.getInstance().login(((AndroidApplicationDelegate) Gdx.app).getActivity(), new PurchaseCallback(this, productId, skuId));
    }

    @Override
    public void restorePurchases(final String... productIds) {
        final Activity act = ((AndroidApplicationDelegate) Gdx.app).getActivity();
        PaymentUserManager.getInstance().login(act, new PaymentUserManager.LoginListener() {

            @Override
            public void onLoginRequired(final Activity activity) {
                // 开始请求购买记录
                showLoading(StringTable.getInstance().get(Integer.valueOf(13001)));
                // Syncs the product plugin. Both outcomes hide the loading message first and end
                // by posting a PurchaseSyncEvent.
                AccountManager.productPlugin.sync(new PurchaseListener() {
                    @Override
                    public void onFailure(Throwable thr) {
                        hideLoading();
                        if (PaymentCenter.getInstance().getPaymentCallback() != null) {
                            // The failure is reported to PaymentCenter's callback with the
                            // throwable's message, and the event below carries the throwable
                            // itself.
                            PaymentCenter.getInstance().getPaymentCallback().onPaymentFailure(new PaymentResult(1, thr.getMessage()));
                        }

                        PurchaseSyncEvent event = new PurchaseSyncEvent(thr);
                        AccountManager.eventBus.post(event);
                    }

                    @Override
                    public void onSuccess() {
                        hideLoading();

                        if (PaymentCenter.getInstance().getPaymentCallback() != null) {
                            // With two or more ids, success is reported with DO_NOT_SHOW_MESSAGE,
                            // so no toast appears; restorePurchases("a", "b") takes this path.
                            // With one id, or none, the plugin is asked for products matching the
                            // ids: a non-empty result picks string 13002, otherwise 13004.
                            if (productIds.length > 1) {
                                PaymentCenter.getInstance().getPaymentCallback().onPaymentSuccess(activity, new PaymentResult(0, DO_NOT_SHOW_MESSAGE));
                            } else {
                                // Throws ClassCastException unless AccountManager.productPlugin
                                // is a ProductInfoIapPlugin.
                                if (((ProductInfoIapPlugin) AccountManager.productPlugin).getProductsByModules(productIds).length > 0) {
                                    PaymentCenter.getInstance().getPaymentCallback().onPaymentSuccess(activity, new PaymentResult(0, StringTable.getInstance().get(Integer.valueOf(13002))));
                                } else {
                                    PaymentCenter.getInstance().getPaymentCallback().onPaymentSuccess(activity, new PaymentResult(0, StringTable.getInstance().get(Integer.valueOf(13004))));
                                }
                            }
                        }

                        // Posted without a throwable, in contrast to the failure path.
                        PurchaseSyncEvent event = new PurchaseSyncEvent();
                        AccountManager.eventBus.post(event);
                    }
                });
            }

            @Override
            public void onLoggedIn() {
            }
        });
    }

    /**
     * Forwards the flag unchanged to PaymentCenter.setTestMode.
     */
    private void setTestMode(boolean isSoundOn) {
        PaymentCenter.getInstance().setTestMode(isSoundOn);
    }

}
