/*
 * Handles the server's reply to an account login. On success it rewrites the returned user so that
 * its only linked account is the one used to log in, and stores it through the owning plugin's
 * user property. It then notifies the optional listener and posts a UserLoginEvent. A null reply
 * and a transport failure both take the failure path, reaching the listener first and the event
 * bus second.
 */
package app.payment.plugin;

import app.common.gdx.plugin.AccountManager;
import app.common.gdx.plugin.UserPlugin;
import app.common.ws.client.rest.service.Callback;

import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.ws.payment.data.v2_0.AccountInfo;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

class AccountLoginCallback implements Callback<UserInfo> {

    final UserAccountPlugin userPlugin;
    final String nickname;
    final String accountId;
    final String accountType;
    final UserPlugin.LoginListener callback;

    AccountLoginCallback(UserAccountPlugin userAccountPlugin, String nickname, String accountId, String accountType, UserPlugin.LoginListener listener) {
        userPlugin = userAccountPlugin;
        this.nickname = nickname;
        this.accountId = accountId;
        this.accountType = accountType;
        callback = listener;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        if (userInfo == null) {
            AppRuntimeException e = new AppRuntimeException("user info is empty");
            if (callback != null) {
                callback.onFailure(e);
            }

            AccountManager.eventBus.post(new UserLoginEvent(e));
            return;
        }

        // A null or empty nickname falls back to the account id. For example, id "abc" with
        // nickname "" stores the nickname "abc".
        userInfo.setNickname( (nickname == null || nickname.equals("")) ? accountId : nickname );
        AccountInfo accountInfo = new AccountInfo(accountType, accountId);
        // Clearing first drops every account the server listed, leaving exactly one entry keyed by
        // accountType.
        userInfo.getAccounts().clear();
        userInfo.getAccounts().put(accountType, accountInfo);
        // The user is set and saved before any listener runs, so a listener that calls getUserInfo
        // or isLoggedIn sees the new user.
        userPlugin.userInfoProperty.set(userInfo);
        userPlugin.userInfoProperty.save();

        if (callback != null) {
            callback.onSuccess(userInfo);
        }

        AccountManager.eventBus.post(new UserLoginEvent(userInfo));
    }

    @Override
    public void onFailure(Throwable t) {
        if (callback != null) {
            callback.onFailure(t);
        }

        AccountManager.eventBus.post(new UserLoginEvent(t));
    }
}
