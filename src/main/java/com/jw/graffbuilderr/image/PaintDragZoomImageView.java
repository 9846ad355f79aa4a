package com.jw.graffbuilderr.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.jw.graffbuilderr.graffiti.Effect;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.graffiti.Scale;
import com.jw.graffbuilderr.util.PurpleBag;

import java.util.List;

/** Class provide the Pan(drag) and the Zoom User Interactions. */
public class PaintDragZoomImageView extends ImageView {
	/**
	 * Returning true from onDown marks the gesture as consumed, so the detector keeps reporting
	 * the scroll that follows.
	 */
	public class GestureListener implements GestureDetector.OnGestureListener {
		// Needed by OnGestureListener.
		public boolean onDown(MotionEvent e) {
			return true;
		}

		// Needed by OnGestureListener.
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		// Needed by OnGestureListener.
		public void onLongPress(MotionEvent e) {}

		// This pans the Bitmap.
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// distanceX/Y is the previous position minus the current one, so it is negated to move
			// the image with the finger. A finger moving 10 px right gives distanceX = -10 and a
			// shift of +10.
			drawMatrix.postTranslate(-distanceX, -distanceY);
			invalidate();
			// This fires on every scroll step of a drag, not only on the first.
			if(dragListeger != null)
				dragListeger.dragBegin();
			return true;
		}

		// Needed by OnGestureListener.
		public void onShowPress(MotionEvent e) {}

		// Needed by OnGestureListener.
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}

	/**
	 * Handles the zooming around the focus point of the two pointers.
	 */
	public class ScaleListener implements
			ScaleGestureDetector.OnScaleGestureListener {
		/**
		 * Scales about the focus point: move the focus to the origin, scale, then move it back.
		 * The focus shift is added so that moving two fingers also pans. With focus (100,100),
		 * last focus (90,100) and factor 2, the point under the focus ends at (110,100), and
		 * (110,100) ends at (130,100).
		 */
		public boolean onScale(ScaleGestureDetector detector) {
			Matrix transformationMatrix = new Matrix();
			float focusX = detector.getFocusX();
			float focusY = detector.getFocusY();

			transformationMatrix.postTranslate(-focusX, -focusY);
			transformationMatrix.postScale(detector.getScaleFactor(),
					detector.getScaleFactor());

			/*
			 * Adding focus shift to allow for scrolling with two pointers
			 * down. Remove these lines to disable this feature.
			 */
			float focusShiftX = focusX - lastFocusX;
			float focusShiftY = focusY - lastFocusY;
			transformationMatrix.postTranslate(focusX + focusShiftX, focusY
					+ focusShiftY);

			// postConcat applies the step after the existing matrix, so it works in view
			// coordinates.
			drawMatrix.postConcat(transformationMatrix);
			// Stored on every step, so the next focus shift is only the movement since this event.
			lastFocusX = focusX;
			lastFocusY = focusY;
			invalidate();
			return true;
		}

		/**
		 * Seeds the last focus so that the first onScale has no shift. Returning true lets the
		 * scale gesture continue.
		 */
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			lastFocusX = detector.getFocusX();
			lastFocusY = detector.getFocusY();
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {}
	}
	/**
	 * Each view keeps its own effect; release() or removeEffect() clears it.
	 */
	private Bitmap effect;
	//Mask Paint
	private Paint paintMask;
	private PorterDuffXfermode pdMode;
	private Matrix drawMatrix;
	/**
	 * This must not be null, because onTouchEvent unboxes it.
	 */
	private Boolean dragZoom;
	// Variables needed for the Pan and Zoom User Interactions.
	private float lastFocusX;
	private float lastFocusY;
	//Graffiti
	private Bitmap graffiti;
	private Point graffitiPosition;
	private Paint paint;
	private List<Effect> listEffects;
	private int effectColor;
	private boolean backEffect;

	// Declare classes needed for the the two gestures' user interactions.
	private ScaleGestureDetector scaleGesture;
	private GestureDetector gestures;
	private DragListeger dragListeger;
	
	/** Creates the ImageView programmatically. */
	public PaintDragZoomImageView(Context context) {
		super(context);
		init(context);
	}

	/** The layout in xml form will use this. */
	public PaintDragZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** The layout in xml form will use this. */
	public PaintDragZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// Setup the classes needed for the the two gestures' user interactions.
	private void init(Context context) {
		dragZoom = true;
		//Initialize mask paint
		paintMask = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
		// create the desired PorterDuff Mode
		this.pdMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
		this.drawMatrix = new Matrix();
		this.drawMatrix.postTranslate(0, 0);
		//Initialize paint
		this.paint = new Paint();
		this.paint.setAntiAlias(true);  
		this.paint.setFilterBitmap(true);  
		this.paint.setDither(true);
		
		// Specify this class to handle the scale (zooming) events. It also
		// inherently handles panning movements.
		scaleGesture = new ScaleGestureDetector(this.getContext(),
				new ScaleListener());

		// It also takes a class that will handle only the panning movements.
		gestures = new GestureDetector(this.getContext(), new GestureListener());

		// Force the redrawing of the ImageView to start pan and zoom
		invalidate();
	}
	
	/**
	 * reset() drops any earlier scale and pan, leaving only this translation.
	 */
	public void setImagePosition(int left, int top){
		this.drawMatrix.reset();
		this.drawMatrix.postTranslate(left, top);
		invalidate();
	}
	
	/**
	 * This must be called before setGraffiti with a non-null bitmap, because onDraw reads
	 * graffitiPosition whenever graffiti is set.
	 */
	public void setGraffitiPosition(int left, int top){
		this.graffitiPosition = new Point(left, top);
	}
	
	/**
	 * This also clears the effect bitmap.
	 */
	public void release(){
		this.graffiti = null;
		this.effect = null;
		this.setImageDrawable(null);
		invalidate();
	}
	
	/**
	 * postScale multiplies the current scale and also scales the translation about the origin. A
	 * translation of (100,50) followed by a scale of 2 becomes (200,100).
	 */
	public void setScale(Scale scale){
		this.drawMatrix.postScale(scale.getWidth(), scale.getHeight());
		invalidate();
	}
	
	/**
	 * Scaling before translating keeps the point unscaled, so getPosition() returns exactly point
	 * afterwards.
	 */
	public void setPositionScale(Point point, Scale scale){
		this.drawMatrix.reset();
		this.drawMatrix.postScale(scale.getWidth(), scale.getHeight());
		this.drawMatrix.postTranslate(point.x, point.y);
		invalidate();
	}
	
	/**
	 * The first call takes the drawable's bitmap, which must be a BitmapDrawable. Later calls
	 * recolor this view's already recolored bitmap.
	 */
	public void changeColorEffect(int color){
		this.effectColor = color;
		if(this.effect == null)
			this.effect = ((BitmapDrawable)this.getDrawable()).getBitmap();
		this.effect = GraffBuilder.changeSolidColor(this.effect, color);
		invalidate();
	}
	
	public void removeEffect(){
		this.effect = null;
		invalidate();
	}
	
	/**
	 * Draw order, back to front: list effects, back effect, graffiti, front image, then the mask
	 * multiplied over everything in the offscreen layer.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();

	    // Create the layer the mask is applied to
        int saveCount = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), 
                null, Canvas.MATRIX_SAVE_FLAG | 
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // Iterated from last to first, so entry 0 is drawn last and ends up on top. Each effect is
        // decoded and recolored on every draw.
        if(this.listEffects != null)
			for(int i = this.listEffects.size() - 1; i >= 0; i--){
				Effect effect = this.listEffects.get(i);
				Matrix drawMatrix = new Matrix();
				drawMatrix.postScale(effect.getScale().getWidth(), effect.getScale().getHeight());
				int x = effect.getPosition().x;
				int y = effect.getPosition().y;
				drawMatrix.postTranslate(x, y);
				Bitmap image = BitmapFactory.decodeResource(this.getResources(), effect.getEffect());
				image = GraffBuilder.changeSolidColor(image, effect.getFill());
				canvas.drawBitmap(image, drawMatrix, paint);
			} 
	      
	    // Draw Effect before word
		if (this.backEffect && this.getDrawable() != null) {
			// Taken from the drawable only while the effect is null. Once set, a newly set
			// drawable is not shown until the effect is cleared.
			if(this.effect == null)
				this.effect = ((BitmapDrawable) this.getDrawable()).getBitmap();
			canvas.drawBitmap(this.effect, this.drawMatrix,
					this.paint);
		}
	    if(this.graffiti != null)
	    	canvas.drawBitmap(this.graffiti, this.graffitiPosition.x, this.graffitiPosition.y, this.paint);
	    //Draw image or effect
	    if(!this.backEffect && this.getDrawable() != null){
	    	if(this.effect == null)
	    		this.effect = ((BitmapDrawable)this.getDrawable()).getBitmap();
	    	// This is the field matrix, because the loop's local matrix is out of scope here.
	    	canvas.drawBitmap(this.effect, drawMatrix, this.paint);
	    }
	    //Draw the Mask
	    Graffiti graff = (Graffiti)PurpleBag.getApplicationBag().getAttribute("graffiti");
	    if(graff.getManualBackground() != null && !graff.getManualBackground()){
	    	Bitmap bitMask;
	    	// The mask is scaled to the view size once and cached as "bitMask". Later size changes
	    	// keep that first scale. Either "bitMask" or "mask" must be present.
	    	if(PurpleBag.getApplicationBag().getAttribute("bitMask") != null)
	    		bitMask = (Bitmap)PurpleBag.getApplicationBag().getAttribute("bitMask");
	    	else{
	    		Bitmap mask = (Bitmap)PurpleBag.getApplicationBag().getAttribute("mask");
	    		bitMask = Bitmap.createScaledBitmap(mask,
	    				this.getWidth(), this.getHeight(), false);
	    		PurpleBag.getApplicationBag().setAttribute("bitMask", bitMask);
	    		// The source mask is dropped from the bag once its scaled copy is cached.
	    		PurpleBag.getApplicationBag().setAttribute("mask", null);
	    	}
	    	// MULTIPLY multiplies both color and alpha with the layer, so white keeps the content,
	    	// black darkens it and transparent areas clear it.
	    	this.paintMask.setXfermode(pdMode);
	    	canvas.drawBitmap(bitMask, 0, 0, this.paintMask);
	    	// Composites the masked layer back onto the view canvas.
	    	canvas.restoreToCount(saveCount);
	    	this.paintMask.setXfermode(null);
	    }
	    canvas.restore();
	}

	// Override onTouchEvent to capture the touches and redirect them as needed.
	public boolean onTouchEvent(MotionEvent ev) {
		// Both detectors see every event. True is returned even when dragZoom is off, so the view
		// still consumes touches.
		if(dragZoom){
			// The gesture detectors process the touch events and allow us to
			// intercept the data by using the callbacks we provided.
			// (see ScaleListener and GestureListener)
			scaleGesture.onTouchEvent(ev);
			gestures.onTouchEvent(ev);
		}
		return true;
	}
	
	//Get the position of the image
	public Point getPosition(){
		// The translation is truncated to int, so 12.7 becomes 12.
		float[] values = new float[9];
		this.drawMatrix.getValues(values);
		int x = (int)values[Matrix.MTRANS_X];
		int y = (int)values[Matrix.MTRANS_Y];
		return new Point(x, y);
	}
	
	//Get the scale of the image
	public Scale getScale(){
		// This class only translates and scales, so no skew or rotation mixes into the scale.
		float[] values = new float[9];
		this.drawMatrix.getValues(values);
		float x = values[Matrix.MSCALE_X];
		float y = values[Matrix.MSCALE_Y];
		return new Scale(x, y);
	}

	public Boolean getDragZoom() {
		return dragZoom;
	}

	public void setDragZoom(Boolean dragZoom) {
		this.dragZoom = dragZoom;
	}

	public Bitmap getGraffiti() {
		return graffiti;
	}
	
	public void setGraffiti(Bitmap graffiti) {
		this.graffiti = graffiti;
		invalidate();
	}

	public int getEffectColor() {
		return effectColor;
	}

	public boolean isBackEffect() {
		return backEffect;
	}

	/**
	 * There is no invalidate here, so the change shows on the next draw.
	 */
	public void setBackEffect(boolean backEffect) {
		this.backEffect = backEffect;
	}

	public List<Effect> getListEffects() {
		return listEffects;
	}

	/**
	 * The list is kept by reference, and no redraw is requested.
	 */
	public void setListEffects(List<Effect> listEffects) {
		this.listEffects = listEffects;
	}
	
	public DragListeger getDragListeger() {
		return dragListeger;
	}

	public void setDragListeger(DragListeger dragListeger) {
		this.dragListeger = dragListeger;
	}


	public interface DragListeger{
		public void dragBegin();
	}

}
