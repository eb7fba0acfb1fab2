/*
 * Keeps one Context for building dialogs and offers a static lookup of the display's pixel width,
 * which needs no context.
 */
package com.dalrivan.photosuit.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

public class AppUtility {
    private final Context context;

    public AppUtility(Context context) {
        this.context = context;
    }

    /** Shows an alert whose one button closes it. */
    public void createAlertDialog(String title, String message, String button) {
        // The builder needs a context that can show a window, such as the Activity that
        // ParentActivity passes in.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static int getScreenWidth() {
        // This reads the system resources, so it gives the whole display's width in pixels
        // whatever window the app has.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
