/*
 * Lets the user choose the main fill of the shared Graffiti, either one solid color or a two-color
 * fade, with a live preview. onCreate takes the Graffiti from the application PurpleBag and, if no
 * first fill is set yet (0), starts it at white. onResume renders the preview into a fixed mask
 * view, adds the solid and fade pickers and sets the background. Each picker callback writes fill1
 * and fill2 and then redraws through updateGraff. Next opens the 3D paint screen, which works on
 * the same Graffiti object.
 */
package com.jw.graffbuilderr.paint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.colorpicker.GridColorPickerConfig;
import com.jw.graffbuilderr.colorpicker.GridColorPickerView;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.image.GraffBuilder;
import com.jw.graffbuilderr.image.MaskDragZoomImageView;
import com.jw.graffbuilderr.util.AlertMessageDialog;
import com.jw.graffbuilderr.util.BackgroundUtils;
import com.jw.graffbuilderr.util.PurpleBag;

public class PaintActivity extends AppCompatActivity {


    private ImageView imgBackground;
    private MaskDragZoomImageView imgMaskDrag;
    private GridColorPickerView gridColorPicker;

    private ImageView imgBack;
    private ImageView imgNext;
    private ImageView imgInfo;

    private Graffiti graffiti;
    /**
     * Set in onCreate: false when the fill had to be defaulted to white, true when a fill was
     * already present.
     */
    private Boolean colorChanged;

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            PaintActivity.this.finish();
        }
    };

    private View.OnClickListener next = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Later screens receive no extras; they read the same Graffiti from PurpleBag.
            startActivity(new Intent(PaintActivity.this, Paint3dActivity.class));
        }
    };

    private View.OnClickListener info = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            AlertMessageDialog.createMsgDialog(
                    PaintActivity.this,
                    getText(R.string.help).toString(),
                    getText(R.string.help_paint).toString()
            ).show();
        }
    };

    /**
     * A solid pick sets fill1 and resets fill2 to 0, which clears any earlier fade. For example, a
     * red/blue fade followed by a solid green pick leaves fill1 green and fill2 0.
     */
    private GridColorPickerView.OnItemClickListener solidColorClick = new GridColorPickerView.OnItemClickListener() {
        @Override
        public void onClick(GridColorPickerConfig config, int picker, int color) {
            graffiti.setFill1(color);
            graffiti.setFill2(0);
            updateGraff();
        }
    };

    /**
     * The picker index says which end of the fade was picked: 0 writes fill1, and any other index
     * writes fill2. Picking only the second color keeps fill1 as it was, which is white on a new
     * piece.
     */
    private GridColorPickerView.OnItemClickListener fadeColorClick = new GridColorPickerView.OnItemClickListener() {
        @Override
        public void onClick(GridColorPickerConfig config, int picker, int color) {
            if (picker == 0)  {
                graffiti.setFill1(color);
            } else {
                graffiti.setFill2(color);
            }
            updateGraff();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint);

        graffiti = (Graffiti) PurpleBag.getApplicationBag().getAttribute("graffiti");

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(back);

        imgNext = findViewById(R.id.imgNext);
        imgNext.setOnClickListener(next);

        imgInfo = findViewById(R.id.imgInfo);
        imgInfo.setOnClickListener(info);

        gridColorPicker = findViewById(R.id.gridColorPicker);

        // A fill of 0 counts as unset. This check runs only when the screen is created, so a fill
        // already chosen for this Graffiti is kept when the screen opens again.
        if ( graffiti.getFill1() == 0 ) {
            colorChanged = false;
            graffiti.setFill1(Color.WHITE);
        } else
            colorChanged = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Bitmap wordBitmap = GraffBuilder.doGraff(
                    this,
                    graffiti
            );
            // updateGraff below draws into this view, so the lookup must happen before that call.
            imgMaskDrag = findViewById(R.id.imgMaskDrag);
            imgMaskDrag.setImageBitmap(wordBitmap);
            imgMaskDrag.setDragZoom(false);
            imgMaskDrag.setImagePosition(graffiti.getPosition().x, graffiti.getPosition().y);
            // Pickers are added on every resume, and onStop releases the picker view again.
            gridColorPicker.addPicker(new GridColorPickerConfig(1,solidColorClick,getString(R.string.solid_color)));
            gridColorPicker.addPicker(new GridColorPickerConfig(2,fadeColorClick,getString(R.string.fade_color)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the block above failed, and redraws with the current fills.
        updateGraff();

        imgBackground = findViewById(R.id.imgBackground);
        BackgroundUtils.setBackground(this,graffiti,imgBackground);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the background and releases the preview and picker views while the screen is
        // hidden; the next onResume rebuilds them.
        imgBackground.setImageDrawable(null);
        imgMaskDrag.release();
        gridColorPicker.release();
    }

    /**
     * Renders the Graffiti with its current fills through doGraff with true, then updates the
     * effect list before the bitmap. Errors are printed, and the previous image stays.
     */
    private void updateGraff() {
        try {
            Bitmap wordBitmap = GraffBuilder.doGraff(this, graffiti, true);
            imgMaskDrag.setListEffects(graffiti.getListPaintBackground());
            imgMaskDrag.setImageBitmap(wordBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
