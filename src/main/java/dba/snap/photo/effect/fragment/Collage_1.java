/*
 * Shows a collage in which all five cells display the same picture. A MaskScrollImageViewTouch
 * holds the photo from MainActivity.bitmap, and each time it reports a move it hands over a
 * bitmap. setMirrorImageBitmap places that bitmap in every cell and recycles the previous one.
 * Touches on the cells become calls on that view: a one-finger drag on the first cell translates
 * the photo, and a two-finger pinch on any cell zooms it. The fields touchMode, lastPoint and
 * lastSpacing carry the gesture state from one touch event to the next.
 */
package dba.snap.photo.effect.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dba.snap.photo.effect.MainActivity;
import dba.snap.photo.effect.R;
import dba.snap.photo.effect.mirror.MaskScrollImageViewTouch;

public class Collage_1 extends Fragment {
    public static final int SDK_INT = 0;
    Bitmap bitmap;
    Bitmap mirrorBitmap;
    MaskScrollImageViewTouch touchView;
    float rotation;
    View rootView;
    /**
     * Gesture state: 0 before any touch, 1 while dragging with one finger, 2 just after a finger
     * lifts, 3 while pinching.
     */
    int touchMode =  0;
    /**
     * Overwritten on every ACTION_POINTER_DOWN, which is the only way into mode 3, so this
     * starting value is never used as a divisor.
     */
    float lastSpacing = 5.0f;
    PointF lastMidPoint = new PointF();
    PointF lastPoint = new PointF();
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5;

    public OnfocusChangedListener mFocusListener;


    public Collage_1() {

    }

    public void setMirrorImageBitmap(Bitmap b) {
        // Recycles the previous bitmap only when it differs from the new one, exists and is not
        // already recycled. Passing the same bitmap twice therefore does not destroy the bitmap on
        // screen.
        if (mirrorBitmap != b
                && mirrorBitmap != null
                && !mirrorBitmap.isRecycled()) {
            mirrorBitmap.recycle();
        }

        mirrorBitmap = null;

        // With null, the field is only cleared and the cells keep whatever they show.
        if (b != null) {
            mirrorBitmap = b;
            iv_Image1.setImageBitmap(mirrorBitmap);
            iv_Image2.setImageBitmap(mirrorBitmap);
            iv_Image3.setImageBitmap(mirrorBitmap);
            iv_Image4.setImageBitmap(mirrorBitmap);
            iv_Image5.setImageBitmap(mirrorBitmap);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.collage_1, container, false);
        // bindView must run first, because setImages and applyTouch both use the image views it
        // looks up.
        bindView();
        bitmap = MainActivity.bitmap;
        // Only the first cell gets the photo here; the other four stay empty until the touch view
        // reports its first move.
        setImages();
        applyTouch();
        return rootView;
    }

    private void bindView() {
        iv_Image1 = rootView.findViewById(R.id.iv_Image1);
        iv_Image2 = rootView.findViewById(R.id.iv_Image2);
        iv_Image3 = rootView.findViewById(R.id.iv_Image3);
        iv_Image4 = rootView.findViewById(R.id.iv_Image4);
        iv_Image5 = rootView.findViewById(R.id.iv_Image5);

        touchView = rootView.findViewById(R.id.mainTouchView);
        touchView.setImageBitmap(MainActivity.bitmap);
        touchView.mClickListener = new Collage1ClickListener(this,this);
        // Every move of the touch view delivers a bitmap, which setMirrorImageBitmap copies into
        // all cells.
        touchView.mMoveListener = new Collage1MoveListener(this,this);
        touchView.setDoubleTapToZoomEnabled(false);
    }

    private void setImages() {
        iv_Image1.setImageBitmap(bitmap);
    }


    // Each cell moves and zooms the photo of the touch view behind it
    private void applyTouch() {
        iv_Image1.setOnTouchListener(new ImageViewOnTouchListener(this, this));
        iv_Image2.setOnTouchListener(new ImageViewOnTouchListener(this, this));
        iv_Image3.setOnTouchListener(new ImageViewOnTouchListener(this, this));
        iv_Image4.setOnTouchListener(new ImageViewOnTouchListener(this, this));
        iv_Image5.setOnTouchListener(new ImageViewOnTouchListener(this, this));
    }

    /**
     * Returns the squared distance between the first two pointers without a square root, so zoom
     * factors follow the square of the finger distance. Fingers 50 px apart that move to 100 px
     * apart give 2500 and then 10000, a scale of 4.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return x * x + y * y;
    }

    /**
     * Angle of the line from the second pointer to the first, in degrees from -180 to 180.
     */
    private float rotation(MotionEvent event) {
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes the point halfway between the first two pointers into the given PointF instead of
     * allocating a new one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private class ImageViewOnTouchListener implements View.OnTouchListener {

        final Collage_1 fragmentOwner, fragment;

        private ImageViewOnTouchListener(Collage_1 fragmentOwner, Collage_1 fragment) {


            this.fragmentOwner = fragmentOwner;
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Runs before the switch, so focus is reported on every event, moves included.
            if(fragment.mFocusListener != null)
                fragment.mFocusListener.onFocusChange(true);
            try {
                // ACTION_MASK strips the pointer index bits, so a second finger going down or up
                // matches ACTION_POINTER_DOWN or ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        fragment.touchMode = 1;
                        fragment.lastPoint.set(event.getX(), event.getY());
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        fragment.touchMode = 2;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (fragment.touchMode == 1) {
                            // Only the first cell drags the photo; on the other cells lastPoint
                            // still follows the finger but nothing moves.
                            if (v == fragment.iv_Image1) {
                                fragment.touchView.PostTranslate(event.getX() - fragment.lastPoint.x, event.getY() - fragment.lastPoint.y);
                            }
                            fragment.lastPoint.set(event.getX(), event.getY());
                        }
                        // After a finger lifts, the first move re-anchors lastPoint at the
                        // remaining finger, so the next drag step does not jump by the gap between
                        // the two fingers.
                        if (fragment.touchMode == 2) {
                            fragment.touchMode = 1;
                            fragment.lastPoint.set(event.getX(), event.getY());
                        }
                        if (fragment.touchMode == 3) {
                            float newSpacing = fragment.spacing(event);
                            float scale = newSpacing / fragment.lastSpacing;

                            if (event.getPointerCount() > 1) {
                                fragment.touchView.Zoom(scale);
                            } else {
                                fragment.touchMode = 1;
                            }

                            // The scale is measured against the previous move event, so Zoom
                            // receives small step factors; a spacing that goes from 2500 to 2601
                            // gives 1.0404.
                            fragment.lastSpacing = newSpacing;

                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        fragment.lastSpacing = fragment.spacing(event);
                        fragment.rotation = fragment.rotation(event);
                        fragment.touchMode = 3;
                        fragment.midPoint(fragment.lastMidPoint, event);
                        break;
                }
            } catch (Exception ex) {
                // Any exception raised while handling the event is printed and swallowed, and the
                // event is still consumed.
                System.out.println("error:" + ex.getMessage());
            }
            // Returning true on ACTION_DOWN makes this cell receive the rest of the gesture's
            // events.
            return true;
        }
    }

    /**
     * Reports focus on every click of the touch view, whatever the click count.
     */
    class Collage1ClickListener implements MaskScrollImageViewTouch.OnCustomeClickListener{

        final Collage_1 outerFragment, fragment;
        Collage1ClickListener(Collage_1 outerFragment, Collage_1 fragment) {
            this.outerFragment = outerFragment;
            this.fragment = fragment;
        }

        @Override
        public void CustomeClick(int count) {
            if(fragment.mFocusListener != null)
                fragment.mFocusListener.onFocusChange(true);

        }
    }


    class Collage1MoveListener implements MaskScrollImageViewTouch.OnMoveListener {

        final Collage_1 outerFragment, fragment;
        Collage1MoveListener(Collage_1 outerFragment, Collage_1 fragment) {
            this.outerFragment = outerFragment;
            this.fragment = fragment;
        }

        @Override
        public void onMove(Bitmap b) {
            fragment.setMirrorImageBitmap(b);
        }
    }

    public interface OnfocusChangedListener{
        /**
         * Called through mFocusListener; this fragment only ever passes true.
         */
        void onFocusChange(boolean hasFocus);
    }
}
