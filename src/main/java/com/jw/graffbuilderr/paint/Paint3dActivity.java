/*
 * Lets the user pick one 3D fill color for the shared Graffiti and shows a live preview. onCreate
 * takes the Graffiti from the application-wide PurpleBag under "graffiti", so colors chosen here
 * go into the same object the other screens read. onResume renders the preview into a mask view
 * that cannot be dragged, registers the color picker and sets the background. Each picker click
 * writes the color and calls updateGraff to redraw. onStop releases the views, and Next opens the
 * fill effects screen.
 */
package com.jw.graffbuilderr.paint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.colorpicker.GridColorPickerConfig;
import com.jw.graffbuilderr.colorpicker.GridColorPickerView;
import com.jw.graffbuilderr.effects.PaintFillEffectsAcivity;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.image.GraffBuilder;
import com.jw.graffbuilderr.image.MaskDragZoomImageView;
import com.jw.graffbuilderr.util.AlertMessageDialog;
import com.jw.graffbuilderr.util.BackgroundUtils;
import com.jw.graffbuilderr.util.PurpleBag;

public class Paint3dActivity extends AppCompatActivity {

    private ImageView imgBackground;
    private MaskDragZoomImageView imgMaskDrag;
    private GridColorPickerView gridColorPicker;

    private ImageView imgBack;
    private ImageView imgNext;
    private ImageView imgInfo;

    /**
     * Assigned once in onCreate and then only changed through its setters, so every change here
     * persists for the following screens.
     */
    private Graffiti graffiti;

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Finishing returns to whichever screen started this one, with the shared Graffiti
            // keeping the 3D fill chosen here.
            Paint3dActivity.this.finish();
        }
    };

    private View.OnClickListener next = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            startActivity(new Intent(Paint3dActivity.this, PaintFillEffectsAcivity.class));
        }
    };

    private View.OnClickListener info = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            AlertMessageDialog.createMsgDialog(
                    Paint3dActivity.this,
                    getText(R.string.help).toString(),
                    getText(R.string.help_paint3d).toString()
            ).show();
        }
    };

    /**
     * Stores the picked color as the 3D fill and redraws at once, so the preview follows each
     * click.
     */
    private GridColorPickerView.OnItemClickListener solidColorClick = new GridColorPickerView.OnItemClickListener() {
        @Override
        public void onClick(GridColorPickerConfig config, int picker, int color) {
            graffiti.setFill3d(color);
            updateGraff();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint3d);

        graffiti = (Graffiti) PurpleBag.getApplicationBag().getAttribute("graffiti");

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(back);

        imgNext = findViewById(R.id.imgNext);
        imgNext.setOnClickListener(next);

        imgInfo = findViewById(R.id.imgInfo);
        imgInfo.setOnClickListener(info);

        gridColorPicker = findViewById(R.id.gridColorPicker);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failure while building or placing the preview is only printed, and the redraw and
        // background steps below still run.
        try {
            Bitmap wordBitmap = GraffBuilder.doGraff(
                    this,
                    graffiti
            );
            // The mask view is looked up here rather than in onCreate, and updateGraff uses it, so
            // this assignment has to come before the updateGraff call below.
            imgMaskDrag = findViewById(R.id.imgMaskDrag);
            imgMaskDrag.setImageBitmap(wordBitmap);
            // Drag and zoom are turned off so the piece stays at the position stored in the
            // Graffiti, which the next line applies.
            imgMaskDrag.setDragZoom(false);
            imgMaskDrag.setImagePosition(graffiti.getPosition().x, graffiti.getPosition().y);
            gridColorPicker.addPicker(new GridColorPickerConfig(1,solidColorClick,getString(R.string.solid_color)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        updateGraff();

        imgBackground = findViewById(R.id.imgBackground);
        BackgroundUtils.setBackground(this,graffiti,imgBackground);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the background image and lets both custom views release what they hold while the
        // screen is hidden; onResume sets up the preview, picker and background again.
        imgBackground.setImageDrawable(null);
        imgMaskDrag.release();
        gridColorPicker.release();
    }

    /**
     * Renders the current Graffiti with the three-argument doGraff and true, then gives the view
     * the Graffiti's paint background list before the new bitmap. If anything throws, the error is
     * printed and the previous image stays on screen.
     */
    private void updateGraff() {
        try {
            Bitmap wordBitmap = GraffBuilder.doGraff(
                    this,
                    graffiti,
                    true
            );
            imgMaskDrag.setListEffects(graffiti.getListPaintBackground());
            imgMaskDrag.setImageBitmap(wordBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
