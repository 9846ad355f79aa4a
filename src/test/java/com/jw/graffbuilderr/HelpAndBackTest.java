/*
 * Walks the creation flow from the background picker to the final piece, checking on each screen
 * from Letters on that the info button shows the help dialog with the expected text. It then taps
 * back on every visited screen, picker and styles included, and checks that each one finishes.
 * CHAIN holds the screen that forward opens at each step and HELP the text of the screen being
 * checked, so HELP[i] belongs to the screen reached after i forwards from Letters.
 */
package com.jw.graffbuilderr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.GridView;

import com.jw.graffbuilderr.artistsstyle.ArtistsStylesActivity;
import com.jw.graffbuilderr.background.BackgroundPickerActivity;
import com.jw.graffbuilderr.letters.LettersActivity;
import com.jw.graffbuilderr.size.SizeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HelpAndBackTest extends FlowTestBase {

    /** The screens after Letters, in order, and each screen's help text from Letters on. */
    private static final List<Class<? extends Activity>> CHAIN = new ArrayList<>(PAINT_SCREENS);

    static {
        // Size follows Letters, so it goes in front of the paint screens; CHAIN then has 9 entries
        // and HELP 10.
        CHAIN.add(0, SizeActivity.class);
    }
    // Highlights has no help string of its own and shows the forcefield text.
    private static final int[] HELP = {R.string.help_letters, R.string.help_size, R.string.help_paint,
            R.string.help_paint3d, R.string.help_effectfill, R.string.help_effect3d,
            R.string.help_effectbackground, R.string.help_paintforcefield, R.string.help_paintforcefield,
            R.string.help_finalpiece};

    @Test
    public void everyScreenShowsItsHelpAndBackClosesIt() throws Exception {
        List<Activity> screens = new ArrayList<>();
        BackgroundPickerActivity picker = openPicker();
        screens.add(picker);
        clickItem((GridView) picker.findViewById(R.id.gridBackgrounds), 0);
        ArtistsStylesActivity styles = next(picker, ArtistsStylesActivity.class);
        screens.add(styles);
        styleCard(styles, 0).findViewById(R.id.cv).performClick();
        idle(Duration.ZERO);
        styleCard(styles, 0).findViewById(R.id.lblChoose).performClick();
        Activity screen = next(styles, LettersActivity.class);
        // The word is typed before the loop, since the first forward taps next on Letters.
        type((LettersActivity) screen, "ab");

        for (int i = 0; i < HELP.length; i++) {
            assertHelp(screen, HELP[i]);
            screens.add(screen);
            // After the tenth check, on the final piece, there is no screen left to open, since
            // CHAIN ends at index 8.
            if (i < CHAIN.size()) {
                screen = forward(screen, CHAIN.get(i));
            }
        }

        // Back is tapped in the order the screens were visited, picker first; checking that each
        // is still open beforehand also shows that no forward step finished the screen it left.
        for (Activity each : screens) {
            String name = each.getClass().getSimpleName();
            assertFalse(name, each.isFinishing());
            click(each, R.id.imgBack);
            assertTrue(name, each.isFinishing());
        }
    }

    private static void assertHelp(Activity screen, int help) {
        click(screen, R.id.imgInfo);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String name = screen.getClass().getSimpleName();
        assertTrue(name, dialog.isShowing());
        assertEquals(name, screen.getString(R.string.help), shadowOf(dialog).getTitle().toString());
        assertEquals(name, screen.getString(help), shadowOf(dialog).getMessage().toString());
        // Closing the dialog keeps it from covering the screen for the next tap.
        dialog.dismiss();
    }
}
