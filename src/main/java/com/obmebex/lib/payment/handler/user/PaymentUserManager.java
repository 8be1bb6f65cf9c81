/*
 * Keeps one shared PaymentUserManager that links the payment screens to the AccountManager
 * session. pay, payWithDevice and restore compare the requested user id with the session user. A
 * match succeeds at once, and a different user is logged out before the same call runs again. With
 * no session, they log in with the SMS code and parse a failure message for a status code. login
 * stores the LoginListener that the login screen later fetches through getListener, and the
 * interface's default methods forward payment outcomes to the PaymentCenter callback. User id,
 * token and platform id are read from the session on every call; only the account string is held
 * here.
 */
package com.obmebex.lib.payment.handler.user;

import android.app.Activity;

import app.common.gdx.plugin.AccountManager;
import app.common.gdx.plugin.UserPlugin;
import common.base.gdx.util.StringUtil;

import com.obmebex.lib.payment.PaymentCenter;
import com.obmebex.lib.payment.result.PaymentResult;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

import org.json.JSONObject;

public class PaymentUserManager {

    public static final String TAG = "PaymentUserManager";

    public static final String PAYMENT = "payment";
    public static final String RESTORE = "restore";

    /**
     * Created lazily by getInstance on its first call and then shared by every caller, so the
     * stored listener and account outlive any single screen.
     */
    public static PaymentUserManager INSTANCE;

    public static PaymentUserManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PaymentUserManager();
        }
        return INSTANCE;
    }

    private String account;
    private LoginListener listener;

    /**
     * Reads through the current session on each call, so after a logout and login it reflects the
     * new user; payWithDevice and restore compare the requested id against it.
     */
    public String getUserId() {
        return AccountManager.session.getSession().getUser().getUserId();
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return AccountManager.session.getSession().getAccessToken();
    }

    public LoginListener getListener() {
        return listener;
    }

    /**
     * The session's numeric platform code as a string; both WeChat handlers pass it as the first
     * argument of their order request.
     */
    public String getPlatformId() {
        return String.valueOf(AccountManager.session.getPlatformCode());
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Both branches replace the stored listener first. With a session already present,
     * onLoginRequired is called with a null activity. Otherwise PaymentCenter opens its login flow
     * and the listener waits for a later call, such as the one the login fragment makes with its
     * activity.
     */
    public void login(Activity activity, LoginListener listener) {
        if (AccountManager.session.isLoggedIn()) {
            this.listener = listener;
            if (this.listener != null) {
                this.listener.onLoginRequired(null);
            }
        } else {
            this.listener = listener;
            PaymentCenter.getInstance().login(activity);
        }
    }

    /**
     * Delegates to payWithDevice with a null device id.
     */
    public void pay(String
                            userId, String playerPhoneNumber, String smscode,
                    final PaymentCenter.PaymentCallback callback) {
        payWithDevice(userId, playerPhoneNumber, smscode, null, callback);
    }

    public void payWithDevice(final String userId, final String playerPhoneNumber,
                              final String smscode, final String deviceId,
                              final PaymentCenter.PaymentCallback callback) {

        // A null user id ends here with ERROR_NO_USER, before the session is touched.
        if (userId == null) {
            if (callback != null) {
                callback.onError(new PaymentResult(1, PaymentResult.ERROR_NO_USER));
            }
            return;
        }

        // If user has logged in
        if (AccountManager.session.isLoggedIn()) {
            // The same user is already logged in, so the call succeeds without a network call.
            if (userId.equals(getUserId())) {
                if (callback != null) {
                    callback.onSuccess(new PaymentResult(0));
                }
            } else {
                // Need to logout first
                AccountManager.session.logout(new UserPlugin.LogoutListener() {
                    @Override
                    public void onSuccess() {
                        // After logout the whole check runs again with the same arguments, so the
                        // branch taken next depends on the session state at that moment.
                        payWithDevice(userId, playerPhoneNumber, smscode, deviceId, callback);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (callback != null) {
                            callback.onError(new PaymentResult(1, 1));
                        }
                    }
                });
            }
            // If user hasn't logged in
        } else {

            AccountManager.session.login(userId,smscode,playerPhoneNumber,deviceId,new UserPlugin.LoginListener() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    if (callback != null) {
                        callback.onSuccess(new PaymentResult(0));
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    if (callback != null) {

                        // Stays 1 when the message is empty, is not JSON, has no int code, or has
                        // a code other than 201 or 202. For example, a message of {"code":202}
                        // gives ERROR_SMS_EXPIRED, while plain text stays at 1.
                        int errCode = 1;
                        if(!StringUtil.isEmpty(e.getMessage())){
                            try {
                                JSONObject jobj = new JSONObject(e.getMessage());
                                int statusCode = jobj.getInt("code");
                                if(statusCode == 201){
                                    errCode = PaymentResult.ERROR_SMS_CODE;
                                }
                                else if(statusCode == 202){
                                    errCode = PaymentResult.ERROR_SMS_EXPIRED;
                                }
                            } catch (Throwable ex) {

                            }
                        }

                        callback.onError(new PaymentResult(1, errCode));
                    }
                }
            });
        }
    }

    /**
     * Same session check as payWithDevice, but the login sends only the user id and SMS code.
     * userId must be non-null because it is dereferenced at once when a session exists. The login
     * fragment calls this with the typed phone number as the user id.
     */
    public void restore(final String userId,final String smscode,
                        final PaymentCenter.PaymentCallback callback) {
        // If user has logged in
        if (AccountManager.session.isLoggedIn()) {
            if (userId.equals(getUserId())) {
                if (callback != null) {
                    callback.onSuccess(new PaymentResult(0));
                }
            } else {
                // Need to logout first
                AccountManager.session.logout(new UserPlugin.LogoutListener() {
                    @Override
                    public void onSuccess() {
                        restore(userId, smscode, callback);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (callback != null) {
                            callback.onError(new PaymentResult(1, 1));
                        }
                    }
                });
            }
            // If user hasn't logged in
        } else {

            AccountManager.session.login(userId,smscode,new UserPlugin.LoginListener() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    if (callback != null) {
                        callback.onSuccess(new PaymentResult(0));
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    if (callback != null) {

                        // Parsed the same way as in payWithDevice: only codes 201 and 202 change
                        // the result.
                        int errCode = 1;
                        if(!StringUtil.isEmpty(e.getMessage())){
                            try {
                                JSONObject jobj = new JSONObject(e.getMessage());
                                int statusCode = jobj.getInt("code");
                                if(statusCode == 201){
                                    errCode = PaymentResult.ERROR_SMS_CODE;
                                }
                                else if(statusCode == 202){
                                    errCode = PaymentResult.ERROR_SMS_EXPIRED;
                                }
                            } catch (Throwable ex) {

                            }
                        }

                        callback.onError(new PaymentResult(1, errCode));
                    }
                }
            });
        }
    }

    /**
     * Stored by PaymentUserManager.login. onLoginRequired and onLoggedIn must be implemented,
     * while the two payment methods default to forwarding to PaymentCenter.
     */
    public interface LoginListener {
        void onLoginRequired(Activity activity);

        void onLoggedIn();

        /**
         * The pay screen gave up; reported to the payment callback as a failure.
         */
        default void onPaymentResult(PaymentResult result) {
            // Does nothing when PaymentCenter holds no callback.
            if (PaymentCenter.getInstance().getPaymentCallback() != null) {
                PaymentCenter.getInstance().getPaymentCallback().onPaymentFailure(result);
            }
        }

        /**
         * The product is bought; reported to the payment callback, which closes the pay screen.
         */
        default void onPaymentFinished(Activity activity, PaymentResult result) {
            // Also skipped when no PaymentCenter callback is set.
            if (PaymentCenter.getInstance().getPaymentCallback() != null) {
                PaymentCenter.getInstance().getPaymentCallback().onPaymentSuccess(activity, result);
            }
        }
    }
}
