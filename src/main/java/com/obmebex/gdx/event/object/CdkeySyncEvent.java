package com.obmebex.gdx.event.object;

import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.List;

/**
 * Posted when the redeem codes were synced, with the codes or the failure.
 */
public class CdkeySyncEvent {

    private final List<CdkeyInfo> value;
    private final Throwable error;

    public CdkeySyncEvent(List<CdkeyInfo> value) {
        this.value = value;
        this.error = null;
    }

    public CdkeySyncEvent(Throwable error) {
        this.value = null;
        this.error = error;
    }

    public List<CdkeyInfo> getValue() {
        return value;
    }

    /**
     * The failure, or null when the step succeeded.
     */
    public Throwable getError() {
        return error;
    }
}
