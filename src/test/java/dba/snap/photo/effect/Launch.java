package dba.snap.photo.effect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: Robolectric is the host that runs the app. Left out of the default test run;
 * {@code mvn test -Dtest=Launch -Dphoto=<an image file>} starts MainActivity, answers the photo picker
 * that it opens with that file and writes what the window shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(activity, new File(System.getProperty("photo")));
        loaded(activity, R.id.gv_collage, 1, R.id.imageitem);
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps "Photo", answers the picker that it opens with the file and lets the new frame lay out. */
    static void pick(Activity activity, File photo) {
        activity.findViewById(R.id.btn_photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper, with its clock, until the grid's item shows an image that Glide loads off the main thread. */
    static void loaded(Activity activity, int gridId, int position, int imageId) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View item = ((GridView) activity.findViewById(gridId)).getChildAt(position);
            if (item != null && ((ImageView) item.findViewById(imageId)).getDrawable() != null) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no image loaded");
    }
}
