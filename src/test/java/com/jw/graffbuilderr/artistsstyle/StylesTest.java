/*
 * Drives the artists' styles screen through the AppTestBase helpers. One test checks the two
 * loaded styles, the tap that shows a single card's choose label, and that choosing stores the
 * style on the shared graffiti and opens the letters screen. The other captures every AsyncTask
 * started after the welcome screen, so each list load stays pending until finishSlowly runs it.
 * That makes the progress dialog observable before and after its load ends.
 */
package com.jw.graffbuilderr.artistsstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.jw.graffbuilderr.AppTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.background.BackgroundPickerActivity;
import com.jw.graffbuilderr.letters.LettersActivity;
import com.jw.graffbuilderr.welcome.WelcomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class StylesTest extends AppTestBase {

    @Test
    public void aTapSelectsOneStyleAtATimeAndChooseStoresIt() throws Exception {
        ArtistsStylesActivity styles = openStyles();
        RecyclerView list = (RecyclerView) styles.findViewById(R.id.recyclerFeed);
        assertEquals(2, list.getAdapter().getItemCount());
        // Both holders must already be bound; findViewHolderForAdapterPosition gives null for a
        // position that is not laid out.
        assertEquals("yaksap", ((ArtistStyleAdapter.StyleHolder) list.findViewHolderForAdapterPosition(0)).getStyle().getId());
        assertEquals("blocky", ((ArtistStyleAdapter.StyleHolder) list.findViewHolderForAdapterPosition(1)).getStyle().getId());

        tap(styles, 0);
        // Only the tapped card shows its choose label, and the others are INVISIBLE rather than
        // GONE, so card sizes do not change.
        assertChooseShown(styles, View.VISIBLE, View.INVISIBLE);
        tap(styles, 1);
        assertChooseShown(styles, View.INVISIBLE, View.VISIBLE);

        styleCard(styles, 1).findViewById(R.id.lblChoose).performClick();
        next(styles, LettersActivity.class);
        assertEquals("blocky", graffiti().getStyle().getId());
    }

    /** Each list loads past the one second after which its screen shows a progress dialog. */
    @Test
    public void aSlowLoadShowsItsProgressDialogOnlyUntilItEnds() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        WelcomeActivity welcome = openWelcome();
        // Installed only after the welcome screen opened, so its own loads ran normally and
        // exactly the three later loads (backgrounds, styles, style detail) are queued here in
        // start order.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        click(welcome, R.id.btnNewGraffiti);
        BackgroundPickerActivity picker = next(welcome, BackgroundPickerActivity.class);
        finishSlowly(loads);
        clickItem((GridView) picker.findViewById(R.id.gridBackgrounds), 0);
        ArtistsStylesActivity styles = next(picker, ArtistsStylesActivity.class);
        finishSlowly(loads);
        tap(styles, 0);
        styleCard(styles, 0).findViewById(R.id.lblChoose).performClick();
        next(styles, LettersActivity.class);
        finishSlowly(loads);
        // The value comes from the style detail that the third captured load produced for the
        // first style.
        assertEquals(0.1, graffiti().getStyleDetail().getGeneralLead(), 1e-9);
    }

    private static void finishSlowly(List<Runnable> loads) {
        // Advancing the clock a full second reaches the delay after which the screen shows its
        // dialog while the load is still pending.
        idle(Duration.ofSeconds(1));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Runs the oldest pending load; with no load queued, remove(0) throws
        // IndexOutOfBoundsException and the test fails.
        loads.remove(0).run();
        // Lets the main looper deliver the load's result, which is what dismisses the dialog.
        idle(Duration.ZERO);
        assertFalse(progress.isShowing());
    }

    private static void tap(ArtistsStylesActivity styles, int position) {
        styleCard(styles, position).findViewById(R.id.cv).performClick();
        idle(Duration.ZERO);
    }

    private static void assertChooseShown(ArtistsStylesActivity styles, int first, int second) {
        assertEquals(first, styleCard(styles, 0).findViewById(R.id.lblChoose).getVisibility());
        assertEquals(second, styleCard(styles, 1).findViewById(R.id.lblChoose).getVisibility());
    }
}
