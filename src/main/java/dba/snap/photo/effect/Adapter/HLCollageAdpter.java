/*
 * Binds a list of drawable resource IDs to item views, one item per ID, and loads each image with
 * Glide. It draws a border around only the item whose position equals the last value given to
 * background(). The adapter keeps a reference to the caller's list rather than a copy, so the
 * caller's changes show after the next rebind.
 */
package dba.snap.photo.effect.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import dba.snap.photo.effect.R;

import java.util.ArrayList;

public class HLCollageAdpter extends BaseAdapter {
    ImageView itemImage;
    Context context;
    ArrayList<Integer> imageIds;
    TextView positionText;
    private LayoutInflater inflater;
    private LinearLayout fl_Main;
    /**
     * Starts at 0, so the first item is outlined until background() is called with another
     * position.
     */
    private int selectedPosition;
    public HLCollageAdpter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Only stores the position, so items already on screen change only when they are rebound, for
     * example after notifyDataSetChanged().
     */
    public void background(int position) {
        selectedPosition = position;
    }
    @Override
    public int getCount() {
        return imageIds.size();
    }
    @Override
    public Object getItem(int position) {
        return imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_collage1, null);
        }

        // Views are looked up on every call, so these fields always refer to the item bound most
        // recently.
        itemImage = convertView.findViewById(R.id.imageitem);
        fl_Main = convertView.findViewById(R.id.fl_Main);
        positionText = convertView.findViewById(R.id.tv_pos);
        Glide.with(context).load(imageIds.get(position)).into(itemImage);
        System.gc();
        positionText.setVisibility(View.GONE);
        if (selectedPosition == position) {

            fl_Main.setBackgroundResource(R.drawable.rectangle_border1);

        } else {
            // Clears the border, which is needed because a recycled view may still carry it from
            // the item that was selected before.
            fl_Main.setBackgroundResource(0);
        }

        return convertView;
    }
}
