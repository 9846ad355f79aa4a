/*
 * Lets the styles list animate every change on the holder it already has.
 */
package com.jw.graffbuilderr.artistsstyle;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Item animator of the styles list. A selection change is notified with a payload, so the card's
 * own holder is rebound in place instead of being cross-faded with a new one.
 */
public class StyleItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        // Returning true for every holder, with or without payloads, means an update never brings
        // in a second holder for the same card.
        return true;
    }
}
