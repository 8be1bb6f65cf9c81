/*
 * Keeps an in-memory list of redeem-code records for the current user and refreshes it from the
 * cdkey REST service. sync reads the user id and queries the service. On a reply it replaces the
 * list contents, then tells the optional listener and posts a CdkeySyncEvent. A failure goes the
 * same two ways without touching the list. getCdkeyInfos hands out the live list, so callers
 * holding it see later syncs and clears.
 */
package app.payment.plugin;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.module.Module;
import app.common.gdx.plugin.AccountManager;
import app.common.gdx.plugin.IapPlugin;
import app.common.ws.client.rest.service.Callback;
import app.common.ws.client.rest.service.cdkey.CdkeyService;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.DebugConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.event.object.CdkeySyncEvent;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CdkeyIapPlugin implements IapPlugin {

    static final String LOG_TAG = "BaseIAPPlugin";

    /**
     * Created once and only cleared or refilled, never reassigned in this class, which is why the
     * reference returned by getCdkeyInfos stays current.
     */
    private List<CdkeyInfo> cdkeyInfoList;

    public CdkeyIapPlugin() {
        cdkeyInfoList = new ArrayList<>();
    }

    @Override
    public void clear() {
        cdkeyInfoList.clear();
    }

    @Override
    public List<CdkeyInfo> getCdkeyInfos() {
        return cdkeyInfoList;
    }

    @Override
    public void sync(PurchaseListener listener) {
        int userId = AccountManager.userPlugin.getUserId();

        // 基础服务参数
        List<Module> moduleList = AccountManager.moduleManager.getModules();
        // The module ids are gathered only for the debug log below; the cdkey query itself takes
        // just the user id.
        int size = moduleList.size();
        String[] moduleIds = new String[size];
        for (int i = 0; i < size; ++i) {
            moduleIds[i] = moduleList.get(i).getId();
        }

        if (DebugConfig.logRestCalls) {
            Gdx.app.log(LOG_TAG, "calling iap sync rest service, user id:" + userId + ", channel:" +
                    GdxConfig.channel + ", modules:" + Arrays.toString(moduleIds));
        }

        // 调用接口获取兑换码信息
        AccountManager.restServiceFactory.create(CdkeyService.class).queryCdkeys(String.valueOf(userId),
                new Callback<List<CdkeyInfo>>() {
                    @Override
                    public void onSuccess(List<CdkeyInfo> infos) {
                        // Clearing before addAll makes each successful sync a full replacement of
                        // the list rather than a merge with earlier results.
                        cdkeyInfoList.clear();
                        cdkeyInfoList.addAll(infos);

                        if (listener != null) {
                            listener.onSuccess();
                        }

                        AccountManager.eventBus.post(new CdkeySyncEvent(cdkeyInfoList));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (listener != null) {
                            listener.onFailure(t);
                        }

                        AccountManager.eventBus.post(new CdkeySyncEvent(t));
                    }
                });
    }
}
