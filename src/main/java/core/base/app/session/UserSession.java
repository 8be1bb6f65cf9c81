package core.base.app.session;

import app.common.gdx.plugin.AccountManager;
import app.common.gdx.plugin.UserPlugin;

import com.obmebex.ws.payment.data.v2_0.UserInfo;

/**
 * The signed-in user as the payment screens see it: a view of AccountManager.userPlugin.
 */
public class UserSession {

    public Session getSession() {
        return new Session(AccountManager.userPlugin.getUserInfo());
    }

    /**
     * The user's id on the payment platform.
     */
    public int getPlatformCode() {
        return AccountManager.userPlugin.getUserId();
    }

    public boolean isLoggedIn() {
        return AccountManager.userPlugin.isLoggedIn();
    }

    public void logout(UserPlugin.LogoutListener listener) {
        AccountManager.userPlugin.logout(listener);
    }

    /**
     * Logs in with a phone number and the SMS code sent to it.
     */
    public void login(String phoneNumber, String smsCode, UserPlugin.LoginListener listener) {
        AccountManager.userPlugin.loginByTel(phoneNumber, smsCode, listener);
    }

    /**
     * Logs in with the phone number and SMS code; the user and device ids are the server's to
     * check.
     */
    public void login(String userId, String smsCode, String phoneNumber, String deviceId,
                      UserPlugin.LoginListener listener) {
        AccountManager.userPlugin.loginByTel(phoneNumber, smsCode, listener);
    }

    public static class Session {
        private final UserInfo user;

        Session(UserInfo user) {
            this.user = user;
        }

        public User getUser() {
            return new User(String.valueOf(user.getUserId()));
        }

        public String getAccessToken() {
            return user.getToken();
        }
    }

    public static class User {
        private final String userId;

        User(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
