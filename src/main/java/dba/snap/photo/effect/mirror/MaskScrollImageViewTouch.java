/*
 * An ImageView placed by one Matrix that gestures edit: a drag translates it, a pinch scales it
 * about the view's centre, and a double tap doubles the scale or is reported as click count 2.
 * After each translate or zoom the view is drawn into a new bitmap for the move listener. A new
 * bitmap or a new size resets the matrix to a centred fit, dropping any pan or zoom.
 */
package dba.snap.photo.effect.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class MaskScrollImageViewTouch extends ImageView {
    public OnCustomeClickListener mClickListener;
    public OnMoveListener mMoveListener;
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private boolean doubleTapToZoom = true;

    public MaskScrollImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Distances are the previous point minus the current one, hence negated: a finger
                // going from x 10 to 30 gives -20 and moves the image 20 to the right.
                PostTranslate(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs only once the double-tap timeout passes, so a double tap never also gives
                // click(1).
                click(1);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapToZoom) {
                    Zoom(2f);
                } else {
                    click(2);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Zoom(detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    // Fits the whole photo into the view, centred; moves and zooms start from there.
    private void fitImage() {
        Drawable d = getDrawable();
        // Before layout the size is 0; onSizeChanged repeats this once the size is known.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 200 by 150 photo in a 400 by 400 view gets scale min(2, 2.67) = 2, is drawn 400 by 300
        // and sits 50 down.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    public void PostTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        moved();
    }

    public void Zoom(float scale) {
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        moved();
    }

    private void moved() {
        setImageMatrix(matrix);
        // createBitmap rejects a zero side, so nothing renders before layout; otherwise every call
        // allocates a fresh bitmap for the listener.
        if (mMoveListener != null && getWidth() > 0 && getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(b));
            mMoveListener.onMove(b);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch runs, scroll handling is skipped so two fingers only zoom; returning true
        // keeps the gesture's later events coming here.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void click(int count) {
        if (mClickListener != null) {
            mClickListener.CustomeClick(count);
        }
    }

    public interface OnCustomeClickListener {
        void CustomeClick(int count);
    }

    public interface OnMoveListener {
        void onMove(Bitmap b);
    }
}
