/*
 * Opens the rate dialog from the More page's "Rate Us" row and drives its star bar. The more field
 * is kept so the tests can resolve expected strings and read the intents the activity started.
 * Five stars changes the texts to a store prompt and ends in a toast saying the store app is
 * missing. Two stars offers feedback, and back returns to the first step. After that, a low
 * rating's middle text opens the feedback page and closes the dialog.
 */
package com.talleren.fastlemon.android_free;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talleren.fastlemon.android_free.View.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private MoreActivity more;

    private RateDialog openRateDialog() throws Exception {
        more = MoreTest.openMore();
        MoreTest.row(more, "Rate Us").performClick();
        // The dialog is read right after the click, without idling the looper, so the click must
        // show it directly.
        return (RateDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(RateDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void fiveStarsAsksForGooglePlayAndToastsWithoutIt() throws Exception {
        RateDialog dialog = openRateDialog();
        ((RatingBar) dialog.findViewById(R.id.rate_us_dialog_rate)).setRating(5);
        assertEquals("You rated 5 stars!", text(dialog, R.id.rate_us_dialog_subtext));
        assertEquals(more.getString(R.string.rate_us_dialog_google_play), text(dialog, R.id.rate_us_dialog_middleText));
        assertEquals(more.getString(R.string.rate_us_dialog_google), text(dialog, R.id.rate_us_dialog_text));
        // In the five-star step the middle text is not clickable, unlike the low-rating step,
        // where clicking it opens feedback.
        assertFalse(dialog.findViewById(R.id.rate_us_dialog_middleText).isClickable());
        // The toast is polled for, so it may appear on a later looper turn.
        TestApp.await(() -> "Sorry, you don't have Google Play.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void twoStarsOffersFeedbackAndBackRestoresTheFirstStep() throws Exception {
        RateDialog dialog = openRateDialog();
        RatingBar rate = (RatingBar) dialog.findViewById(R.id.rate_us_dialog_rate);
        rate.setRating(2);
        assertEquals(more.getString(R.string.rate_us_dialog_send_feedback), text(dialog, R.id.rate_us_dialog_middleText));
        // Once a rating is given, the star bar hides until back is pressed.
        assertEquals(View.GONE, rate.getVisibility());

        dialog.findViewById(R.id.rate_us_dialog_back).performClick();
        assertEquals(more.getString(R.string.rate_us_dialog_first), text(dialog, R.id.rate_us_dialog_title));
        assertEquals(View.VISIBLE, rate.getVisibility());
        // Back hides the middle text again, so the next rating must re-enter the low-rating step
        // before the click.
        assertEquals(View.GONE, dialog.findViewById(R.id.rate_us_dialog_middleText).getVisibility());

        rate.setRating(1);
        dialog.findViewById(R.id.rate_us_dialog_middleText).performClick();
        assertEquals(PageFeedback.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        // Opening feedback also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
