/*
 * Shows a grid of the bundled sample thumbnails. Tapping one strips the thumbnail suffix and
 * stores the name and sample=true in the PurpleBag bag. It then opens GalleryDetailActivity, which
 * loads that name as a resource.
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
import com.jw.graffbuilderr.util.PurpleBag;

import java.util.ArrayList;
import java.util.List;

public class SampleGalleryActivity extends AppCompatActivity {

    private GridView grid;
    private GalleryAdapter adapter;
    private List<String> paths;
    private ImageView imgBack;

    private AdapterView.OnItemClickListener select = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // "sample_7_thumb" becomes "sample_7". replaceAll treats "_thumb" as a regex, but it
            // has no special characters, so it matches literally.
            String path=paths.get(position).replaceAll("_thumb","");
            PurpleBag.getApplicationBag().setAttribute("background", path);
            PurpleBag.getApplicationBag().setAttribute("sample", true);
            startActivity(new Intent(SampleGalleryActivity.this, GalleryDetailActivity.class));
        }
    };

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SampleGalleryActivity.this.finish();
        }
    };


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reuses the layout of the user's own gallery.
        setContentView(R.layout.your_gallery);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(back);

        createList();
        adapter = new GalleryAdapter(SampleGalleryActivity.this, paths);
        // Flags the list as samples; YourGalleryActivity leaves this unset and passes file paths
        // instead.
        adapter.setSamples(true);
        grid = findViewById(R.id.grid);
        grid.setOnItemClickListener(select);
        grid.setAdapter(adapter);
    }

    private void createList() {
        paths = new ArrayList<>();

        // Builds names from sample_1_thumb up to sample_22_thumb inclusive.
        for(int i=1;i<=22;i++){
            paths.add("sample_"+i+"_thumb");
        }
    }
}
