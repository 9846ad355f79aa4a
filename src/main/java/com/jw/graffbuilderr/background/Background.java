/*
 * Plain data holder for one background, filled by Jackson from the bundled JSON list, where keys
 * with no matching property are skipped, and also built by hand for the photo tile and for a
 * user's own photo.
 */
package com.jw.graffbuilderr.background;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Background {
    private String imageName;
    private String maskName;
    private String thumbName;
    private CropFrame cropFrame;
    /**
     * Boxed so it can stay null; the picker counts any non-null value, even false, as a user
     * photo.
     */
    private Boolean manualBackground;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getMaskName() {
        return maskName;
    }

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    public String getThumbName() {
        return thumbName;
    }

    public void setThumbName(String thumbName) {
        this.thumbName = thumbName;
    }

    public CropFrame getCropFrame() {
        return cropFrame;
    }

    public void setCropFrame(CropFrame cropFrame) {
        this.cropFrame = cropFrame;
    }

    public Boolean getManualBackground() {
        return manualBackground;
    }

    public void setManualBackground(Boolean manualBackground) {
        this.manualBackground = manualBackground;
    }
}
