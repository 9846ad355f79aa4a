/*
 * Covers both ways the photo tile gets a picture, the gallery and the camera. Each path runs in a
 * fixed order: choose an option in the dialog, answer the permission request, read the started
 * intent, write a 1600x1200 PNG where the app will read it, and return the activity result.
 * assertBackgroundFrom then checks the saved, reduced manual background. ScanMediaProvider takes
 * over the "media" authority so that starting the camera intent succeeds, and the last test checks
 * the message shown for each refused permission.
 */
package com.jw.graffbuilderr.background;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.jw.graffbuilderr.AppTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.artistsstyle.ArtistsStylesActivity;
import com.jw.graffbuilderr.util.ImageUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class OwnPhotoTest extends AppTestBase {

    /** Taps the photo tile (the last one) and chooses 0 gallery or 1 camera. */
    private static void choose(BackgroundPickerActivity picker, int option) {
        GridView grid = (GridView) picker.findViewById(R.id.gridBackgrounds);
        // The photo tile is the grid's last item, so its position is count - 1.
        clickItem(grid, grid.getAdapter().getCount() - 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The option index picks a row in the dialog's item list.
        shadowOf(dialog).clickOnItem(option);
        idle(Duration.ZERO);
    }

    private static void writePng(File file) throws Exception {
        // The camera's target directory may not exist yet; the result of mkdirs is ignored and the
        // file write fails if the directory is still missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1600x1200 has a 4:3 ratio, so the expected 1000x750 result is the same picture
            // scaled by 0.625.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void answer(Activity activity, String permission, int result) {
        // Only the first requested permission is checked, and the reply carries one result, so the
        // app must ask for exactly this permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // The request code is passed back unchanged so the activity routes the answer to the
        // handler of the option that asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle(Duration.ZERO);
    }

    /** The 1600x1200 photo, reduced and named after the picked file, is the manual background. */
    private void assertBackgroundFrom(BackgroundPickerActivity picker, String pickedName) throws Exception {
        // Lets the posted work that saves the picture finish before the screen change is checked.
        idle(Duration.ZERO);
        next(picker, ArtistsStylesActivity.class);
        assertTrue(graffiti().getManualBackground());
        File saved = new File(graffiti().getBackground().getImageName());
        assertEquals(ImageUtil.getAlbumStorageDir("GraffBuilder"), saved.getParentFile());
        // The pattern must match the whole name; for the gallery it is the picked name plus
        // ".png", for example IMG_42.jpg.png.
        assertTrue(saved.getName(), saved.getName().matches(pickedName + "\\.png"));
        try (DataInputStream in = new DataInputStream(new FileInputStream(saved))) {
            assertEquals(0x89504E47, in.readInt()); // PNG signature
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the stored width and height, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        // 1600 x 0.625 = 1000 and 1200 x 0.625 = 750, so the reduction keeps the aspect ratio.
        assertEquals(1000, options.outWidth);
        assertEquals(750, options.outHeight);
    }

    @Test
    public void galleryPictureBecomesReducedManualBackground() throws Exception {
        BackgroundPickerActivity picker = openPicker();
        choose(picker, 0);
        // The gallery path asks for storage permission first; the pick intent exists only after
        // this grant.
        answer(picker, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        writePng(photo);
        // The picked picture comes back as a file Uri in the result data.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertBackgroundFrom(picker, "IMG_\\d+\\.jpg");
    }

    @Test
    public void cameraPictureBecomesManualBackground() throws Exception {
        // Granted before the screen opens, so choosing the camera starts the capture intent at
        // once instead of requesting permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Starting ACTION_IMAGE_CAPTURE with a file Uri (targetSdk 23) has MediaStore scan it;
        // Robolectric's FakeMediaProvider answers that call with null, so the start would crash.
        Robolectric.setupContentProvider(ScanMediaProvider.class, "media");
        BackgroundPickerActivity picker = openPicker();
        choose(picker, 1);
        ShadowActivity.IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // EXTRA_OUTPUT is the file the app chose for the camera, so the test writes the photo
        // there just as a camera would.
        File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePng(photo);
        // A camera result carries no data; the app reads the file it named in EXTRA_OUTPUT.
        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // quote makes the dots in the file name match literally.
        assertBackgroundFrom(picker, Pattern.quote(photo.getName()));
    }

    @Test
    public void refusedPermissionsShowTheirMessages() throws Exception {
        BackgroundPickerActivity picker = openPicker();
        choose(picker, 0);
        answer(picker, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        assertEquals(picker.getString(R.string.permission_gallery_denied), latestMessage());
        // The camera permission was never granted in this test, so choosing the camera triggers a
        // request that can be refused.
        choose(picker, 1);
        answer(picker, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        assertEquals(picker.getString(R.string.permission_camera_denied), latestMessage());
    }

    /**
     * Registered under the "media" authority. Only call gives a useful answer; every other
     * operation returns null or 0.
     */
    public static class ScanMediaProvider extends ContentProvider {
        /** scan_file: answers with the scanned file's own Uri (the real one gives its media Uri). */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg is the path of the file to scan, and the answer is its file Uri under
            // EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * true tells the system that the provider loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
