package com.obmebex.lib.gdx.core.iap;

/**
 * One purchasable unit shown on screen (a grade pack, a subject). Its content ships with the app
 * (preloaded bundle), so it counts as downloaded once it is unlocked. activate() enters it when
 * unlocked, else starts its purchase.
 */
public abstract class IapUnit {

    private final String moduleId;
    private final String unitId;
    private final String productId;
    protected final IapHelper helper;
    private boolean unlocked;

    /**
     * @param moduleId the app module
     * @param unitId   the key of the unit within the product (the grade)
     * @param productId the product
     */
    public IapUnit(String moduleId, String unitId, String productId, IapHelper helper) {
        this.moduleId = moduleId;
        this.unitId = unitId;
        this.productId = productId;
        this.helper = helper;
        this.unlocked = helper.isPurchased(productId, unitId);
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getProductId() {
        return productId;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Called when the unit is unlocked and entered.
     */
    public void onPurchased(String productId, String unitId) {
    }

    /**
     * Called when the unit's content becomes available.
     */
    public void onDownloaded() {
    }

    public void purchase() {
        helper.purchase(productId, unitId, moduleId);
    }

    public void activate() {
        update();
        if (unlocked) {
            onPurchased(productId, unitId);
        } else {
            purchase();
        }
    }

    /**
     * Reads the purchase state again; a unit that became unlocked reports its content.
     */
    public void update() {
        boolean was = unlocked;
        unlocked = helper.isPurchased(productId, unitId);
        if (unlocked && !was) {
            onDownloaded();
        }
    }

    public boolean isDownloaded() {
        return helper.isPurchased(productId, unitId);
    }

    public boolean isDownloading() {
        return false;
    }
}
