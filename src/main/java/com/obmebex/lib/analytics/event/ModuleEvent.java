package com.obmebex.lib.analytics.event;

import android.app.Activity;

/**
 * Analytics event of a module launch.
 */
public class ModuleEvent extends AnalyticsEvent {

    public ModuleEvent(Activity activity, String id, String extra, String module) {
        super(activity, "ModuleEvent", id, extra, module);
    }
}
