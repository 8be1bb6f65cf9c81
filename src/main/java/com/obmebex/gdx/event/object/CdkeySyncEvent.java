package com.obmebex.gdx.event.object;

import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.List;

/**
 * Posted when the redeem codes were synced, with the codes or the failure.
 */
public class CdkeySyncEvent extends ResultEvent<List<CdkeyInfo>> {

    public CdkeySyncEvent(List<CdkeyInfo> value) {
        super(value, null);
    }

    public CdkeySyncEvent(Throwable error) {
        super(null, error);
    }
}
