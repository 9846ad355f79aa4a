/*
 * Checks the typing limits on the letters screen. A word takes at most twenty letters, but spaces
 * are still accepted beyond that. Delete removes the last character and does nothing to an empty
 * word.
 */
package com.jw.graffbuilderr.letters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jw.graffbuilderr.AppTestBase;
import com.jw.graffbuilderr.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LetterRulesTest extends AppTestBase {

    private static final String TWENTY = "abcdefghijklmnopqrst";

    @Test
    public void aWordStopsAtTwentyLettersButSpacesStillGoOn() throws Exception {
        LettersActivity letters = openLetters();
        type(letters, TWENTY);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The twenty-first letter shows the letter_validation message and is left out of the word.
        type(letters, "u");
        assertEquals(letters.getString(R.string.letter_validation), latestMessage());
        assertEquals(TWENTY, graffiti().getWord());

        // A space is still appended, so the stored word can grow past twenty characters.
        type(letters, " ");
        assertEquals(TWENTY + " ", graffiti().getWord());
    }

    @Test
    public void delRemovesTheLastCharacterAndLeavesAnEmptyWordAlone() throws Exception {
        LettersActivity letters = openLetters();
        type(letters, "a b");
        click(letters, R.id.lblDel);
        assertEquals("a ", graffiti().getWord());
        click(letters, R.id.lblDel);
        click(letters, R.id.lblDel);
        assertEquals("", graffiti().getWord());
        // Delete on an empty word neither fails nor changes it.
        click(letters, R.id.lblDel);
        assertEquals("", graffiti().getWord());
    }
}
