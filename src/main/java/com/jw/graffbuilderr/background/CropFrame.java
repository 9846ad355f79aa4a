/*
 * Plain data holder for a word's placement on a background; every value is a fraction, so callers
 * multiply by the screen or letter size to get pixels.
 */
package com.jw.graffbuilderr.background;

/**
 * Where the word starts on a background and how big it is drawn, as fractions: x of the screen
 * width, y up from the bottom of the screen, and fontSize of the full letter size.
 */
public class CropFrame {
    private double x;
    /**
     * y counts up from the bottom, so y 0.25 on a 1000-pixel-high screen is 250 pixels above the
     * bottom, 750 below the top.
     */
    private double y;
    private double width;
    private double height;
    private double fontSize;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getFontSize() {
        return fontSize;
    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }
}
