/*
 * Backs a grid of thumbnails from a list of strings: getView reuses or inflates a gallery_item
 * cell and decodes the image for its position every time the cell is shown. A bundled drawable
 * name is loaded through PurpleBag when samples is set, and a file path is decoded otherwise. The
 * list is held, not copied, so changes made to it by the caller show up on the next redraw.
 */
package com.jw.graffbuilderr.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.util.PurpleBag;

import java.util.List;

/**
 * One thumbnail cell per path. With samples, a path is a drawable name; otherwise it is an image
 * file on disk.
 */
public class GalleryAdapter extends BaseAdapter {
    private Context context;
    private List<String> paths;
    /**
     * Defaults to false, so paths are treated as files until setSamples(true) is called before the
     * grid draws.
     */
    private boolean samples;

    public GalleryAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false);
        }

        Bitmap bitmap;
        if (samples) {
            bitmap = PurpleBag.getBitmapResource(context, paths.get(position), "png");
        } else {
            // decodeFile returns null for a missing or unreadable file, which leaves the cell's
            // image empty.
            bitmap = BitmapFactory.decodeFile(paths.get(position));
        }
        ImageView imgThumb = view.findViewById(R.id.imgThumb);
        imgThumb.setImageBitmap(bitmap);
        return view;
    }

    public void setSamples(boolean samples) {
        this.samples = samples;
    }
}
