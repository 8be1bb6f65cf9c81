/*
 * Sends the device id as a URL-encoded query parameter in a GET to the licence server on a new
 * thread, and hands the trimmed body or a failure to the callback on that same thread.
 */
package com.obmebex.lib.licensing.web;

import com.obmebex.lib.gdx.core.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the licence server whether a device is licensed. The answer body is "true" or "false".
 */
public class LicenseWebRequester {

    public void verify(final String deviceId, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ServerConfig.API_URL + "/license/verify?device_id="
                            + URLEncoder.encode(deviceId, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Any status other than 200 is a failure, and the body is then not read.
                    if (connection.getResponseCode() != 200) {
                        callback.onFailure();
                        return;
                    }
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[256];
                        // Copies the body in chunks of up to 256 bytes until read reports end of
                        // stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        callback.onSuccess(out.toString("UTF-8").trim());
                    }
                } catch (Exception e) {
                    // A malformed URL, network errors and read errors all end here alike, so the
                    // callback cannot tell them apart.
                    callback.onFailure();
                }
            }
        }).start();
    }

    /**
     * The server's answer, or a failure to get one.
     */
    public interface ResponseCallback {

        void onSuccess(String response);

        void onFailure();
    }
}
