/*
 * Handles the server's reply to a phone-number login the same way the account login does. The
 * difference is that the phone number serves as both nickname and sole account, under the fixed
 * type "tel". The user is saved before the listener and the UserLoginEvent hear about it. A null
 * reply or a failure goes to the listener and then to the event bus.
 */
package app.payment.plugin;

import app.common.gdx.plugin.AccountManager;
import app.common.gdx.plugin.UserPlugin;
import app.common.ws.client.rest.service.Callback;

import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.ws.payment.data.v2_0.AccountInfo;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

class TelLoginCallback implements Callback<UserInfo> {

    final UserAccountPlugin userPlugin;
    final String telNumber;
    final UserPlugin.LoginListener callback;

    TelLoginCallback(UserAccountPlugin userAccountPlugin, String telNumber, UserPlugin.LoginListener listener) {
        userPlugin = userAccountPlugin;
        this.telNumber = telNumber;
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

        // There is no fallback here: the nickname is always the phone number, overriding whatever
        // nickname the server sent.
        userInfo.setNickname(telNumber);
        AccountInfo accountInfo = new AccountInfo("tel", telNumber);
        userInfo.getAccounts().clear();
        userInfo.getAccounts().put("tel", accountInfo);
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
