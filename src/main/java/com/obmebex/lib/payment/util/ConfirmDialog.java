/*
 * Builds and shows an AlertDialog with a title, a message and up to two buttons; a null label
 * leaves that button out. The shorter overload shows the dialog with no confirm callback.
 */
package com.obmebex.lib.payment.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A question or notice with up to two buttons; the positive one confirms.
 */
public class ConfirmDialog {

    public static AlertDialog show(Activity activity, String title, String message, String negative, String positive) {
        return show(activity, title, message, negative, positive, null);
    }

    public static AlertDialog show(Activity activity, String title, String message, String negative, String positive,
                                   final ConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (negative != null) {
            // A null click listener makes the negative button only dismiss the dialog.
            builder.setNegativeButton(negative, null);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, (dialog, which) -> {
                // The listener may be null, so the positive button then only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
            });
        }
        // builder.show() creates and shows the dialog and returns it, so the caller can dismiss it
        // later.
        return builder.show();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
