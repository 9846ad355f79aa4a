/*
 * Lets a screen take a picture with the camera or pick one from the gallery and get it back as a
 * file. The open methods store the caller's type, and for the camera the target path, in the
 * default shared preferences before starting the other app, because only the request code, result
 * and intent come back with the activity result. handleActivityResult reads them back, resolves
 * the file and reports it through DefaultCallback. Configuration writes the folder settings into
 * the same preferences, which EasyImageFiles reads when building file paths.
 */
package com.jw.graffbuilderr.external.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;

/**
 * Picks an image from the gallery or the camera and hands it back as a file in the images folder.
 */
public class EasyImage implements EasyImageConfig {

    public enum ImageSource {
        GALLERY, CAMERA
    }

    public static Configuration configuration(Context context) {
        return new Configuration(context);
    }

    public static void openGallery(Activity activity, int type) {
        // commit writes synchronously, so the type is stored before the picker opens.
        preferences(activity).edit().putInt(BundleKeys.TYPE, type).commit();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_GALLERY);
    }

    /**
     * The camera writes its picture into a new file of the images folder.
     */
    public static void openCamera(Activity activity, int type) {
        // The file exists only as a path here; EXTRA_OUTPUT asks the camera to write there, and
        // the path is saved so handleActivityResult can find it.
        File file = EasyImageFiles.newImageFile(activity);
        preferences(activity).edit().putInt(BundleKeys.TYPE, type).putString(BundleKeys.CAMERA_FILE, file.getPath()).commit();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQ_TAKE_PICTURE);
    }

    /**
     * Leaves results of other request codes, and cancelled ones, alone.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        // Results of other codes return without calling either callback, so a screen can pass
        // every result through here.
        if ((requestCode != REQ_PICK_PICTURE_FROM_GALLERY && requestCode != REQ_TAKE_PICTURE) || resultCode != Activity.RESULT_OK) {
            return;
        }
        SharedPreferences preferences = preferences(activity);
        // A missing stored type reads as 0.
        int type = preferences.getInt(BundleKeys.TYPE, 0);
        ImageSource source = requestCode == REQ_TAKE_PICTURE ? ImageSource.CAMERA : ImageSource.GALLERY;
        try {
            File file;
            if (source == ImageSource.CAMERA) {
                file = new File(preferences.getString(BundleKeys.CAMERA_FILE, ""));
                // Turns a camera that returned OK but wrote nothing into an error callback instead
                // of handing back a missing file.
                if (!file.isFile()) {
                    throw new IllegalStateException("The camera wrote no picture to " + file);
                }
            } else {
                // The picked picture is copied into the images folder, and into the public
                // pictures folder as well where so configured.
                file = EasyImageFiles.newImageFile(activity);
                // data.getData() is the picked picture's content URI; a null intent or an
                // unreadable URI throws here and ends in onImagePickerError.
                EasyImageFiles.copy(activity.getContentResolver().openInputStream(data.getData()), file);
                if (preferences.getBoolean(BundleKeys.PUBLIC_TEMP, false)) {
                    File publicFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            EasyImageFiles.getFolderName(activity));
                    publicFolder.mkdirs();
                    // The public copy keeps the generated file name, while the file handed back is
                    // the one in the images folder.
                    EasyImageFiles.copy(new FileInputStream(file), new File(publicFolder, file.getName()));
                }
            }
            // An exception thrown by onImagePicked itself is also caught below and passed to
            // onImagePickerError.
            callbacks.onImagePicked(file, source, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each setter stores its value for the app and returns the configuration for chaining.
     */
    public static class Configuration {
        private Context context;

        /**
         * Private, so a Configuration is only obtained through EasyImage.configuration.
         */
        private Configuration(Context context) {
            this.context = context;
        }

        public Configuration setImagesFolderName(String folderName) {
            preferences(context).edit().putString(BundleKeys.FOLDER_NAME, folderName).commit();
            return this;
        }

        public Configuration saveInAppExternalFilesDir() {
            // The stored app-specific pictures path is what EasyImageFiles.getFolderLocation then
            // returns instead of the shared pictures folder.
            preferences(context).edit().putString(BundleKeys.FOLDER_LOCATION,
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()).commit();
            return this;
        }

        public Configuration setCopyExistingPicturesToPublicLocation(boolean copy) {
            preferences(context).edit().putBoolean(BundleKeys.PUBLIC_TEMP, copy).commit();
            return this;
        }
    }
}
