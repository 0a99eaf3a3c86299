/*
 * Shows a list of drawable resource IDs as sticker images. It inflates an item view only when no
 * recycled one is offered and loads the image for each position with Glide. Item IDs are the
 * positions themselves.
 */
package dba.snap.photo.effect.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dba.snap.photo.effect.R;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {
    ImageView itemImage;
    private ViewHolder viewholder;
    Context context;
    ArrayList<Integer> imageIds;
    private LayoutInflater inflater;

    public StickerAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            convertView = inflater.inflate(R.layout.sticker_item, null);
        }

        // Looked up on every bind, so this field refers to whichever item was bound last.
        itemImage = convertView.findViewById(R.id.img_editing);

        // Glide treats the Integer as a resource ID and fills the view once the load completes.
        Glide.with(context).load(imageIds.get(position)).into(itemImage);
        System.gc();



        return convertView;
    }

    /**
     * Holds only a reference back to its adapter.
     */
    public class ViewHolder {
        final StickerAdapter adapter;

        public ViewHolder(StickerAdapter stickerAdapter) {
            super();
            this.adapter = stickerAdapter;
        }
    }
}
