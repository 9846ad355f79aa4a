/*
 * Home screen that connects three buttons of the welcome layout to the screens they open; this
 * screen is not finished on a click, so back returns here.
 */
package com.jw.graffbuilderr.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.background.BackgroundPickerActivity;
import com.jw.graffbuilderr.gallery.SampleGalleryActivity;
import com.jw.graffbuilderr.gallery.YourGalleryActivity;

/**
 * Home screen: a new graffiti, the sample gallery or your own gallery.
 */
public class WelcomeActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		findViewById(R.id.btnNewGraffiti).setOnClickListener(open(BackgroundPickerActivity.class));
		findViewById(R.id.btnSampleGallery).setOnClickListener(open(SampleGalleryActivity.class));
		findViewById(R.id.btnYourGallery).setOnClickListener(open(YourGalleryActivity.class));
	}

	/**
	 * One listener factory for all buttons; screen is final so the anonymous class can capture it,
	 * and each click starts a new intent for that class.
	 */
	private View.OnClickListener open(final Class<?> screen) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WelcomeActivity.this, screen));
			}
		};
	}
}
