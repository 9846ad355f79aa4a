/*
 * Sets the force field colors of the shared Graffiti, single, double or none, and previews the
 * result. The Graffiti comes from the application PurpleBag in onCreate. onResume renders the
 * preview, lets several picker groups stay open, and adds three groups in the order single,
 * double, none. Color clicks and group expansions both write the force field fields and redraw
 * through updateGraff. The expand listener relies on that group order, so reordering the addPicker
 * calls changes which field each group clears. Next opens the highlights screen.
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
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.image.GraffBuilder;
import com.jw.graffbuilderr.image.MaskDragZoomImageView;
import com.jw.graffbuilderr.util.AlertMessageDialog;
import com.jw.graffbuilderr.util.BackgroundUtils;
import com.jw.graffbuilderr.util.PurpleBag;

public class PaintForcefieldActivity extends AppCompatActivity {

    private ImageView imgBackground;
    private MaskDragZoomImageView imgMaskDrag;
    private GridColorPickerView gridColorPicker;

    private ImageView imgBack;
    private ImageView imgNext;
    private ImageView imgInfo;

    private Graffiti graffiti;

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            PaintForcefieldActivity.this.finish();
        }
    };

    private View.OnClickListener next = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The next screen reads the force field values from the same shared Graffiti, not from
            // the Intent.
            startActivity(new Intent(PaintForcefieldActivity.this, PaintHighlightsActivity.class));
        }
    };

    private View.OnClickListener info = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            AlertMessageDialog.createMsgDialog(
                    PaintForcefieldActivity.this,
                    getText(R.string.help).toString(),
                    getText(R.string.help_paintforcefield).toString()
            ).show();
        }
    };

    /**
     * Changes only the single color; any double color already set is kept.
     */
    private GridColorPickerView.OnItemClickListener singleForceClick = new GridColorPickerView.OnItemClickListener() {
        @Override
        public void onClick(GridColorPickerConfig config, int picker, int color) {
            graffiti.setForceFieldSingle(color);
            updateGraff(true);
        }
    };

    /**
     * Sets the double color, and if no single color exists yet (0), copies the same color into
     * single. For example, with single at 0, picking red for double makes both red; if single is
     * already blue, only double changes.
     */
    private GridColorPickerView.OnItemClickListener doubleForceClick = new GridColorPickerView.OnItemClickListener() {
        @Override
        public void onClick(GridColorPickerConfig config, int picker, int color) {
            graffiti.setForceFieldDouble(color);
            if ( graffiti.getForceFieldSingle() == 0)
                graffiti.setForceFieldSingle(color);
            updateGraff(true);
        }
    };


    /**
     * Group positions follow the addPicker order in onResume: 0 single, 1 double, 2 none. Opening
     * single clears the double color, opening none clears both colors, and opening double changes
     * nothing until a color is picked. Each change is redrawn with true.
     */
    private ExpandableListView.OnGroupExpandListener colorPickerExpand = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            if (groupPosition == 0 ) {
                graffiti.setForceFieldDouble(0);
                updateGraff(true);
            } else if (groupPosition ==2 ) {
                graffiti.setForceFieldSingle(0);
                graffiti.setForceFieldDouble(0);
                updateGraff(true);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_forcefield);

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

            // Several groups can be open at once, so opening one does not collapse another, and
            // each opening still reaches colorPickerExpand.
            gridColorPicker.setMultiOpen(true);
            gridColorPicker.setExpandListener(colorPickerExpand);
            gridColorPicker.addPicker(new GridColorPickerConfig(1,singleForceClick,getString(R.string.single_forcefield)));
            gridColorPicker.addPicker(new GridColorPickerConfig(1,doubleForceClick,getString(R.string.double_forcefield)));
            // The None group passes 0 and no click handler, so it acts only through the expand
            // listener, which clears both colors when it opens.
            gridColorPicker.addPicker(new GridColorPickerConfig(0,null,getString(R.string.none)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The resume redraw passes false, while every color change or group expansion passes true.
        updateGraff(false);

        imgBackground = findViewById(R.id.imgBackground);
        BackgroundUtils.setBackground(this,graffiti,imgBackground);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the background and releases both custom views while hidden; onResume adds the
        // pickers and sets the background again.
        imgBackground.setImageDrawable(null);
        imgMaskDrag.release();
        gridColorPicker.release();
    }

    /**
     * Passes rebuild straight to doGraff, then sets the Graffiti's paint background list and the
     * new bitmap on the mask view. If anything throws, the error is printed and the old preview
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
