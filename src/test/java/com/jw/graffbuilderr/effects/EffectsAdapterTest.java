/*
 * Tests EffectsAdapter on its own, and then on the fill effects screen reached from the paint
 * screens. An observer turns every insert, remove and move notification into a short token ("+0",
 * "-1", "1>2"), so the tests can check both the final list and the exact steps animateTo takes to
 * reach it. The last test checks that saving an effect adds an undo card in front and that tapping
 * the undo card takes both the save and that card away.
 */
package com.jw.graffbuilderr.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.graffiti.Effect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.jw.graffbuilderr.AppTestBase;
import com.jw.graffbuilderr.colorpicker.GridColorPickerView;
import com.jw.graffbuilderr.paint.Paint3dActivity;
import com.jw.graffbuilderr.paint.PaintActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EffectsAdapterTest extends AppTestBase {

    /**
     * The view type ids that getItemViewType returns for the two kinds of card.
     */
    private static final int UNDO = EffectsAdapter.TypeCard.UNDO.getId();
    private static final int EFFECT = EffectsAdapter.TypeCard.EFFECT.getId();
    private final Effect a = new Effect(R.drawable.effect_bubbles_spaced);
    private final Effect b = new Effect(R.drawable.effect_bubbles_spaced_b);
    private final Effect c = new Effect(R.drawable.effect_bubble_single);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A mutable list, because animateTo edits this same list in place and the tests read the
     * result from it.
     */
    private final List<Effect> list = new ArrayList<>(Arrays.asList(a, b, c));
    private final EffectsAdapter adapter = new EffectsAdapter(activity, list);
    private final List<String> events = new ArrayList<>();

    {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("+" + start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("-" + start);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                events.add(from + ">" + to);
            }
        });
    }

    @Test
    public void whileUndoIsShownOnlyTheFirstCardIsTheUndoCard() {
        assertEquals(EFFECT, adapter.getItemViewType(0));
        adapter.setShowingUndo(true);
        assertEquals(UNDO, adapter.getItemViewType(0));
        assertEquals(EFFECT, adapter.getItemViewType(1));

        FrameLayout parent = new FrameLayout(activity);
        assertTrue(adapter.onCreateViewHolder(parent, UNDO) instanceof EffectsAdapter.UndoHolder);
        assertTrue(adapter.onCreateViewHolder(parent, EFFECT) instanceof EffectsAdapter.EffectHolder);
    }

    @Test
    public void aBlankUndoEffectIsInsertedAtTheFrontAndRemovedAgain() {
        Effect blank = new Effect();
        // The blank Effect is the undo card's item; adding it at the front is a single insert at
        // 0.
        adapter.animateTo(new ArrayList<>(Arrays.asList(blank, a, b, c)));
        assertEquals(Arrays.asList(blank, a, b, c), list);
        assertEquals(List.of("+0"), events);

        adapter.animateTo(new ArrayList<>(Arrays.asList(a, b, c)));
        assertEquals(Arrays.asList(a, b, c), list);
        assertEquals(List.of("+0", "-0"), events);
    }

    @Test
    public void animateToReordersKeepingEffectsThatShareAnId() {
        Effect recoloured = new Effect(R.drawable.effect_bubble_single);
        recoloured.setFill(0xFF00FF00);
        // Moves trace as [a,b,c] to [a,c,b] (1>2) to [c,a,b] (0>1); the existing c stays in place
        // of the recoloured one, so its fill is still 0.
        adapter.animateTo(Arrays.asList(recoloured, a, b));
        // same id, so the existing entry is moved, not replaced
        assertEquals(Arrays.asList(c, a, b), list);
        assertEquals(0, list.get(0).getFill());
        assertEquals(List.of("1>2", "0>1"), events);

        Effect d = new Effect(R.drawable.effect_bubbles_spaced_c);
        // From [c,a,b]: removing a gives [c,b] (-1), inserting d gives [c,d,b] (+1), then 0>2
        // gives [d,b,c] and 0>1 gives [b,d,c], so removals come before inserts, and inserts before
        // moves.
        adapter.animateTo(Arrays.asList(b, d, c));
        assertEquals(Arrays.asList(b, d, c), list);
        assertEquals(List.of("1>2", "0>1", "-1", "+1", "0>2", "0>1"), events);
    }

    private static void tap(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        // An unspecified measure followed by a fixed 320x100 layout makes the adapter bind the
        // scrolled-to position, so its holder can be found.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 320, 100);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv).performClick();
        idle(Duration.ZERO);
    }

    @Test
    public void onTheEffectsScreenSavingShowsTheUndoCardAndUndoingTheLastSaveRemovesIt() throws Exception {
        PaintActivity paint = openPaint();
        click(paint, R.id.imgNext);
        Paint3dActivity paint3d = next(paint, Paint3dActivity.class);
        click(paint3d, R.id.imgNext);
        PaintFillEffectsAcivity screen = next(paint3d, PaintFillEffectsAcivity.class);
        RecyclerView recycler = (RecyclerView) screen.findViewById(R.id.recyclerEffects);
        EffectsAdapter cards = (EffectsAdapter) recycler.getAdapter();
        int offered = cards.getItemCount();

        tap(recycler, 1);
        GridColorPickerView colours = (GridColorPickerView) screen.findViewById(R.id.gridColorPicker);
        assertEquals(View.VISIBLE, colours.getVisibility());
        // Tapping an effect shows the colour picker at the adjustable expanded height.
        assertEquals(430, colours.getLayoutParams().height);
        click(screen, R.id.btnSaveEffect);
        assertEquals(1, graffiti().getListPaintFill().size());
        assertEquals(offered + 1, cards.getItemCount());
        assertEquals(UNDO, cards.getItemViewType(0));
        // The undo card's item equals a blank Effect, and the count grows by one for it.
        assertEquals(new Effect(), cards.getList().get(0));

        // Tapping the undo card removes the last saved fill and the undo card with it.
        tap(recycler, 0);
        assertEquals(0, graffiti().getListPaintFill().size());
        assertEquals(offered, cards.getItemCount());
        assertEquals(EFFECT, cards.getItemViewType(0));
    }
}
