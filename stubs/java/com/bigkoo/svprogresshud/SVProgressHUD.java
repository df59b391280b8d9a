// Stand-in for the SVProgressHUD library (not served by a registry reached here): shows the status
// text as a Toast on the main looper.
package com.bigkoo.svprogresshud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class SVProgressHUD {
    public static void showInfoWithStatus(final Context context, final String status) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
