/*
 * Loads the device's background list from a JSON asset on a worker thread and hands it to a
 * listener on the UI thread. onPreExecute creates the dialog and schedules the delayed runnable,
 * doInBackground parses the file into listBackgrounds, and onPostExecute cancels the runnable,
 * dismisses the dialog and passes listBackgrounds on. listBackgrounds stays null when reading or
 * parsing fails. The Handler is bound to the thread that builds the facade, so that must be the UI
 * thread, where the dialog is shown.
 */
package com.jw.graffbuilderr.background;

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

public class BackgroundFacade extends AsyncTask<Object, String, Void> {

    //Notified on the UI thread with the backgrounds read from the assets.
    public static interface BackgroundFacadeListener {
        public void didLoadBackgrounds(List<Background> list);
    }

    private BackgroundFacadeListener listener;
    private Context context;
    private List<Background> listBackgrounds;
    private ProgressDialog progress;

    //Shows the progress dialog only when loading takes longer than the posted delay.
    private Runnable search = new Runnable() {
        public void run() {
            try {
                progress.setCanceledOnTouchOutside(false);
                progress.setMessage(context.getText(R.string.loading_backgrounds).toString());
                progress.show();
            } catch (Exception e) {

            }
        }
    };

    private Handler buscaDelay;

    public BackgroundFacade(Context context, BackgroundFacadeListener listener) {
        this.context = context;
        this.listener = listener;
        this.buscaDelay = new Handler();
    }

    @Override
    protected Void doInBackground(Object... params) {
        try {
            // The isTablet flag picks graffitiBackgroundsTablets.json; otherwise
            // graffitiBackgroundsSmartphones.json is read.
            boolean tabletSize = context.getResources().getBoolean(R.bool.isTablet);
            String type;
            if (tabletSize) {
                type = "Tablets";
            } else {
                type = "Smartphones";
            }
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open("graffitiBackgrounds" + type + ".json");

            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder total = new StringBuilder();
            // readLine strips line breaks, so the lines are joined with no separators; JSON needs
            // none between tokens.
            for (String line; (line = r.readLine()) != null; ) {
                total.append(line);
            }

            ObjectMapper mapper = new ObjectMapper();
            Background[] backgrounds = mapper.readValue(total.toString(), Background[].class);
            // Copied into an ArrayList because Arrays.asList is fixed-size and the activity
            // appends its photo tile.
            listBackgrounds = new ArrayList<Background>(Arrays.asList(backgrounds));
            // Cancels the dialog early on success; on failure this line is skipped and
            // onPostExecute cancels it instead.
            buscaDelay.removeCallbacks(search);
            r.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(context);
        buscaDelay.postDelayed(search, 1000);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        buscaDelay.removeCallbacks(search);
        // Runs even when the dialog was never shown, as when loading finished within the delay.
        progress.dismiss();
        listener.didLoadBackgrounds(listBackgrounds);
    }
}
