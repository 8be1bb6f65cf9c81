/*
 * Contract for the user session. Each login route reports a UserInfo or an error through
 * LoginListener, logout reports through LogoutListener, and syncUserInfo refreshes the signed-in
 * user through a PurchaseListener.
 */
package app.common.gdx.plugin;

import app.common.gdx.listener.PurchaseListener;

import com.obmebex.ws.payment.data.v2_0.UserInfo;

/**
 * The user session: login, logout and the signed-in user.
 */
public interface UserPlugin {

    /**
     * Nobody signed in: user id 1 and profile id "0".
     */
    UserInfo EMPTY_USER_INFO = new UserInfo(1, "0");

    int getUserId();

    boolean isLoggedIn();

    void syncUserInfo(PurchaseListener listener);

    void login(String accountId, String accountType, String nickname, LoginListener listener);

    void loginWithPassword(String accountId, String accountType, String nickname, String password, LoginListener listener);

    void loginByTel(String telNumber, String password, LoginListener listener);

    void logout(LogoutListener listener);

    UserInfo getUserInfo();

    /**
     * Answers one login attempt, carrying the signed-in user's info on success or the error
     * otherwise.
     */
    interface LoginListener {
        void onSuccess(UserInfo userInfo);

        void onFailure(Throwable t);
    }

    interface LogoutListener {
        void onSuccess();

        void onFailure(Throwable t);
    }
}
