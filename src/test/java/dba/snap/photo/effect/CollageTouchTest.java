/*
 * Robolectric tests that feed synthetic touch events into the default collage after a 200 by 150
 * photo has been picked. Each test reads the touch view's image matrix and the bitmaps the cells
 * show. touch builds a multi-pointer event from coordinate pairs, and matrixValue reads one matrix
 * entry, so each test compares translation or scale before and after a gesture.
 */
package dba.snap.photo.effect;

import static dba.snap.photo.effect.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import dba.snap.photo.effect.fragment.Collage_1;
import dba.snap.photo.effect.mirror.MaskScrollImageViewTouch;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageTouchTest {
    /**
     * Pointer index 1 placed in the action's index bits, so a pointer down or up action combined
     * with it names the second finger.
     */
    private static final int SECOND_POINTER = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;
    private MaskScrollImageViewTouch touchView;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.pick(activity, MainActivityTest.photo(folder.getRoot(), 200, 150));
        touchView = activity.findViewById(R.id.mainTouchView);
    }

    /** Hands the view an event with one pointer for each x, y pair. */
    private static void touch(View view, int action, float... xy) {
        // An odd trailing value is ignored; pointer ids run from 0 in the order given.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private ImageView cell(int number) {
        int[] ids = {R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4, R.id.iv_Image5};
        // Cells are numbered from 1, so number 1 maps to iv_Image1; any number above 5 throws.
        return activity.findViewById(ids[number - 1]);
    }

    private float matrixValue(int index) {
        float[] values = new float[9];
        touchView.getImageMatrix().getValues(values);
        return values[index];
    }

    @Test
    public void dragOnFirstCellMirrorsPhotoIntoEveryCell() {
        float x = matrixValue(Matrix.MTRANS_X);
        touch(cell(1), MotionEvent.ACTION_DOWN, 10, 10);
        touch(cell(1), MotionEvent.ACTION_MOVE, 30, 10);
        // Events on cell 1 steer the touch view: the move from 10 to 30 shifts its translation by
        // 20.
        assertEquals(x + 20, matrixValue(Matrix.MTRANS_X), 0.01);
        Bitmap mirror = shown(cell(1));
        assertEquals(touchView.getWidth(), mirror.getWidth());
        assertEquals(touchView.getHeight(), mirror.getHeight());
        for (int i = 2; i <= 5; i++) {
            // All five cells are expected to show the one rendered bitmap, sized like the touch
            // view.
            assertSame(mirror, shown(cell(i)));
        }

        touch(cell(1), MotionEvent.ACTION_MOVE, 40, 10);
        // A further move replaces the shared bitmap, and the old one is expected to be recycled.
        assertTrue(mirror.isRecycled());
        Bitmap moved = shown(cell(1));

        touch(cell(2), MotionEvent.ACTION_DOWN, 10, 10);
        touch(cell(2), MotionEvent.ACTION_MOVE, 30, 10);
        // Dragging cell 2 changes nothing: cell 1 keeps its bitmap and the translation stays at
        // +20 then +10, that is x + 30.
        assertSame(moved, shown(cell(1)));
        assertEquals(x + 30, matrixValue(Matrix.MTRANS_X), 0.01);
    }

    @Test
    public void pinchZoomsAndRemainingFingerDragsAfterLift() {
        float scale = matrixValue(Matrix.MSCALE_X);
        // The starting scale is the centred fit, the smaller of the width and height ratios to the
        // 200 by 150 photo.
        assertEquals(Math.min(touchView.getWidth() / 200f, touchView.getHeight() / 150f), scale, 0.0001);
        touch(cell(1), MotionEvent.ACTION_DOWN, 10, 10);
        touch(cell(1), MotionEvent.ACTION_POINTER_DOWN | SECOND_POINTER, 10, 10, 20, 20);
        // The distance between the fingers doubles, from about 14 to about 28 pixels, so the scale
        // must rise.
        touch(cell(1), MotionEvent.ACTION_MOVE, 10, 10, 30, 30);
        assertTrue(matrixValue(Matrix.MSCALE_X) > scale);

        touch(cell(1), MotionEvent.ACTION_POINTER_UP | SECOND_POINTER, 10, 10, 30, 30);
        touch(cell(1), MotionEvent.ACTION_MOVE, 10, 10);
        // One move at the finger's own point comes first, so x is read after the lift; only the
        // later 10 to 25 step, 15 pixels, is measured.
        float x = matrixValue(Matrix.MTRANS_X);
        touch(cell(1), MotionEvent.ACTION_MOVE, 25, 10);
        assertEquals(x + 15, matrixValue(Matrix.MTRANS_X), 0.01);
    }

    @Test
    public void tapOnTouchViewReachesFocusListenerAndDoubleTapDoesNotZoom() {
        boolean[] focused = {false};
        ((Collage_1) activity.getFragmentManager().findFragmentById(R.id.fl_collage)).mFocusListener = hasFocus -> focused[0] = hasFocus;
        touch(touchView, MotionEvent.ACTION_DOWN, 2, 2);
        touch(touchView, MotionEvent.ACTION_UP, 2, 2);
        // Idling a second lets the double-tap timeout pass, so the single tap is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(focused[0]);

        focused[0] = false;
        float scale = matrixValue(Matrix.MSCALE_X);
        touch(touchView, MotionEvent.ACTION_DOWN, 2, 2);
        touch(touchView, MotionEvent.ACTION_UP, 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(touchView, MotionEvent.ACTION_DOWN, 2, 2);
        // The second down, 100 ms after the first tap, counts as a double tap; focus is still
        // reported and the scale must not change.
        assertTrue(focused[0]);
        assertEquals(scale, matrixValue(Matrix.MSCALE_X), 0.0001);
    }
}
