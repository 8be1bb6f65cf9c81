package com.obmebex.lib.gdx.core.iap;

import app.common.gdx.module.Module;
import app.common.gdx.plugin.AccountManager;
import com.obmebex.lib.gdx.android.payment.PaymentBase;

/**
 * Asks the product plugin whether a module's products are unlocked and starts the pay flow for
 * them.
 */
public class IapHelper {

    protected final Module module;

    public IapHelper(Module module) {
        this.module = module;
    }

    public Module getModule() {
        return module;
    }

    /**
     * Whether the product of the module is unlocked (bought alone or within the bundle).
     */
    public boolean isPurchased(String productId, String unitId) {
        return AccountManager.productPlugin != null && AccountManager.productPlugin.isUnlocked(module.getId(), productId);
    }

    /**
     * Starts the pay flow (login first when needed) for the product of the module.
     */
    public void purchase(String productId, String unitId, String bundleName) {
        ((PaymentBase) AccountManager.paymentHandler).startPayment(module.getId(), productId, true);
    }
}
