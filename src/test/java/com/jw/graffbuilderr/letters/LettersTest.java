/*
 * Drives the letters screen. Typing edits the shared Graffiti word and rebuilds the preview bitmap
 * stored under firstSteps, whose draw offsets follow the style's letter spacing. Next moves on
 * only when a word exists.
 */
package com.jw.graffbuilderr.letters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.jw.graffbuilderr.AppTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.size.SizeActivity;
import com.jw.graffbuilderr.util.PurpleBag;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmap;

public class LettersTest extends AppTestBase {

    @Test
    public void nextWithoutAWordAsksForOneAndStays() throws Exception {
        LettersActivity letters = openLetters();
        click(letters, R.id.imgNext);
        assertEquals(letters.getString(R.string.type_something), latestMessage());
        // Next must start no activity while the word is empty.
        assertNull(shadowOf(letters).getNextStartedActivity());
    }

    @Test
    public void keysEditTheWordAndThePreviewFollowsTheStyleSpacing() throws Exception {
        LettersActivity letters = openLetters();
        type(letters, "ab c");
        assertEquals("ab c", graffiti().getWord());
        // yaksap: a->b is an exception (0.6 of the 81 px step), a space adds half a step and
        // b->c uses follow - lead (0.8).
        String preview = preview();
        // With an 81 px step, b lands at 48 and c at 48 + 40 + 64 = 152.
        assertTrue(preview, preview.contains("66 x 80 with filter true at (48,0)"));
        assertTrue(preview, preview.contains("66 x 80 with filter true at (152,0)"));

        click(letters, R.id.lblDel);
        assertEquals("ab ", graffiti().getWord());
        // Deleting c leaves the trailing space, and the rebuilt preview no longer has a letter at
        // 152.
        assertFalse(preview().contains("at (152,0)"));

        click(letters, R.id.imgNext);
        next(letters, SizeActivity.class);
    }

    private static String preview() {
        // Reads the bitmap the screen last stored and turns its recorded draws into text.
        return ShadowBitmap.visualize((Bitmap) PurpleBag.getApplicationBag().getAttribute("firstSteps"));
    }
}
