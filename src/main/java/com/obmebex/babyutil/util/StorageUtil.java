/*
 * Picks storage directories for the app: an external cache directory, the public DCIM and Download
 * folders, and a files directory. The files directory goes to the largest volume among the app's
 * external files directories. On single-volume devices a few fixed SD card paths are also tried.
 * The cache and files getters fall back to internal storage when nothing external qualifies.
 * joinPaths builds <card>/Android/data/<package>/files from the folder constants.
 */
package com.obmebex.babyutil.util;

import android.annotation.TargetApi;
import android.os.Environment;

import java.io.File;

import androidx.core.content.ContextCompat;
import common.util.app.ApplicationHolder;

public class StorageUtil {
    private final static String ANDROID_FOLDER = "Android";
    private final static String DATA_FOLDER = "data";
    private final static String OBB_FOLDER = "obb";
    private final static String FILES_FOLDER = "files";
    private final static String CACHE_FOLDER = "cache";

    private static StorageUtil instance;

    public static StorageUtil getInstance() {
        if (instance == null)
            instance = new StorageUtil();
        return instance;
    }

    /**
     * Scans getExternalCacheDirs from the last entry backward and takes the first non-null one, so
     * a later, secondary volume is preferred over the primary. Entries are null for unavailable
     * volumes, and if all are null the internal cache dir is used.
     */
    public File getCacheDirectory() {
        File cacheDir = null;
        File[] dirs = ContextCompat.getExternalCacheDirs(ApplicationHolder.getApplication());

        for (int i = dirs.length - 1; i >= 0; i--) {
            File dir = dirs[i];
            if (dir != null) {
                cacheDir = dir;
                break;
            }
        }
        if (cacheDir == null) {
            cacheDir = ApplicationHolder.getApplication().getCacheDir();
        }

        return cacheDir;
    }

    public File getPhotoDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /**
     * Creates the public Download folder if it does not yet exist before returning it.
     */
    public File getDownloadDirectory() {
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        if (!downloadDir.exists())
            downloadDir.mkdirs();

        return downloadDir;
    }

    /**
     * Among existing files directories with nonzero free space, chooses the one whose volume has
     * the largest total space. Scanning backward with a strict > lets the later entry win a tie.
     * For example, 32 GB and 64 GB volumes pick the 64 GB one.
     */
    public File getFilesDirectory() {
        File filesDir = null;
        long maxTotalSpace = 0;
        File[] fileDirs = ContextCompat.getExternalFilesDirs(ApplicationHolder.getApplication(), null);

        for(int i = fileDirs.length - 1; i >= 0; i--) {
            File fileDir = fileDirs[i];
            if(fileDir != null && fileDir.exists() && fileDir.getFreeSpace() != 0L && fileDir.getTotalSpace() > maxTotalSpace) {
                filesDir = fileDirs[i];
                maxTotalSpace = fileDirs[i].getTotalSpace();
            }
        }

        // A single reported directory means no secondary volume was listed, so conventional SD
        // card mount points are probed. A larger card replaces the current choice only if its
        // Android/data/<package>/files folder exists or can be created.
        if (fileDirs.length == 1) {
            String[] dirs = {"/storage/sdcard0", "/storage/sdcard1", "/mnt/extSdCard"};
            for (int i = 0; i < dirs.length; i++) {
                File sdcard = new File(dirs[i]);
                if (sdcard.exists() && sdcard.getTotalSpace() > maxTotalSpace) {
                    File f = joinPaths(sdcard, ANDROID_FOLDER, DATA_FOLDER, ApplicationHolder.getApplication().getPackageName(), FILES_FOLDER);
                    if (f.exists() || f.mkdirs()) {
                        filesDir = f;
                        maxTotalSpace = sdcard.getTotalSpace();
                    }
                }
            }
        }

        // Internal getFilesDir is the last resort when no external directory qualified.
        if (filesDir == null) {
            filesDir = ApplicationHolder.getApplication().getFilesDir();
        }

        return filesDir;
    }

    /**
     * The File overload needs API 21. The result is true when the volume holding the file cannot
     * be removed.
     */
    @TargetApi(21)
    public boolean isNonRemovable(File file) {
        return !Environment.isExternalStorageRemovable(file);
    }


    /**
     * Appends each segment as a child, skipping null segments, and a null starting file makes the
     * first segment the root. For example, (/storage/sdcard1, "Android", "data", pkg, "files")
     * gives /storage/sdcard1/Android/data/pkg/files.
     */
    private static File joinPaths(File file, String... segments) {
        for(String path : segments) {
            if(file == null) {
                file = new File(path);
            }
            else if(path != null) {
                file = new File(file, path);
            }
        }

        return file;
    }
}
