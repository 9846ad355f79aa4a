/*
 * Reads the full list of artist styles from a bundled JSON asset on a background thread and
 * delivers it to a listener on the UI thread. A progress dialog is created in onPreExecute but
 * posted with a one-second delay, so it only appears for slow loads. The pending dialog is
 * cancelled after a successful parse and again in onPostExecute, which then dismisses it and calls
 * didLoadStyles.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class ArtistFacade extends AsyncTask<Object, String, Void> {
    private Context context;
    private ArtistsStylesFacadeListener listener;
    private Handler buscaDelay;
    private ProgressDialog progress;
    private List<ArtistStyle> listStyles;
    /**
     * Shows the dialog if the load has not finished after one second; errors from showing it are
     * ignored.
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

    public ArtistFacade(Context context, ArtistsStylesFacadeListener listener) {
        this.context = context;
        this.listener = listener;
        // The Handler is tied to the constructing thread's Looper, so the task must be created on
        // a Looper thread for the dialog callback to run there.
        this.buscaDelay = new Handler();
    }

    @Override
    protected Void doInBackground(Object... params) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open("graffitiArtistsStyles.json");
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            ObjectMapper mapper = new ObjectMapper();
            // The asset must hold a JSON array; each element is mapped to an ArtistStyle.
            ArtistStyle[] list = mapper.readValue(total.toString(), ArtistStyle[].class);
            // Copied into an ArrayList because Arrays.asList returns a fixed-size view; callers
            // get a list they can resize.
            listStyles = new ArrayList<>(Arrays.asList(list));
            buscaDelay.removeCallbacks(search);
            r.close();
            is.close();
        } catch (Exception ex) {
            // If reading or parsing fails, listStyles stays null and the listener receives null.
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
        // Safe to call even when the delayed dialog never appeared, since it was created in
        // onPreExecute.
        progress.dismiss();
        listener.didLoadStyles(listStyles);
    }

    public interface ArtistsStylesFacadeListener {
        void didLoadStyles(List<ArtistStyle> list);
    }
}
