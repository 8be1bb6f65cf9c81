/*
 * Reads bundled assets through the application's AssetManager as JSON, bytes, text or a Bitmap,
 * and copies an asset file or directory tree to a filesystem directory. The read helpers pass
 * IOExceptions to ExceptionHandler and return null, so callers must null-check. copyAsset and
 * copyAssetDirectory recurse into each other, creating each directory before copying its entries
 * through copyAssetFile.
 */
package com.obmebex.babyutil.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import com.obmebex.babyutil.error.ExceptionHandler;
import com.obmebex.babyutil.image.BitmapUtil;
import com.obmebex.babyutil.image.BitmapUtil.BitmapDecoder;
import com.obmebex.babyutil.source.FileSource;
import com.obmebex.babyutil.source.PathFileSource;
import common.util.app.ApplicationHolder;
import common.util.io.StreamUtil;

public class AssetUtil {

    /**
     * Decodes the asset as UTF-8 JSON into valueType with a default Gson, and returns null if the
     * asset cannot be read. Gson's parse errors are runtime exceptions, not IOExceptions, so they
     * reach the caller. The reader is still closed in finally.
     */
    public static <T> T readJsonAsset(String path, Class<T> valueType) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(ApplicationHolder.getApplication().getAssets().open(path), "UTF-8");
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(reader, valueType);
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ExceptionHandler.handle(e);
                }
            }
        }
        return null;
    }

    /**
     * Returns the whole asset as a byte array, or null if it cannot be opened or read. The stream
     * is closed in finally either way.
     */
    public static byte[] readBytesAsset(String path) {
        InputStream input = null;
        try {
            input = ApplicationHolder.getApplication().getAssets().open(path);
            return StreamUtil.readBytes(input);
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    ExceptionHandler.handle(e);
                }
            }
        }
        return null;
    }

    public static FileSource openFileSource(String path) {
        return new PathFileSource(path);
    }

    /**
     * Reads the asset into a string through StreamUtil and returns null if opening or reading
     * fails.
     */
    public static String readTextAsset(final String fileName) {
        try {
            return StreamUtil.readString(ApplicationHolder.getApplication().getAssets().open(fileName));
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        }

        return null;
    }

    /**
     * fileName is relative to the asset root and is recreated under appExternalDir.
     * AssetManager.list returns no entries for a plain file, which is how a file is told apart
     * from a directory. For example, copyAsset("fonts", "/x") with entry a.ttf produces
     * /x/fonts/a.ttf.
     */
    public static void copyAsset(final String fileName, String appExternalDir) {

        AssetManager assetManager = ApplicationHolder.getApplication().getAssets();

        String[] files = null;
        try {
            files = assetManager.list(fileName);
            if (files.length == 0) {
                // Is a File
                copyAssetFile(fileName, appExternalDir);
            } else {
                // Is a Directory
                copyAssetDirectory(fileName, files, appExternalDir);
            }
        } catch (IOException e1) {
            // Failures are only printed to standard output, so the caller gets no signal that the
            // copy stopped.
            System.out.println("Exception in copying asset " + e1);
        }

    }

    public static Bitmap loadBitmap(String path) {
        return loadBitmapWithDecoder(path, null);
    }

    /**
     * Opens the asset and lets BitmapUtil.decode build the Bitmap, returning null if the asset
     * cannot be opened. The stream is closed afterwards whether or not decoding succeeded.
     */
    public static Bitmap loadBitmapWithDecoder(String path, BitmapDecoder decoder) {
        InputStream input = null;
        try {
            input = ApplicationHolder.getApplication().getAssets().open(path);
            return BitmapUtil.decode(input, decoder);
        } catch (IOException e) {
            ExceptionHandler.handle(e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    ExceptionHandler.handle(e);
                }
            }
        }
        return null;
    }

    /**
     * Creates the target directory before its children so copyAssetFile can open output files
     * inside it. It then calls copyAsset on each child path, which recurses again for
     * subdirectories.
     */
    private static void copyAssetDirectory(String fileName, String[] files, String appExternalDir) {

        File dir = new File(appExternalDir + "/" + fileName);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        for (int i = 0; i < files.length; i++) {
            copyAsset(fileName + "/" + files[i], appExternalDir);
        }
    }

    private static void copyAssetFile(String fileName, String appExternalDir) {

        AssetManager assetManager = ApplicationHolder.getApplication().getAssets();

        // The destination mirrors the asset path. Asset "img/a.png" with appExternalDir
        // "/sdcard/x" becomes "/sdcard/x/img/a.png", and its parent directory must already exist.
        String newFileName = appExternalDir + "/" + fileName;
        // FileOutputStream truncates any existing file at this path, so it is overwritten. Both
        // streams are closed however the copy ends.
        try (InputStream in = assetManager.open(fileName);
             OutputStream out = new FileOutputStream(newFileName)) {

            // Copies in 1 KB chunks. read returns -1 only at end of stream, and write uses the
            // count actually read, so a short final chunk is written without padding.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            System.out.println("Exception in copyFile" + e);
        }

    }
}
