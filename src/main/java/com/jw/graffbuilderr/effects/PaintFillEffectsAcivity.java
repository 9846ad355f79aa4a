/*
 * Fill-effect picker screen built on the same EffectsActivity base: it supplies the effect
 * catalogue, the title image and the help text, and advances to Paint3DEffectsAcivity. Picked fill
 * effects are kept on the shared Graffiti taken from the PurpleBag entry "graffiti", in the list
 * that stackEffects creates on first use, so they belong to that object rather than to this
 * activity. Unlike the background screen, it does not override isBackgroundEffect, so that flag
 * keeps the base class value. A Graffiti must be placed in the bag before stackEffects is called.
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
 * All methods are EffectsActivity overrides. With no fields declared, this subclass holds no state
 * of its own between calls.
 */
public class PaintFillEffectsAcivity extends EffectsActivity {
	
	

	/**
	 * Returns the drawable resource id used for this screen's title image. Like the other
	 * overrides, it is a plain constant with no logic.
	 */
	@Override
	public int imgTitle() {
		return R.drawable.paint_fill_effects;
	}

	/**
	 * Opens Paint3DEffectsAcivity through an explicit Intent without calling finish, so Back from
	 * that screen returns here. The background screen's next points to PaintForcefieldActivity
	 * instead, so each screen names only its own successor.
	 */
	@Override
	public void next() {
		startActivity(new Intent(this, Paint3DEffectsAcivity.class));
	}


	/**
	 * Builds the help dialog from two string resources, a shared title and the fill-specific body.
	 * toString turns each CharSequence into a plain String, losing any styling spans, and the
	 * dialog is shown as soon as it is created.
	 */
	@Override
	public void info() {
		AlertMessageDialog.createMsgDialog(this,
				getText(R.string.help).toString(),
				getText(R.string.help_effectfill).toString()).show();		
	}

	/**
	 * Creates a new array of new Effect objects on each call, one per drawable resource id. The
	 * entries are returned in the written order with no sorting or duplicate check, and the
	 * trailing comma after the last entry is valid Java.
	 */
	@Override
	public Effect[] loadEffects() {
		// Holds the same drawables as the background screen, in a different order. Here the shared
		// set comes first, then the background-named group after the wood entries, then the
		// outline variants. Changes to one list do not reach the other.
		Effect[] effects =  {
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
		// The caller gets the freshly built array. Changes made to it by one caller are not seen
		// on the next call, because the array is rebuilt every time.
		return effects;
	}

	/**
	 * Returns the list of chosen fill effects from the shared Graffiti. The first call installs an
	 * empty LinkedList, and later calls reuse whatever list is already set.
	 */
	@Override
	public List<Effect> stackEffects() {
		// Expects a Graffiti under "graffiti" in the application bag. A missing attribute leaves
		// graffiti null, so the next line throws NullPointerException. An object of another type
		// makes this cast throw ClassCastException.
		Graffiti graffiti = (Graffiti) PurpleBag.getApplicationBag().getAttribute("graffiti");
		// Creates the list only when none is set yet. That keeps fill effects chosen on an earlier
		// visit instead of replacing them with an empty list.
		if (graffiti.getListPaintFill()== null ){
			graffiti.setListPaintFill(new LinkedList<Effect>());
		}		
		// Goes back through the getter after the null check, so the first call, which has just set
		// the list, and every later call return through one path.
		return graffiti.getListPaintFill();
	}
}
