package com.obmebex.lib.gdx.android.payment;

import app.common.gdx.device.DeviceInfo;
import app.common.gdx.module.Module;
import app.common.gdx.plugin.AccountManager;
import app.common.ws.client.rest.service.cdkey.CdkeyService;
import app.common.ws.client.rest.service.user.UserService;
import app.core.gdx.account.PaymentManager;
import app.lib.net.service.payment.api.user.HuaweiService;
import app.lib.net.service.payment.api.wechat.PaymentService;
import app.payment.plugin.CdkeyIapPlugin;
import app.payment.plugin.UserAccountPlugin;
import common.util.app.ApplicationHolder;
import core.base.app.session.UserSession;
import core.common.app.account.PurchaseHelper;
import payment.user.CdkeyRestService;
import payment.user.HuaweiPayService;
import payment.user.UserAccountService;
import payment.wechat.WechatPayService;

/**
 * The payment part of GdxServices.init: the REST services, the ccjump module, the account and
 * product plugins and the payment platform, registered in AccountManager. GdxServices.init
 * registers the purchase handler (AccountManager.paymentHandler) itself.
 */
public class PaymentServices {

    public static void register() {
        AccountManager.deviceInfo = new DeviceInfo(ApplicationHolder.getApplication());

        AccountManager.restServiceFactory.register(UserService.class, UserAccountService::new);
        AccountManager.restServiceFactory.register(CdkeyService.class, CdkeyRestService::new);
        AccountManager.restServiceFactory.register(PaymentService.class, WechatPayService::new);
        AccountManager.restServiceFactory.register(HuaweiService.class, HuaweiPayService::new);

        // The four subjects are sold one by one or all together as "bundle".
        if (AccountManager.moduleManager.getModule("ccjump") == null) {
            AccountManager.moduleManager.register(new Module("ccjump", "bundle",
                    "chinese", "math", "english", "comprehension"));
        }

        AccountManager.userPlugin = new UserAccountPlugin();
        AccountManager.session = new UserSession();
        AccountManager.productPlugin = new PaymentStub();
        AccountManager.secondaryPlugin = new CdkeyIapPlugin();
        AccountManager.purchaseHelper = new PurchaseHelper();
        PaymentManager.setPlatform(new AndroidPaymentPlatform());
    }
}
