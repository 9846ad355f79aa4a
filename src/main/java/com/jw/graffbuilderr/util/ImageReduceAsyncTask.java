/*
 * Shrinks an image file on a background thread, writes the result back over the same file as PNG,
 * and hands the bitmap to a listener. onPreExecute shows a progress dialog and doInBackground
 * reads and scales the image. onPostExecute calls the listener, then finalizeTask on a context or
 * fragment that implements NotificationTask, then dismisses the dialog. Only the first file passed
 * to execute is used.
 */
package com.jw.graffbuilderr.util;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class ImageReduceAsyncTask extends AsyncTask<File, String, Bitmap> {
	
	/**
	 * Upper bound in pixels for the longer side of the result.
	 */
	private final int MAX_SIZE = 1000;
	private Bitmap bitmap;
	private File file;
	private ProgressDialog progress;
	private Context context;
	private Fragment fragment;
	private PostListener listener;

	public ImageReduceAsyncTask(Context context, PostListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}
	
	
	@Override
	protected void onPreExecute() {
		this.progress = new ProgressDialog(this.context);
		this.progress.setCanceledOnTouchOutside(false);
		this.progress.setMessage("");
		try {
			// A failure to show the dialog is only logged, so the reduction still runs.
			this.progress.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected Bitmap doInBackground(File... params) {
		Bitmap bitmapRet = null;
		this.file = params[0];
		try {
			int orientation = -1;
			String filePath = null;
			String pathName = null;
			String fileName = null;
			int width = 0;
			int height = 0;
			
			// With no bitmap already held, ImageUtil decodes the file at reduced size and that
			// bitmap is returned as it is; otherwise the held bitmap is scaled here.
			if (this.bitmap == null) {
				this.bitmap = ImageUtil.readReducedImage(params[0] , MAX_SIZE);
			    width = this.bitmap.getWidth();
				height = this.bitmap.getHeight();
				bitmapRet = this.bitmap;
			} else {
				width = this.bitmap.getWidth();
				height = this.bitmap.getHeight();
				int newWidth = 0;
				int newHeight = 0;
				boolean bolValid = true;
				// Integer division keeps the aspect ratio: 2000x1500 becomes 1000x750 and
				// 1200x3000 becomes 400x1000. A square becomes 1000x1000 whatever its size, and a
				// non-square image whose longer side already fits leaves bitmapRet null.
				if (width > height && width > MAX_SIZE) {
					newWidth = MAX_SIZE;
					newHeight = (MAX_SIZE * height) / width;
				} else if (height > width && height > MAX_SIZE) {
					newHeight = MAX_SIZE;
					newWidth = (MAX_SIZE * width) / height;
				} else if (width == height) {
					newWidth = MAX_SIZE;
					newHeight = MAX_SIZE;
				} else {
					bolValid = false;
				}

				if (bolValid) {
					bitmapRet = Bitmap.createScaledBitmap(this.bitmap, newWidth, newHeight, true);
				}
			}
						
			if (orientation != -1) {
				File sdCard = Environment.getExternalStorageDirectory();
				if (pathName.indexOf("storage") != -1) {
					filePath = pathName + File.separator + fileName;
				} else {
					filePath = sdCard.getAbsolutePath() + pathName + File.separator + fileName;
				}
				
				orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				// Rotation is applied only when the pixel shape disagrees with the EXIF
				// orientation, such as a landscape bitmap tagged 90 or 270 degrees.
				if ((height > width && orientation == ExifInterface.ORIENTATION_ROTATE_180) || (width > height && (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270))){
					int rotate = 0;
					switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_180:
							rotate = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_90:
							rotate = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							rotate = 270;
							break;	
					}
					
					Matrix matrix = new Matrix();
					matrix.postRotate(rotate);
					bitmapRet = Bitmap.createBitmap(bitmapRet, 0, 0, bitmapRet.getWidth(), bitmapRet.getHeight(), matrix, true);
				}
			}
			
			// The held bitmap is written over the source file as PNG, and the finally block closes
			// the stream even if compression throws.
			FileOutputStream out = new FileOutputStream(this.file); 
			try {
				this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
	        this.bitmap = null;
		
		} catch (Exception e) {
			// Any failure is only logged, so the method returns whatever bitmapRet held by then,
			// possibly null.
			e.printStackTrace();
		}
        
		return bitmapRet;
	}
	
	@Override
	protected void onProgressUpdate(String... progress) {
		this.progress.setMessage(progress[0]);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A cancelled task still notifies the listener and NotificationTask, but passes a null
		// bitmap.
		if (isCancelled()) {
			result = null;
		}
		
		if (this.listener != null) {
			this.listener.imageReduced(result, this.file);
		}
		
		if (this.context instanceof NotificationTask) {
			NotificationTask activity = (NotificationTask)context;
			activity.finalizeTask();
		} else if (this.fragment != null && this.fragment instanceof NotificationTask) {
			NotificationTask fragmentNotification = (NotificationTask)this.fragment;
			fragmentNotification.finalizeTask();
		}
		
		this.progress.dismiss();
		
	}
	
	/**
	 * Receives the reduced bitmap, or null, together with the file that was processed.
	 */
	public static interface PostListener {
		public void imageReduced(Bitmap bitmap2Save, File file);
	}

}
