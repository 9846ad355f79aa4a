/*
 * Shows a progress screen while a background task fetches the app's expansion file over HTTP and
 * saves it in the shared obb folder for this package. onCreate looks up the bar and label before
 * starting the task, because the task's progress callbacks write to them. The task streams the
 * body into a ".part" file, publishes whole percentages when the length is known, and renames the
 * file once the stream ends. On success the screen finishes and opens the welcome screen;
 * otherwise it stays and shows a failure dialog.
 */
package com.jw.graffbuilderr.apkextension;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.util.AlertMessageDialog;
import com.jw.graffbuilderr.welcome.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the expansion file main.<versionCode>.<package>.obb from the address in
 * R.string.expansion_base_url into the obb folder, where PurpleBag opens it, then opens the
 * welcome screen.
 */
public class DownloaderExpansionActivity extends AppCompatActivity {

	private ProgressBar progressBar;
	private TextView lblProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloader);

		this.progressBar = findViewById(R.id.progressBar);
		this.lblProgress = findViewById(R.id.lblProgress);

		new Download().execute();
	}

	private class Download extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// The version code is part of the file name, so each app version looks for and
				// downloads its own expansion file.
				int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
				String fileName = "main." + versionCode + "." + getPackageName() + ".obb";
				File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + getPackageName());
				obbDir.mkdirs();
				// Written beside the target first, so a broken download never stands as the
				// expansion file.
				File part = new File(obbDir, fileName + ".part");

				HttpURLConnection connection = (HttpURLConnection) new URL(getString(R.string.expansion_base_url) + fileName).openConnection();
				// Any status other than 200 counts as a failure; the ".part" file has not been
				// opened yet at this point.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				// getContentLength is -1 when the server sends no length; then no progress is
				// published and the bar keeps its initial value.
				int length = connection.getContentLength();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				long done = 0;
				for (int read; (read = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, read);
					done += read;
					if (length > 0) {
						// done is a long so the multiplication cannot overflow past about 21 MB,
						// where bytes times 100 leaves the int range; e.g. 4,096,000 of 8,192,000
						// bytes gives 50.
						publishProgress((int) (done * 100 / length));
					}
				}
				out.close();
				in.close();
				// The rename's outcome is the task's result, so a failed rename is reported as a
				// failed download.
				return part.renameTo(new File(obbDir, fileName));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Runs on the main thread; progress[0] is the single percentage published per chunk.
			progressBar.setProgress(progress[0]);
			lblProgress.setText(progress[0] + "%");
		}

		@Override
		protected void onPostExecute(Boolean done) {
			// false covers HTTP errors, exceptions and a failed rename alike; the dialog's OK only
			// closes it, so the user stays on this screen.
			if (done) {
				DownloaderExpansionActivity.this.finish();
				startActivity(new Intent(DownloaderExpansionActivity.this, WelcomeActivity.class));
			} else {
				AlertMessageDialog.createMsgDialog(DownloaderExpansionActivity.this,
						getText(R.string.validation).toString(),
						getText(R.string.download_failed).toString()).show();
			}
		}
	}
}
