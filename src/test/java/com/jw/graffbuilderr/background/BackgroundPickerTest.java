/*
 * Checks the background picker's grid: the phone walls followed by the photo tile, and what
 * tapping a wall records. A tap on a wall sets the graffiti's background, marks it as not manual,
 * puts a "mask" into the application bag and opens the styles screen. Feeding null to the load
 * callback shows that the photo tile survives a failed load.
 */
package com.jw.graffbuilderr.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;

import com.jw.graffbuilderr.AppTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.artistsstyle.ArtistsStylesActivity;
import com.jw.graffbuilderr.util.PurpleBag;

import org.junit.Test;

public class BackgroundPickerTest extends AppTestBase {

    @Test
    public void listsThePhoneWallsAndThePhotoTileAndATappedWallStartsTheGraffiti() throws Exception {
        BackgroundPickerActivity picker = openPicker();
        GridView grid = (GridView) picker.findViewById(R.id.gridBackgrounds);
        // Two walls plus the photo tile, which is always last (index 2 here).
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("choose_your_own_photo", ((Background) grid.getAdapter().getItem(2)).getThumbName());

        clickItem(grid, 1);

        assertEquals("wall_concrete", graffiti().getBackground().getImageName());
        assertFalse(graffiti().getManualBackground());
        assertNotNull(PurpleBag.getApplicationBag().getAttribute("mask"));
        next(picker, ArtistsStylesActivity.class);
    }

    @Test
    public void aWallListThatFailsToLoadStillOffersThePhotoTile() throws Exception {
        BackgroundPickerActivity picker = openPicker();
        // Calls the load callback directly with null, as a failed load would deliver.
        picker.didLoadBackgrounds(null);
        GridView grid = (GridView) picker.findViewById(R.id.gridBackgrounds);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("choose_your_own_photo", ((Background) grid.getAdapter().getItem(0)).getThumbName());
    }
}
