/*
 * Supplies openMore and row, which FeedbackTest and RateDialogTest also use to reach their pages,
 * and tests the More list itself. openMore starts the home activity, lets the click gate pass,
 * taps the more button, checks that the started intent names MoreActivity and builds that activity
 * from it. row finds a list child by the text of its cell_title view. The second test drives
 * AccountTableAdapter directly to check what a reused holder shows.
 */
package com.talleren.fastlemon.android_free;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talleren.fastlemon.android_free.Adapter.AccountTableAdapter;
import com.talleren.fastlemon.android_free.Model.AccountOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /** Taps "more" on the home screen and opens the page it starts. */
    static MoreActivity openMore() throws Exception {
        MainActivity home = TestApp.start().get();
        // Without advancing the looper clock past the 500 ms gate, the click below could be
        // swallowed and no intent would be started.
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
            // Children without a cell_title view give null and are skipped. The first matching
            // title wins, so with duplicate titles the earliest row is returned.
            TextView t = list.getChildAt(i).findViewById(R.id.cell_title);
            if (t != null && t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test with the title it was looking for.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void rowsAndTheirLinesAndFeedbackOpensItsPage() throws Exception {
        MoreActivity more = openMore();
        // The list holds one child per item, so this is the item count: exactly four rows.
        assertEquals(4, ((ViewGroup) more.findViewById(R.id.more_list)).getChildCount());
        assertEquals("1.0", ((TextView) row(more, "Version").findViewById(R.id.cell_version)).getText().toString());
        assertEquals(View.VISIBLE, row(more, "Feedback").findViewById(R.id.topLine).getVisibility());
        assertEquals(View.GONE, row(more, "Rate Us").findViewById(R.id.bottomLine).getVisibility());
        assertEquals(View.VISIBLE, row(more, "Version").findViewById(R.id.bottomLine).getVisibility());
        // dot is read as a static field of the adapter class, not through any row.
        assertEquals(View.GONE, AccountTableAdapter.dot.getVisibility());

        row(more, "Feedback").performClick();
        assertEquals(PageFeedback.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void holderReboundFromTheGiftRowHidesTheGiftButton() {
        // Each row's action does nothing, since only binding is tested.
        Runnable none = () -> { };
        AccountTableAdapter adapter = new AccountTableAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(Arrays.asList(
                new AccountOperate("Daily Gift", R.drawable.more_feedback, true, false, none),
                new AccountOperate("Version", R.drawable.more_version, false, false, none))));
        // One holder is created from item 0's view type and then rebound to item 1, imitating
        // reuse. The gift button that Daily Gift showed must be turned back to GONE for Version.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.button_gift).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.button_gift).getVisibility());
    }
}
