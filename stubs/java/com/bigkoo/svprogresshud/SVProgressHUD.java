// Stand-in for the SVProgressHUD library (not served by a registry reached here): shows the status
// text as a Toast at once, so, as with the library's own view, the caller must be on the main
// thread.
package com.bigkoo.svprogresshud;

import android.content.Context;
import android.widget.Toast;

public class SVProgressHUD {
    public static void showInfoWithStatus(Context context, String status) {
        Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
    }
}
