/*
 * Supplies the rows of GridColorPickerView: the groups are the header titles, and each group's
 * children are the configs stored under that title. Each child is drawn as a grid holding the
 * whole static palette, one cell per color. A cell's click handler reports the color to the row's
 * listener, marks the cell with a tinted border and restores the row's previously marked cell. The
 * view changes the headers list and components map directly, so it must call notifyDataSetChanged
 * after changing them.
 */
package com.jw.graffbuilderr.colorpicker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridLayout;
import android.widget.TextView;

import com.jw.graffbuilderr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridColorPickerViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> headers;
    private HashMap<String, List<GridColorPickerConfig>> components;
    private static List<Integer> listColors;

    // Palette: 20 hues with 10 shades each, followed by a gray ramp from light to black
    static {
        listColors = new ArrayList<>();
        double limInf = 0;
        double limSup = 20;
        double step = 1;
        double angle = 15;
        // i runs from 0 to 19, so the hues are 0, 15, up to 285 degrees. Each hue adds 10 shades,
        // first paler and less saturated, then fully saturated and darkening from 0.55 to 0.3
        // lightness, which makes 200 colors.
        for (double i = limInf; i < limSup; i += step) {
            float hue = (float) (angle * i);
            listColors.add(ColorUtils.HSLToColor(new float[]{hue, 0.5f, 0.75f}));
            listColors.add(ColorUtils.HSLToColor(new float[]{hue, 0.625f, 0.7f}));
            listColors.add(ColorUtils.HSLToColor(new float[]{hue, 0.75f, 0.65f}));
            listColors.add(ColorUtils.HSLToColor(new float[]{hue, 0.875f, 0.6f}));
            listColors.add(ColorUtils.HSLToColor(new float[]{hue, 1, 0.55f}));
            listColors.add(ColorUtils.HSLToColor(new float[]{hue, 1, 0.5f}));
            listColors.add(ColorUtils.HSLToColor(new float[]{hue, 1, 0.45f}));
            listColors.add(ColorUtils.HSLToColor(new float[]{hue, 1, 0.4f}));
            listColors.add(ColorUtils.HSLToColor(new float[]{hue, 1, 0.35f}));
            listColors.add(ColorUtils.HSLToColor(new float[]{hue, 1, 0.3f}));
        }
        limInf = 29;
        limSup = -1;
        step = -1;
        // i runs from 29 down to 0, giving lightness 0.87, 0.84, down to 0.03 and 0 with no
        // saturation. These 30 grays bring the palette to 230 colors.
        for (double i = limInf; i > limSup; i += step) {
            float lum = (float) (0.03f * i);
            listColors.add(ColorUtils.HSLToColor(new float[]{0, 0, lum}));
        }
    }

    public GridColorPickerViewAdapter(Context context, HashMap<String, List<GridColorPickerConfig>> components, List<String> headers) {
        this.context = context;
        this.components = components;
        this.headers = headers;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves the group through its title, so the headers list and the map entries must stay
        // in step.
        return this.components.get(this.headers.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final GridColorPickerConfig config = (GridColorPickerConfig) getChild(groupPosition, childPosition);

        LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row view is reused as it is; only its grid is rebuilt below.
        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.gridcolorpicker, null);
        }


        GridLayout gridColors = convertView.findViewById(R.id.gridColors);
        // All 230 cells are inflated anew on each call, each with a new SelectColor bound to this
        // row's config, so a border drawn earlier is not carried into the new cells.
        gridColors.removeAllViews();
        for (int color : listColors) {
            View cellView = infalInflater.inflate(R.layout.gridcolorpicker_cell, null);

            cellView.setOnClickListener(new SelectColor(config, color));
            cellView.setBackgroundColor(color);
            gridColors.addView(cellView);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.components.get(this.headers.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headers.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.headers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.gridcolorpicker_title, null);
        }

        TextView lblTitle = convertView.findViewById(R.id.lblTitle);
        lblTitle.setText(headerTitle);

        return convertView;
    }

    /**
     * Ids are plain positions (see getGroupId and getChildId), so they do not follow an item when
     * the lists change.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Click handler for one palette cell, bound to the row's config and the cell's color.
     */
    private class SelectColor implements View.OnClickListener {

        private GridColorPickerConfig config;
        private int color;

        SelectColor(GridColorPickerConfig config, int color) {
            this.config = config;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            // The listener runs before the border is drawn and receives the row's config, the
            // row's index and the color, for example index 0 for the single row EffectsActivity
            // adds.
            this.config.getListener().onClick(this.config, this.config.getIndex(), this.color);
            v.setBackgroundResource(R.drawable.colorpicker_select_border);
            // The cast needs colorpicker_select_border to inflate as a GradientDrawable; its own
            // copy is then tinted to the cell's color, leaving other cells' borders as they are.
            GradientDrawable shapeDrawable = (GradientDrawable) v.getBackground().mutate();
            shapeDrawable.setColor(this.color);
            // Nothing was selected yet on the first click in a row; a second tap keeps the border.
            if (this.config.getSelView() != null && this.config.getSelView() != v) {
                // selColor holds the old cell's own color, so a plain fill in that color replaces
                // its border.
                this.config.getSelView().setBackgroundColor(this.config.getSelColor());
            }
            // The selection is recorded on the row's config, so each row keeps at most one
            // bordered cell at a time.
            this.config.setSelView(v);
            this.config.setSelColor(this.color);
        }
    }

    public List<String> getHeaders() {
        return headers;
    }

    /**
     * Replaces the list without notifying the view; callers then call notifyDataSetChanged, as
     * release does.
     */
    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    public HashMap<String, List<GridColorPickerConfig>> getComponents() {
        return components;
    }

    public void setComponents(HashMap<String, List<GridColorPickerConfig>> components) {
        this.components = components;
    }
}
