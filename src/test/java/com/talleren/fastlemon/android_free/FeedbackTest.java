/*
 * Drives the feedback page along the app's own path: it opens the More page, taps its Feedback row
 * and builds the activity from the intent that tap started. One test checks that the web view's
 * URL ends with the device id, that sent text reaches feedback.log and that the input empties
 * afterwards. The other test checks that whitespace-only text raises an error dialog. Both rely on
 * MoreTest's navigation helpers and on TestApp's polling waits.
 */
package com.talleren.fastlemon.android_free;

import android.content.Intent;
import android.widget.EditText;
import android.webkit.WebView;

import github.com.bronze1man.kmg.kmgDeviceInfo.AndroidDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static PageFeedback openFeedback() throws Exception {
        MoreActivity more = MoreTest.openMore();
        MoreTest.row(more, "Feedback").performClick();
        // Robolectric only records a started intent and never launches it, so the activity is
        // built and set up by hand from that intent.
        Intent started = shadowOf(more).getNextStartedActivity();
        return Robolectric.buildActivity(PageFeedback.class, started).setup().get();
    }

    @Test
    public void pageLoadsWithClientIdAndSentTextIsStored() throws Exception {
        PageFeedback page = openFeedback();
        String deviceId = AndroidDeviceInfo.kmgGetDeviceId();
        assertEquals("https://127.0.0.1:8080/client/?n=fastCat.fcVpnAccount.ClientWebApi.FrontFeedbackOneUserPage&UserId="
                + deviceId, shadowOf((WebView) page.findViewById(R.id.feedback_web)).getLastLoadedUrl());

        final EditText input = page.findViewById(R.id.feedback_input);
        input.setText("The Japan server is slow");
        page.findViewById(R.id.feedback_send).performClick();
        // awaitLine rereads the file in the app's data dir while idling the main looper, so the
        // write may land well after the click.
        TestApp.awaitLine("feedback.log", "The Japan server is slow");
        // The input is checked as empty only after the line is logged.
        TestApp.await(() -> input.getText().length() == 0);
    }

    @Test
    public void blankTextShowsTheCoreError() throws Exception {
        PageFeedback page = openFeedback();
        ((EditText) page.findViewById(R.id.feedback_input)).setText("   ");
        page.findViewById(R.id.feedback_send).performClick();
        // The dialog is polled for instead of read at once, so it may appear on a later looper
        // turn.
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Please write your feedback first.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
