/*
 * Shows the feedback thread in a WebView and sends what the user types. A tap on send reads the
 * input on the main thread, passes it to the UI process API on a background daemon thread, then
 * returns to the main thread with the answer. An empty answer clears the input and reloads the
 * page; any other answer is shown as an error alert.
 */
package com.talleren.fastlemon.android_free;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.kmgAndroid.kmgAlert;
import com.kmgAndroid.kmgThread;
import com.talleren.fastlemon.android_free.Config.Config;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

public class PageFeedback extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_feedback);
        final WebView web = findViewById(R.id.feedback_web);
        final EditText input = findViewById(R.id.feedback_input);
        // The page is loaded once per creation, and reload below refreshes it after each send.
        web.loadUrl(Config.GetFeedbackPageUrl());

        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before leaving the main thread, since views may be touched only there.
                final String text = input.getText().toString();
                // The core talks to the API server, so the send runs off the main thread.
                kmgThread.RunOnAsyncThread(new Runnable() {
                    @Override
                    public void run() {
                        final String answer = UiProcessApi.FcGoApiFrontFeedbackAddFromUser(text);
                        kmgThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The API answers with error text, and an empty string means the
                                // send succeeded.
                                if (answer.isEmpty()) {
                                    input.setText("");
                                    web.reload();
                                } else {
                                    kmgAlert.ShowAlertView("Error", answer, PageFeedback.this, new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
