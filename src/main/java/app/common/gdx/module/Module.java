package app.common.gdx.module;

import java.util.Arrays;
import java.util.List;

/**
 * A module of the app and the products it sells. Buying the bundle product unlocks every
 * product of the module.
 */
public class Module {

    private final String id;
    private final List<String> productIds;
    private final String bundleId;

    public Module(String id, String bundleId, String... productIds) {
        this.id = id;
        this.bundleId = bundleId;
        this.productIds = Arrays.asList(productIds);
    }

    public String getId() {
        return id;
    }

    public boolean containsProduct(String productId) {
        return productIds.contains(productId) || productId.equals(bundleId);
    }

    public String[] getBundleProductIds(String productId) {
        return productId.equals(bundleId) ? new String[0] : new String[]{bundleId};
    }
}
