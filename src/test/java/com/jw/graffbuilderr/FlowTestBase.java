/*
 * Adds helpers for the paint stages: walkTo moves from openPaint through PAINT_SCREENS by tapping
 * next until the target class is open, drag feeds a synthetic one-finger gesture to a view, and
 * colour reads a palette cell's background colour so tests can compare it with what a screen
 * applied.
 */
package com.jw.graffbuilderr;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;

import com.jw.graffbuilderr.colorpicker.GridColorPickerView;
import com.jw.graffbuilderr.effects.Paint3DEffectsAcivity;
import com.jw.graffbuilderr.effects.PaintBackgroundEffectsAcivity;
import com.jw.graffbuilderr.effects.PaintFillEffectsAcivity;
import com.jw.graffbuilderr.finalpiece.FinalPieceActivity;
import com.jw.graffbuilderr.paint.Paint3dActivity;
import com.jw.graffbuilderr.paint.PaintActivity;
import com.jw.graffbuilderr.paint.PaintForcefieldActivity;
import com.jw.graffbuilderr.paint.PaintHighlightsActivity;

import java.util.Arrays;
import java.util.List;

/** Helpers shared by the screen tests on top of AppTestBase. */
public abstract class FlowTestBase extends AppTestBase {

    /** The paint screens in the order that their next buttons open them. */
    protected static final List<Class<? extends Activity>> PAINT_SCREENS = Arrays.asList(PaintActivity.class,
            Paint3dActivity.class, PaintFillEffectsAcivity.class, Paint3DEffectsAcivity.class,
            PaintBackgroundEffectsAcivity.class, PaintForcefieldActivity.class, PaintHighlightsActivity.class,
            FinalPieceActivity.class);

    /** Opens the paint screens one after the other by their next buttons, up to `target`. */
    protected <T extends Activity> T walkTo(Class<T> target) throws Exception {
        Activity screen = openPaint();
        // i starts at 1 because openPaint already stands on index 0; e.g.
        // walkTo(PaintFillEffectsAcivity.class) passes Paint3dActivity and taps next twice, and a
        // class outside the list runs past its end and throws IndexOutOfBoundsException.
        for (int i = 1; !target.isInstance(screen); i++) {
            screen = forward(screen, PAINT_SCREENS.get(i));
        }
        return target.cast(screen);
    }

    /** Taps next on `from` and opens the screen it started. */
    protected <T extends Activity> T forward(Activity from, Class<T> expected) {
        click(from, R.id.imgNext);
        return next(from, expected);
    }

    /** Drags one finger from (100,100) by (dx,dy), in two moves. */
    protected static void drag(View view, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // All four events share the down time t with event times 10 ms apart, so the view receives
        // them as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // dx / 2 is integer division, so an odd distance such as 5 puts the midpoint at 102.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    /** The colour of cell `index` in the screen's colour picker (all rows share one palette). */
    protected static int colour(Activity activity, int index) {
        GridColorPickerView view = (GridColorPickerView) activity.findViewById(R.id.gridColorPicker);
        // Only row 0 of group 0 is read, and the cell's background must be a ColorDrawable or the
        // cast fails.
        View row = view.getExpandableListAdapter().getChildView(0, 0, false, null, view);
        View cell = ((GridLayout) row.findViewById(R.id.gridColors)).getChildAt(index);
        return ((ColorDrawable) cell.getBackground()).getColor();
    }
}
