/*
 * Supplies the cells of the letter grid, one for each string in the given array. Each cell shows a
 * thumbnail loaded through PurpleBag.getBitmapExt under the name styleId + "_" + letter + "_grid"
 * with extension png, so the thumbnails follow the graffiti's current style.
 */
package com.jw.graffbuilderr.letters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.util.PurpleBag;

public class LetterAdapter extends BaseAdapter {
	private Context context;
	private String[] alphabet;
	private Graffiti graffiti;
	
	public LetterAdapter(Context context, Graffiti graffiti, String[] alphabet) {
		this.context = context;
		this.alphabet = alphabet;
		this.graffiti = graffiti;
	}
	
	@Override
	public int getCount() {
		return alphabet.length;
	}

	@Override
	public String getItem(int position) {
		return alphabet[position];
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so a click handler has to identify the cell by its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	   String letter = alphabet[position];
	   
	    // A layout is inflated only when there is no recycled view. A recycled view keeps its
	    // layout and only gets the new letter's bitmap.
	    if (convertView == null) {
	        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.letter_item, null);
	    }
	    
	    Bitmap bitmap = PurpleBag.getBitmapExt(this.context,
				this.graffiti.getStyle().getId() + "_" + this.alphabet[position] + "_grid", "png");
		ImageView imgThumb = convertView.findViewById(R.id.imgThumb);
		imgThumb.setImageBitmap(bitmap);
	    
	    return convertView;
	}
}
