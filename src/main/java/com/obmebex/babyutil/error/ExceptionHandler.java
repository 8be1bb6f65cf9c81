/*
 * Reports an exception by logging its message and showing it as a short toast on the application
 * context. A null exception, or one with no message, is ignored entirely.
 */
package com.obmebex.babyutil.error;

import android.util.Log;
import android.widget.Toast;

import common.util.app.ApplicationHolder;

public class ExceptionHandler {

    public static void handle(Exception e) {
        if (e != null && e.getMessage() != null) {
            Log.e("ExceptionHandler", e.getMessage());
            // A RuntimeException from Toast is swallowed, such as one raised on a thread without a
            // Looper, so reporting does not propagate it.
            try {
                Toast.makeText(ApplicationHolder.getApplication(), e.getMessage(),
                        Toast.LENGTH_SHORT).show();
            } catch (RuntimeException e2) {
            }
        }
    }
}
