package com.obmebex.lib.analytics.event;

import android.app.Activity;

import java.util.Arrays;

/**
 * An analytics event: its kind and values, as the analytics stand-in logs it.
 */
public class AnalyticsEvent {

    private final String kind;

    private final String[] values;

    protected AnalyticsEvent(Activity activity, String kind, String... values) {
        this.kind = kind;
        this.values = values;
    }

    @Override
    public String toString() {
        return kind + Arrays.toString(values);
    }
}
