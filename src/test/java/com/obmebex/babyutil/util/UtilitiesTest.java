/*
 * Exercises the AssetUtil, PackageUtil and StorageUtil helpers under Robolectric, with
 * ApplicationHolder pointed at the test application before each test. The asset test reads one
 * JSON asset as an object, as text and as bytes. It also checks that a missing asset returns null
 * and raises a toast naming it, and copies an asset folder to a temporary directory. The package
 * test installs one package with a launcher intent on the shadow package manager, then checks
 * lookups for it and for an absent package. The storage test checks that the cache, files and
 * download directories exist.
 */
package com.obmebex.babyutil.util;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obmebex.lib.licensing.data.Device;

import common.util.app.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric makes a new application for each test, so the holder is reset here each
        // time.
        ApplicationHolder.setApplication(app);
    }

    @Test
    public void assetUtilReadsAndCopiesAssets() throws Exception {
        Device device = AssetUtil.readJsonAsset("data/license.json", Device.class);
        assertNotNull(device.getDevices());
        String text = AssetUtil.readTextAsset("data/license.json");
        // Text and bytes of the same asset must agree once the text is encoded as UTF-8.
        assertArrayEquals(text.getBytes("UTF-8"), AssetUtil.readBytesAsset("data/license.json"));
        assertNull(AssetUtil.readBytesAsset("data/missing.json"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("data/missing.json"));

        assertNotNull(AssetUtil.loadBitmap("lib/ui/splash/splash.png"));
        assertNotNull(AssetUtil.openFileSource("data/license.json"));

        File dir = Files.createTempDirectory("assets").toFile();
        AssetUtil.copyAsset("data", dir.getPath());
        // copyAsset keeps the folder name, so the copied file lands under dir/data.
        assertEquals(text, new String(Files.readAllBytes(new File(dir, "data/license.json").toPath()), "UTF-8"));
    }

    @Test
    public void packageUtilTellsInstalledAndLaunchablePackages() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        info.applicationInfo = new ApplicationInfo();
        // applicationInfo carries the package name too, which getApplicationInfo is checked
        // against below.
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName);
        // Registering a resolve entry for this launcher intent is what lets isIntentResolvable
        // find it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo());

        PackageUtil util = PackageUtil.getInstance();
        assertTrue(util.isPackageInstalled("com.example.other"));
        assertFalse(util.isPackageInstalled("com.example.absent"));
        assertFalse(util.canLaunchPackage("com.example.absent"));
        assertFalse(util.isSystemApp("com.example.absent"));
        assertNull(util.getPackageInfo("com.example.absent"));
        assertNull(util.getApplicationInfo("com.example.absent"));
        assertEquals("com.example.other", util.getApplicationInfo("com.example.other").packageName);
        assertTrue(util.isIntentResolvable(app, launch));
        // An action that nothing declares resolves to no activity.
        assertFalse(util.isIntentResolvable(app, util.createActionIntent(app, "com.example.NOTHING")));
        assertNull(util.getIntentForClassName(app, "com.example.NoSuchClass"));
    }

    @Test
    public void storageUtilGivesExistingDirectories() {
        StorageUtil util = StorageUtil.getInstance();
        assertTrue(util.getCacheDirectory().isDirectory());
        assertTrue(util.getFilesDirectory().isDirectory());
        assertTrue(util.getDownloadDirectory().isDirectory());
    }
}
