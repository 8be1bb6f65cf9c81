package com.obmebex.lib.analytics.event;

import android.app.Activity;

/**
 * Analytics event of a page view.
 */
public class PageEvent extends AnalyticsEvent {

    public PageEvent(Activity activity, String page, String refer) {
        super(activity, "PageEvent", page, refer);
    }
}
