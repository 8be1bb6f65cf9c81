package com.obmebex.lib.analytics.event;

import android.app.Activity;

/**
 * Analytics event of a user action.
 */
public class ActionEvent extends AnalyticsEvent {

    public ActionEvent(Activity activity, String name, String value) {
        super(activity, "ActionEvent", name, value);
    }
}
