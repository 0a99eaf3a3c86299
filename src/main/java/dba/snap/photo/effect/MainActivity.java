/*
 * Hosts a collage editor: a thumbnail grid chooses which of two collage fragments fills the frame,
 * a second grid holds stickers, and a button opens the system picker for one image. The decoded
 * image goes into the static bitmap field. The current collage is then rebuilt, so a fresh
 * fragment is created after the field is set. showCollage is the only place that swaps fragments
 * and records the chosen position, and it makes this activity each fragment's focus listener. A
 * focus gain reported through onFocusChange hides the sticker grid.
 */
package dba.snap.photo.effect;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import dba.snap.photo.effect.Adapter.HLCollageAdpter;
import dba.snap.photo.effect.Adapter.StickerAdapter;
import dba.snap.photo.effect.fragment.Collage_1;
import dba.snap.photo.effect.fragment.Collage_10;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends Activity implements Collage_1.OnfocusChangedListener, Collage_10.OnfocusChangedListener {
    /**
     * Request code checked in onActivityResult, so results of other started activities are
     * ignored.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Static, so it outlives this activity instance and is reachable without a reference to it; a
     * cancelled or failed pick leaves the previous image in place.
     */
    public static Bitmap bitmap;
    private HLCollageAdpter collageAdapter;
    private GridView gv_sticker;
    /**
     * Remembered so that a newly picked photo redraws the same layout instead of falling back to
     * the first one.
     */
    private int collagePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GridView gv_collage = findViewById(R.id.gv_collage);
        collageAdapter = new HLCollageAdpter(this, new ArrayList<>(Arrays.asList(
                R.drawable.thumb_collage_1, R.drawable.thumb_collage_10)));
        gv_collage.setAdapter(collageAdapter);
        gv_collage.setOnItemClickListener((parent, view, position, id) -> showCollage(position));

        gv_sticker = findViewById(R.id.gv_sticker);
        gv_sticker.setAdapter(new StickerAdapter(this, new ArrayList<>(Arrays.asList(
                R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3))));

        findViewById(R.id.btn_photo).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        findViewById(R.id.btn_sticker).setOnClickListener(v -> gv_sticker.setVisibility(View.VISIBLE));

        showCollage(0);
    }

    private void showCollage(int position) {
        collagePosition = position;
        collageAdapter.background(position);
        collageAdapter.notifyDataSetChanged();

        Fragment fragment;
        // Position 0 gives Collage_1; every other position, including any out-of-range one, gives
        // Collage_10.
        if (position == 0) {
            Collage_1 collage = new Collage_1();
            collage.mFocusListener = this;
            fragment = collage;
        } else {
            Collage_10 collage = new Collage_10();
            collage.mFocusListener = this;
            fragment = collage;
        }
        getFragmentManager().beginTransaction().replace(R.id.fl_collage, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return;
        }
        // Rebuilding after the assignment means the new fragment is created with the new bitmap
        // already in the static field.
        showCollage(collagePosition);
    }

    @Override
    public void onFocusChange(boolean hasFocus) {
        if (hasFocus) {
            gv_sticker.setVisibility(View.GONE);
        }
    }
}
