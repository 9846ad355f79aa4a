/*
 * Lists the picker's walls on a tablet screen configuration and expects the tablet images, then
 * the photo tile. walls() flattens each grid item into "image/thumb" so a single list comparison
 * checks both names and their order.
 */
package com.jw.graffbuilderr.background;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.jw.graffbuilderr.AppTestBase;
import com.jw.graffbuilderr.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class WallListTest extends AppTestBase {

    private List<String> walls() throws Exception {
        GridView grid = (GridView) openPicker().findViewById(R.id.gridBackgrounds);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Background wall = (Background) grid.getAdapter().getItem(i);
            // String concatenation prints a null name as "null"; the photo tile has no image name,
            // which gives "null/choose_your_own_photo".
            names.add(wall.getImageName() + "/" + wall.getThumbName());
        }
        return names;
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h900dp")
    public void aTabletListsTheTabletWallsThenThePhotoTile() throws Exception {
        assertEquals(List.of("wall_brick_tablet/wall_brick_tablet_thumb",
                "wall_concrete_tablet/wall_concrete_tablet_thumb", "null/choose_your_own_photo"), walls());
    }
}
