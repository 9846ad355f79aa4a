/*
 * Walks the flow with FlowTestBase helpers to each of the three effects screens and runs the same
 * scenario on each through placeSaveAndUndo, checking that it writes to the matching list on the
 * shared graffiti. One test checks that undoing after leaving and returning keeps every card.
 * Another draws two effect views under Robolectric's text rendering of bitmaps to check that each
 * draws its own drawable.
 */
package com.jw.graffbuilderr.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jw.graffbuilderr.FlowTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.graffiti.Effect;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.image.PaintDragZoomImageView;
import com.jw.graffbuilderr.paint.PaintForcefieldActivity;
import com.jw.graffbuilderr.util.PurpleBag;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmap;

public class EffectsTest extends FlowTestBase {

    private static final int UNDO = EffectsAdapter.TypeCard.UNDO.getId();

    @Test
    public void fillEffectsGoOnTheFillList() throws Exception {
        EffectsActivity fill = walkTo(PaintFillEffectsAcivity.class);
        placeSaveAndUndo(fill, graffiti().getListPaintFill(), Paint3DEffectsAcivity.class);
    }

    @Test
    public void threeDEffectsGoOnThe3dList() throws Exception {
        EffectsActivity effects3d = forward(walkTo(PaintFillEffectsAcivity.class), Paint3DEffectsAcivity.class);
        placeSaveAndUndo(effects3d, graffiti().getListPaint3d(), PaintBackgroundEffectsAcivity.class);
    }

    @Test
    public void backgroundEffectsGoOnTheBackgroundList() throws Exception {
        EffectsActivity effects3d = forward(walkTo(PaintFillEffectsAcivity.class), Paint3DEffectsAcivity.class);
        EffectsActivity background = forward(effects3d, PaintBackgroundEffectsAcivity.class);
        placeSaveAndUndo(background, graffiti().getListPaintBackground(), PaintForcefieldActivity.class);
    }

    @Test
    public void undoAfterComingBackToTheScreenKeepsEveryEffectCard() throws Exception {
        EffectsActivity fill = walkTo(PaintFillEffectsAcivity.class);
        EffectsAdapter cards = (EffectsAdapter) ((RecyclerView) fill.findViewById(R.id.recyclerEffects)).getAdapter();
        int count = cards.getItemCount();
        int first = cards.getList().get(0).getEffect();
        tapCard(fill, 2);
        click(fill, R.id.btnSaveEffect);
        // Leaves for the 3D screen and comes back, then checks through the adapter captured before
        // leaving.
        back(forward(fill, Paint3DEffectsAcivity.class), fill);
        assertEquals(UNDO, cards.getItemViewType(0));

        tapCard(fill, 0);
        assertTrue(graffiti().getListPaintFill().isEmpty());
        assertEquals(count, cards.getItemCount());
        // Undo removes only its own card: the first card offers the same effect as at the start.
        assertEquals(first, cards.getList().get(0).getEffect());
    }

    @Test
    public void twoEffectViewsEachDrawTheirOwnEffect() {
        Graffiti manual = new Graffiti();
        manual.setManualBackground(true);
        // The views are built only after a Graffiti with a manual background is in the application
        // bag under "graffiti".
        PurpleBag.getApplicationBag().setAttribute("graffiti", manual);
        PaintDragZoomImageView burst = new PaintDragZoomImageView(RuntimeEnvironment.getApplication());
        PaintDragZoomImageView splash = new PaintDragZoomImageView(RuntimeEnvironment.getApplication());
        burst.setImageResource(R.drawable.effect_burst);
        splash.setImageResource(R.drawable.effect_splash);
        assertTrue(drawn(burst).contains("effect_burst"));
        assertTrue(drawn(splash).contains("effect_splash"));
    }

    private static String drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // visualize describes the bitmap's drawing as text that includes the drawn resource's
        // name, which the contains checks rely on.
        return ShadowBitmap.visualize(bitmap);
    }

    /**
     * Remove drops a picked effect; two saves (the first coloured and dragged) stack newest
     * first behind an undo card; undo takes them off one by one; next opens `following`.
     */
    private void placeSaveAndUndo(EffectsActivity screen, List<Effect> saved,
                                  Class<? extends Activity> following) {
        RecyclerView cards = (RecyclerView) screen.findViewById(R.id.recyclerEffects);
        PaintDragZoomImageView view = (PaintDragZoomImageView) screen.findViewById(R.id.imgMaskDrag);
        int count = cards.getAdapter().getItemCount();
        // The graffiti's position before any drag; a saved effect's position is this point plus
        // the drag offset.
        Point at = graffiti().getPosition();

        tapCard(screen, 2);
        assertMenuShown(screen, true);
        click(screen, R.id.btnRemove);
        assertMenuShown(screen, false);
        assertTrue(saved.isEmpty());

        // A fresh pick after the remove; tapCard returns the effect it offers so the save can be
        // matched to it.
        int first = tapCard(screen, 2);
        pickColor(screen, 0, 0, 10);
        drag(view, 60, 100);
        Bitmap before = view.getGraffiti();
        click(screen, R.id.btnSaveEffect);
        assertMenuShown(screen, false);
        assertEquals(1, saved.size());
        assertEquals(first, saved.get(0).getEffect());
        assertEquals(colour(screen, 10), saved.get(0).getFill());
        assertEquals(new Point(at.x + 60, at.y + 100), saved.get(0).getPosition());
        // Only dragged, never zoomed, so the scale width stays at 1.
        assertEquals(1f, saved.get(0).getScale().getWidth(), 0f);
        // Saving replaces the view's graffiti bitmap with a new one.
        assertNotSame(before, view.getGraffiti());
        assertEquals(count + 1, cards.getAdapter().getItemCount());
        assertEquals(UNDO, cards.getAdapter().getItemViewType(0));

        int second = tapCard(screen, 5);
        click(screen, R.id.btnSaveEffect);
        assertEquals(2, saved.size());
        // The newest save is at index 0; it keeps the start position, so the first effect's drag
        // does not carry over to the next pick.
        assertEquals(second, saved.get(0).getEffect());
        assertEquals(at, saved.get(0).getPosition());

        // The undo card stays while one save remains and disappears with the last undo.
        tapCard(screen, 0);
        assertEquals(1, saved.size());
        assertEquals(first, saved.get(0).getEffect());
        assertEquals(UNDO, cards.getAdapter().getItemViewType(0));
        tapCard(screen, 0);
        assertTrue(saved.isEmpty());
        assertEquals(count, cards.getAdapter().getItemCount());
        assertTrue(UNDO != cards.getAdapter().getItemViewType(0));

        forward(screen, following);
    }

    /** Taps the card at `position` and returns the effect it offers (0 for the undo card). */
    private static int tapCard(EffectsActivity screen, int position) {
        RecyclerView cards = (RecyclerView) screen.findViewById(R.id.recyclerEffects);
        cards.scrollToPosition(position);
        // Lets the scroll and the screen's delayed work run before the holder is looked up.
        idle(Duration.ofSeconds(1));
        // Read before the click, because tapping the undo card changes the list.
        int effect = ((EffectsAdapter) cards.getAdapter()).getList().get(position).getEffect();
        cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv).performClick();
        idle(Duration.ZERO);
        return effect;
    }

    private static void assertMenuShown(EffectsActivity screen, boolean shown) {
        // Buttons and card list toggle in opposite directions, and both use INVISIBLE rather than
        // GONE.
        assertEquals(shown ? View.VISIBLE : View.INVISIBLE, screen.findViewById(R.id.layoutButtons).getVisibility());
        assertEquals(shown ? View.INVISIBLE : View.VISIBLE, screen.findViewById(R.id.recyclerEffects).getVisibility());
    }
}
