/*
 * Picks a highlight color for the shared Graffiti, or none, and previews the piece before the
 * final screen. onCreate takes the Graffiti from the application PurpleBag. onResume renders the
 * preview into a fixed mask view, adds a solid-color group and a None group in that order, and
 * sets the background. Picking a color stores it as the highlights. Opening the None group resets
 * highlights to 0. Both paths redraw through updateGraff with true, while the resume redraw uses
 * false.
 */
package com.jw.graffbuilderr.paint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.colorpicker.GridColorPickerConfig;
import com.jw.graffbuilderr.colorpicker.GridColorPickerView;
import com.jw.graffbuilderr.finalpiece.FinalPieceActivity;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.image.GraffBuilder;
import com.jw.graffbuilderr.image.MaskDragZoomImageView;
import com.jw.graffbuilderr.util.AlertMessageDialog;
import com.jw.graffbuilderr.util.BackgroundUtils;
import com.jw.graffbuilderr.util.PurpleBag;

public class PaintHighlightsActivity extends AppCompatActivity {

    private ImageView imgBackground;
    private MaskDragZoomImageView imgMaskDrag;
    private GridColorPickerView gridColorPicker;

    private ImageView imgBack;
    private ImageView imgNext;
    private ImageView imgInfo;

    /**
     * The same instance the earlier paint screens edited, taken from PurpleBag.
     */
    private Graffiti graffiti;

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            PaintHighlightsActivity.this.finish();
        }
    };

    private View.OnClickListener next = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The final piece screen is started on top of this one, so Back from there returns
            // here with the highlight still set.
            startActivity(new Intent(PaintHighlightsActivity.this, FinalPieceActivity.class));
        }
    };

    private View.OnClickListener info = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            AlertMessageDialog.createMsgDialog(
                    PaintHighlightsActivity.this,
                    getText(R.string.help).toString(),
                    getText(R.string.help_paintforcefield).toString()
            ).show();
        }
    };

    /**
     * Stores the picked color as the highlights and redraws at once.
     */
    private GridColorPickerView.OnItemClickListener solidColor = new GridColorPickerView.OnItemClickListener() {
        @Override
        public void onClick(GridColorPickerConfig config, int picker, int color) {
            graffiti.setHighlights(color);
            updateGraff(true);
        }
    };

    /**
     * Position 1 is the None group, because it is added second in onResume. Opening it resets
     * highlights to 0 and redraws. Opening the solid group at 0 changes nothing until a color is
     * picked.
     */
    private ExpandableListView.OnGroupExpandListener colorPickerExpand = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            if (groupPosition == 1) {
                graffiti.setHighlights(0);
                updateGraff(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_highlights);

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
        try {
            Bitmap wordBitmap = GraffBuilder.doGraff(
                    this,
                    graffiti
            );
            imgMaskDrag = findViewById(R.id.imgMaskDrag);
            imgMaskDrag.setImageBitmap(wordBitmap);
            imgMaskDrag.setDragZoom(false);
            imgMaskDrag.setImagePosition(graffiti.getPosition().x, graffiti.getPosition().y);

            // Allowing several groups open at once means expanding None does not close the solid
            // group, so a color can be picked again straight after clearing.
            gridColorPicker.setMultiOpen(true);
            gridColorPicker.setExpandListener(colorPickerExpand);
            gridColorPicker.addPicker(new GridColorPickerConfig(1,solidColor,getString(R.string.solid_color)));
            // Passing 0 and no click handler leaves this group with only its expand effect.
            gridColorPicker.addPicker(new GridColorPickerConfig(0,null,getString(R.string.none)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the block above succeeded, and redraws with false.
        updateGraff(false);

        imgBackground = findViewById(R.id.imgBackground);
        BackgroundUtils.setBackground(this,graffiti,imgBackground);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the background and releases both custom views while the screen is hidden;
        // onResume sets them up again.
        imgBackground.setImageDrawable(null);
        imgMaskDrag.release();
        gridColorPicker.release();
    }

    /**
     * Passes rebuild to doGraff, then sets the Graffiti's paint background list and the new bitmap
     * on the mask view. On an exception, only the stack trace is printed and the previous preview
     * stays.
     */
    private void updateGraff(boolean rebuild) {
        try {
            Bitmap wordBitmap = GraffBuilder.doGraff(
                    this,
                    graffiti,
                    rebuild
            );
            imgMaskDrag.setListEffects(graffiti.getListPaintBackground());
            imgMaskDrag.setImageBitmap(wordBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
