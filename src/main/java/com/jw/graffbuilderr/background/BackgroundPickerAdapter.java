/*
 * Feeds the background grid one tile per list entry, reusing recycled views and drawing either a
 * thumbnail bitmap or the built-in choose-your-own-photo image.
 */
package com.jw.graffbuilderr.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.util.PurpleBag;

import java.util.List;

public class BackgroundPickerAdapter extends BaseAdapter {
    private Context context;
    private List<Background> list;

    public BackgroundPickerAdapter(Context context, List<Background> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Background getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0; the activity's click listener works from position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Background background = list.get(position);
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout attributes on the item's root are not applied.
            view = inflater.inflate(R.layout.background_picker_item, null);
        }

        ImageView imgThumb = view.findViewById(R.id.imgThumb);
        // The test is on imageName, but the bitmap is loaded by thumbName with a jpg extension;
        // entries with no imageName, such as the photo tile, get the drawable.
        if (background.getImageName() != null) {
            Bitmap bitmap = PurpleBag.getBitmapExt(context, background.getThumbName(), "jpg");
            imgThumb.setImageBitmap(bitmap);
        } else {
            imgThumb.setImageResource(R.drawable.choose_your_own_photo);
        }
        return view;
    }

    public List<Background> getList() {
        return list;
    }

    /**
     * Swapping the list does not refresh the grid; notifyDataSetChanged must follow.
     */
    public void setList(List<Background> list) {
        this.list = list;
    }
}
