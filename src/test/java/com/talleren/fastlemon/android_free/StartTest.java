package com.talleren.fastlemon.android_free;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(R.drawable.country_fastest, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(activity.findViewById(R.id.homeImageView).isSelected());
        TestApp.awaitLine("flsv5.log", "UiOpenPage\tMainPage");
    }
}
