package com.obmebex.lib.gdx.core.iap;

/**
 * Asks the purchase state of a module's products and starts the pay flow for them.
 */
public class IapHelper {

    protected final Object module;

    /**
     * @param module the app module (as registered for its id) whose products are asked about
     */
    public IapHelper(Object module) {
        this.module = module;
    }

    public Object getModule() {
        return module;
    }

    /**
     * Whether the unit of the product is unlocked (bought).
     */
    public boolean isPurchased(String productId, String unitId) {
        return false;
    }

    /**
     * Starts the pay flow for the unit of the product.
     */
    public void purchase(String productId, String unitId, String bundleName) {
    }
}
