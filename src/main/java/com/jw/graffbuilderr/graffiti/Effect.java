/*
 * Mutable holder for one effect entry: an integer effect code plus a fill value, a scale and a
 * position, where identity in equals and hashCode rests on the effect code alone.
 */
package com.jw.graffbuilderr.graffiti;

import android.graphics.Point;

public class Effect {

    private int fill;
    private int effect;
    private Scale scale;
    private Point position;

    public Effect() {
    }

    public Effect(int effect) {
        this.effect = effect;
    }

    /**
     * Two effects are equal when their effect codes match, whatever their fill, scale or position,
     * so list contains or remove finds any entry with the same code.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Effect that = (Effect) o;
        return effect == that.effect;
    }

    /**
     * Returns the effect code itself, which stays consistent with equals; changing the code with
     * setEffect while the object sits in a hash-based set breaks its lookup.
     */
    @Override
    public int hashCode() {
        return effect;
    }

    public int getFill() {
        return fill;
    }

    public void setFill(int fill) {
        this.fill = fill;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public Scale getScale() {
        return scale;
    }

    public void setScale(Scale scale) {
        this.scale = scale;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }
}
