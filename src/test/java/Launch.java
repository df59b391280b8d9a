/*
 * Launches MainActivity under Robolectric and drains the main looper so posted work runs. It
 * prints the connect button's label and the chosen server name, then draws the window's decor view
 * into a bitmap and writes it out as a PNG file.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talleren.fastlemon.android_free.MainActivity;
import com.talleren.fastlemon.android_free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: does the host's part, opening the launcher activity, and saves the home screen to
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this idle, work posted during setup would not run before the views are read.
        shadowOf(getMainLooper()).idle();
        System.out.println(((Button) activity.findViewById(R.id.button_connect)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.chooseServerName)).getText());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the image covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist relative to the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
