package com.obmebex.lib.gdx.core.product;

import app.common.gdx.module.Module;
import com.obmebex.lib.gdx.core.iap.IapHelper;

/**
 * The purchase context of an app module, handed to the entities that show its products.
 */
public class ProductContext extends IapHelper {

    public ProductContext(Module module) {
        super(module);
    }
}
