/*
 * Loads the background picture of a Graffiti into an image view, either from a file the user
 * picked or from the app's expansion archive.
 */
package com.jw.graffbuilderr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jw.graffbuilderr.graffiti.Graffiti;

import java.io.File;

public class BackgroundUtils {
    
    public static void setBackground(Context context, Graffiti graffiti, ImageView imgBackground) {
        // A null flag counts as not manual. A manual background's image name is used as a file
        // path, and a stock one as a jpg name inside the expansion file.
        if (graffiti.getManualBackground() != null && graffiti.getManualBackground()) {
            try {
                Bitmap bitmap = ImageUtil.generateBitmap(new File(graffiti.getBackground().getImageName()), context);
                imgBackground.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bitmap bitmap = PurpleBag.getBitmapExt(context, graffiti.getBackground().getImageName(), "jpg");
            imgBackground.setImageBitmap(bitmap);
        }
    }
    
}
