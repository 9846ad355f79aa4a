/*
 * Shows one full-size image chosen in SampleGalleryActivity or YourGalleryActivity. Those screens
 * put "sample" and "background" into the PurpleBag bag before starting this one. When sample is
 * true, background is a resource name loaded as a jpg. Otherwise it is an absolute file path.
 * Tapping the image closes the screen.
 */
package com.jw.graffbuilderr.gallery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.util.ImageUtil;
import com.jw.graffbuilderr.util.PurpleBag;

import java.io.File;

public class GalleryDetailActivity extends AppCompatActivity{

    private ImageView imgDetail;

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GalleryDetailActivity.this.finish();
        }
    };


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_detail);

        imgDetail = findViewById(R.id.imgDetail);

        // The whole image works as the back button.
        imgDetail.setOnClickListener(back);

        try {
            // Any failure while reading the bag or loading the bitmap is only printed, leaving the
            // view empty.
            boolean sample= (Boolean) PurpleBag.getApplicationBag().getAttribute("sample");
            String background=(String)PurpleBag.getApplicationBag().getAttribute("background");

            if(sample){
                Bitmap bitmap=  PurpleBag.getBitmapResource(this, background, "jpg");
                imgDetail.setImageBitmap(bitmap);
            }else {
                Bitmap bitmap= ImageUtil.generateBitmap(new File(background),this);
                imgDetail.setImageBitmap(bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



    }
}
