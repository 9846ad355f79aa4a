/*
 * Mutable state object for one graffiti piece: the word and an earlier word, position and scale,
 * three fill values, three lists of Effect entries for fill, 3D and background painting, highlight
 * and force-field settings, alpha, and the chosen artist style, style detail and background. It
 * holds no logic beyond getters and setters, so callers share and change it directly. The effect
 * lists start empty, and the getters return the live lists, so edits made through them change this
 * object.
 */
package com.jw.graffbuilderr.graffiti;

import android.graphics.Point;

import com.jw.graffbuilderr.artistsstyle.ArtistStyle;
import com.jw.graffbuilderr.artistsstyle.ArtistStyleDetail;
import com.jw.graffbuilderr.background.Background;

import java.util.ArrayList;
import java.util.List;

public class Graffiti {

    /**
     * Stays null until setWordBefore is called; nothing here copies word into it.
     */
    private String wordBefore;

    private String word;
    private Point position;
    private Scale scale;

    /**
     * The fill values start at zero, and what a given int means is left to callers.
     */
    private int fill1 = 0;

    private int fill2 = 0;

    private int fill3d = 0;

    /**
     * Because Effect equality uses only the effect code, a contains check on this list ignores
     * fill, scale and position.
     */
    private List<Effect> listPaintFill = new ArrayList<>();

    private List<Effect> listPaint3d = new ArrayList<>();

    private List<Effect> listPaintBackground = new ArrayList<>();

    private int highlights = 0;
    private ArtistStyle style;
    private ArtistStyleDetail styleDetail;

    private Background background;

    /**
     * Boxed Boolean that stays null until set, so unboxing getManualBackground in a condition
     * throws NullPointerException before any setter call.
     */
    private Boolean manualBackground;

    /**
     * Both force-field values start at zero.
     */
    private int forceFieldSingle = 0;
    private int forceFieldDouble = 0;

    /**
     * Has no initializer, so it defaults to zero until setAlpha is called.
     */
    private int alpha;

    public Graffiti() {
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public Boolean getManualBackground() {
        return manualBackground;
    }

    public void setManualBackground(Boolean manualBackground) {
        this.manualBackground = manualBackground;
    }

    public ArtistStyle getStyle() {
        return style;
    }

    public void setStyle(ArtistStyle style) {
        this.style = style;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public Scale getScale() {
        return scale;
    }

    public void setScale(Scale scale) {
        this.scale = scale;
    }

    public int getFill1() {
        return fill1;
    }

    public void setFill1(int fill) {
        this.fill1 = fill;
    }

    public int getFill2() {
        return fill2;
    }

    public void setFill2(int fill) {
        this.fill2 = fill;
    }

    public int getFill3d() {
        return fill3d;
    }

    public void setFill3d(int fill3d) {
        this.fill3d = fill3d;
    }

    public List<Effect> getListPaintFill() {
        return listPaintFill;
    }

    /**
     * Stores the given list reference rather than copying its entries, so a null argument makes
     * getListPaintFill return null.
     */
    public void setListPaintFill(List<Effect> listPaintFill) {
        this.listPaintFill = listPaintFill;
    }

    public List<Effect> getListPaint3d() {
        return listPaint3d;
    }

    public void setListPaint3d(List<Effect> listPaint3d) {
        this.listPaint3d = listPaint3d;
    }

    public List<Effect> getListPaintBackground() {
        return listPaintBackground;
    }

    public void setListPaintBackground(List<Effect> listPaintBackground) {
        this.listPaintBackground = listPaintBackground;
    }

    public int getForceFieldSingle() {
        return forceFieldSingle;
    }

    public void setForceFieldSingle(int forceFieldSingle) {
        this.forceFieldSingle = forceFieldSingle;
    }

    public int getForceFieldDouble() {
        return forceFieldDouble;
    }

    public void setForceFieldDouble(int forceFieldDouble) {
        this.forceFieldDouble = forceFieldDouble;
    }

    public int getHighlights() {
        return highlights;
    }

    public void setHighlights(int highlights) {
        this.highlights = highlights;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public ArtistStyleDetail getStyleDetail() {
        return styleDetail;
    }

    public void setStyleDetail(ArtistStyleDetail styleDetail) {
        this.styleDetail = styleDetail;
    }

    public String getWordBefore() {
        return wordBefore;
    }

    public void setWordBefore(String wordBefore) {
        this.wordBefore = wordBefore;
    }
}
