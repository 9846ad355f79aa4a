/*
 * Lets the user place and scale the graffiti image over the chosen background before painting.
 * onCreate takes the shared Graffiti from the application bag and wires the three buttons.
 * onResume draws the background and the built image each time the screen shows, either restoring a
 * saved position and scale or computing a first position. onStop clears both images. The Next
 * button copies the view's position and scale back into the shared Graffiti, and PaintActivity
 * then continues from it.
 */
package com.jw.graffbuilderr.size;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.image.GraffBuilder;
import com.jw.graffbuilderr.image.MaskDragZoomImageView;
import com.jw.graffbuilderr.paint.PaintActivity;
import com.jw.graffbuilderr.util.AlertMessageDialog;
import com.jw.graffbuilderr.util.BackgroundUtils;
import com.jw.graffbuilderr.util.PurpleBag;

public class SizeActivity extends AppCompatActivity {

    private Graffiti graffiti;

    private ImageView imgBack;
    private ImageView imgNext;
    private ImageView imgInfo;
    private ImageView imgBackground;
    private MaskDragZoomImageView imgMaskDrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.size);

        // The same Graffiti object stored in the application bag is used here, so changes made to
        // it are seen by later screens that read that key.
        this.graffiti = (Graffiti)PurpleBag.getApplicationBag().getAttribute("graffiti");

        this.imgBack = findViewById(R.id.imgBack);
        this.imgBack.setOnClickListener(back);
        this.imgNext = findViewById(R.id.imgNext);
        this.imgNext.setOnClickListener(next);
        this.imgInfo = findViewById(R.id.imgInfo);
        this.imgInfo.setOnClickListener(info);

        this.imgMaskDrag = findViewById(R.id.imgMaskDrag);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Images are rebuilt on every resume because onStop clears the background drawable and
        // releases the drag view.
        this.imgBackground = findViewById(R.id.imgBackground);
        BackgroundUtils.setBackground(this, this.graffiti, this.imgBackground);

        try {
            Bitmap bitmap = GraffBuilder.firstSteps(this, this.graffiti);

            this.imgMaskDrag.setImageBitmap(bitmap);
            // With no saved position the image is placed from the crop frame. For example, a
            // 1080x1920 screen with crop X 0.5 and crop Y 0.25 gives x = 1080*1.15*0.5 = 621 and y
            // = 1920 - 480 = 1440.
            if (this.graffiti.getPosition() == null) {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;
			    int screenHeight = size.y;

                int x = (int) (screenWidth * 1.15 * this.graffiti.getBackground().getCropFrame().getX());
                int y = (int) (screenHeight - screenHeight * this.graffiti.getBackground().getCropFrame().getY());
                this.imgMaskDrag.setImagePosition(x, y);
            } else {
                this.imgMaskDrag.setPositionScale(this.graffiti.getPosition(), this.graffiti.getScale());
            }
        } catch (Exception e) {
            // A failure while building or placing the image is only logged, and the drag view is
            // left as it was.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        this.imgBackground.setImageDrawable(null);
        this.imgMaskDrag.release();
    }

    private View.OnClickListener back = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener next = new View.OnClickListener() {
        public void onClick(View v) {
            // Saving before the next screen starts keeps this placement for the user's return,
            // since onResume then takes the saved-position branch.
            graffiti.setPosition(imgMaskDrag.getPosition());
            graffiti.setScale(imgMaskDrag.getScale());

            startActivity(new Intent(SizeActivity.this, PaintActivity.class));
        }
    };

    private View.OnClickListener info = new View.OnClickListener() {
        public void onClick(View v) {
            AlertMessageDialog.createMsgDialog(SizeActivity.this, getText(R.string.help).toString(),  getText(R.string.help_size).toString()).show();
        }
    };
}
