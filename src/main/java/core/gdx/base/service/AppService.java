package core.gdx.base.service;

/**
 * The platform's other apps: whether one is installed, launching it, and its page in a market.
 */
public interface AppService {

    boolean isInstalled(String packageName);

    /**
     * @param flags the launch intent's flags
     */
    void launchApp(String packageName, int flags);

    void openMarket(String packageName);

    /**
     * The app's page in the store of the device's vendor.
     */
    void openVendorMarket(String packageName, String vendorAppId, String vendorAppName);
}
