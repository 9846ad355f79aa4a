/*
 * Lists the thumbnails that FinalPieceActivity saved in the EasyImage folder, in the order
 * listFiles returns them, without sorting. Tapping one turns its thumbnail path into the full
 * image path and stores it with sample=false in the PurpleBag bag. It then opens
 * GalleryDetailActivity, which loads that path as a file.
 */
package com.jw.graffbuilderr.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.external.easyphotopicker.EasyImageFiles;
import com.jw.graffbuilderr.util.PurpleBag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YourGalleryActivity extends AppCompatActivity {

    private GridView grid;
    private GalleryAdapter adapter;
    private List<String> paths;
    private ImageView imgBack;

    private AdapterView.OnItemClickListener select = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every "thumb_" anywhere in the absolute path is removed. For example,
            // .../graff_thumb_S.jpg becomes .../graff_S.jpg, the full-size file written alongside
            // it.
            String path=paths.get(position).replaceAll("thumb_","");
            PurpleBag.getApplicationBag().setAttribute("background", path);
            PurpleBag.getApplicationBag().setAttribute("sample", false);
            startActivity(new Intent(YourGalleryActivity.this, GalleryDetailActivity.class));
        }
    };

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            YourGalleryActivity.this.finish();
        }
    };


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.your_gallery);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(back);

        createList();
        adapter = new GalleryAdapter(YourGalleryActivity.this, paths);
        grid = findViewById(R.id.grid);
        grid.setOnItemClickListener(select);
        grid.setAdapter(adapter);
    }

    private void createList() {
        paths = new ArrayList<>();

        // This is the same folder that FinalPieceActivity.executeSave writes into.
        File f = new File(EasyImageFiles.getFolderLocation(this),
                EasyImageFiles.getFolderName(this));

        // listFiles returns null if the folder is missing or cannot be read; the check leaves the
        // grid empty in that case.
        File[] list = f.listFiles();

        if (list != null) {
            for (File file : list) {
                // Matches "graff_thumb_" anywhere in the name, which keeps full-size graff_ files
                // out of the grid.
                if (file.getName().indexOf("graff_thumb_") != -1) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
    }
}
