/*
 * Feeds a RecyclerView with cards built from a list of Effect objects and reports taps to an
 * EffectListener. The list given to the constructor is kept by reference, so removeItem, addItem,
 * moveItem and animateTo also change the caller's list. getItemViewType picks the card kind,
 * onCreateViewHolder inflates the matching layout and wires its click, and onBindViewHolder fills
 * it. When showingUndo is true, position 0 is drawn as the undo card instead of an effect card,
 * while the item count still equals the list size. setListener has to be called before any card is
 * tapped, because both click handlers call the listener without a check.
 */
package com.jw.graffbuilderr.effects;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.graffiti.Effect;

import java.util.List;

public class EffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Effect> list;
    private EffectListener listener;

    /**
     * Read only by getItemViewType. Changing it through setShowingUndo sends no notify call, so
     * cards already on screen keep their type until they are rebound.
     */
    private Boolean showingUndo;

    public EffectsAdapter(Context context, List<Effect> list) {
        this.context = context;
        this.list = list;
        this.showingUndo = false;
    }

    public enum TypeCard {
        /**
         * These ids are the view-type ints that getItemViewType returns and that
         * onCreateViewHolder compares against.
         */
        EFFECT(1), UNDO(2);

        private Integer id;

        TypeCard(Integer id) {
            this.id = id;
        }

        public Integer getId() {
            return id;
        }
    }

    public static class EffectHolder extends RecyclerView.ViewHolder {
        CardView cv;
        ImageView imgEffect;
        Effect effect;


        public EffectHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            imgEffect = itemView.findViewById(R.id.imgEffect);
        }

        public void bindView(Effect effect) {
            this.effect = effect;
            imgEffect.setImageResource(effect.getEffect());
        }

        public Effect getEffect() {
            return effect;
        }
    }

    public static class UndoHolder extends RecyclerView.ViewHolder {
        CardView cv;

        public UndoHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
        }

        public void bindView() {
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder ph;

        // The Integer is unboxed for the comparison; any view type other than 1 gets the undo
        // layout.
        if (viewType == TypeCard.EFFECT.getId()) {
            View v = LayoutInflater.from(context).inflate(R.layout.effect_card, parent, false);
            ph = new EffectHolder(v);
            clickConfigEffect(v, (EffectHolder)ph);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.effect_undo_card, parent, false);
            ph = new UndoHolder(v);
            clickConfigUndo(v, (UndoHolder)ph);

        }

        return ph;
    }

    private void clickConfigEffect(View view, final EffectHolder holder) {
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured when the holder is made,
                // so it stays right after items are added, removed or moved.
                int position = holder.getAdapterPosition();
                Effect effect = list.get(position);
                listener.select(effect);
            }
        });
    }

    private void clickConfigUndo(View view, final UndoHolder holder) {
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.undo();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The element is fetched for both holder kinds; when the undo card sits at position 0, the
        // Effect at that index is not shown.
        Effect effect = list.get(position);

        if (holder instanceof EffectHolder) {
            ((EffectHolder) holder).bindView(effect);
        } else {
            ((UndoHolder) holder).bindView();
        }

    }

    @Override
    public int getItemViewType(int position) {
        TypeCard typeCard;

        // While undo is offered, the first card is the undo card
        if (showingUndo && position == 0) {
            typeCard = TypeCard.UNDO;
        } else {
            typeCard = TypeCard.EFFECT;
        }

        return typeCard.getId();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each of these three edits changes the list and then sends the matching single-item notify,
     * so the RecyclerView animates just that change.
     */
    public Effect removeItem(int position) {
        final Effect model = list.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, Effect model) {
        list.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final Effect model = list.remove(fromPosition);
        list.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Order matters: removals run first, so the additions and moves work on a list that holds only
     * models kept from the old one. For example, [A,B,C] animated to [C,A] loses B, gains nothing,
     * and then C moves to the front.
     */
    public void animateTo(List<Effect> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<Effect> newModels) {
        // Iterating from the end keeps the indices of unvisited elements stable while removeItem
        // shifts later ones left.
        for (int i = list.size() - 1; i >= 0; i--) {
            final Effect model = list.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<Effect> newModels) {
        // After removals the list holds the kept models in their old order, so inserting in
        // ascending index order puts each new model at its final index, e.g. [A,C] with new
        // [A,B,C] gets B at 1.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final Effect model = newModels.get(i);
            if (!list.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<Effect> newModels) {
        // Walking target positions from the end fixes the tail first. Tracing [A,C] toward [C,A]:
        // toPosition 1 finds A at 0 and moves it, giving [C,A]; toPosition 0 then finds C already
        // in place.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final Effect model = newModels.get(toPosition);
            final int fromPosition = list.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public interface EffectListener {
        void select(Effect effect);
        void undo();
    }


    public List<Effect> getList() {
        return list;
    }

    /**
     * Swaps the backing list without any notify call, so the RecyclerView is not told of the
     * change here.
     */
    public void setList(List<Effect> list) {
        this.list = list;
    }

    public void setListener(EffectListener listener) {
        this.listener = listener;
    }

    public Boolean getShowingUndo() {
        return showingUndo;
    }

    public void setShowingUndo(Boolean showingUndo) {
        this.showingUndo = showingUndo;
    }
}
