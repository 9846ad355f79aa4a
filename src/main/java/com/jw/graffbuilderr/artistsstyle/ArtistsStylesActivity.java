/*
 * Screen that lists artist styles over the current graffiti's background and lets the user pick
 * one. Each onResume resets the selection, draws the background and starts an ArtistFacade load,
 * whose didLoadStyles callback builds the adapter. Single selection is kept by oldPosition
 * together with the selected flag on each ArtistStyle, which the adapter reads when rebinding.
 * Choosing a style stores it on the shared Graffiti and opens LettersActivity, and onStop releases
 * the bitmap, adapter and list, so every return to the screen reloads them.
 */
package com.jw.graffbuilderr.artistsstyle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.letters.LettersActivity;
import com.jw.graffbuilderr.util.ImageUtil;
import com.jw.graffbuilderr.util.PurpleBag;
import com.jw.graffbuilderr.util.SimpleDividerItemDecoration;

import java.io.File;
import java.util.List;

public class ArtistsStylesActivity extends AppCompatActivity implements ArtistFacade.ArtistsStylesFacadeListener,
        ArtistStyleAdapter.ClickStyleListener {
    private ImageView imgBackground;
    private ImageView imgBack;
    private Graffiti graffiti;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ArtistStyleAdapter adapter;
    private List<ArtistStyle> list;
    /**
     * Position of the selected item, or -1 when none is selected.
     */
    private Integer oldPosition;

    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artists_styles);

        // The Graffiti comes from the application bag and must already be there; processBackground
        // and choose both use it.
        this.graffiti = (Graffiti) PurpleBag.getApplicationBag().getAttribute("graffiti");

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(back);

        imgBackground = findViewById(R.id.imgBackground);

        recyclerView = findViewById(R.id.recyclerFeed);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        recyclerView.setItemAnimator(new StyleItemAnimator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume with fresh flags, so the stored selection is
        // cleared to match.
        oldPosition = -1;
        processBackground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        imgBackground.setImageBitmap(null);
        recyclerView.setAdapter(null);
        list = null;
        adapter = null;
    }

    private void processBackground() {
        // A null manual-background flag counts as false. A manual background is read from a file
        // path; any error is logged and the background is left empty.
        if (graffiti.getManualBackground() != null && graffiti.getManualBackground()) {
            try {
                Bitmap bitmap = ImageUtil.generateBitmap(new File(graffiti.getBackground().getImageName()), this);
                imgBackground.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bitmap bitmap = PurpleBag.getBitmapExt(this, graffiti.getBackground().getImageName(), "jpg");
            imgBackground.setImageBitmap(bitmap);
        }
        // A new task is created on each call because an AsyncTask instance can only be executed
        // once.
        new ArtistFacade(this, this).execute();
    }

    @Override
    public void didLoadStyles(List<ArtistStyle> list) {
        this.list = list;
        // The adapter holds the same list instance as this activity, so the selected flags set in
        // click are the ones it reads when binding.
        adapter = new ArtistStyleAdapter(this, list);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void click(View view, int position) {
        // oldPosition is an Integer, so this compares after unboxing. Tapping item 2 with nothing
        // selected marks 2 and stores 2; then tapping 5 marks 5, clears 2 and stores 5; tapping 5
        // again changes nothing.
        if (oldPosition != position) {
            // The rebind runs on a later layout pass, so the flags set below are already in place
            // when bindView reads them.
            adapter.notifyItemChanged(position, ArtistStyleAdapter.ACTION_ITEM_SELECTED);
            if (oldPosition != -1) {
                adapter.notifyItemChanged(oldPosition, ArtistStyleAdapter.ACTION_ITEM_UNSELECTED);
                list.get(oldPosition).setSelected(false);
            }
            ArtistStyle style = list.get(position);
            style.setSelected(true);
            oldPosition = position;
        }
    }

    @Override
    public void choose(View view, int position) {
        // Uses the tapped item's position, which need not be the currently selected one, and also
        // sets the "changeFont" attribute to true in the application bag.
        graffiti.setStyle(list.get(position));
        startActivity(new Intent(this, LettersActivity.class));
        PurpleBag.getApplicationBag().setAttribute("changeFont", true);
    }
}
