/*
 * Lets the user type the graffiti word by tapping letter thumbnails, space and delete. After each
 * change, changeWord rebuilds the word image with GraffBuilder.firstSteps and shows it in the mask
 * view, with drag and zoom turned off. The Graffiti being edited is the shared instance stored in
 * the PurpleBag application bag under "graffiti", so the word written here is the one later
 * screens read. On each resume, ArtistDetailFacade loads the style detail, and its
 * didLoadStyleDetail callback draws the current word. onStop releases the adapter, the background
 * and the image. Next opens SizeActivity only when the word is not empty.
 */
package com.jw.graffbuilderr.letters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.artistsstyle.ArtistDetailFacade;
import com.jw.graffbuilderr.artistsstyle.ArtistStyleDetail;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.image.GraffBuilder;
import com.jw.graffbuilderr.image.MaskDragZoomImageView;
import com.jw.graffbuilderr.size.SizeActivity;
import com.jw.graffbuilderr.util.AlertMessageDialog;
import com.jw.graffbuilderr.util.BackgroundUtils;
import com.jw.graffbuilderr.util.PurpleBag;

public class LettersActivity extends AppCompatActivity implements ArtistDetailFacade.ArtistsStylesDetailFacadeListener{
	//Class attributes
	private final String[] alphabet = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
			"n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
	private LetterAdapter adapter;
	//Activity elements
	private ImageView imgBack;
	private ImageView imgNext;
	private ImageView imgInfo;
	private TextView lblDel;
	private TextView lblSpace;
	private MaskDragZoomImageView imgMaskDrag;
	private GridView gridViewAlphabet;
	private ImageView imgBackground;
	private Graffiti graffiti;
	
	//Actions
	private View.OnClickListener back = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			LettersActivity.this.finish();
		}
	};
	
	private View.OnClickListener next = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(graffiti.getWord() == null || graffiti.getWord().length() == 0){
				AlertMessageDialog.createMsgDialog(LettersActivity.this,
						LettersActivity.this.getText(R.string.validation).toString(),
						LettersActivity.this.getText(R.string.type_something).toString()).show();
			}else{
				LettersActivity.this.startActivity(new Intent(LettersActivity.this, SizeActivity.class));
			}
		}
	};
	
	private View.OnClickListener info = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AlertMessageDialog.createMsgDialog(LettersActivity.this,
					LettersActivity.this.getText(R.string.help).toString(),
					LettersActivity.this.getText(R.string.help_letters).toString()).show();
		}
	};
	
	private AdapterView.OnItemClickListener selectLetter = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The 20-character limit is checked only here. At 20 or more characters a validation
			// dialog is shown and the letter is not added.
			if(LettersActivity.this.graffiti.getWord().length() >= 20)
				AlertMessageDialog.createMsgDialog(LettersActivity.this,
						LettersActivity.this.getText(R.string.validation).toString(),
						LettersActivity.this.getText(R.string.letter_validation).toString()).show();
			else{
				// The position indexes the same array that was handed to the adapter, so tapping
				// cell 2 appends "c".
				String letter = LettersActivity.this.alphabet[position];
				LettersActivity.this.graffiti.setWord(LettersActivity.this.graffiti.getWord() + letter);
				changeWord();
			}
		}
	};
	
	private View.OnClickListener del = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// An empty word is left as it is. Otherwise the last character is dropped, so "abc"
			// becomes "ab".
			if(LettersActivity.this.graffiti.getWord().length() != 0){
				graffiti.setWord(graffiti.getWord().substring(0, graffiti.getWord().length() - 1));
				changeWord();
			}				
		}
	};
	
	private View.OnClickListener space = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			LettersActivity.this.graffiti.setWord(LettersActivity.this.graffiti.getWord() + " ");
			changeWord();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.letters);
		// Get the graffiti being built
		this.graffiti = (Graffiti)PurpleBag.getApplicationBag().getAttribute("graffiti");
		//Init Grid View
		this.gridViewAlphabet = this.findViewById(R.id.gridViewAlphabet);
		this.gridViewAlphabet.setOnItemClickListener(this.selectLetter);
		//Back Button
		this.imgBack = this.findViewById(R.id.imgBack);
		this.imgBack.setOnClickListener(this.back);
		//Next button
		this.imgNext = this.findViewById(R.id.imgNext);
		this.imgNext.setOnClickListener(this.next);
		//Info button
		this.imgInfo = this.findViewById(R.id.imgInfo);
		this.imgInfo.setOnClickListener(this.info);
		//del button
		this.lblDel = this.findViewById(R.id.lblDel);
		this.lblDel.setOnClickListener(this.del);
		//space button
		this.lblSpace = this.findViewById(R.id.lblSpace);
		this.lblSpace.setOnClickListener(this.space);
		//Init image drag component
		this.imgMaskDrag = this.findViewById(R.id.imgMaskDrag);
		// Dragging is disabled on this screen. The word's position comes only from onResume.
		this.imgMaskDrag.setDragZoom(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The facade's callback, didLoadStyleDetail, stores the style detail and then builds the
		// word image.
		new ArtistDetailFacade(this, this, this.graffiti.getStyle().getId()).execute();
		this.adapter = new LetterAdapter(this, this.graffiti, this.alphabet);
		this.gridViewAlphabet.setAdapter(this.adapter);
		//Background
		this.imgBackground = findViewById(R.id.imgBackground);
		BackgroundUtils.setBackground(this, this.graffiti, this.imgBackground);
		
		if(graffiti.getPosition() == null){
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
	        display.getSize(size);
	        int deviceWidth = size.x;
	        int deviceHeight = size.y;
		
			// On a first visit, with no saved position, the word is placed from the background
			// crop frame. For a 1080x1920 display with crop x 0.5 and y 0.25: left = 0.5 * (1080 *
			// 1.15) = 621, and top = 1920 - 1920 * 0.25 = 1440.
			int left = (int) (graffiti.getBackground().getCropFrame().getX()*(deviceWidth*1.15));
			int top = (int) (deviceHeight - deviceHeight*(graffiti.getBackground().getCropFrame().getY()));
			this.imgMaskDrag.setImagePosition(left, top);
		}else{
			// Later visits restore the saved position and scale. The matrix is reset first, so no
			// earlier pan or zoom carries over.
			this.imgMaskDrag.setPositionScale(this.graffiti.getPosition(), this.graffiti.getScale());
		}
	}
	
	
	private void resumeGraff() {
		// A null word becomes "" so that the letter, space and delete handlers can append and read
		// its length. Nothing is drawn in that case.
		if(graffiti.getWord() == null)
			graffiti.setWord("");
		else{
			try {
				// The presence of the "changeFont" attribute requests a full rebuild. It is
				// cleared immediately, so only this resume rebuilds.
				boolean rebuild = PurpleBag.getApplicationBag().getAttribute("changeFont") != null;
				PurpleBag.getApplicationBag().setAttribute("changeFont", null);
				Bitmap bitmap = GraffBuilder.firstSteps(this, graffiti, rebuild);
				this.imgMaskDrag.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// onResume recreates the adapter and background, so they are released here.
		this.adapter = null;
		this.gridViewAlphabet.setAdapter(null);
		this.imgBackground.setImageBitmap(null);
		
		this.imgMaskDrag.release();
	}
	
	private void changeWord(){
		try {
			// An empty word clears the image instead of building one.
			if(this.graffiti.getWord().length() != 0){
				Bitmap bitmap = GraffBuilder.firstSteps(this, this.graffiti, true);
				this.imgMaskDrag.setImageBitmap(bitmap);
			}else
				this.imgMaskDrag.setImageBitmap(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void didLoadStyleDetail(ArtistStyleDetail artistStyleDetail) {
		// The style detail is stored first, so that the following build uses the style that was
		// just loaded.
		this.graffiti.setStyleDetail(artistStyleDetail);
		this.resumeGraff();
	}
}
