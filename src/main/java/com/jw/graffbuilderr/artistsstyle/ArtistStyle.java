/*
 * Holds one style's id and its selection flag through plain getters and setters; callers must
 * handle the Boolean being null, not only true or false.
 */
package com.jw.graffbuilderr.artistsstyle;

/**
 * One entry of graffitiArtistsStyles.json. Jackson fills it through the setters; selected is null
 * until the style is tapped on the styles screen.
 */
public class ArtistStyle {
    private String id;
    private Boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
