/*
 * Tracks the signed-in user in a persisted UserInfo and runs login, phone login, logout and
 * payment-info sync against the user REST service. Each remote call is queued on
 * AccountManager.taskExecutor. A package-private callback class finishes it, writing
 * userInfoProperty directly and then informing the listener and the event bus. isLoggedIn guards
 * every operation: a second login returns the stored user at once. Logout or sync without a user
 * fails locally without a request.
 */
package app.payment.plugin;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.plugin.AccountManager;
import app.common.gdx.plugin.UserPlugin;
import app.common.ws.client.rest.service.user.UserService;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.DebugConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.event.object.UserLogoutEvent;
import com.obmebex.gdx.io.persistent.property.PersistentProperty;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

public class UserAccountPlugin implements UserPlugin {

    static final String LOG_TAG = "BaseUserPlugin";

    /**
     * 用户信息的持久化key名
     */
    public static final String USER_INFO_KEY = "persistent_user_info";

    /**
     * 用户信息
     */
    PersistentProperty<UserInfo> userInfoProperty;

    /**
     * The callbacks in this package replace and save the user through this package-private
     * property. EMPTY_USER_INFO is its default and is what logout writes back.
     */
    public UserAccountPlugin() {
        userInfoProperty = new PersistentProperty<>(EMPTY_USER_INFO, USER_INFO_KEY, "2.5");
    }

    @Override
    public int getUserId() {
        // A null stored user reports id 1, the same value isLoggedIn treats as not logged in.
        if (userInfoProperty.get() != null) {
            return userInfoProperty.get().getUserId();
        }

        // 1 表示未登录
        return 1;
    }

    @Override
    public boolean isLoggedIn() {
        // Both conditions must hold: a user id other than 1 and a profile id other than "0". For
        // example, user id 42 with profile id "0" counts as logged out.
        return !(getUserId() == 1) && !getUserInfo().getProfile().getId().equals("0");
    }

    @Override
    public void syncUserInfo(PurchaseListener listener) {
        if (!isLoggedIn()) {
            // 用户尚未登录，不操作
            if (listener != null) {
                listener.onFailure(new AppRuntimeException("user is not logged in"));
            }

            return;
        }

        if (DebugConfig.logRestCalls) {
            Gdx.app.log(LOG_TAG, "sync user info, user id:" + getUserId());
        }

        // The request runs on the task executor, so syncUserInfo returns before the callback
        // fires. getUserId is read again inside the task, not when syncUserInfo was called.
        AccountManager.taskExecutor.execute(() -> {
            // tip:1.调用rest服务同步用户付费信息
            AccountManager.restServiceFactory.create(UserService.class).syncUser(String.valueOf(getUserId()),
                    new UserInfoSyncCallback(this, listener));
        });
    }

    @Override
    public void login(String accountId, String accountType, String nickname, LoginListener listener) {
        // A plain login is a password login with a null password.
        loginWithPassword(accountId, accountType, nickname, null, listener);
    }

    @Override
    public void loginWithPassword(String accountId, String accountType, String nickname, String password, LoginListener listener) {
        // When already logged in, the stored user is returned and the event posted without
        // contacting the server, even if accountId differs from the stored account. The listener
        // is dereferenced here, so it must not be null on this path.
        if (isLoggedIn()) {
            // 已经登录
            listener.onSuccess(getUserInfo());

            AccountManager.eventBus.post(new UserLoginEvent(getUserInfo()));
            return;
        }

        if (DebugConfig.logRestCalls) {
            Gdx.app.log(LOG_TAG, "calling login rest service, account id:" + accountId +
                    ", account type:" + accountType + ", device id:" + AccountManager.deviceInfo.getDeviceId());
        }

        // AccountLoginCallback receives nickname, accountId and accountType so it can rebuild the
        // stored accounts map from them rather than from the server reply.
        AccountManager.taskExecutor.execute(() -> {
            // tip:1.调用登录接口
            AccountManager.restServiceFactory.create(UserService.class).login(
                    accountId,
                    accountType,
                    nickname,
                    password,
                    GdxConfig.appId,
                    AccountManager.deviceInfo.getDeviceId(),
                    AccountManager.deviceInfo.getDeviceType(),
                    new AccountLoginCallback(this, nickname, accountId, accountType, listener));
        });
    }

    @Override
    public void loginByTel(String telNumber, String password, LoginListener listener) {
        if (isLoggedIn()) {
            // 已经登录
            listener.onSuccess(getUserInfo());

            AccountManager.eventBus.post(new UserLoginEvent(getUserInfo()));
            return;
        }

        if (DebugConfig.logRestCalls) {
            Gdx.app.log(LOG_TAG, "calling login rest service, account id:" + telNumber +
                    ", account type:tel, device id:" + AccountManager.deviceInfo.getDeviceId());
        }

        AccountManager.taskExecutor.execute(() -> {
            // tip:1.调用登录接口
            AccountManager.restServiceFactory.create(UserService.class).loginByTel(
                    telNumber,
                    password,
                    GdxConfig.appId,
                    AccountManager.deviceInfo.getDeviceId(),
                    AccountManager.deviceInfo.getDeviceType(),
                    new TelLoginCallback(this, telNumber, listener));
        });
    }

    @Override
    public void logout(LogoutListener listener) {
        // Logging out while logged out fails locally and still posts a UserLogoutEvent carrying
        // the error.
        if (!isLoggedIn()) {
            // 用户尚未登录，不操作
            AppRuntimeException e = new AppRuntimeException("user id is not logged in");
            if (listener != null) {
                listener.onFailure(e);
            }

            AccountManager.eventBus.post(new UserLogoutEvent(e));
            return;
        }

        if (DebugConfig.logRestCalls) {
            Gdx.app.log(LOG_TAG, "log out user, user id:" + getUserId());
        }

        // LogoutCallback resets the stored user only after the server confirms, so isLoggedIn
        // stays true until then.
        AccountManager.taskExecutor.execute(() -> {
            // tip:1.调用登出rest服务
            AccountManager.restServiceFactory.create(UserService.class).logout(
                    String.valueOf(getUserId()),
                    GdxConfig.appId,
                    AccountManager.deviceInfo.getDeviceId(),
                    AccountManager.deviceInfo.getDeviceType(),
                    new LogoutCallback(this, listener));
        });
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfoProperty.get();
    }
}
