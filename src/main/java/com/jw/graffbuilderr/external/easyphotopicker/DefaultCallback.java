/*
 * Callback pair filled in by the caller; each method receives the source and the type passed when
 * the picker was opened.
 */
package com.jw.graffbuilderr.external.easyphotopicker;

import java.io.File;

/**
 * What EasyImage.handleActivityResult reports: the picked image, or why there is none.
 */
public abstract class DefaultCallback {

    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);

    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);
}
