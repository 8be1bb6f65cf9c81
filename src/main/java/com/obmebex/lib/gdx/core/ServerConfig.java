/*
 * Holds server base URLs as static fields that setEnvironment fills from a single development or
 * production flag, which is also written to GdxConfig.debug. The URL fields stay null until
 * setEnvironment has run. isDebug and getBuildType read the same flag back.
 */
package com.obmebex.lib.gdx.core;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.config.ServerEnvironment;

public class ServerConfig {

    public static boolean enabled = true;

    public static String tag = "";

    public static String OSS_URL;

    public static String ASSET_BUCKET_URL;

    public static String API_URL;

    public static String BI_URL;

    public static String ALT_API_URL;

    /**
     * Call this before reading any URL field; calling it again overwrites every URL for the new
     * mode.
     */
    public static void setEnvironment(boolean isDevelopment) {
        GdxConfig.debug = isDevelopment;

        OSS_URL = GdxConfig.debug ?
                "http://oss.dev.eduapp.example" :
                "https://oss.eduapp.example";

        ASSET_BUCKET_URL = GdxConfig.debug ?
                "https://assets.storage.example" :
                "https://assets-prod.storage.example";

        // The system property ccjump.api.url, when set, points the app at another API server.
        API_URL = System.getProperty("ccjump.api.url", GdxConfig.debug ?
                "https://api.dev.eduapp.example" :
                "https://api.eduapp.example");

        BI_URL = GdxConfig.debug ?
                "https://bi.dev.eduapp.example" :
                "https://bi.eduapp.example";

        // Uses the same defaults as API_URL but ignores the ccjump.api.url property, so the two
        // can differ when that property is set.
        ALT_API_URL = GdxConfig.debug ?
                "https://api.dev.eduapp.example" :
                "https://api.eduapp.example";

        // Passes the chosen mode on to ServerEnvironment, after all the URL fields have been set.
        ServerEnvironment.apply(GdxConfig.debug ? ServerEnvironment.DEVELOPMENT : ServerEnvironment.PRODUCTION);
    }

    public static boolean isDebug() {
        return GdxConfig.debug;
    }

    /**
     * Returns "debug" when GdxConfig.debug is true, for example after setEnvironment(true), and
     * "release" otherwise.
     */
    public static String getBuildType() {
        return GdxConfig.debug ? "debug" : "release";
    }

}
