/*
 * Renders a graffiti image with a list of effect bitmaps behind it in an ImageView, lets the user
 * pan and pinch-zoom the image, and can multiply a shared mask over the result. Gesture listeners
 * change drawMatrix, which places only the drawable; each effect is placed by its own scale and
 * position. paint() is the one rendering path for both onDraw and getDraw. It reads the graffiti's
 * alpha and background setting and the mask from the application-wide PurpleBag, and caches the
 * view-sized mask under "bitMask" after the first masked draw.
 */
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

public class MaskDragZoomImageView extends ImageView {

    /**
     * Places the drawable. Gestures, setImagePosition, setScale and setPositionScale change it,
     * and getPosition and getScale read it back.
     */
    private Matrix drawMatrix;
    private Paint paint, paintMask;
    private PorterDuffXfermode pdMode;
    /**
     * Focus of the previous scale event, which ScaleListener uses to turn focus movement during a
     * pinch into panning.
     */
    private float lastFocusX, lastFocusY;
    private ScaleGestureDetector scaleGesture;
    private GestureDetector gestures;
    /**
     * Boxed flag that must be non-null, because onTouchEvent unboxes it.
     */
    private Boolean dragZoom;
    /**
     * Effects painted under the image on every draw; a null list draws none.
     */
    private List<Effect> listEffects;

    public MaskDragZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public MaskDragZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaskDragZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }



    private void init(Context context) {
        this.dragZoom = true;
        paintMask = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        pdMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        this.drawMatrix = new Matrix();
        this.drawMatrix.postTranslate(0, 0);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setDither(true);

        // Zoom
        this.scaleGesture = new ScaleGestureDetector(this.getContext(), new ScaleListener());
        // Drag
        this.gestures = new GestureDetector(this.getContext(), new GestureListener());

        this.invalidate();
    }



    /**
     * Places the image at (x, y) with its scale reset to 1, discarding any zoom.
     */
    public void setImagePosition(int x, int y) {
        this.drawMatrix.reset();
        this.drawMatrix.postTranslate(x, y);
        this.invalidate();
    }



    public void release(){
        this.setImageDrawable(null);
        this.invalidate();
    }



    /**
     * Scales about the origin, so the current offset is scaled too: a translation of (10, 20) with
     * Scale(2, 2) becomes (20, 40).
     */
    public void setScale (Scale scale){
        this.drawMatrix.postScale(scale.getWidth(),scale.getHeight());

        this.invalidate();
    }



    /**
     * Scale is applied before translation so the offset stays in view pixels: Point(10, 20) with
     * Scale(2, 3) makes getPosition() return (10, 20) and getScale() return (2, 3).
     */
    public void setPositionScale(Point point, Scale scale){
        this.drawMatrix.reset();
        this.drawMatrix.postScale(scale.getWidth(),scale.getHeight());
        this.drawMatrix.postTranslate(point.x,point.y);

        this.invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        this.paint(canvas);
    }



    /**
     * The background is drawn with no paint, so the graffiti alpha set on paint does not fade it.
     * The view must be laid out, because a zero-sized bitmap cannot be created.
     */
    public Bitmap getDraw(Bitmap background) {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap newBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), conf);
        Canvas canvas = new Canvas(newBitmap);

        canvas.drawBitmap(Bitmap.createScaledBitmap(background, this.getWidth(), this.getHeight(), false), 0, 0, null);
        this.paint(canvas);

        return newBitmap;
    }



    /**
     * Drawing into an off-screen layer confines the MULTIPLY mask to this view's effects and
     * image, leaving anything already on the canvas untouched.
     */
    private void paint(Canvas canvas) {
        canvas.save();
        int saveCount = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // An alpha of 0 leaves paint's earlier alpha unchanged rather than hiding the drawing. Any
        // alpha set here persists on paint for later draws and applies to both the effects and the
        // image.
        int alpha = ((Graffiti) PurpleBag.getApplicationBag().getAttribute("graffiti")).getAlpha();

        if (alpha != 0) {
            paint.setAlpha(alpha);
        }

        if(listEffects!=null) {

            // Iterating from the end draws the last effect first, so the effect at index 0 lands
            // on top of the other effects, while all of them sit under the image drawn afterwards.
            for (int i = listEffects.size() - 1; i >= 0; i--) {

                Effect effect = listEffects.get(i);

                // Scale before translate keeps the effect's position in view pixels: scale (0.5,
                // 0.5) at position (40, 60) draws the bitmap at half size with its top-left corner
                // at (40, 60).
                Matrix drawMatrix = new Matrix();

                drawMatrix.postScale(effect.getScale().getWidth(), effect.getScale().getHeight());

                int x = effect.getPosition().x;
                int y = effect.getPosition().y;

                drawMatrix.postTranslate(x, y);

                // The resource is decoded and passed through GraffBuilder.changeSolidColor with
                // the effect's fill on every draw; nothing is cached between frames.
                Bitmap image = BitmapFactory.decodeResource(this.getResources(), effect.getEffect());

                image = GraffBuilder.changeSolidColor(image, effect.getFill());

                canvas.drawBitmap(image, drawMatrix, paint);
            }
        }

        if (this.getDrawable() != null && ((BitmapDrawable) this.getDrawable()).getBitmap() != null) {
            Bitmap image = ((BitmapDrawable) this.getDrawable()).getBitmap();

            canvas.drawBitmap(image, this.drawMatrix, this.paint);

        }

        if(PurpleBag.getApplicationBag().getAttribute("graffiti")!=null) {
            Graffiti graff = (Graffiti) PurpleBag.getApplicationBag().getAttribute("graffiti");

            // The mask is applied only when manual background is explicitly false; a null or true
            // value skips it.
            if (graff.getManualBackground() != null && !graff.getManualBackground()) {

                Bitmap bitMask;
                // The view-sized mask is built once from the "mask" attribute, cached as
                // "bitMask", and the source is then cleared. Later draws therefore rely on the
                // cache and are not rescaled if the view's size changes.
                if (PurpleBag.getApplicationBag().getAttribute("bitMask") != null) {
                    bitMask = (Bitmap) PurpleBag.getApplicationBag().getAttribute("bitMask");
                } else {
                    Bitmap mask = (Bitmap) PurpleBag.getApplicationBag().getAttribute("mask");
                    bitMask = Bitmap.createScaledBitmap(mask, this.getWidth(), this.getHeight(), false);
                    PurpleBag.getApplicationBag().setAttribute("bitMask", bitMask);
                    PurpleBag.getApplicationBag().setAttribute("mask", null);
                }

                // MULTIPLY is set only for this draw and removed afterwards, so paintMask carries
                // no blend mode between calls.
                this.paintMask.setXfermode(pdMode);
                canvas.drawBitmap(bitMask, 0, 0, this.paintMask);
                // Restoring to saveCount composites the masked layer back onto the target canvas.
                canvas.restoreToCount(saveCount);
                this.paintMask.setXfermode(null);
            }
        }
        canvas.restore();
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (this.dragZoom) {
            this.scaleGesture.onTouchEvent(event);
            this.gestures.onTouchEvent(event);
        }
        return true;
    }



    /**
     * The translation is truncated toward zero, so a position of (10.7, -3.9) is reported as (10,
     * -3).
     */
    public Point getPosition(){
        float[] f = new float[9];
        this.drawMatrix.getValues(f);
        int x = (int) f[Matrix.MTRANS_X];
        int y = (int) f[Matrix.MTRANS_Y];

        return new Point(x,y);
    }



    /**
     * MSCALE_X and MSCALE_Y equal the scale factors only while the matrix holds scale and
     * translation, which are the only operations this class posts into it.
     */
    public Scale getScale(){
        float[] f = new float[9];
        this.drawMatrix.getValues(f);
        float x = f[Matrix.MSCALE_X];
        float y = f[Matrix.MSCALE_Y];

        return new Scale(x,y);
    }





    public void setDragZoom(Boolean dragZoom) {
        this.dragZoom = dragZoom;
    }



    public List<Effect> getListEffects() {
        return listEffects;
    }



    public void setListEffects(List<Effect> listEffects) {
        this.listEffects = listEffects;
    }



    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Matrix transformationMatrix = new Matrix();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();

        transformationMatrix.postTranslate(-focusX, -focusY);
        transformationMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor());

        /** Adding focus shift to allow for scrolling with two pointers down. */
        float focusShiftX = focusX - lastFocusX;
        float focusShiftY = focusY - lastFocusY;
        transformationMatrix.postTranslate(focusX + focusShiftX, focusY + focusShiftY);
        drawMatrix.postConcat(transformationMatrix);

        lastFocusX = focusX;
        lastFocusY = focusY;

        invalidate();

        return true;
    }



    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();

        return true;
    }



    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}




    public class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }



        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            drawMatrix.postTranslate(-distanceX, -distanceY);
            invalidate();

            return true;
        }



        @Override
        public void onShowPress(MotionEvent e) {

        }



        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }



        @Override
        public void onLongPress(MotionEvent e) {

        }



        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }
    }
}
