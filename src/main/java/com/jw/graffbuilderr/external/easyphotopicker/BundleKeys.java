/*
 * String constants used as bundle keys for the image picker's saved state; all five values differ,
 * so no two entries share a key.
 */
package com.jw.graffbuilderr.external.easyphotopicker;

/**
 * Keys for bundle saved
 */
public interface BundleKeys {
    String PUBLIC_TEMP = "pl.aprilapps.public_temp";
    String FOLDER_NAME = "pl.aprilapps.folder_name";
    String FOLDER_LOCATION = "pl.aprilapps.folder_location";
    String CAMERA_FILE = "pl.aprilapps.camera_file";
    String TYPE = "pl.aprilapps.type";
}
