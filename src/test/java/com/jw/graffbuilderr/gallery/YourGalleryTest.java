/*
 * Saves one finished piece, starts over, and opens the user's gallery. It then checks that the
 * grid lists exactly that save by its thumbnail path, and that tapping it shows the full piece.
 * Permission and media provider are prepared as in the final-piece save test, so the click on
 * imgNext writes both files without asking.
 */
package com.jw.graffbuilderr.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.jw.graffbuilderr.FlowTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.finalpiece.FinalPieceActivity;
import com.jw.graffbuilderr.util.PurpleBag;
import com.jw.graffbuilderr.welcome.WelcomeActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

public class YourGalleryTest extends FlowTestBase {

    @Test
    public void savedPieceIsListedAndOpensInDetail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's FakeMediaProvider refuses the _data column the save registers (see FinalPieceTest).
        ShadowContentResolver.registerProviderInternal("media", null);
        FinalPieceActivity a = walkTo(FinalPieceActivity.class);
        click(a, R.id.imgNext); // save
        // Starting new replaces the Graffiti, but the saved files must still be there for the
        // gallery to list.
        click(a, R.id.imgStartNew);
        WelcomeActivity welcome = next(a, WelcomeActivity.class);

        click(welcome, R.id.btnYourGallery);
        YourGalleryActivity gallery = next(welcome, YourGalleryActivity.class);
        GridView grid = (GridView) gallery.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());
        // Grid items are absolute thumbnail file paths, not bitmaps.
        String thumb = (String) grid.getAdapter().getItem(0);
        assertTrue(thumb, new File(thumb).getName().matches("graff_thumb_\\d{14}\\.jpg"));

        clickItem(grid, 0);
        GalleryDetailActivity detail = next(gallery, GalleryDetailActivity.class);
        // The piece path comes from swapping the thumbnail prefix back, which relies on the naming
        // the save uses.
        String piece = thumb.replace("graff_thumb_", "graff_");
        assertTrue(new File(piece).isFile());
        assertEquals(piece, PurpleBag.getApplicationBag().getAttribute("background"));
        // A file from this gallery is marked as not being a sample.
        assertEquals(false, PurpleBag.getApplicationBag().getAttribute("sample"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.imgDetail)).getDrawable()).getBitmap();
        assertEquals(BitmapFactory.decodeFile(piece).getWidth(), shown.getWidth());
        // The detail shows the full piece, not the thumbnail: the width matches the piece and
        // exceeds the thumbnail's.
        assertTrue(shown.getWidth() > BitmapFactory.decodeFile(thumb).getWidth());
    }
}
