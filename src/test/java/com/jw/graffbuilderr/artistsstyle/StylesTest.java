package com.jw.graffbuilderr.artistsstyle;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jw.graffbuilderr.AppTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.letters.LettersActivity;

import java.time.Duration;

import org.junit.Test;

public class StylesTest extends AppTestBase {

    @Test
    public void aTapSelectsOneStyleAtATimeAndChooseStoresIt() throws Exception {
        ArtistsStylesActivity styles = openStyles();
        RecyclerView list = (RecyclerView) styles.findViewById(R.id.recyclerFeed);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("yaksap", ((ArtistStyleAdapter.StyleHolder) list.findViewHolderForAdapterPosition(0)).getStyle().getId());
        assertEquals("blocky", ((ArtistStyleAdapter.StyleHolder) list.findViewHolderForAdapterPosition(1)).getStyle().getId());

        tap(styles, 0);
        assertChooseShown(styles, View.VISIBLE, View.INVISIBLE);
        tap(styles, 1);
        assertChooseShown(styles, View.INVISIBLE, View.VISIBLE);

        styleCard(styles, 1).findViewById(R.id.lblChoose).performClick();
        next(styles, LettersActivity.class);
        assertEquals("blocky", graffiti().getStyle().getId());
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
