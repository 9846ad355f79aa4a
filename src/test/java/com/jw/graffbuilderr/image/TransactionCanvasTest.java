/*
 * Checks TransactionCanvas, which queues bitmap draws under a string key and paints them onto its
 * target only when that key is committed. The tests compare ShadowBitmap.visualize output for the
 * 100 x 100 target, where the header line alone means nothing has been drawn. The second test
 * passes commit a function that turns the key's nodes into one bitmap before drawing it.
 */
package com.jw.graffbuilderr.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmap;

@RunWith(RobolectricTestRunner.class)
public class TransactionCanvasTest {

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty target and
     * canvas.
     */
    private final Bitmap target = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    private final TransactionCanvas canvas = new TransactionCanvas(target);
    private final Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private final Bitmap two = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    private final Bitmap three = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);

    @Test
    public void commitDrawsOnlyThatKeysNodesInTheOrderTheyWereAdded() {
        canvas.drawBitmap("front", one, 10, 20, null);
        canvas.drawBitmap("back", two, 30, 40, null);
        canvas.drawBitmap("front", three, 5, 6, null);
        // drawBitmap only queues; the target stays untouched until a commit.
        assertEquals("Bitmap (100 x 100)", ShadowBitmap.visualize(target));

        // Committing a key with no queued draws paints nothing.
        canvas.commit("unknown");
        assertEquals("Bitmap (100 x 100)", ShadowBitmap.visualize(target));

        // Only front's two draws are painted, in the order they were queued; back's draw is not.
        canvas.commit("front");
        assertEquals("Bitmap (100 x 100)\nBitmap (1 x 1) at (10,20)\nBitmap (3 x 3) at (5,6)",
                ShadowBitmap.visualize(target));
    }

    @Test
    public void preProcessGetsTheKeysNodesAndItsResultIsDrawnWithTheFirstNodesPlaceAndPaint() {
        Paint tinted = new Paint();
        tinted.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix()));
        canvas.drawBitmap("layer", one, 7, 8, tinted);
        canvas.drawBitmap("other", three, 1, 1, null);
        canvas.drawBitmap("layer", two, 30, 40, null);
        List<TransactionCanvas.Node> seen = new ArrayList<>();
        Bitmap result = Bitmap.createBitmap(50, 60, Bitmap.Config.ARGB_8888);

        // The function receives both layer nodes in order and skips the other key's node. Its
        // result is drawn once, at the first node's place (7,8) with the first node's paint; the
        // second node's 30,40 and null paint are not used.
        canvas.commit("layer", nodes -> {
            seen.addAll(nodes);
            return result;
        });

        assertEquals(2, seen.size());
        assertSame(one, seen.get(0).getBitmap());
        assertSame(two, seen.get(1).getBitmap());
        assertEquals(30f, seen.get(1).getLeft(), 0f);
        assertEquals(40f, seen.get(1).getTop(), 0f);
        assertEquals("Bitmap (100 x 100)\nBitmap (50 x 60) with ColorMatrixColorFilter at (7,8)",
                ShadowBitmap.visualize(target));
    }
}
