/*
 * Immutable pair of float scale factors; with no setters a change needs a new Scale, e.g. new
 * Scale(2, 0.5f) doubles the width and halves the height.
 */
package com.jw.graffbuilderr.graffiti;

/**
 * Horizontal and vertical scale factors, 1 for the original size.
 */
public class Scale {

    private float width;
    private float height;

    public Scale(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
