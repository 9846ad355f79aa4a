/*
 * Base screen for placing effects on a graffiti: subclasses supply the effect catalogue, the stack
 * that saved effects go on, the title image, and the info and next actions. Picking an effect in
 * the horizontal list hides the list and shows the color picker and buttons, with the effect
 * placed over the graffiti in the drag-and-zoom view. Saving pushes the effect onto the front of
 * the stack and redraws, while removing discards it. While saves are on the stack, the list starts
 * with a blank Effect for the undo item, which undo removes once the stack is empty again.
 */
package com.jw.graffbuilderr.effects;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.colorpicker.GridColorPickerConfig;
import com.jw.graffbuilderr.colorpicker.GridColorPickerView;
import com.jw.graffbuilderr.graffiti.Effect;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.image.GraffBuilder;
import com.jw.graffbuilderr.image.PaintDragZoomImageView;
import com.jw.graffbuilderr.util.BackgroundUtils;
import com.jw.graffbuilderr.util.PurpleBag;
import com.jw.graffbuilderr.util.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class EffectsActivity extends AppCompatActivity implements EffectsAdapter.EffectListener, PaintDragZoomImageView.DragListeger {

    private ImageView imgBack;
    private ImageView imgNext;
    private ImageView imgInfo;
    private ImageView imgTitle;
    private ImageView imgBackground;
    private Graffiti graffiti;
    private RecyclerView recyclerEffects;
    private RecyclerView.LayoutManager layoutManager;
    private EffectsAdapter adapter;
    private List<Effect> listEffects;
    private List<Effect> stackEffects;

    private GridColorPickerView gridColorPicker;
    private RelativeLayout layoutButtons;
    private Button btnRemove;
    private Button btnSaveEffect;

    private PaintDragZoomImageView imgMaskDrag;
    private Effect selectedEffect;
    /**
     * Last color picked, applied to each newly selected effect; onCreate starts it as black.
     */
    private int previousColor;

    public abstract Effect[] loadEffects();

    public abstract List<Effect> stackEffects();

    public abstract int imgTitle();

    public abstract void info();

    public abstract void next();

    protected boolean isBackgroundEffect() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.effects);

        previousColor = Color.BLACK;

        // The graffiti being edited, taken from the application bag under the key graffiti.
        graffiti = (Graffiti) PurpleBag.getApplicationBag().getAttribute("graffiti");

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(back);
        imgNext = findViewById(R.id.imgNext);
        imgNext.setOnClickListener(next);
        imgInfo = findViewById(R.id.imgInfo);
        imgInfo.setOnClickListener(info);
        imgTitle = findViewById(R.id.imgTitle);
        imgTitle.setImageResource(imgTitle());

        btnRemove = findViewById(R.id.btnRemove);
        btnRemove.setOnClickListener(remove);
        btnSaveEffect = findViewById(R.id.btnSaveEffect);
        btnSaveEffect.setOnClickListener(saveEffect);

        gridColorPicker = findViewById(R.id.gridColorPicker);
        // One picker row titled with the solid color string; its clicks go to solidColorClick with
        // row index 0.
        gridColorPicker.addPicker(new GridColorPickerConfig(1, solidColorClick, getString(R.string.solid_color)));

        layoutButtons = findViewById(R.id.layoutButtons);

        stackEffects = stackEffects();

        listEffects = new ArrayList<>();
        recyclerEffects = findViewById(R.id.recyclerEffects);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerEffects.setLayoutManager(layoutManager);
        recyclerEffects.addItemDecoration(new SimpleDividerItemDecoration(this));
        // The adapter is built empty here and only gets its items in onResume, after it is
        // attached.
        adapter = new EffectsAdapter(this, new ArrayList<>(listEffects));
        adapter.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            recyclerEffects.setAdapter(adapter);
            // The catalogue is reloaded on each resume because onStop empties the list.
            listEffects = new ArrayList<>(Arrays.asList(loadEffects()));
            // A screen coming back with the undo card shown gets its blank undo item again.
            if (adapter.getShowingUndo()) {
                listEffects.add(0, new Effect());
            }
            adapter.setList(new ArrayList<>(listEffects));
            adapter.notifyDataSetChanged();

            imgMaskDrag = findViewById(R.id.imgMaskDrag);
            // updateGraff runs here and again after the try block, so the graffiti is redrawn even
            // when a step in between throws.
            updateGraff(false);
            imgMaskDrag.setBackEffect(isBackgroundEffect());
            imgMaskDrag.setDragListeger(this);
            imgMaskDrag.setGraffitiPosition(graffiti.getPosition().x, graffiti.getPosition().y);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        updateGraff(false);

        imgBackground = findViewById(R.id.imgBackground);
        BackgroundUtils.setBackground(this, graffiti, imgBackground);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Drops the background image and the mask view's resources while the screen is stopped;
        // onResume sets the background and the graffiti again.
        imgBackground.setImageDrawable(null);

        imgMaskDrag.release();

        listEffects = new ArrayList<>();
        adapter.setList(new ArrayList<>());
        adapter.notifyDataSetChanged();
        recyclerEffects.setAdapter(null);
    }

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void updateGraff(boolean redo) {
        try {
            // redo is passed on to GraffBuilder.doGraff: saving and undo pass true, and resuming
            // passes false. Errors are only printed.
            imgMaskDrag.setListEffects(graffiti.getListPaintBackground());
            Bitmap wordBitmap = GraffBuilder.doGraff(this, graffiti, redo);
            imgMaskDrag.setGraffiti(wordBitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private View.OnClickListener next = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            next();
        }
    };

    private View.OnClickListener info = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            info();
        }
    };

    private GridColorPickerView.OnItemClickListener solidColorClick = new GridColorPickerView.OnItemClickListener() {
        @Override
        public void onClick(GridColorPickerConfig config, int picker, int color) {
            // Kept so that the next effect selected starts in the same color.
            previousColor = color;
            imgMaskDrag.changeColorEffect(color);
        }
    };

    private View.OnClickListener remove = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideMenu();
        }
    };

    private View.OnClickListener saveEffect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideMenu();

            // selectedEffect comes from select, which shows these buttons. The saved entry records
            // the mask's current scale, position and color with the effect's image resource.
            Effect stack = new Effect();
            stack.setScale(imgMaskDrag.getScale());
            stack.setPosition(imgMaskDrag.getPosition());
            stack.setEffect(selectedEffect.getEffect());
            stack.setFill(imgMaskDrag.getEffectColor());

            // Index 0 holds the newest entry, and undo removes from the same end.
            stackEffects.add(0, stack);
            updateGraff(true);

            // The blank undo item is added only on the first save after the stack was empty, so
            // the list holds at most one.
            if (!adapter.getShowingUndo()) {
                adapter.setShowingUndo(true);
                listEffects.add(0, new Effect());
                adapter.animateTo(new ArrayList<>(listEffects));
            }
        }
    };

    private void hideMenu() {
        // Drops the pending effect from the mask view before the screen returns to the effect
        // list.
        imgMaskDrag.removeEffect();
        imgMaskDrag.setImageResource(-1);
        gridColorPicker.setVisibility(View.INVISIBLE);
        layoutButtons.setVisibility(View.INVISIBLE);
        recyclerEffects.setVisibility(View.VISIBLE);
    }

    private void showMenu() {
        gridColorPicker.setVisibility(View.VISIBLE);
        layoutButtons.setVisibility(View.VISIBLE);
        recyclerEffects.setVisibility(View.INVISIBLE);
    }

    @Override
    public void select(Effect effect) {
        selectedEffect = effect;
        showMenu();
        // Opens the picker row and grows the picker to its tall height; dragBegin shrinks it
        // again.
        gridColorPicker.expandGroup(0, 1);
        imgMaskDrag.setImageResource(effect.getEffect());
        imgMaskDrag.setImagePosition(graffiti.getPosition().x, graffiti.getPosition().y);
        // previousColor starts as Color.BLACK, which is not 0, so the first effect chosen is
        // tinted black. The color is also written into the chosen Effect.
        if (previousColor != 0) {
            imgMaskDrag.changeColorEffect(previousColor);
            effect.setFill(previousColor);
        }
    }

    @Override
    public void undo() {
        if (stackEffects.size() > 0) {
            stackEffects.remove(0);

            updateGraff(true);

            if (stackEffects.size() == 0) {
                adapter.setShowingUndo(false);
                // Index 0 of listEffects is the blank undo item added by save or onResume; it is
                // removed once nothing is left to undo.
                listEffects.remove(0);
                adapter.animateTo(new ArrayList<>(listEffects));
            }
        }
    }

    @Override
    public void dragBegin() {
        // Starting a drag on the mask collapses the picker row and shrinks the picker to 50 scaled
        // pixels.
        gridColorPicker.collapseGroup(0, 1);
    }
}
