package com.talleren.fastlemon.android_free;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talleren.fastlemon.android_free.Adapter.AccountTableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /** Taps "more" on the home screen and opens the page it starts. */
    static MoreActivity openMore() throws Exception {
        MainActivity home = TestApp.start().get();
        TestApp.passClickGate();
        home.findViewById(R.id.button_more_wrap).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MoreActivity.class, started).setup().get();
    }

    /** The row whose title is title. */
    static View row(MoreActivity more, String title) {
        ViewGroup list = more.findViewById(R.id.more_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.cell_title);
            if (t != null && t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void rowsAndTheirLinesAndFeedbackOpensItsPage() throws Exception {
        MoreActivity more = openMore();
        assertEquals(4, ((ViewGroup) more.findViewById(R.id.more_list)).getChildCount());
        assertEquals("1.0", ((TextView) row(more, "Version").findViewById(R.id.cell_version)).getText().toString());
        assertEquals(View.VISIBLE, row(more, "Feedback").findViewById(R.id.topLine).getVisibility());
        assertEquals(View.GONE, row(more, "Rate Us").findViewById(R.id.bottomLine).getVisibility());
        assertEquals(View.VISIBLE, row(more, "Version").findViewById(R.id.bottomLine).getVisibility());
        assertEquals(View.GONE, AccountTableAdapter.dot.getVisibility());

        row(more, "Feedback").performClick();
        assertEquals(PageFeedback.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
