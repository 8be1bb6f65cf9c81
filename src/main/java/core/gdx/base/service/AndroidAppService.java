package core.gdx.base.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.common.gdx.plugin.AccountManager;
import com.obmebex.babyutil.util.PackageUtil;
import com.obmebex.gdx.game.GameLauncher;

/**
 * The apps of the Android device, through the game's activity: market pages are market://
 * intents.
 */
public class AndroidAppService implements AppService {

    /**
     * Makes this the app service of the game.
     */
    public static void register() {
        AndroidAppService service = new AndroidAppService();
        Services.register(AppService.class, service);
        AccountManager.instance = service;
    }

    private Activity activity() {
        return GameLauncher.getInstance().getActivity();
    }

    @Override
    public boolean isInstalled(String packageName) {
        return PackageUtil.getInstance().isPackageInstalled(packageName);
    }

    @Override
    public void launchApp(String packageName, int flags) {
        Intent intent = activity().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(flags);
            activity().startActivity(intent);
        }
    }

    @Override
    public void openMarket(String packageName) {
        activity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * Stand-in for the vendor store's own intent, which cannot be had here: the market page.
     */
    @Override
    public void openVendorMarket(String packageName, String vendorAppId, String vendorAppName) {
        openMarket(packageName);
    }
}
