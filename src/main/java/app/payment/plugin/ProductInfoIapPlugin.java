/*
 * Holds the product catalogue with purchase flags in a persisted map keyed by module and product
 * id, and answers unlock questions from it. sync sends the user id, channel, device details and
 * all module ids to the payment service. On a reply it rebuilds the map from the returned products
 * and saves it. markPurchased flips one entry locally, and isUnlocked combines module membership,
 * the stored purchase flag and bundle products. Every reader sees whatever the last sync,
 * markPurchased or clear left in the shared map.
 */
package app.payment.plugin;

import app.common.gdx.listener.PurchaseListener;
import app.common.gdx.module.Module;
import app.common.gdx.plugin.AccountManager;
import app.common.gdx.plugin.ProductInfoPlugin;
import app.common.ws.client.rest.service.Callback;
import app.common.ws.client.rest.service.user.UserService;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.DebugConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.event.object.ProductSyncEvent;
import com.obmebex.gdx.io.persistent.property.PersistentProperty;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.ws.payment.data.v2_0.UserPaymentInfo;
import com.obmebex.ws.payment.data.v2_0.UserProductInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ProductInfoIapPlugin implements ProductInfoPlugin {

    static final String LOG_TAG = "BaseIAPPlugin";

    /**
     * 产品信息的持久化key名
     */
    public static final String PRODUCT_INFO_KEY = "persistent_product_info";

    /**
     * 产品信息
     */
    protected PersistentProperty<HashMap<String, ProductInfo>> productInfoProperty;

    public ProductInfoIapPlugin() {
        productInfoProperty = new PersistentProperty<>(new HashMap<>(), PRODUCT_INFO_KEY, "2.5");
    }

    @Override
    public void sync(PurchaseListener listener) {
        int userId = AccountManager.userPlugin.getUserId();

        // 基础服务参数
        List<Module> moduleList = AccountManager.moduleManager.getModules();
        // The module id array feeds both the debug log and the syncPayment request.
        int size = moduleList.size();
        String[] moduleIds = new String[size];
        for (int i = 0; i < size; ++i) {
            moduleIds[i] = moduleList.get(i).getId();
        }

        if (DebugConfig.logRestCalls) {
            Gdx.app.log(LOG_TAG, "calling iap sync rest service, user id:" + userId + ", channel:" +
                    GdxConfig.channel + ", modules:" + Arrays.toString(moduleIds));
        }

        // tip:1.调用接口获取产品信息
        AccountManager.restServiceFactory.create(UserService.class).syncPayment(
                String.valueOf(userId),
                GdxConfig.channel,
                AccountManager.deviceInfo.getOsVersion(),
                AccountManager.deviceInfo.getDeviceId(),
                AccountManager.deviceInfo.getModel(),
                moduleIds,
                new Callback<UserPaymentInfo>() {
                    @Override
                    public void onSuccess(UserPaymentInfo userPaymentInfo) {
                        // 清空数据
                        productInfoProperty.get().clear();

                        // The map has already been cleared at this point, so a reply without a
                        // product list leaves no products in memory. save is not reached on this
                        // path.
                        if (userPaymentInfo.getProducts() == null) {
                            // 设备数量超过限制
                            AppRuntimeException e = new AppRuntimeException("device limit is reached");
                            if (listener != null) {
                                listener.onFailure(e);
                            }

                            AccountManager.eventBus.post(new ProductSyncEvent(e));
                            return;
                        }

                        // Each server product becomes a ProductInfo stored under productKey, so
                        // two products with the same module and product id collapse into the last
                        // one.
                        for (UserProductInfo productInfo : userPaymentInfo.getProducts()) {
                            // 转换本地产品格式
                            ProductInfo info = new ProductInfo(
                                    productInfo.moduleId,
                                    productInfo.productId,
                                    productInfo.name,
                                    productInfo.description,
                                    productInfo.extras,
                                    productInfo.localDiscountPrice,
                                    productInfo.localActualPrice,
                                    productInfo.localOriginalPrice,
                                    productInfo.maxCoinLimit,
                                    productInfo.isPurchased);

                            productInfoProperty.get().put(productKey(info.getModuleId(), info.getProductId()), info);
                        }

                        // 打印产品信息
                        if (DebugConfig.logProducts) {
                            for (UserProductInfo productInfo : userPaymentInfo.getProducts()) {
                                Gdx.app.log(LOG_TAG, "product name:" + productInfo.name + ", purchased:" + productInfo.isPurchased);
                            }
                        }

                        if (listener != null) {
                            listener.onSuccess();
                        }

                        // On iOS no ProductSyncEvent is posted after a successful sync; the
                        // listener still hears success.
                        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                            AccountManager.eventBus.post(new ProductSyncEvent(productInfoProperty.get()));
                        }

                        // save comes after the listener and the event, so both see the rebuilt map
                        // before save is called.
                        productInfoProperty.save();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (listener != null) {
                            // A failed connection reaches the listener as a user-facing network
                            // error that wraps the cause; the server's own message (such as
                            // "用户不存在") is passed on as it is. The event carries the raw
                            // throwable.
                            listener.onFailure(t instanceof IOException ? new AppRuntimeException("网络连接失败，请检查网络后重试", t) : t);
                        }

                        AccountManager.eventBus.post(new ProductSyncEvent(t));
                    }
                });
    }

    @Override
    public ProductInfo getProductInfo(String moduleId, String productId) {
        // A pair with no entry in the map yields null; isUnlocked then reports the product as
        // locked unless the module does not list it.
        return productInfoProperty.get().get(productKey(moduleId, productId));
    }

    public void markPurchased(String moduleId, String productId) {
        if (!GdxConfig.localPurchaseEnabled || !AccountManager.userPlugin.isLoggedIn()) {
            return;
        }

        // 标记付费成功
        ProductInfo productInfo = getProductInfo(moduleId, productId);
        // The entry is replaced by a new ProductInfo that copies every field but sets the
        // purchased flag. The change is broadcast but not saved here, and the next sync clears and
        // rebuilds the map.
        productInfoProperty.get().put(
                productKey(moduleId, productId),
                new ProductInfo(
                        productInfo.getModuleId(),
                        productInfo.getProductId(),
                        productInfo.getName(),
                        productInfo.getDescription(),
                        productInfo.getExtras(),
                        productInfo.getLocalDiscountPrice(),
                        productInfo.getLocalActualPrice(),
                        productInfo.getLocalOriginalPrice(),
                        productInfo.getMaxCoinLimit(),
                        true));

        AccountManager.eventBus.post(new ProductSyncEvent(productInfoProperty.get()));
    }

    @Override
    public void clear() {
        productInfoProperty.reset();
    }

    public String productKey(String moduleId, String productId) {
        // Example: module "m1" and product "p2" give the key "m1-p2". The same format is used for
        // writes in sync and markPurchased and for reads in getProductInfo.
        return moduleId + "-" + productId;
    }

    public ProductInfo[] getPurchasedProducts() {
        // Collects every stored product whose purchased flag is set, in the map's iteration order,
        // which HashMap does not fix.
        List<ProductInfo> list = new ArrayList<>();
        Collection<ProductInfo> values = productInfoProperty.get().values();
        for (ProductInfo info : values) {
            if (info.isPurchased()) {
                list.add(info);
            }
        }

        return list.toArray(new ProductInfo[0]);
    }

    @Override
    public boolean isUnlocked(String moduleId, String productId) {
        // Checks run in this order: a product the module does not list counts as unlocked, then a
        // stored purchase, then any bundle containing it. A product with no stored entry is
        // locked.
        if (!AccountManager.moduleManager.getModule(moduleId).containsProduct(productId)) {
            // 模块不包含该产品
            return true;
        }

        // 查询本地产品信息
        ProductInfo info = getProductInfo(moduleId, productId);

        if (info != null) {
            if (info.isPurchased()) {
                // 已购买
                return true;
            }

            // Each bundle id is checked through AccountManager.productPlugin, so a bundle that is
            // itself unlocked through another bundle also unlocks this product.
            String[] productGroupIds = AccountManager.moduleManager.getModule(moduleId).getBundleProductIds(productId);
            for (String pgId : productGroupIds) {
                // 包含该产品的其他产品是否已解锁
                if (AccountManager.productPlugin.isUnlocked(moduleId, pgId)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public ProductInfo[] getProducts(String moduleId) {
        List<ProductInfo> list = new ArrayList<>();
        Collection<ProductInfo> values = productInfoProperty.get().values();
        for (ProductInfo info : values) {
            // Matches on module id only, so purchased and unpurchased products are both returned;
            // getProductsByModules is the purchased-only variant.
            if (info.getModuleId().equals(moduleId)) {
                list.add(info);
            }
        }

        return list.toArray(new ProductInfo[0]);
    }

    /**
     * Returns only purchased products whose module id is among moduleIds. A module id repeated in
     * the arguments adds the same product again.
     */
    public ProductInfo[] getProductsByModules(String... moduleIds) {
        List<ProductInfo> list = new ArrayList<>();
        Collection<ProductInfo> values = productInfoProperty.get().values();
        for (ProductInfo info : values) {
            if (info.isPurchased()) {
                // 已购商品
                for (String moduleId : moduleIds) {
                    if (info.getModuleId().equals(moduleId)) {
                        list.add(info);
                    }
                }
            }
        }

        return list.toArray(new ProductInfo[0]);
    }
}
