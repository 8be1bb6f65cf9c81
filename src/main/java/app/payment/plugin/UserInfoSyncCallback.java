/*
 * Merges a user sync reply into the stored user. Only the payment info is copied across; the
 * stored profile and accounts stay as they are. Then the listener and a UserSyncEvent are told.
 */
package app.payment.plugin;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.plugin.AccountManager;
import app.common.ws.client.rest.service.Callback;

import com.obmebex.gdx.event.object.UserSyncEvent;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

class UserInfoSyncCallback implements Callback<UserInfo> {

    final UserAccountPlugin userPlugin;
    final PurchaseListener callback;

    UserInfoSyncCallback(UserAccountPlugin userAccountPlugin, PurchaseListener listener) {
        userPlugin = userAccountPlugin;
        callback = listener;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // 更新本地用户的付费信息
        userPlugin.userInfoProperty.get().setPaymentInfo(userInfo.getPaymentInfo());

        // The updated user is not saved here, so the new payment info lives only in memory until
        // something else saves the property.
        if (callback != null) {
            callback.onSuccess();
        }

        AccountManager.eventBus.post(new UserSyncEvent(userPlugin.userInfoProperty.get()));
    }

    @Override
    public void onFailure(Throwable t) {
        if (callback != null) {
            callback.onFailure(t);
        }

        AccountManager.eventBus.post(new UserSyncEvent(t));
    }
}
