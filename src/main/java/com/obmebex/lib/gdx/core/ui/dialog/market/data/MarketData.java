package com.obmebex.lib.gdx.core.ui.dialog.market.data;

import com.badlogic.gdx.Application;

import java.util.Map;

/**
 * One app of the market list, as the market server sends it.
 */
public class MarketData {

    private String appId;
    private String packageName;
    /** the section it is listed in: english, chinese or other */
    private String language;
    /** icon URL per platform: android, ios, desktop */
    private Map<String, String> icons;
    private String vendorAppId;
    private String vendorAppName;
    private String appStoreUrl;

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLanguage() {
        return language;
    }

    public String getIconUrl(Application.ApplicationType type) {
        return icons.get(type.name().toLowerCase());
    }

    public String getVendorAppId() {
        return vendorAppId;
    }

    public String getVendorAppName() {
        return vendorAppName;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }
}
