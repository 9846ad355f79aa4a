/*
 * Supplies the 3D paint step of the effects flow: the palette of selectable effects, the list that
 * collects the chosen ones, a title image, a help text and the screen that follows. The list of
 * chosen effects lives on the Graffiti object stored in the PurpleBag application bag under the
 * key "graffiti", so selections outlive this activity and are seen by any other code that reads
 * that object. stackEffects requires that object to be stored before it runs, because the cast
 * result is used without a null check. The palette, in contrast, is built anew on each request and
 * holds no state between calls.
 */
package com.jw.graffbuilderr.effects;

import android.content.Intent;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.graffiti.Effect;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.util.AlertMessageDialog;
import com.jw.graffbuilderr.util.PurpleBag;

import java.util.LinkedList;
import java.util.List;

/**
 * Declares no fields, so any state it hands out either lives in the Graffiti object or is rebuilt
 * on each call.
 */
public class Paint3DEffectsAcivity extends EffectsActivity {

    @Override
    public void next() {
        // startActivity alone does not finish this activity, so it stays on the back stack and
        // Back returns to this step.
        startActivity(new Intent(this, PaintBackgroundEffectsAcivity.class));
    }

    @Override
    public void info() {
        // getText returns a CharSequence, and toString drops any styling spans in the string
        // resources before they reach the dialog. A new dialog is built and shown on every call.
        AlertMessageDialog.createMsgDialog(this, getText(R.string.help).toString(), getText(R.string.help_effect3d).toString()).show();
    }

    /**
     * Hands back state that persists with the drawing, unlike loadEffects, which rebuilds its
     * array on every call.
     */
    @Override
    public List<Effect> stackEffects() {
        // Looked up again on each call rather than cached, so if the bag's attribute is replaced,
        // later calls use the new Graffiti.
        Graffiti graffiti = (Graffiti) PurpleBag.getApplicationBag().getAttribute("graffiti");
        // Creates an empty LinkedList the first time the Graffiti has none, so a fresh drawing
        // gives an empty stack rather than null.
        if (graffiti.getListPaint3d() == null) {
            graffiti.setListPaint3d(new LinkedList<Effect>());
        }
        return graffiti.getListPaint3d();
    }

    @Override
    public int imgTitle() {
        // Drawable id shown as this step's title image.
        return R.drawable.paint_3d_effects;
    }

    /**
     * EffectsAdapter compares entries with List.contains and indexOf, and both use Effect.equals.
     * Whether a model from an earlier call matches one from this call therefore depends on how
     * Effect defines equals.
     */
    @Override
    public Effect[] loadEffects() {

        // Builds fresh Effect objects on every call, each wrapping one drawable id. EffectsAdapter
        // later shows that id as the card image. The entries appear in the returned array in
        // exactly this order, so inserting or reordering one shifts the index of every entry after
        // it.
        Effect[] effects = {
                new Effect(R.drawable.effect_bubbles_spaced),
                new Effect(R.drawable.effect_bubbles_spaced_b),
                new Effect(R.drawable.effect_bubbles_spaced_c),
                new Effect(R.drawable.effect_bubbles_spaced_d),
                new Effect(R.drawable.effect_bubble_single),
                new Effect(R.drawable.effect_bubbles1),
                new Effect(R.drawable.effect_bubbles1b),
                new Effect(R.drawable.effect_bubbles1d),
                new Effect(R.drawable.effect_bubbles1c),
                new Effect(R.drawable.effect_bubbles2b),
                new Effect(R.drawable.effect_bubbles2d),
                new Effect(R.drawable.effect_burst),
                new Effect(R.drawable.effect_diamond_stars_b),
                new Effect(R.drawable.effect_diamond_stars_c),
                new Effect(R.drawable.effect_diamond_stars),
                new Effect(R.drawable.effect_diamond_stars_d),
                new Effect(R.drawable.effect_drips_down_2),
                new Effect(R.drawable.effect_drips_down_2b),
                new Effect(R.drawable.effect_drips_down_2c),
                new Effect(R.drawable.effect_drips_down_2d),
                new Effect(R.drawable.effect_drips_down_b),
                new Effect(R.drawable.effect_drips_down),
                new Effect(R.drawable.effect_drips_down_c),
                new Effect(R.drawable.effect_drips_down_d),
                new Effect(R.drawable.effect_animated_bricks_2),
                new Effect(R.drawable.effect_animated_bricks_2b),
                new Effect(R.drawable.effect_animated_bricks_b),
                new Effect(R.drawable.effect_animated_bricks),
                new Effect(R.drawable.effect_angle_shapes_2),
                new Effect(R.drawable.effect_angle_shapes_2b),
                new Effect(R.drawable.effect_angle_shapes_2c),
                new Effect(R.drawable.effect_angle_shapes_2d),
                new Effect(R.drawable.effect_angle_shapes_3),
                new Effect(R.drawable.effect_angle_shapes_3b),
                new Effect(R.drawable.effect_angle_shapes_3c),
                new Effect(R.drawable.effect_angle_shapes_3d),
                new Effect(R.drawable.effect_angle_shapes_b),
                new Effect(R.drawable.effect_angle_shapes_c),
                new Effect(R.drawable.effect_angle_shapes_4),
                new Effect(R.drawable.effect_angle_shapes_4b),
                new Effect(R.drawable.effect_bubbles_side_c),
                new Effect(R.drawable.effect_bubbles_side),
                new Effect(R.drawable.effect_bubbles_up_b),
                new Effect(R.drawable.effect_bubbles_up_c),
                new Effect(R.drawable.effect_splatter_bubbles_up_b),
                new Effect(R.drawable.effect_splatter_bubbles_up_c),
                new Effect(R.drawable.effect_bubbles_lots),
                new Effect(R.drawable.effect_fruity_pebbles_1),
                new Effect(R.drawable.effect_fruity_pebbles_2b),
                new Effect(R.drawable.effect_fruity_pebbles_3),
                new Effect(R.drawable.effect_fruity_pebbles_4),
                new Effect(R.drawable.effect_parallel_stripes_left),
                new Effect(R.drawable.effect_parallel_stripes_right),
                new Effect(R.drawable.effect_bricks_2),
                new Effect(R.drawable.effect_bricks_2b),
                new Effect(R.drawable.effect_bricks_3),
                new Effect(R.drawable.effect_bricks_3c),
                new Effect(R.drawable.effect_bricks_b),
                new Effect(R.drawable.effect_bricks),
                new Effect(R.drawable.effect_space_rocks),
                new Effect(R.drawable.effect_space_rocks_b),
                new Effect(R.drawable.effect_space_rocks_c),
                new Effect(R.drawable.effect_space_rocks_d),
                new Effect(R.drawable.effect_pebbles_left_down),
                new Effect(R.drawable.effect_pebbles_right_down),
                new Effect(R.drawable.effect_pebbles_left_up),
                new Effect(R.drawable.effect_pebbles_right_up),
                new Effect(R.drawable.effect_steps),
                new Effect(R.drawable.effect_steps2),
                new Effect(R.drawable.effect_splash_3d),
                new Effect(R.drawable.effect_splash_3c),
                new Effect(R.drawable.effect_splash_3b),
                new Effect(R.drawable.effect_splash_3),
                new Effect(R.drawable.effect_splash),
                new Effect(R.drawable.effect_waves_1),
                new Effect(R.drawable.effect_thin_tiger_stripes),
                new Effect(R.drawable.effect_thin_tiger_stripes_c),
                new Effect(R.drawable.effect_stripes),
                new Effect(R.drawable.effect_angle_stars),
                new Effect(R.drawable.effect_angle_stars_b),
                new Effect(R.drawable.effect_triangle_shatter),
                new Effect(R.drawable.effect_triangles),
                new Effect(R.drawable.effect_wood_left_b),
                new Effect(R.drawable.effect_wood_left_d),
                new Effect(R.drawable.effect_wood_vertical_b),
                new Effect(R.drawable.effect_wood_left),
                new Effect(R.drawable.effect_wood_vertical),
                new Effect(R.drawable.effect_wood_right_b),
                new Effect(R.drawable.effect_bubble_up_all_around_background),
                new Effect(R.drawable.effect_bubbles_background_long_b),
                new Effect(R.drawable.effect_bubbles_background_long),
                new Effect(R.drawable.effect_bubbles_backround_long_2),
                new Effect(R.drawable.effect_bubbles_backround_long_2b),
                new Effect(R.drawable.effect_burst_background_long_3b),
                new Effect(R.drawable.effect_burst_background_long_3),
                new Effect(R.drawable.effect_burst_backround_long_b),
                new Effect(R.drawable.effect_burst_backround_long),
                new Effect(R.drawable.effect_burst_background_long_2),
                new Effect(R.drawable.effect_burst_background_long_2b),
                new Effect(R.drawable.effect_splash_background_long_c),
                new Effect(R.drawable.effect_splash_backround_long_2_b),
                new Effect(R.drawable.effect_splash_background_long),
                new Effect(R.drawable.effect_splash_backround_long_2),
                new Effect(R.drawable.effect_bubbles_spaced_b_outline),
                new Effect(R.drawable.effect_bubbles_spaced_c_outline),
                new Effect(R.drawable.effect_bubbles_spaced_outline),
                new Effect(R.drawable.effect_bubbles_spaced_d_outline),
                new Effect(R.drawable.effect_burst_outline),
                new Effect(R.drawable.effect_burst_outline_b),
                new Effect(R.drawable.effect_diamond_stars_b_outline),
                new Effect(R.drawable.effect_diamond_stars_d_outline),
                new Effect(R.drawable.effect_diamond_stars_outline),
                new Effect(R.drawable.effect_diamond_stars_c_outline),
                new Effect(R.drawable.effect_drip_b_outline),
                new Effect(R.drawable.effect_drip_c_outline),
                new Effect(R.drawable.effect_drip_line),
                new Effect(R.drawable.effect_drip_d_outline),
                new Effect(R.drawable.effect_animated_bricks_2_outline),
                new Effect(R.drawable.effect_animated_bricks_2b_outline),
                new Effect(R.drawable.effect_animated_bricks_b_outline),
                new Effect(R.drawable.effect_animated_bricks_outline),
                new Effect(R.drawable.effect_angle_shapes_1),
                new Effect(R.drawable.effect_angle_shapes_1b),
                new Effect(R.drawable.effect_angle_shapes_1c),
                new Effect(R.drawable.effect_angle_shapes_1d),
                new Effect(R.drawable.effect_angle_shapes_2_outline),
                new Effect(R.drawable.effect_angle_shapes_2c_outline),
                new Effect(R.drawable.effect_angle_shapes_2b_outline),
                new Effect(R.drawable.effect_angle_shapes_2d_outline),
                new Effect(R.drawable.effect_angle_shapes_3_outline),
                new Effect(R.drawable.effect_angle_shapes_3c_outline),
                new Effect(R.drawable.effect_angle_shapes_3b_outline),
                new Effect(R.drawable.effect_angle_shapes_3d_outline),
                new Effect(R.drawable.effect_angle_shapes_b_outline),
                new Effect(R.drawable.effect_angle_shapes_d_outline),
                new Effect(R.drawable.effect_parallel_stripes_left_outline),
                new Effect(R.drawable.effect_parallel_stripes_right_outline),
                new Effect(R.drawable.effect_bricks_outline),
                new Effect(R.drawable.effect_bricks_d_outline),
                new Effect(R.drawable.effect_bricks_2b_outline),
                new Effect(R.drawable.effect_bricks_2_outline),
                new Effect(R.drawable.effect_space_rocks_outline),
                new Effect(R.drawable.effect_space_rocks_b_outline),
                new Effect(R.drawable.effect_space_rocks_c_outline),
                new Effect(R.drawable.effect_space_rocks_d_outline),
                new Effect(R.drawable.effect_pebbles_right_down_outline),
                new Effect(R.drawable.effect_pebbles_right_up_outline),
                new Effect(R.drawable.effect_pebbles_left_up_outline),
                new Effect(R.drawable.effect_pebbles_left_down_outline),
                new Effect(R.drawable.effect_steps_outline),
                new Effect(R.drawable.effect_steps2_outline),
                new Effect(R.drawable.effect_waves_1_outline),
                new Effect(R.drawable.effect_thin_tiger_stripes_c_outline),
                new Effect(R.drawable.effect_thin_tiger_stripes_outline),
                new Effect(R.drawable.effect_stripes_outline),
                new Effect(R.drawable.effect_angle_stars_outline),
                new Effect(R.drawable.effect_angle_stars_b_outline),



    };
        // The caller gets the only reference to this array, so it can sort or wrap it without
        // affecting later calls, which each build their own.
        return effects;
    }
}
