/*
 * Loads the detail record of one artist style from a bundled JSON asset on a background thread and
 * hands it to a listener on the UI thread. onPreExecute creates a progress dialog and schedules it
 * to appear after one second, doInBackground reads and parses the asset, and onPostExecute cancels
 * the pending dialog, dismisses it and delivers the result. Loads that finish within the delay
 * therefore never show the dialog.
 */
package com.jw.graffbuilderr.artistsstyle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.jw.graffbuilderr.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.codehaus.jackson.map.ObjectMapper;

public class ArtistDetailFacade extends AsyncTask<Object, String, Void> {
    private Context context;
    private ArtistsStylesDetailFacadeListener listener;
    private Handler buscaDelay;
    private ProgressDialog progress;
    private ArtistStyleDetail detail;
    private String artistStyle;
    /**
     * Runs only if the load is still going one second after onPreExecute; any exception while
     * showing the dialog is swallowed, so the load still completes without it.
     */
    private Runnable search = new Runnable() {
        @Override
        public void run() {
            try {
                progress.setCanceledOnTouchOutside(false);
                progress.setMessage(context.getText(R.string.loading_backgrounds).toString());
                progress.show();
            } catch (Exception ex) {

            }
        }
    };

    public ArtistDetailFacade(Context context, ArtistsStylesDetailFacadeListener listener, String artistStyle) {
        this.context = context;
        this.listener = listener;
        this.artistStyle = artistStyle;
        // A Handler made with no argument binds to the constructing thread's Looper, so the task
        // must be built on a Looper thread, normally the main one, for the delayed dialog to run
        // there.
        this.buscaDelay = new Handler();
    }

    @Override
    protected Void doInBackground(Object... params) {
        try {
            AssetManager assetManager = context.getAssets();
            // The asset name is built from the style id, so an id of "abc" opens
            // graffitiArtistsStylesDetail_abc.json.
            InputStream is = assetManager.open("graffitiArtistsStylesDetail_"+artistStyle+".json");
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                // Lines are joined without their breaks; JSON does not depend on line breaks
                // between tokens.
                total.append(line);
            }
            ObjectMapper mapper = new ObjectMapper();
            detail = mapper.readValue(total.toString(), ArtistStyleDetail.class);
            // Cancels the delayed dialog once parsing succeeds; onPostExecute cancels it again,
            // which covers the path where parsing threw.
            buscaDelay.removeCallbacks(search);
            r.close();
            is.close();
        } catch (Exception ex) {
            // On any failure detail stays null, and onPostExecute still passes that null to the
            // listener.
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(context);
        buscaDelay.postDelayed(search, 1000L);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        buscaDelay.removeCallbacks(search);
        // dismiss is called whether or not the dialog was ever shown.
        progress.dismiss();
        listener.didLoadStyleDetail(detail);
    }

    public interface ArtistsStylesDetailFacadeListener {
        void didLoadStyleDetail(ArtistStyleDetail detail);
    }
}
