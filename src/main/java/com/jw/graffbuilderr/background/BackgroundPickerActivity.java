/*
 * Shows the background grid and turns a pick into the shared graffiti before opening the artists'
 * styles screen. Each onResume runs a BackgroundFacade whose callback appends a
 * choose-your-own-photo tile and sets a new adapter. Tapping a bundled background goes straight to
 * createGrafiiti; the photo tile opens a gallery/camera chooser that checks permissions through
 * Nammu and opens EasyImage. The picked file comes back in onActivityResult and is shrunk by
 * ImageReduceAsyncTask. imageReduced then saves it as a PNG and wraps it in a manual Background
 * that takes the same createGrafiiti path.
 */
package com.jw.graffbuilderr.background;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.artistsstyle.ArtistsStylesActivity;
import com.jw.graffbuilderr.external.easyphotopicker.DefaultCallback;
import com.jw.graffbuilderr.external.easyphotopicker.EasyImage;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.util.AlertMessageDialog;
import com.jw.graffbuilderr.util.ImageReduceAsyncTask;
import com.jw.graffbuilderr.util.ImageUtil;
import com.jw.graffbuilderr.util.PurpleBag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class BackgroundPickerActivity extends AppCompatActivity implements BackgroundFacade.BackgroundFacadeListener,
        ImageReduceAsyncTask.PostListener {
    private BackgroundPickerAdapter adapter;
    /**
     * Same instance the adapter shows, so a grid position indexes it directly; null until the
     * first load returns.
     */
    private List<Background> list;
    /**
     * Sentinel thumbName marking the appended photo tile; a bundled entry with this thumbName
     * would open the chooser too.
     */
    private static final String CHOOSE_YOUR_OWN_PHOTO = "choose_your_own_photo";
    private GridView gridBackgrounds;
    private ImageView imgBack;

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private AdapterView.OnItemClickListener clickBackground = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Background selectedBackground = list.get(position);
            // equals is called on the thumbnail name, so every tappable entry needs a non-null
            // thumbName.
            if (selectedBackground.getThumbName().equals(CHOOSE_YOUR_OWN_PHOTO)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BackgroundPickerActivity.this);
                builder.setTitle(R.string.choose_your_own_image);
                String gallery = getText(R.string.image_gallery).toString();
                String camera = getText(R.string.camera).toString();
                // Order matters: index 0 is the gallery and 1 the camera, matching the which == 0
                // test in selectOptionPhoto.
                builder.setItems(new CharSequence[]
                                {gallery, camera}, selectOptionPhoto);
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                createGrafiiti(selectedBackground);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_picker);
        gridBackgrounds = findViewById(R.id.gridBackgrounds);
        gridBackgrounds.setOnItemClickListener(clickBackground);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(back);
        // Configures EasyImage to keep images in a GraffBuilder folder under the app's external
        // files directory and to copy existing pictures to a public location.
        EasyImage.configuration(this)
                .setImagesFolderName("GraffBuilder")
                .saveInAppExternalFilesDir()
                .setCopyExistingPicturesToPublicLocation(true);
        // Must run before any Nammu.askForPermission call made from the chooser.
        Nammu.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, since onStop drops the adapter; each load rebuilds the list and
        // the photo tile.
        new BackgroundFacade(this, this).execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Empties the grid while the activity is hidden; the load started in onResume sets a fresh
        // adapter.
        gridBackgrounds.setAdapter(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the results so Nammu can call the PermissionCallback given to askForPermission.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                // Only an existing file is reduced; the result comes back through imageReduced.
                if (imageFile.exists()) {
                    new ImageReduceAsyncTask(BackgroundPickerActivity.this, BackgroundPickerActivity.this).execute(imageFile);
                }
            }
        });
    }

    private DialogInterface.OnClickListener selectOptionPhoto = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any other index, that is 1, takes the camera branch.
            if (which == 0) {
                // The gallery path is gated on WRITE_EXTERNAL_STORAGE; the camera path below uses
                // CAMERA the same way.
                int permissionCheck = ContextCompat.checkSelfPermission(BackgroundPickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    EasyImage.openGallery(BackgroundPickerActivity.this, 0);
                } else {
                    // Asks only when the permission is not yet granted; a grant opens the gallery,
                    // and a refusal shows the gallery-denied message.
                    Nammu.askForPermission(BackgroundPickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            EasyImage.openGallery(BackgroundPickerActivity.this, 0);
                        }

                        @Override
                        public void permissionRefused() {
                            AlertMessageDialog.createMsgDialog(BackgroundPickerActivity.this,
                                    BackgroundPickerActivity.this.getText(R.string.validation).toString(),
                                    BackgroundPickerActivity.this.getText(R.string.permission_gallery_denied).toString()).show();
                        }
                    });
                }
            } else {
                int permission = ContextCompat.checkSelfPermission(BackgroundPickerActivity.this, Manifest.permission.CAMERA);
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    EasyImage.openCamera(BackgroundPickerActivity.this, 0);
                } else {
                    Nammu.askForPermission(BackgroundPickerActivity.this, Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            EasyImage.openCamera(BackgroundPickerActivity.this, 0);
                        }

                        @Override
                        public void permissionRefused() {
                            AlertMessageDialog.createMsgDialog(BackgroundPickerActivity.this,
                                    BackgroundPickerActivity.this.getText(R.string.validation).toString(),
                                    BackgroundPickerActivity.this.getText(R.string.permission_camera_denied).toString()).show();
                        }
                    });
                }
            }
        }
    };

    @Override
    public void didLoadBackgrounds(List<Background> list) {
        // The facade hands on null when the list could not be read; the photo tile is still offered.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.list = list;
        // The tile carries only a thumbName, so its imageName is null and the adapter draws the
        // built-in drawable. It is added last, so it always sits at the final grid position.
        Background selectPhotoBackground = new Background();
        selectPhotoBackground.setThumbName(CHOOSE_YOUR_OWN_PHOTO);
        list.add(selectPhotoBackground);
        adapter = new BackgroundPickerAdapter(this, list);
        gridBackgrounds.setAdapter(adapter);
    }

    private void createGrafiiti(Background background) {
        Graffiti graffiti;
        // Reuses the graffiti already in the application bag so its other state is kept; otherwise
        // it creates one and stores it under the same key.
        if (PurpleBag.getApplicationBag().getAttribute("graffiti") != null) {
            graffiti = (Graffiti) PurpleBag.getApplicationBag().getAttribute("graffiti");
        } else {
            graffiti = new Graffiti();
            PurpleBag.getApplicationBag().setAttribute("graffiti", graffiti);
        }
        // Any non-null flag counts as manual: imageReduced sets true, while a JSON entry without
        // the key stays null and counts as bundled.
        graffiti.setManualBackground(background.getManualBackground() != null);
        graffiti.setBackground(background);
        if (!graffiti.getManualBackground()) {
            // Bundled backgrounds load their mask by maskName as png and clear any earlier
            // bitMask; manual ones skip this.
            Bitmap mask = PurpleBag.getBitmapExt(this, graffiti.getBackground().getMaskName(), "png");
            PurpleBag.getApplicationBag().setAttribute("mask", mask);
            PurpleBag.getApplicationBag().setAttribute("bitMask", null);
        }
        // The choice travels only through the application bag; the intent carries no extras.
        Intent artistsStylesActivity = new Intent(this, ArtistsStylesActivity.class);
        startActivity(artistsStylesActivity);
    }

    @Override
    public void imageReduced(Bitmap bitmap, File outputFile) {
        try {
            File galleryFolder = ImageUtil.getAlbumStorageDir("GraffBuilder");
            // Named after the reduced file plus .png, in the GraffBuilder album folder: an output
            // file named photo.jpg is saved as photo.jpg.png.
            File finalFile = new File(galleryFolder, outputFile.getName() + ".png");
            ImageUtil.writeImage(finalFile, bitmap);

            Background manualBackground = new Background();
            // Holds the saved file's full path.
            manualBackground.setImageName(finalFile.getPath());
            manualBackground.setManualBackground(true);
            // The same fixed crop frame is used for every user photo.
            CropFrame cropFrame = new CropFrame();
            cropFrame.setX(0.01);
            cropFrame.setY(0.466);
            cropFrame.setWidth(0.71);
            cropFrame.setHeight(0.610);
            cropFrame.setFontSize(0.25);
            manualBackground.setCropFrame(cropFrame);
            createGrafiiti(manualBackground);

        } catch (Exception e) {
            // Any failure while saving or building the background shows the save-failed message
            // instead of moving on.
            e.printStackTrace();
            AlertMessageDialog.createMsgDialog(this, getText(R.string.validation).toString(),
                    getText(R.string.save_failed).toString()).show();
        }
    }
}
