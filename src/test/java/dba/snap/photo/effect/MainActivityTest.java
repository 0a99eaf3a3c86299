/*
 * Robolectric tests of the activity's wiring: picking, cancelling a pick, switching collage by
 * thumbnail, and opening and closing the sticker palette. photo writes the PNG that the picker
 * returns, and shown pulls the bitmap out of a cell.
 */
package dba.snap.photo.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import dba.snap.photo.effect.fragment.Collage_10;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A picked image: a PNG file of that size. */
    static File photo(File dir, int width, int height) throws IOException {
        // The name is fixed, so a second call in the same folder overwrites the first file; the
        // image is all black.
        File file = new File(dir, "photo.png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    static Bitmap shown(ImageView view) {
        // Throws if the view has no drawable or one that is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void pickedPhotoShowsInFrameAndCancelledPickKeepsIt() throws Exception {
        Launch.pick(activity, photo(folder.getRoot(), 120, 80));
        Bitmap picked = MainActivity.bitmap;
        // The 120 by 80 file decodes at full size.
        assertEquals(120, picked.getWidth());
        assertEquals(80, picked.getHeight());
        // Same instance, not a copy: the cell shows the decoded bitmap itself.
        assertSame(picked, shown(activity.findViewById(R.id.iv_Image1)));

        activity.findViewById(R.id.btn_photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // A cancel with no data returns early in onActivityResult, leaving the bitmap untouched.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertSame(picked, MainActivity.bitmap);
    }

    @Test
    public void secondThumbnailShowsCollage10AndMarksOnlyIt() throws Exception {
        GridView thumbnails = activity.findViewById(R.id.gv_collage);
        thumbnails.performItemClick(thumbnails.getChildAt(1), 1, 1);
        // Fragment commits run later on the main looper, so the looper is idled before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fl_collage) instanceof Collage_10);
        // A sixth cell is expected once Collage_10 is in place.
        assertNotNull(activity.findViewById(R.id.iv_Image6));
        assertNull(thumbnails.getChildAt(0).getBackground());
        // Only the clicked thumbnail is expected to carry a background; the first loses its mark.
        assertNotNull(thumbnails.getChildAt(1).getBackground());
    }

    @Test
    public void stickerButtonShowsPaletteAndTouchOnPhotoHidesIt() throws Exception {
        GridView palette = activity.findViewById(R.id.gv_sticker);
        activity.findViewById(R.id.btn_sticker).performClick();
        assertEquals(View.VISIBLE, palette.getVisibility());
        // Waits for the first sticker's image, loaded off the main thread, before touching the
        // photo.
        Launch.loaded(activity, R.id.gv_sticker, 0, R.id.img_editing);

        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.iv_Image1).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // An ACTION_DOWN on the first cell is expected to reach onFocusChange with focus and hide
        // the palette.
        assertEquals(View.GONE, palette.getVisibility());
    }
}
