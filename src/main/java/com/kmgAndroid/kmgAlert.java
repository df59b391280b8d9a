/*
 * Shows alert dialogs on an activity. ShowAlertView shows a titled message and runs a callback
 * when OK is tapped. AlertOkSync hands its dialog to kmgThread.RunOnMainThread and then parks the
 * calling thread on a kmgSignalChan, which the dialog's button signals.
 */
package com.kmgAndroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class kmgAlert {

    /**
     * onOk must not be null, since the OK button calls run on it with no check.
     */
    public static void ShowAlertView(String title, String msg, Activity activity, final Runnable onOk) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk.run();
                    }
                })
                .show();
    }

    /**
     * Called off the main thread: shows the message on the main thread and blocks until OK is
     * tapped.
     */
    public static void AlertOkSync(final String msg, final String okText, final Activity activity) {
        // Created before the dialog is posted, so the button handler and the recv below share one
        // semaphore.
        final kmgSignalChan ok = kmgSignalChan.New();
        kmgThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog cannot be cancelled, so a tap on this button is what
                                // releases the waiting caller.
                                ok.send();
                            }
                        })
                        .show();
            }
        });
        // Blocks, ignoring interrupts, until the tap releases a permit.
        ok.recv();
    }
}
