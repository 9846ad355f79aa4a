/*
 * Single factory for simple message dialogs; callers pass already-resolved strings and decide when
 * to show the result.
 */
package com.jw.graffbuilderr.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jw.graffbuilderr.R;

/**
 * Builds the app's message dialogs: a title, a message and an OK button that closes the dialog.
 * The dialog is returned unshown.
 */
public class AlertMessageDialog {

	public static AlertDialog createMsgDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// The button label is R.string.ok of the given context; its listener only dismisses, so
		// nothing else follows a tap on OK.
		builder.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}
