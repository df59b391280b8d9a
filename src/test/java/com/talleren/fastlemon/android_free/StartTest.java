/*
 * Starts the home activity through TestApp.start and checks its first screen and the records it
 * writes to flsv5.log in the app's data dir. The second test counts threads running kmgThread
 * loops, before and after start, to check that the activity adds exactly two and that destroying
 * it ends them. Counting from a baseline keeps threads left by earlier tests in the same JVM out
 * of the result.
 */
package com.talleren.fastlemon.android_free;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import github.com.bronze1man.kmg.kmgDeviceInfo.AndroidDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void homeScreenShowsProfilePromptAndChosenServer() throws Exception {
        MainActivity activity = TestApp.start().get();

        assertEquals("Install Profile", ((Button) activity.findViewById(R.id.button_connect)).getText().toString());
        assertEquals("Optimal Location", ((TextView) activity.findViewById(R.id.chooseServerName)).getText().toString());
        ImageView icon = activity.findViewById(R.id.chooseServerIcon);
        // The drawable's shadow reports which resource it was created from, which shows the icon
        // came from country_fastest.
        assertEquals(R.drawable.country_fastest, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(activity.findViewById(R.id.homeImageView).isSelected());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Banner_wrap).getVisibility());
        TestApp.awaitLine("flsv5.log", "UiOpenPage\tMainPage");
        // The UserInfo record can come after the page-open line, so it is awaited on its own.
        TestApp.await(() -> TestApp.lines("flsv5.log").stream().anyMatch(l -> l.startsWith("UserInfo\t")));
        // Only the first UserInfo line is checked. Split on tabs, it must give eight fields: the
        // tag, then the device id, with the package name last.
        String[] userInfo = TestApp.lines("flsv5.log").stream().filter(l -> l.startsWith("UserInfo\t")).findFirst().get().split("\t");
        assertEquals(8, userInfo.length);
        assertEquals(AndroidDeviceInfo.kmgGetDeviceId(), userInfo[1]);
        assertEquals(activity.getPackageName(), userInfo[7]);
    }

    /** Threads sleeping in, or running, a kmgThread.RunRepeat loop. */
    private static long repeatLoops() {
        // A thread counts once if any frame of its stack is in a nested class of
        // com.kmgAndroid.kmgThread, whether it is sleeping or running. Two loops sharing one
        // thread would count as one.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith("com.kmgAndroid.kmgThread$"))).count();
    }

    @Test
    public void moreButtonStaysUnselectedWhileFeedbackIsReadUntilDestroy() throws Exception {
        final long before = repeatLoops();
        ActivityController<MainActivity> controller = TestApp.start();
        View more = controller.get().findViewById(R.id.button_more);
        assertFalse(more.isSelected());
        // The test selects the button itself and waits for the app to clear it, which shows a loop
        // is resetting the selection.
        more.setSelected(true);
        TestApp.await(() -> !more.isSelected());

        // The equality is exact, so any other thread in these classes that starts or ends
        // meanwhile breaks it.
        assertEquals(before + 2, repeatLoops());
        // The full lifecycle down to destroy runs first, then up to ten seconds are allowed for
        // the loop threads to exit.
        controller.pause().stop().destroy();
        TestApp.await(() -> repeatLoops() == before);
    }
}
