/*
 * Shows a splash screen and, after a two-second delay, checks whether the expansion file can be
 * read by loading a known image from it. If it can, WelcomeActivity starts. If not, devices below
 * Android M go straight to DownloaderExpansionActivity, while newer ones first show a setup dialog
 * and ask for permission to write to external storage through Nammu. A refusal shows the Try Again
 * button and an error message, and the button leads back to the same dialog.
 */
package com.jw.graffbuilderr.welcome;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.apkextension.DownloaderExpansionActivity;
import com.jw.graffbuilderr.util.AlertMessageDialog;
import com.jw.graffbuilderr.util.PurpleBag;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class SplashActivity extends AppCompatActivity {
	
	private Handler startDelay;
	private Button btnTryAgain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		this.btnTryAgain = findViewById(R.id.btnTryAgain);
		this.btnTryAgain.setOnClickListener(tryAgainClick);
		
		// Nammu is initialised before the delayed check can ask it for a permission.
		Nammu.init(this);
		
		this.startDelay = new Handler();
		this.startDelay.postDelayed(check, 2000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash closed before its check ran starts nothing.
		this.startDelay.removeCallbacks(check);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results are passed on to Nammu so that the PermissionCallback given in getPermission
		// gets called.
		Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	private Runnable check = new Runnable() {

		@Override
		public void run() {

			Drawable drawable = PurpleBag.getDrawableExt(SplashActivity.this, "yaksap_a", "png");
			// A null drawable is taken to mean the expansion file is absent or unreadable, since
			// getDrawableExt returns null on any failure.
			boolean noExpansionFile = drawable == null;

			if (noExpansionFile) {
				// Below M, storage permission is granted at install time, so no runtime request is
				// needed before downloading.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					// Finishing the splash keeps it off the back stack, so pressing Back on the
					// next screen does not return here.
					SplashActivity.this.finish();
					startActivity(new Intent(SplashActivity.this, DownloaderExpansionActivity.class));
				} else {
					tryAgain();
				}
			} else {
				SplashActivity.this.finish();
				startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
			}
		}
	};
	
	private View.OnClickListener tryAgainClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			tryAgain();
			
		}
	};
	
	private void tryAgain() {
		DialogInterface.OnClickListener setupDialogClick = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                switch (which)
                {
                	case DialogInterface.BUTTON_POSITIVE:
                		try {
	                		dialog.dismiss(); 
	                		getPermission();
                		} catch (Exception e) {
                			e.printStackTrace();
                		}
                		 
                	break;
                	default:
                		denied();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getText(R.string.setup));
        builder.setMessage(getText(R.string.setup_mesage))
        					.setPositiveButton(getText(R.string.ok), setupDialogClick)
        					.show();		
	}
	
	private void getPermission() {
		Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
			@Override
			public void permissionGranted() {
				SplashActivity.this.finish();
				startActivity(new Intent(SplashActivity.this, DownloaderExpansionActivity.class));
			}

			@Override
			public void permissionRefused() {
				denied();
			}
		});
	}

	private void denied() {
		this.btnTryAgain.setVisibility(View.VISIBLE);
		AlertMessageDialog.createMsgDialog(SplashActivity.this, getText(R.string.validation).toString(),  getText(R.string.setup_mesage_error).toString()).show();
	}
	
}
