/*
 * Drives the last screen of the building flow under Robolectric. Each test reaches
 * FinalPieceActivity through walkTo, acts on one control, then checks one result: the shared
 * Graffiti, the files written, the media-store insert, the started intent or the latest message.
 * Write permission is granted or denied on the shadow application before the screen opens, because
 * the save and share clicks depend on it. The save checks need the word view to be laid out, and
 * openFinal confirms that first.
 */
package com.jw.graffbuilderr.finalpiece;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.SeekBar;

import com.jw.graffbuilderr.FlowTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.external.easyphotopicker.EasyImageFiles;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.welcome.WelcomeActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

public class FinalPieceTest extends FlowTestBase {

    /**
     * Fails early if the word view has no width yet, since the save test compares the saved
     * image's width against it.
     */
    private FinalPieceActivity openFinal() throws Exception {
        FinalPieceActivity piece = walkTo(FinalPieceActivity.class);
        assertTrue(piece.findViewById(R.id.imgMaskDrag).getWidth() > 0);
        return piece;
    }

    @Test
    public void sliderSetsGraffitiAlpha() throws Exception {
        FinalPieceActivity piece = openFinal();
        ((SeekBar) piece.findViewById(R.id.seekBarAlpha)).setProgress(40);
        // The slider is inverted. Progress 40 gives 255 - 40 * 255 / 100 = 255 - 102 = 153 in
        // integer arithmetic, so progress 0 is fully opaque and 100 is fully transparent.
        assertEquals(255 - 40 * 255 / 100, graffiti().getAlpha());
    }

    @Test
    public void saveWithPermissionWritesPieceAndThumbAndRegistersIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's FakeMediaProvider refuses the _data column, which the real MediaProvider
        // accepts from a legacy app (targetSdk 23) holding the permission: record the insert instead.
        ShadowContentResolver.registerProviderInternal("media", null);
        FinalPieceActivity piece = openFinal();
        // With the permission already granted, the files are expected to exist as soon as the
        // click returns.
        click(piece, R.id.imgNext);

        File folder = new File(EasyImageFiles.getFolderLocation(piece), EasyImageFiles.getFolderName(piece));
        // Exactly two files must be in the picture folder: the piece and its thumbnail.
        String[] names = folder.list();
        assertNotNull(names);
        // Sorting puts graff_<digits>.jpg before graff_thumb_<digits>.jpg because any digit sorts
        // before 't'. The thumbnail must carry the same fourteen-digit stamp as the piece.
        Arrays.sort(names);
        assertEquals(2, names.length);
        assertTrue(names[0], names[0].matches("graff_\\d{14}\\.jpg"));
        assertEquals(names[0].replace("graff_", "graff_thumb_"), names[1]);
        // Only sizes are read. The piece must be as wide as the on-screen word view, and the
        // thumbnail a quarter of it each way, e.g. a 320 px wide piece would need an 80 px wide
        // thumbnail.
        BitmapFactory.Options full = bounds(new File(folder, names[0]));
        BitmapFactory.Options thumb = bounds(new File(folder, names[1]));
        assertEquals(piece.findViewById(R.id.imgMaskDrag).getWidth(), full.outWidth);
        assertEquals(full.outWidth / 4, thumb.outWidth);
        assertEquals(full.outHeight / 4, thumb.outHeight);

        // Only the full image is registered, not the thumbnail. It goes under the external images
        // URI with its absolute path in the _data column.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(new File(folder, names[0]).getAbsolutePath(),
                inserts.get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals(piece.getString(R.string.save_success), latestMessage());
    }

    private static BitmapFactory.Options bounds(File file) {
        // inJustDecodeBounds makes decodeFile fill outWidth and outHeight without allocating
        // pixels. The bitmap it returns is not used.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    @Test
    public void saveWithRefusedPermissionShowsMessage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FinalPieceActivity piece = openFinal();
        click(piece, R.id.imgNext);
        // The click must ask for WRITE_EXTERNAL_STORAGE alone. The test then answers that request
        // itself, with the same code and a denial.
        ShadowActivity.PermissionsRequest request = shadowOf(piece).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        piece.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied write permission reports the permission_camera_denied string.
        assertEquals(piece.getString(R.string.permission_camera_denied), latestMessage());
    }

    @Test
    public void shareStartsChooserWithImageStream() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FinalPieceActivity piece = openFinal();
        click(piece, R.id.imgShare);
        // getNextStartedActivity takes the intent off the shadow's queue. The chooser must wrap an
        // ACTION_SEND whose EXTRA_STREAM is set.
        Intent chooser = shadowOf(piece).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void startNewOpensWelcomeWithEmptyGraffiti() throws Exception {
        FinalPieceActivity piece = openFinal();
        Graffiti old = graffiti();
        click(piece, R.id.imgStartNew);
        // peekNextStartedActivity leaves the intent queued so that next can still open
        // WelcomeActivity from it.
        Intent intent = shadowOf(piece).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        next(piece, WelcomeActivity.class);
        // Starting over puts a new Graffiti object in place instead of reusing the old one.
        assertNotSame(old, graffiti());
        assertNull(graffiti().getBackground());
        assertNull(graffiti().getWord());
    }
}
