/*
 * Four distinct int constants named as request codes for picking from documents, from the gallery,
 * from the camera, or through a source chooser.
 */
package com.jw.graffbuilderr.external.easyphotopicker;

public interface EasyImageConfig {

    int REQ_PICK_PICTURE_FROM_DOCUMENTS = 7457;
    int REQ_PICK_PICTURE_FROM_GALLERY = 7458;
    int REQ_TAKE_PICTURE = 7459;
    int REQ_SOURCE_CHOOSER = 7460;
}
