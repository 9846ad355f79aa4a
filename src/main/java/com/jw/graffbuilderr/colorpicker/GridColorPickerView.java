/*
 * Shows color-picker rows as an expandable list, one group per titled picker, with the rows drawn
 * by GridColorPickerViewAdapter from its headers list and title-keyed map. addPicker appends a
 * group and its rows and expands the first group added; expanding a group collapses the others
 * unless multiOpen is set. The two-argument expandGroup and collapseGroup also resize the view to
 * 430 or 50 scaled pixels, and once either has been called with 1, every later expansion restores
 * the 430 height. Those resizes cast the layout params to RelativeLayout.LayoutParams, so the view
 * must sit in a RelativeLayout.
 */
package com.jw.graffbuilderr.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.jw.graffbuilderr.util.GraffBuilderApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridColorPickerView extends ExpandableListView {

    private ExpandableListView.OnGroupExpandListener expandListener;
    private GridColorPickerViewAdapter adapter;
    private boolean multiOpen;
    private boolean adjustble;

    public interface OnItemClickListener {

        void onClick(GridColorPickerConfig config, int pickerIndex, int color);

    }

    public GridColorPickerView(Context context) {
        super(context);
        init(context);
    }

    public GridColorPickerView(Context context, AttributeSet atts) {
        super(context, atts);
        init(context);
    }

    public GridColorPickerView(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        init(context);
    }

    /**
     * Swaps in new empty collections rather than clearing the old ones, so lists obtained earlier
     * from getHeaders or getComponents keep their contents.
     */
    public void release() {
        adapter.setComponents(new HashMap<String, List<GridColorPickerConfig>>());
        adapter.setHeaders(new ArrayList<String>());
        adapter.notifyDataSetChanged();
    }

    private void init(Context context) {
        adapter = new GridColorPickerViewAdapter(getContext(), new HashMap<String, List<GridColorPickerConfig>>(), new ArrayList<String>());
        this.setAdapter(adapter);
        this.setOnGroupExpandListener(expand);
        invalidate();
    }

    private ExpandableListView.OnGroupExpandListener expand = new OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int position) {
            // With only one group, or with multiOpen on, nothing is collapsed. The loop calls the
            // single-argument collapseGroup, which leaves the height alone.
            if (adapter.getHeaders().size() > 1 && !multiOpen) {
                for (int i = 0; i < adapter.getHeaders().size(); i++) {
                    if (i != position) {
                        collapseGroup(i);
                    }
                }
            }
            if (expandListener != null) {
                expandListener.onGroupExpand(position);
            }
            if (adjustble) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                // The height is 430 times scaledDensity; with a scaledDensity of 2 this is 860
                // pixels.
                params.height = (int) (430 * GraffBuilderApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity);
                setLayoutParams(params);
            }
        }
    };

    public void addPicker(GridColorPickerConfig config) {
        // The title is both the header text and the map key, so a repeated title adds a second
        // header, and both headers then show the newest row list.
        adapter.getHeaders().add(config.getTitle());
        adapter.getComponents().put(config.getTitle(), new ArrayList<GridColorPickerConfig>());
        for (int i = 0; i < config.getQtdPickers(); i++) {
            // Each row gets its own copy so that index and selection stay per row; the template's
            // own index and selection are not carried over.
            GridColorPickerConfig configClone = new GridColorPickerConfig(config.getQtdPickers(), config.getListener(), config.getTitle());
            configClone.setIndex(i);
            adapter.getComponents().get(config.getTitle()).add(configClone);
        }
        // Only the first picker added is opened automatically.
        if (adapter.getHeaders().size() == 1) {
            expandGroup(0);
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isMultiOpen() {
        return multiOpen;
    }

    public void setMultiOpen(boolean multiOpen) {
        this.multiOpen = multiOpen;
    }

    public ExpandableListView.OnGroupExpandListener getExpandListener() {
        return expandListener;
    }

    public void setExpandListener(ExpandableListView.OnGroupExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public boolean collapseGroup(int groupPos, int adjustble) {
        boolean ok = super.collapseGroup(groupPos);
        if (adjustble == 1) {
            this.adjustble = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.height = (int) (50 * GraffBuilderApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity);
            setLayoutParams(params);
        }
        return ok;
    }

    public boolean expandGroup(int groupPos, int adjustble) {
        boolean ok = super.expandGroup(groupPos);
        if (adjustble == 1) {
            this.adjustble = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.height = (int) (430 * GraffBuilderApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity);
            setLayoutParams(params);
        }
        return ok;
    }
}
