/*
 * Lazily created singleton around PackageManager queries. It lists installed apps that have a
 * launch intent, checks whether a package is installed, launchable or a system app, and fetches
 * package and application info. It also loads app icons, builds intents and lists launcher
 * activities. Most lookups use ApplicationHolder's application, while a few take a Context
 * argument. Name lookups that fail return false or null instead of throwing.
 */
package com.obmebex.babyutil.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import common.util.app.ApplicationHolder;

public class PackageUtil {
    private static PackageUtil instance;

    /**
     * The class holds no state, so any instance behaves the same.
     */
    public static PackageUtil getInstance() {
        if (instance == null) {
            instance = new PackageUtil();
        }
        return instance;
    }

    /**
     * Fetches every installed application with metadata and keeps those for which
     * getLaunchIntentForPackage returns an intent. An exception for one package is printed and
     * only that package is skipped, so the rest are still checked.
     */
    public List<ApplicationInfo> getLaunchableApps() {
        List<ApplicationInfo> packages = ApplicationHolder.getApplication().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        ArrayList<ApplicationInfo> launchableApps = new ArrayList<ApplicationInfo>();
        for (int i = 0; i < packages.size(); i++) {
            try {
                ApplicationInfo appInfo = packages.get(i);
                if (ApplicationHolder.getApplication().getPackageManager().getLaunchIntentForPackage(appInfo.packageName) != null)
                    launchableApps.add(appInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return launchableApps;
    }

    /**
     * Only NameNotFoundException, thrown for an unknown package, maps to false. Flags 0 requests
     * no extra package data.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            ApplicationHolder.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (final NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns false both for a package without a launch intent and when the lookup throws any
     * exception.
     */
    public boolean canLaunchPackage(String packageName) {
        boolean launch = false;
        try {
            launch = ApplicationHolder.getApplication().getPackageManager().getLaunchIntentForPackage(packageName) != null;
        } catch (Exception e) {
        }
        return launch;
    }

    /**
     * Tests the FLAG_SYSTEM bit of the application's flags, and unknown packages yield false. For
     * example, flags 0x81 contain bit 0x1, so the result is true.
     */
    public boolean isSystemApp(String packageName) {
        PackageManager pkgManager = ApplicationHolder.getApplication().getPackageManager();
        try {
            ApplicationInfo appInfo = pkgManager.getApplicationInfo(packageName, 0);
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                return true;
        } catch (NameNotFoundException e1) {
        }

        return false;
    }
    public Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public PackageInfo getPackageInfo(String packageName) {
        PackageInfo info = null;
        try {
            info = ApplicationHolder.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
        }
        return info;
    }

    /**
     * Loads the class by its fully qualified name and builds an explicit intent for it. Returns
     * null if the class cannot be found.
     */
    public Intent getIntentForClassName(Context context, String name) {
        try {
            Class<?> cls = Class.forName(name);
            return new Intent(context, cls);
        } catch (ClassNotFoundException e) {
        }
        return null;
    }

    public ApplicationInfo getApplicationInfo(String packageName) {
        ApplicationInfo info = null;
        try {
            info = ApplicationHolder.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (NameNotFoundException e) {
        }
        return info;
    }

    /**
     * On API 15 and newer, tries the icon resource at XHIGH, then HIGH, then TV density and
     * returns the first drawable found. It falls back to ApplicationInfo.loadIcon in three cases:
     * the app has no icon id, its resources cannot be loaded, or no density resolves.
     */
    public Drawable getAppIcon(Context context, ApplicationInfo info) {
        PackageManager pkgManager = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                Resources resources = pkgManager.getResourcesForApplication(info);
                int iconId = info.icon;
                if (iconId != 0) {
                    // Density order sets preference: an XHIGH icon wins over HIGH even when both
                    // exist.
                    int[] densities = {DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV};
                    for (int density : densities) {
                        try {
                            Drawable d = resources.getDrawableForDensity(iconId, density);
                            if (d != null) {
                                return d;
                            }
                        } catch (Resources.NotFoundException e) {
                            // skip
                        }
                    }
                }
            } catch (NameNotFoundException e) {
                // ignore it
            }
        }
        return info.loadIcon(pkgManager);
    }

    /**
     * 创建Intent
     */
    public Intent createActionIntent(Context context, String action) {
        // The intent carries only an action, with no component or data, so the system resolves it
        // implicitly when it is started.
        Intent intent = new Intent();
        intent.setAction(action);

        return intent;
    }

    /**
     * True when at least one activity matches. With flags 0, activities lacking the DEFAULT
     * category also count, so a match does not by itself mean an implicit startActivity will find
     * a target.
     */
    public boolean isIntentResolvable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

    /**
     * Queries activities declaring ACTION_MAIN with CATEGORY_LAUNCHER and copies them into a new
     * ArrayList that the caller may modify.
     */
    public List<ResolveInfo> getLauncherActivities(Context context) {
        ArrayList<ResolveInfo> activities = new ArrayList<ResolveInfo>();
        PackageManager packageManager = context.getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> acts = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
        for (int i = 0; i < acts.size(); i++) {
            activities.add(acts.get(i));
        }

        return activities;
    }
}
