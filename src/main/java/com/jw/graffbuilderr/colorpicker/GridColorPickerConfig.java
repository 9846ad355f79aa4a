/*
 * Holds one color-picker row's settings and its selection state. GridColorPickerView.addPicker
 * builds one copy per row from a template that holds the row count, listener and title, and gives
 * each copy its index. The adapter's click handler then records the tapped cell and its color
 * here, so the next tap in the same row can restore that cell.
 */
package com.jw.graffbuilderr.colorpicker;

import android.view.View;

public class GridColorPickerConfig {

    /**
     * Number of rows addPicker creates under one header; zero adds a header with no rows.
     */
    private int qtdPickers;

    private int index;
    private View selView;
    private int selColor;
    private GridColorPickerView.OnItemClickListener listener;
    private String title;

    public GridColorPickerConfig() {

    }

    public GridColorPickerConfig(int qtdPickers, GridColorPickerView.OnItemClickListener listener, String title) {
        this.qtdPickers = qtdPickers;
        this.listener = listener;
        this.title = title;
    }

    public int getQtdPickers() {
        return qtdPickers;
    }

    public void setQtdPickers(int qtdPickers) {
        this.qtdPickers = qtdPickers;
    }

    public GridColorPickerView.OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(GridColorPickerView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public View getSelView() {
        return selView;
    }

    public void setSelView(View selView) {
        this.selView = selView;
    }

    public int getSelColor() {
        return selColor;
    }

    public void setSelColor(int selColor) {
        this.selColor = selColor;
    }
}
