/*
 * Exercises GridColorPickerView on its own, inside a RelativeLayout in a bare activity, with a
 * listener that records each click as title, index and hex colour. The tests cover how addPicker
 * turns one config into a group of rows, which groups stay open, how the adjustable expand and
 * collapse calls set the view's height, the 230 colours in each row, and how a clicked cell gets a
 * border while the previously bordered cell gets its plain colour back.
 */
package com.jw.graffbuilderr.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import com.jw.graffbuilderr.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridColorPickerTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity, picker and
     * click list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GridColorPickerView picker = new GridColorPickerView(activity);
    private final List<String> clicks = new ArrayList<>();
    private final GridColorPickerView.OnItemClickListener listener =
            (config, index, color) -> clicks.add(config.getTitle() + index + ":" + Integer.toHexString(color));

    {
        RelativeLayout layout = new RelativeLayout(activity);
        // -1 is MATCH_PARENT; 240 is the starting height that the resizing test expects before any
        // adjustable expansion.
        layout.addView(picker, new RelativeLayout.LayoutParams(-1, 240));
        activity.setContentView(layout);
    }

    private GridLayout row(int group, int index) {
        // Asks the adapter directly for the child row, with no convertView, rather than going
        // through the laid-out list.
        View row = picker.getExpandableListAdapter().getChildView(group, index, false, null, picker);
        return (GridLayout) row.findViewById(R.id.gridColors);
    }

    private static int colour(View cell) {
        // Valid only for a cell without a border; a bordered cell has a GradientDrawable, and this
        // cast would throw.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    @Test
    public void addPickerMakesOneConfigPerPickerIndexAndOpensOnlyTheFirstGroup() {
        picker.addPicker(new GridColorPickerConfig(3, listener, "fill"));
        picker.addPicker(new GridColorPickerConfig(1, listener, "3d"));
        // A config count of 3 gives three rows in group 0, each with its own config object, its
        // own index 0 to 2 and the shared listener.
        assertEquals(3, picker.getExpandableListAdapter().getChildrenCount(0));
        for (int i = 0; i < 3; i++) {
            GridColorPickerConfig config = (GridColorPickerConfig) picker.getExpandableListAdapter().getChild(0, i);
            assertEquals(i, config.getIndex());
            assertSame(listener, config.getListener());
        }
        assertNotSame(picker.getExpandableListAdapter().getChild(0, 0), picker.getExpandableListAdapter().getChild(0, 1));
        assertTrue(picker.isGroupExpanded(0));
        assertFalse(picker.isGroupExpanded(1));
    }

    @Test
    public void openingAGroupClosesTheOthersUnlessMultiOpen() {
        picker.addPicker(new GridColorPickerConfig(1, listener, "fill"));
        picker.addPicker(new GridColorPickerConfig(1, listener, "3d"));
        // Without multi-open, expanding group 1 closes group 0.
        picker.expandGroup(1);
        assertFalse(picker.isGroupExpanded(0));
        assertTrue(picker.isGroupExpanded(1));

        picker.setMultiOpen(true);
        picker.expandGroup(0);
        assertTrue(picker.isGroupExpanded(0));
        assertTrue(picker.isGroupExpanded(1));
    }

    @Test
    public void adjustableExpandAndCollapseSetTheHeightAndLaterExpansionsKeepResizing() {
        picker.addPicker(new GridColorPickerConfig(1, listener, "fill"));
        picker.addPicker(new GridColorPickerConfig(1, listener, "3d"));
        picker.expandGroup(1);
        assertEquals(240, picker.getLayoutParams().height);

        // The two-argument expand sets the height to 430 and the matching collapse to 50; after
        // that, even a plain expandGroup resizes back to 430, whereas before any adjustable call
        // it left 240.
        picker.expandGroup(0, 1);
        assertEquals(430, picker.getLayoutParams().height);
        picker.collapseGroup(0, 1);
        assertFalse(picker.isGroupExpanded(0));
        assertEquals(50, picker.getLayoutParams().height);
        picker.expandGroup(1);
        assertEquals(430, picker.getLayoutParams().height);
    }

    @Test
    public void eachRowOffersTwentyHuesOfTenShadesThenThirtyGreysDownToBlack() {
        picker.addPicker(new GridColorPickerConfig(1, listener, "fill"));
        GridLayout grid = row(0, 0);
        // 230 = 20 hues x 10 shades + 30 greys.
        assertEquals(230, grid.getChildCount());
        assertEquals(ColorUtils.HSLToColor(new float[]{0, 0.5f, 0.75f}), colour(grid.getChildAt(0)));
        // Cell 10 starts the second hue, so hues go up in steps of 15 degrees; the 20th hue is 285
        // degrees, and its last shade (cell 199) has saturation 1 and lightness 0.3.
        assertEquals(ColorUtils.HSLToColor(new float[]{15, 0.5f, 0.75f}), colour(grid.getChildAt(10)));
        assertEquals(ColorUtils.HSLToColor(new float[]{285, 1, 0.3f}), colour(grid.getChildAt(199)));
        // The greys start at cell 200 with lightness 0.87 and end in pure black at cell 229.
        assertEquals(ColorUtils.HSLToColor(new float[]{0, 0, 0.87f}), colour(grid.getChildAt(200)));
        assertEquals(Color.BLACK, colour(grid.getChildAt(229)));
    }

    @Test
    public void clickingACellReportsItAndBordersItRestoringThePreviousCell() {
        // Two configs, so row index 1 exists and its clicks report "fill1".
        picker.addPicker(new GridColorPickerConfig(2, listener, "fill"));
        GridLayout grid = row(0, 1);
        View first = grid.getChildAt(5);
        View second = grid.getChildAt(229);
        int firstColour = colour(first);

        first.performClick();
        // toHexString of an opaque colour gives eight digits starting with "ff".
        assertEquals(List.of("fill1:" + Integer.toHexString(firstColour)), clicks);
        GradientDrawable border = (GradientDrawable) first.getBackground();
        // The border keeps the cell's own colour as its fill.
        assertEquals(firstColour, border.getColor().getDefaultColor());

        second.performClick();
        assertEquals("fill1:ff000000", clicks.get(1));
        assertTrue(second.getBackground() instanceof GradientDrawable);
        // The previously bordered cell gets a plain ColorDrawable back, with its original colour.
        assertEquals(firstColour, colour(first));

        row(0, 0).getChildAt(5).performClick();
        // A click in row 0 leaves row 1's black cell bordered, so each row keeps its own
        // selection.
        assertEquals(Color.BLACK, ((GradientDrawable) second.getBackground()).getColor().getDefaultColor());
    }
}
