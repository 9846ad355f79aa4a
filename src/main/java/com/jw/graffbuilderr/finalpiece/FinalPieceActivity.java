/*
 * Shows the finished graffiti over its background, lets the user change its transparency with a
 * seek bar, and saves or shares the combined picture. The Graffiti comes from the PurpleBag
 * application bag under "graffiti", and GraffBuilder renders it into imgMaskDrag. onResume renders
 * it again, syncs the seek bar and sets the background. onStop clears the background. Both save
 * and share go through save(), which asks for write-storage permission through Nammu and only then
 * runs executeSave. executeSave draws the graffiti view over the background bitmap and either
 * sends it to a share chooser or writes a full-size file and a thumbnail.
 */
package com.jw.graffbuilderr.finalpiece;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.external.easyphotopicker.EasyImage;
import com.jw.graffbuilderr.external.easyphotopicker.EasyImageFiles;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.image.GraffBuilder;
import com.jw.graffbuilderr.image.MaskDragZoomImageView;
import com.jw.graffbuilderr.util.AlertMessageDialog;
import com.jw.graffbuilderr.util.BackgroundUtils;
import com.jw.graffbuilderr.util.ImageUtil;
import com.jw.graffbuilderr.util.PurpleBag;
import com.jw.graffbuilderr.welcome.WelcomeActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class FinalPieceActivity extends AppCompatActivity {

    private ImageView imgBack;
    private ImageView imgSave;
    private ImageView imgShare;
    private ImageView imgStartNew;
    private ImageView imgInfo;
    private ImageView imgBackground;
    private MaskDragZoomImageView imgMaskDrag;
    /**
     * Read from the application bag in onCreate; the seek bar listener and updateGraff write its
     * alpha directly.
     */
    private Graffiti graffiti;
    private SeekBar seekBarAlpha;

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener save = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            save(false);
        }
    };

    private View.OnClickListener share = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            save(true);
        }
    };

    private View.OnClickListener startNew = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Puts an empty Graffiti in the bag so the next piece starts fresh.
            // FLAG_ACTIVITY_CLEAR_TOP then finishes any activities stacked above an existing
            // welcome screen instead of adding another one.
            PurpleBag.getApplicationBag().setAttribute("graffiti", new Graffiti());
            Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    private View.OnClickListener info = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertMessageDialog.createMsgDialog(FinalPieceActivity.this,
                            FinalPieceActivity.this.getText(R.string.help).toString(),
                            FinalPieceActivity.this.getText(R.string.help_finalpiece).toString())
                            .show();
        }

    };

    private SeekBar.OnSeekBarChangeListener changeAlpha = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Higher progress means more transparent: alpha = 255 - p*255/100 with integer
            // division, so p 0 gives 255, p 13 gives 255 - 33 = 222 and p 100 gives 0.
            int alpha = 255 - (progress * 255 / 100);
            graffiti.setAlpha(alpha);
            System.out.println(alpha);
            // Forces a redraw so the new alpha shows at once.
            imgMaskDrag.invalidate();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_piece);

        graffiti = (Graffiti) PurpleBag.getApplicationBag().getAttribute("graffiti");

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(back);
        imgSave = findViewById(R.id.imgNext);
        imgSave.setOnClickListener(save);
        imgInfo = findViewById(R.id.imgInfo);
        imgInfo.setOnClickListener(info);
        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(share);
        imgStartNew = findViewById(R.id.imgStartNew);
        imgStartNew.setOnClickListener(startNew);

        seekBarAlpha = findViewById(R.id.seekBarAlpha);
        seekBarAlpha.setOnSeekBarChangeListener(changeAlpha);

        try {
            // imgMaskDrag is assigned only inside this try, so the alpha listener and updateGraff
            // depend on this block having got at least this far.
            Bitmap wordBitmap = GraffBuilder.doGraff(this, graffiti);
            imgMaskDrag = findViewById(R.id.imgMaskDrag);
            imgMaskDrag.setImageBitmap(wordBitmap);
            // Dragging and zooming are off on this screen, and the image sits at the position
            // already stored in graffiti.
            imgMaskDrag.setDragZoom(false);
            imgMaskDrag.setImagePosition(graffiti.getPosition().x, graffiti.getPosition().y);

            // executeSave and YourGalleryActivity later build their folder from
            // EasyImageFiles.getFolderLocation and getFolderName for the same context.
            EasyImage.configuration(this)
                    .setImagesFolderName("GraffBuilder")
                    .saveInAppExternalFilesDir()
                    .setCopyExistingPicturesToPublicLocation(true);

            // Must run before save() calls Nammu.askForPermission.
            Nammu.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the result on lets Nammu call the PermissionCallback that save() registered.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, so changes made on other screens show up and the seek
        // bar matches the current alpha.
        updateGraff();
        // Looked up here because onStop empties this view and each resume has to fill it again.
        imgBackground = findViewById(R.id.imgBackground);
        BackgroundUtils.setBackground(this, graffiti, imgBackground);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees the background drawable while the screen is hidden. Until the next onResume,
        // executeSave finds no bitmap here, fails with an exception and shows the save-failed
        // dialog.
        imgBackground.setImageDrawable(null);
    }


    private void updateGraff() {
        try {
            Bitmap wordBitmap = GraffBuilder.doGraff(this, graffiti, false);
            // Passes the graffiti's background paint effects to the view, which then draws with
            // them.
            imgMaskDrag.setListEffects(graffiti.getListPaintBackground());
            // Alpha 0 is treated as "not set yet". setProgress(13) fires the listener only if the
            // progress actually changes, and then the listener replaces 220 with 222.
            if (graffiti.getAlpha() == 0) {
                graffiti.setAlpha(220);
                this.seekBarAlpha.setProgress(13);
            } else {
                // This is the inverse of the listener formula and survives the round trip. For
                // alpha 220: 100 - 22000/255 = 100 - 86 = 14, and the listener turns 14 back into
                // 255 - 35 = 220.
                this.seekBarAlpha.setProgress(100 - (graffiti.getAlpha() * 100 / 255));
            }
            imgMaskDrag.setImageBitmap(wordBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved file's absolute path. It returns null when sharing, and also when an error
     * happens before the path is set. If the write fails after the path is set, the path is still
     * returned. save() ignores the value.
     */
    private String executeSave(Boolean share) {
        String path=null;
        try {

            // Composites the graffiti onto the background bitmap. The drawable must be a
            // BitmapDrawable; if it is null, getBitmap throws and the catch shows the failure
            // dialog.
            Bitmap bitmap = imgMaskDrag.getDraw(((BitmapDrawable) imgBackground.getDrawable())
                    .getBitmap());

            if (share) {
                // insertImage stores the bitmap in the media store and returns a content URI
                // string. That URI is shared as image/jpeg through a system chooser.
                String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
                Uri bmpUri = Uri.parse(pathofBmp);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
            } else {
                // Year-to-second timestamp, so two saves within the same second get the same file
                // name.
                String nameSuffix=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+
                        ".jpg";
                String fileName="graff_"+nameSuffix;
                File f=
                        new File(
                                new File(EasyImageFiles.getFolderLocation(this),
                                        EasyImageFiles.getFolderName(this)),
                                fileName);

                // Creates the picture folder if it is missing; the result is not checked.
                f.getParentFile().mkdirs();

                path=f.getAbsolutePath();

                ImageUtil.writeImage(f, bitmap);
                // Adds the written file to the external images table by its DATA path, so the
                // device's media views can list it.
                ContentValues values = new ContentValues(7);
                values.put(MediaStore.Images.ImageColumns.TITLE, "GraffBuilder");
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATA, path);

                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // YourGalleryActivity lists files by the "graff_thumb_" part and removes "thumb_"
                // to reach the full image: graff_thumb_S.jpg maps back to graff_S.jpg.
                String fileNameThumb="graff_thumb_"+nameSuffix;

                File fThumb=
                        new File(
                                new File(EasyImageFiles.getFolderLocation(this),
                                        EasyImageFiles.getFolderName(this)),
                                fileNameThumb);
                // Quarter size in each dimension using integer division: 1080x1920 becomes
                // 270x480. A side under 4 pixels becomes 0, createScaledBitmap throws, and the
                // failure dialog shows.
                Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/4, bitmap.getHeight()/4, false);
                ImageUtil.writeImage(fThumb, bitmapThumb);

                AlertMessageDialog.createMsgDialog(this,
                        getText(R.string.awsome).toString(),
                        getText(R.string.save_success).toString()).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertMessageDialog.createMsgDialog(this, getText(R.string.validation).toString(),
                    getText(R.string.save_failed).toString()).show();
        }
        return path;
    }

    /**
     * Both buttons go through here, so nothing is written or shared until WRITE_EXTERNAL_STORAGE
     * is granted. If permission is refused, only a dialog is shown.
     */
    private void save(final boolean share){
        Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                executeSave(share);
            }

            @Override
            public void permissionRefused() {
                AlertMessageDialog.createMsgDialog(FinalPieceActivity.this,
                        FinalPieceActivity.this.getText(R.string.validation).toString(),
                        FinalPieceActivity.this.getText(R.string.permission_camera_denied).toString())
                        .show();
            }
        });
    }
}
