/*
 * A purchase plugin that also holds the user's redeem-code records and can clear them.
 */
package app.common.gdx.plugin;

import app.core.gdx.purchase.PurchasePlugin;

import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.List;

/**
 * The user's redeem codes.
 */
public interface IapPlugin extends PurchasePlugin {

    void clear();

    List<CdkeyInfo> getCdkeyInfos();
}
