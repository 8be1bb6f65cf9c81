package com.obmebex.lib.gdx.core;

/**
 * Analytics ids of the launch event and page; null skips them.
 */
public class AnalyticsIds {

    public static String launchEventId = "launch";

    public static String launchEventExtra;

    public static String launchPageName = "launch";
}
