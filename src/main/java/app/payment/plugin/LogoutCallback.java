/*
 * Completes a logout once the server confirms it. The stored user is reset to the empty
 * placeholder and saved, then product purchase state is re-synced. The listener and the
 * UserLogoutEvent fire only after that re-sync finishes. A failed re-sync therefore reports the
 * logout as failed, even though local user data was already cleared.
 */
package app.payment.plugin;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.plugin.AccountManager;
import app.common.gdx.plugin.UserPlugin;
import app.common.ws.client.rest.service.Callback;

import com.obmebex.gdx.event.object.UserLogoutEvent;
import com.obmebex.ws.data.v3.StatusResponse;

class LogoutCallback implements Callback<StatusResponse> {

    final UserAccountPlugin userPlugin;
    final UserPlugin.LogoutListener callback;

    LogoutCallback(UserAccountPlugin userAccountPlugin, UserPlugin.LogoutListener listener) {
        userPlugin = userAccountPlugin;
        callback = listener;
    }

    @Override
    public void onSuccess(StatusResponse body) {
        // 登出成功，重置本地用户信息
        userPlugin.userInfoProperty.set(UserPlugin.EMPTY_USER_INFO);
        userPlugin.userInfoProperty.save();

        // 重新同步付费信息
        AccountManager.productPlugin.sync(new PurchaseListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }

                AccountManager.eventBus.post(new UserLogoutEvent());
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    callback.onFailure(t);
                }

                AccountManager.eventBus.post(new UserLogoutEvent(t));
            }
        });
    }

    @Override
    public void onFailure(Throwable t) {
        // When the server call itself fails, the stored user is left as it was, so isLoggedIn
        // still reports the user as logged in.
        if (callback != null) {
            callback.onFailure(t);
        }

        AccountManager.eventBus.post(new UserLogoutEvent(t));
    }
}
