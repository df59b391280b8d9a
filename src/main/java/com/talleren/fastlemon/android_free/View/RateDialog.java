/*
 * Two-step rating prompt: the first screen shows a RatingBar, and picking a rating switches the
 * same views to a second screen. A rating of 4 or more disables the middle text and, after a
 * half-second pause on a background thread, opens the store page for this package and then
 * dismisses. A lower rating makes the middle text a clickable feedback link. Back restores the
 * first screen, and close dismisses.
 */
package com.talleren.fastlemon.android_free.View;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.kmgAndroid.kmgThread;
import com.talleren.fastlemon.android_free.PageFeedback;
import com.talleren.fastlemon.android_free.R;

public class RateDialog  extends BaseDialog implements View.OnClickListener  {
    public RateDialog(Activity activity, View v) {
        super(activity, v, R.layout.rate_us_dialog);
        findViewById(R.id.rate_us_dialog_close).setOnClickListener(this);
        findViewById(R.id.rate_us_dialog_back).setOnClickListener(this);

        // Starts PageFeedback and closes the dialog; this text only acts as a link while a rating
        // below 4 has left it clickable.
        findViewById(R.id.rate_us_dialog_middleText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,PageFeedback.class);
                activity.startActivity(intent);
                dismiss();
            }
        });

        ((RatingBar)findViewById(R.id.rate_us_dialog_rate)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ((TextView)findViewById(R.id.rate_us_dialog_title)).setText(R.string.rate_us_dialog_second);
                ((TextView)findViewById(R.id.rate_us_dialog_subtext)).setText("You rated "+(int)rating+" stars!");
                findViewById(R.id.rate_us_dialog_back).setVisibility(View.VISIBLE);
                findViewById(R.id.rate_us_dialog_rate).setVisibility(View.GONE);
                findViewById(R.id.rate_us_dialog_middleText).setVisibility(View.VISIBLE);
                // Compares the float rating, so 4.0 and above go to the store branch and 3.5 goes
                // to the feedback branch.
                if(rating>=4) {
                    ((TextView) findViewById(R.id.rate_us_dialog_middleText)).setText(R.string.rate_us_dialog_google_play);
                    ((TextView)findViewById(R.id.rate_us_dialog_text)).setText(R.string.rate_us_dialog_google);
                    // Turning clicks off keeps the feedback listener from firing while the store
                    // text is shown.
                    findViewById(R.id.rate_us_dialog_middleText).setClickable(false);
                    kmgThread.RunOnAsyncThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The 500 ms sleep runs off the main thread, so the second screen
                                // stays visible before the store opens.
                                Thread.sleep(500);
                                if(activity.isFinishing()||activity==null) return;
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Tries the market scheme first; if no app resolves it, falls back
                                // to the web store URL, and if neither resolves, shows a message
                                // instead.
                                intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                                if(intent.resolveActivity(activity.getPackageManager())!=null) activity.startActivity(intent);
                                else{
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                                    if(intent.resolveActivity(activity.getPackageManager())!=null) activity.startActivity(intent);
                                    // The message is a view change, so it is shown on the main thread.
                                    else kmgThread.RunOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SVProgressHUD.showInfoWithStatus(activity,"Sorry, you don't have Google Play.");
                                        }
                                    });
                                }
                                // Reached on each path past the finishing check, including when no
                                // store app was found.
                                dismiss();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else {
                    ((TextView) findViewById(R.id.rate_us_dialog_middleText)).setText(R.string.rate_us_dialog_send_feedback);
                    ((TextView)findViewById(R.id.rate_us_dialog_text)).setText(R.string.rate_us_dialog_feedback);
                    // Re-enables clicks so the middle text acts as the feedback link set up above.
                    findViewById(R.id.rate_us_dialog_middleText).setClickable(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rate_us_dialog_close:
                dismiss();
                break;
            case R.id.rate_us_dialog_back:
                // Undoes the second screen: hides back and the middle text, shows the RatingBar
                // again and restores the first-screen strings.
                findViewById(R.id.rate_us_dialog_back).setVisibility(View.GONE);
                findViewById(R.id.rate_us_dialog_rate).setVisibility(View.VISIBLE);
                findViewById(R.id.rate_us_dialog_middleText).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.rate_us_dialog_title)).setText(R.string.rate_us_dialog_first);
                ((TextView)findViewById(R.id.rate_us_dialog_text)).setText(R.string.rate_us_dialog_rate_free);
                ((TextView)findViewById(R.id.rate_us_dialog_subtext)).setText(R.string.rate_us_dialog_subtext);
                break;
        }
    }
}
