/*
 * Opens the sample gallery from the welcome screen and checks its grid of bundled samples. It then
 * follows a tap to the detail screen, which must record the chosen sample as the background and
 * show it at the drawable's full size.
 */
package com.jw.graffbuilderr.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.jw.graffbuilderr.AppTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.util.PurpleBag;
import com.jw.graffbuilderr.welcome.WelcomeActivity;

import org.junit.Test;

public class SampleGalleryTest extends AppTestBase {

    @Test
    public void showsTheSampleThumbnailsAndATapOpensTheFullSample() throws Exception {
        WelcomeActivity welcome = openWelcome();
        click(welcome, R.id.btnSampleGallery);
        SampleGalleryActivity gallery = next(welcome, SampleGalleryActivity.class);
        GridView grid = (GridView) gallery.findViewById(R.id.grid);
        // Position 21, the last of the 22 entries, must also render a thumbnail.
        assertEquals(22, grid.getAdapter().getCount());
        assertNotNull(shown((ImageView) grid.getAdapter().getView(21, null, grid).findViewById(R.id.imgThumb)));

        clickItem(grid, 6);
        GalleryDetailActivity detail = next(gallery, GalleryDetailActivity.class);
        // Grid positions start at 0 while sample names start at 1, so position 6 is sample_7.
        assertEquals("sample_7", PurpleBag.getApplicationBag().getAttribute("background"));
        Bitmap full = BitmapFactory.decodeResource(detail.getResources(), R.drawable.sample_7);
        Bitmap image = shown((ImageView) detail.findViewById(R.id.imgDetail));
        assertEquals(full.getWidth(), image.getWidth());
        assertEquals(full.getHeight(), image.getHeight());
    }

    /**
     * Expects a BitmapDrawable in the view; any other drawable fails the cast.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
