/*
 * Walks the paint screens in order: fill, 3D, force field, highlights. It checks that each colour
 * pick writes the matching Graffiti colour, that choosing none resets it to 0, and that the word
 * bitmap is rebuilt and shown. Each test ends by moving forward, which confirms the screen that
 * follows. The word is read from the application bag under graffBitmap, and assertRepainted
 * compares object identity, not pixels.
 */
package com.jw.graffbuilderr.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jw.graffbuilderr.FlowTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.colorpicker.GridColorPickerView;
import com.jw.graffbuilderr.effects.PaintFillEffectsAcivity;
import com.jw.graffbuilderr.finalpiece.FinalPieceActivity;
import com.jw.graffbuilderr.util.PurpleBag;

import java.time.Duration;

import org.junit.Test;

public class PaintTest extends FlowTestBase {

    @Test
    public void fadeSetsBothFillsAndSolidSetsOneAndClearsTheOther() throws Exception {
        PaintActivity paint = openPaint();
        Bitmap before = word();
        // In the fade group, the first pick sets fill1 and the second sets fill2.
        pickColor(paint, 1, 0, 10);
        pickColor(paint, 1, 1, 20);
        assertEquals(colour(paint, 10), graffiti().getFill1());
        assertEquals(colour(paint, 20), graffiti().getFill2());
        assertRepainted(paint, before);

        before = word();
        // A pick in the solid group sets fill1 and resets fill2 to 0.
        pickColor(paint, 0, 0, 30);
        assertEquals(colour(paint, 30), graffiti().getFill1());
        assertEquals(0, graffiti().getFill2());
        assertRepainted(paint, before);

        forward(paint, Paint3dActivity.class);
    }

    @Test
    public void threeDColourIsSetAndRepainted() throws Exception {
        Paint3dActivity paint3d = forward(openPaint(), Paint3dActivity.class);
        Bitmap before = word();
        pickColor(paint3d, 0, 0, 10);
        assertEquals(colour(paint3d, 10), graffiti().getFill3d());
        assertRepainted(paint3d, before);

        forward(paint3d, PaintFillEffectsAcivity.class);
    }

    @Test
    public void forcefieldSingleDoubleAndNone() throws Exception {
        PaintForcefieldActivity forcefield = walkTo(PaintForcefieldActivity.class);
        Bitmap before = word();
        pickColor(forcefield, 0, 0, 10);
        assertEquals(colour(forcefield, 10), graffiti().getForceFieldSingle());
        // A single pick leaves the double field at 0.
        assertEquals(0, graffiti().getForceFieldDouble());
        assertRepainted(forcefield, before);

        // A pick in the double group then sets the double colour.
        pickColor(forcefield, 1, 0, 20);
        assertEquals(colour(forcefield, 20), graffiti().getForceFieldDouble());

        before = word();
        // Expanding the third group, with no pick, clears both fields.
        expand(forcefield, 2);
        assertEquals(0, graffiti().getForceFieldSingle());
        assertEquals(0, graffiti().getForceFieldDouble());
        assertRepainted(forcefield, before);

        forward(forcefield, PaintHighlightsActivity.class);
    }

    @Test
    public void highlightsSolidAndNone() throws Exception {
        PaintHighlightsActivity highlights = forward(walkTo(PaintForcefieldActivity.class), PaintHighlightsActivity.class);
        Bitmap before = word();
        pickColor(highlights, 0, 0, 10);
        assertEquals(colour(highlights, 10), graffiti().getHighlights());
        assertRepainted(highlights, before);

        before = word();
        // Expanding the second group clears the highlights colour.
        expand(highlights, 1);
        assertEquals(0, graffiti().getHighlights());
        assertRepainted(highlights, before);

        forward(highlights, FinalPieceActivity.class);
    }

    private static Bitmap word() {
        return (Bitmap) PurpleBag.getApplicationBag().getAttribute("graffBitmap");
    }

    /** The word was built again and the screen shows the new one. */
    private static void assertRepainted(Activity screen, Bitmap before) {
        // A new Bitmap object must be stored, and the word view must show that very object.
        assertNotSame(before, word());
        ImageView view = (ImageView) screen.findViewById(R.id.imgMaskDrag);
        assertSame(word(), ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    private static void expand(Activity screen, int group) {
        ((GridColorPickerView) screen.findViewById(R.id.gridColorPicker)).expandGroup(group);
        // Idles with a zero duration before returning, so callers check state after the expansion
        // has been handled.
        idle(Duration.ZERO);
    }
}
