/*
 * Checks the size screen. A one-finger drag moves the word by the same pixel offset, a two-finger
 * pinch enlarges it evenly, and moving on copies the view's final position and scale into
 * Graffiti. pinchApart builds the touch stream by hand with fingers, one MotionEvent per step, so
 * timing and pointer layout stay fixed.
 */
package com.jw.graffbuilderr.size;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jw.graffbuilderr.FlowTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.image.MaskDragZoomImageView;
import com.jw.graffbuilderr.paint.PaintActivity;

import org.junit.Test;

public class SizeTest extends FlowTestBase {

    @Test
    public void dragAndPinchPlaceTheWordAndNextStoresIt() throws Exception {
        SizeActivity size = openSize("ab");
        MaskDragZoomImageView word = (MaskDragZoomImageView) size.findViewById(R.id.imgMaskDrag);
        Point start = word.getPosition();

        drag(word, 60, 100);
        assertEquals(new Point(start.x + 60, start.y + 100), word.getPosition());
        // A drag alone leaves the scale at 1.
        assertEquals(1f, word.getScale().getWidth(), 0f);

        pinchApart(word);
        // Spreading the fingers from 100 to 300 px apart must push the scale past 1.2, with width
        // and height kept equal.
        assertTrue(word.getScale().getWidth() > 1.2f);
        assertEquals(word.getScale().getWidth(), word.getScale().getHeight(), 0f);

        forward(size, PaintActivity.class);
        assertEquals(word.getPosition(), graffiti().getPosition());
        assertEquals(word.getScale().getWidth(), graffiti().getScale().getWidth(), 0f);
        assertEquals(word.getScale().getHeight(), graffiti().getScale().getHeight(), 0f);
    }

    /** Two fingers on one line, moving from 100 px to 300 px apart. */
    private static void pinchApart(MaskDragZoomImageView view) {
        long t = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the second
        // finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(fingers(t, 0, MotionEvent.ACTION_DOWN, 1, 0));
        view.dispatchTouchEvent(fingers(t, 10, MotionEvent.ACTION_POINTER_DOWN | second, 2, 0));
        // Five moves 20 ms apart widen the spread by 20 px each. At step 5 the fingers sit at x 0
        // and 300.
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(fingers(t, 10 + step * 20, MotionEvent.ACTION_MOVE, 2, step * 20));
        }
        view.dispatchTouchEvent(fingers(t, 200, MotionEvent.ACTION_POINTER_UP | second, 2, 100));
        view.dispatchTouchEvent(fingers(t, 210, MotionEvent.ACTION_UP, 1, 100));
    }

    /**
     * Finger 0 sits at 100 - spread and finger 1 at 200 + spread, both at y 200. Spread 0 leaves
     * them 100 px apart and spread 100 leaves them 300 px apart.
     */
    private static MotionEvent fingers(long down, long after, int action, int count, int spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 100 - spread : 200 + spread;
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Event time is down + after. The trailing zeros and ones are meta and button state, x and
        // y precision, device, edge flags, source and flags.
        return MotionEvent.obtain(down, down + after, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
