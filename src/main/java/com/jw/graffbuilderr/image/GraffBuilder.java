/*
 * Renders a word as a bitmap by loading one PNG per letter for the graffiti's style, scaling and
 * recolouring it, and drawing it into named layers of a TransactionCanvas. doGraff builds the full
 * graffiti with optional double and single forcefields, 3D, highlights and fill. firstSteps builds
 * a border-plus-white-letter sketch at alpha 200. Both cache their result in the application bag
 * and return the cached bitmap unless asked to rebuild. Horizontal spacing between letters comes
 * from letterException, and the 3D and fill layers can be passed through addEffects before they
 * are committed.
 */
package com.jw.graffbuilderr.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.jw.graffbuilderr.graffiti.Effect;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.util.GraffBuilderApplication;
import com.jw.graffbuilderr.util.PurpleBag;

import java.util.List;

public class GraffBuilder {

	/**
	 * Letter box and base advance in density-independent units, multiplied by scaledDensity at
	 * class load and by the font size and scale at render time.
	 */
	private static final int LETTER_WIDTH = 164;
	private static final int LETTER_HEIGHT = 160;
	private static final int LETTER_SPACING = 162;
	/**
	 * Base border thicknesses; each is used as base + base * scale, so a scale of 0.5 turns 6 into
	 * 9.
	 */
	private static final int FORCEFIELD_SINGLE = 1;
	private static final int FORCEFIELD_DOUBLE = 6;
	/**
	 * Filled once by the static initializer and shared by every render.
	 */
	private static int defaultWidth;
	private static int defaultHeight;
	private static int screenWidth;

	static {
		// Reads metrics through the application context, not the Context passed to the render
		// methods, so the application must be set up before this class is first loaded.
		DisplayMetrics dm = GraffBuilderApplication.getAppContext()
				.getResources().getDisplayMetrics();

		// With a scaledDensity of 2.0, defaultWidth is 328 and defaultHeight is 320.
		defaultWidth = (int) (LETTER_WIDTH * dm.scaledDensity);
		defaultHeight = (int) (LETTER_HEIGHT * dm.scaledDensity);
		screenWidth = dm.widthPixels;
	}

	/**
	 * Passes rebuild as false, so a bitmap already cached under "graffBitmap" is returned as is.
	 */
	public static Bitmap doGraff(final Context context, final Graffiti graffiti)
			throws Exception {
		return doGraff(context, graffiti, false);
	}

	/**
	 * Returns the same Bitmap object that is stored in the bag; rebuild = true renders again and
	 * replaces the stored entry.
	 */
	public static Bitmap doGraff(final Context context,
			final Graffiti graffiti, boolean rebuild) throws Exception {
		Bitmap bitmap = null;
		if (PurpleBag.getApplicationBag().getAttribute("graffBitmap") == null
				|| rebuild) {
			bitmap = createWordImage(context, graffiti, true);
			PurpleBag.getApplicationBag().setAttribute("graffBitmap", bitmap);

		} else {
			bitmap = (Bitmap) PurpleBag.getApplicationBag().getAttribute(
					"graffBitmap");
		}

		return bitmap;
	}

	public static Bitmap firstSteps(final Context context, final Graffiti graffiti)
			throws Exception {
		return firstSteps(context, graffiti, false);
	}
	
	/**
	 * Renders without the graffiti scale or colour layers, then fades the result to alpha 200 of
	 * 255 and caches it under its own "firstSteps" key, apart from the full graffiti.
	 */
	public static Bitmap firstSteps(final Context context, final Graffiti graffiti, boolean rebuild)
			throws Exception {
		Bitmap bitmap = null;
		if (PurpleBag.getApplicationBag().getAttribute("firstSteps") == null
				|| rebuild) {
			bitmap = createWordImage(context, graffiti, false);
			bitmap = alpha(bitmap, 200);

			PurpleBag.getApplicationBag().setAttribute("firstSteps", bitmap);

		} else {
			bitmap = (Bitmap) PurpleBag.getApplicationBag().getAttribute(
					"firstSteps");
		}

		return bitmap;
	}

	/**
	 * Lays letters left to right on a screen-wide ARGB bitmap, queues each layer's drawings by
	 * name, then commits the layers in a fixed order; isGraffiti chooses the full layered style or
	 * the simple border sketch.
	 */
	private static Bitmap createWordImage(final Context context,
			final Graffiti graffiti, final boolean isGraffiti) throws Exception {

		Paint paintMask = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		Bitmap bitRet;
		// Both factors start from the crop frame font size, and only graffiti mode stretches them
		// by the graffiti's own width and height scale.
		double cw = graffiti.getBackground().getCropFrame().getFontSize();
		double ch = cw;

		if (isGraffiti) {
			cw = cw * graffiti.getScale().getWidth();
			ch = ch * graffiti.getScale().getHeight();
		}

		// total word width equals screen width
		int wordWidth = screenWidth;
		// word height is the scaled letter height plus a twentieth of it
		int wordHeight = (int) ((defaultHeight * ch) + (defaultHeight * ch) / 20);

		// Word height example: with defaultHeight 320 and ch 0.5, the height is 160 + 8 = 168
		// pixels.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// The product is truncated to an int before it is held as a double; with scaledDensity 2
		// and cw 0.5 it is 162.
		double letterWidth = (int) (LETTER_SPACING * dm.scaledDensity * cw);

		// load base
		bitRet = Bitmap.createBitmap(wordWidth, wordHeight,
				Bitmap.Config.ARGB_8888);
		
		TransactionCanvas canvas = new TransactionCanvas(bitRet);

		// pastLetter feeds the pair lookup for spacing, and left is the running x position of the
		// current letter.
		String pastLetter = null;
		int left = 0;

		for (int i = 0; i < graffiti.getWord().length(); i++) {

			String letter = String.valueOf(graffiti.getWord().charAt(i));
			int countAdvance = 0;
			// A space moves left by half a letter but leaves pastLetter unchanged, so the next
			// letter's spacing is looked up against the letter before the space.
			if (letter.equals(" ")) {
				left += (int) letterWidth / 2;
			} else {
				int feedTop = 0;
				int feedLeft = 0;
				Bitmap ext = null;
				double exp = 0;
				// Plain letter image at scale; graffiti mode recolours it as the fill, and sketch
				// mode turns it white.
				Bitmap bitmapLetter = createSimpleLetter(context, graffiti, letter, "", cw, ch, 0);

				// The first letter sits at x = 0; each later letter moves left by letterWidth
				// times the pair factor, so a factor of 0.8 with letterWidth 162 adds 129 pixels.
				if (i != 0) {
					exp = letterException(graffiti, pastLetter, letter);
					if (exp != 0.0) {
						countAdvance = (int) (letterWidth * exp);
					}
					left += countAdvance;
				}

				pastLetter = letter;
				feedLeft = left;

				// feedLeft and feedTop start at the letter's slot and are pushed down and right
				// once a double forcefield is drawn, so every later layer of this letter shifts
				// with it.
				if (isGraffiti) {
					boolean is3d = graffiti.getFill3d() != 0;
					// double forcefield
					if (graffiti.getForceFieldDouble() != 0) {
						String suffix;
						if (is3d) {
							suffix = "_border_3d";
						} else {
							suffix = "_border";
						}
						
						int bitInfo;
						if (is3d) {
							// Extra width for the 3D border; with ch 0.5 it is (6 + 3) / 1.5 = 6.
							bitInfo = (int) ((FORCEFIELD_DOUBLE + (FORCEFIELD_DOUBLE * ch)) / 1.5);
						} else {
							bitInfo = 0;
						}
						
						// Pulls the thicker border left to centre it on the letter; with cw 0.5
						// the offset is 9 / 2, truncated to 4.
						int borderOffset = (int) ((FORCEFIELD_DOUBLE + (FORCEFIELD_DOUBLE * cw)) / 2);
						ext = createSimpleLetter(context, graffiti, letter, suffix, cw, ch,
								FORCEFIELD_DOUBLE, bitInfo);
						ext = changeSolidColor(ext, graffiti.getForceFieldDouble());
						canvas.drawBitmap("doubleforcefield", ext, feedLeft - borderOffset, feedTop, paintMask);
						// Uses the single base plus the double thickness times cw, so cw 0.5 moves
						// the remaining layers 4 pixels down and 4 to the right.
						feedTop = (int) (FORCEFIELD_SINGLE + (FORCEFIELD_DOUBLE * cw));
						feedLeft += feedTop;
					}

					// single forcefield
					if (graffiti.getForceFieldSingle() != 0) {
						String suffix;
						if (graffiti.getFill3d() != 0) {
							suffix = "_border_3d";
						} else {
							suffix = "_border";
						}
						
						int bitInfo;
						if (graffiti.getFill3d() != 0) {
							bitInfo = (int) (FORCEFIELD_SINGLE + (FORCEFIELD_SINGLE * ch));
						} else {
							bitInfo = 0;
						}
						
						// Only the first letter's single forcefield is pulled left, by 1 + ch
						// pixels.
						int firstOffset = 0;
						if (i == 0) {
							firstOffset = (int) (FORCEFIELD_SINGLE + (FORCEFIELD_SINGLE * ch));
						}

						ext = createSimpleLetter(context, graffiti, letter, suffix, cw, ch,
								FORCEFIELD_SINGLE, bitInfo);
						ext = changeSolidColor(ext, graffiti.getForceFieldSingle());
						canvas.drawBitmap("forcefield", ext, feedLeft - firstOffset, feedTop, paintMask);
					}

					// The 3D shape is tinted with fill3d and drawn one pixel right of the letter.
					if (graffiti.getFill3d() != 0) {
						Bitmap bit3d = createSimpleLetter(context, graffiti,
								letter, "_3d", cw, ch, 0);
						bit3d = changeSolidColor(bit3d, graffiti.getFill3d());
						canvas.drawBitmap("3d", bit3d, feedLeft + 1, feedTop, paintMask);
					}

					// Two copies go into the same layer: first a fill1 copy at 4 + 4 * cw pixels
					// right, then a highlight-coloured copy at 2 + 2 * cw; with cw 0.5 the offsets
					// are 6 and 3.
					if (graffiti.getHighlights() != 0) {
						int high1 = (int) (4 + (4 * cw));
						Bitmap bitHigh = createSimpleLetter(context, graffiti,
								letter, "", cw, ch, 0);
						bitHigh = changeSolidColor(bitHigh, graffiti.getFill1());
						canvas.drawBitmap("highlights", bitHigh, feedLeft + high1, feedTop, paintMask);

						int high2 = (int) (2 + (2 * cw));
						bitHigh = createSimpleLetter(context, graffiti, letter,
								"", cw, ch, 0);
						bitHigh = changeSolidColor(bitHigh,
								graffiti.getHighlights());
						canvas.drawBitmap("highlights", bitHigh, feedLeft + high2, feedTop, paintMask);
					}

					// Solid fill1, or a vertical fill1-to-fill2 gradient when fill2 is non-zero.
					Bitmap bitmapLetter1 = changeColor(bitmapLetter, graffiti, null);
					canvas.drawBitmap("letter", bitmapLetter1, feedLeft, feedTop, paintMask);
				} else {
					// The sketch ignores feedLeft and feedTop: the border and then the white
					// letter are both drawn at (left, 0).
					Bitmap border = createSimpleLetter(context, graffiti,
							letter, "_border", cw, ch, 0);
					canvas.drawBitmap("border", border, left, 0, paintMask);
					
					Bitmap bitmapLetter1 = changeSolidColor(bitmapLetter, Color.WHITE);
					canvas.drawBitmap("letter", bitmapLetter1, left, 0, paintMask);
				}
			}
		}

		// Layers are committed in a fixed order: double forcefield, forcefield, 3d, highlights,
		// then letter.
		if (isGraffiti) {
			canvas.commit("doubleforcefield");
			canvas.commit("forcefield");
			
			// Effects run only for a non-empty list; preProcess receives the nodes queued in that
			// layer and returns one composed bitmap of word size.
			if (graffiti.getListPaint3d() != null && graffiti.getListPaint3d().size() > 0) {
				canvas.commit("3d", new TransactionCanvas.PreProcess() {
					@Override
					public Bitmap preProcess(List<TransactionCanvas.Node> listNodes) {
						return addEffects(context, listNodes, graffiti, graffiti.getListPaint3d(),
								wordWidth, wordHeight);
					}
				});
			} else {
				canvas.commit("3d");
			}
			
			canvas.commit("highlights");
			
			if (graffiti.getListPaintFill() != null && graffiti.getListPaintFill().size() > 0) {
				canvas.commit("letter", new TransactionCanvas.PreProcess() {
					@Override
					public Bitmap preProcess(List<TransactionCanvas.Node> listNodes) {
						return addEffects(context, listNodes, graffiti, graffiti.getListPaintFill(), wordWidth, wordHeight);
					}
				});
			} else {
				canvas.commit("letter");
			}
		} else {
			canvas.commit("border");
			canvas.commit("letter");
		}

		return bitRet;
	}

	/**
	 * Shorthand that passes no extra 3D width.
	 */
	private static Bitmap createSimpleLetter(Context context,
			final Graffiti graffiti, String letter, final String suffix,
			double cw, double ch, int borderSize) {
		return createSimpleLetter(context, graffiti, letter, suffix, cw, ch,
				borderSize, 0);
	}

	/**
	 * Loads the letter image of the graffiti style and scales it to the font
	 * size, widened by the border size and the extra bit.
	 */
	private static Bitmap createSimpleLetter(Context context,
			final Graffiti graffiti, String letter, final String suffix,
			double cw, double ch, int borderSize, int bit) {
		// The asset name is the style id, an underscore, the letter and the suffix, with the png
		// extension.
		Bitmap bitmapLetter = PurpleBag.getBitmapExt(context,
				graffiti.getStyle().getId() + "_" + letter + suffix, "png");

		// Borders grow with the vertical scale ch even when added to the width.
		double sizeDif = (borderSize + (borderSize * ch));
		double bitDif = (bit + (bit * ch));
		
		// Width the raw image would have at defaultHeight, keeping its aspect ratio, in integer
		// arithmetic.
		int w = bitmapLetter.getWidth() * defaultHeight
				/ bitmapLetter.getHeight();

		// Example: a 100x200 asset with defaultHeight 320 gives w = 160; with cw = ch = 0.5 and
		// border 6, the result is 80 + 9 = 89 wide and 169 high.
		int letterHeight = (int) (defaultHeight * ch + sizeDif);
		int letterWidth = (int) (w * cw + sizeDif + bitDif);

		return Bitmap.createScaledBitmap(bitmapLetter, letterWidth, letterHeight,
				true);
	}

	/**
	 * Returns null when no graffiti is cached; otherwise returns a faded copy and leaves the
	 * cached bitmap unchanged.
	 */
	public static Bitmap alpha(int alpha) {

		Bitmap bitmap = null;
		if (PurpleBag.getApplicationBag().getAttribute("graffBitmap") != null) {
			bitmap = (Bitmap) PurpleBag.getApplicationBag().getAttribute(
					"graffBitmap");
			bitmap = alpha(bitmap, alpha);
		}
		return bitmap;
	}

	/**
	 * Draws the source once through a paint carrying the alpha (0 to 255) onto a new transparent
	 * bitmap.
	 */
	private static Bitmap alpha(Bitmap bitmap, int alpha) {
		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(newBitmap);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		c.drawBitmap(bitmap, 0, 0, paint);
		return newBitmap;
	}

	private static Bitmap changeColor(Bitmap bitmap, final Graffiti graffiti, Bitmap newBitmap) {
		return changeColor(bitmap, graffiti.getFill1(), graffiti.getFill2(),
				newBitmap);
	}

	/**
	 * A fill2 of 0 means no second colour, so the solid path is taken.
	 */
	private static Bitmap changeColor(Bitmap bitmap, int fill1, int fill2, Bitmap newBitmap) {
		Bitmap bitRet = null;
		if (fill2 == 0) {
			bitRet = changeSolidColor(bitmap, fill1);
		} else {
			bitRet = changeFadeColor(bitmap, fill1, fill2, newBitmap);
		}

		return bitRet;
	}

	/**
	 * SRC_IN keeps each pixel's alpha from the drawn bitmap and replaces its colour with fill1,
	 * which gives a single-colour silhouette of the same shape.
	 */
	public static Bitmap changeSolidColor(Bitmap bitmap, int fill1) {
		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), bitmap.getConfig());

		PorterDuffXfermode pdMode = new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN);

		Canvas canvas = new Canvas(newBitmap);

		// The save layer limits the SRC_IN paint to the pixels drawn in this layer before it is
		// merged back.
		int saveCount = canvas.saveLayer(0, 0, bitmap.getWidth(),
				bitmap.getHeight(), null, Canvas.ALL_SAVE_FLAG);

		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

		canvas.drawBitmap(bitmap, 0, 0, p);

		Paint paintGraff = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		paintGraff.setXfermode(pdMode);

		paintGraff.setColor(fill1);

		canvas.drawPaint(paintGraff);

		canvas.restoreToCount(saveCount);

		paintGraff.setXfermode(null);

		return newBitmap;
	}

	/**
	 * Paints a vertical fill1-to-fill2 gradient, then draws the bitmap with DST_ATOP, which keeps
	 * the gradient colour only where the bitmap has alpha; a passed-in newBitmap receives the
	 * result over its existing pixels.
	 */
	private static Bitmap changeFadeColor(Bitmap bitmap, int fill1, int fill2, Bitmap newBitmap) {
		if (newBitmap == null) {
			newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), bitmap.getConfig());
		}

		PorterDuffXfermode pdMode = new PorterDuffXfermode(
				PorterDuff.Mode.DST_ATOP);

		Canvas canvas = new Canvas(newBitmap);

		int saveCount = canvas.saveLayer(0, 0, bitmap.getWidth(),
				bitmap.getHeight(), null, Canvas.ALL_SAVE_FLAG);

		Paint p = new Paint();
		LinearGradient grad = new LinearGradient(0, 0, 0, bitmap.getHeight(),
				fill1, fill2, Shader.TileMode.MIRROR);

		p.setShader(grad);

		canvas.drawPaint(p);

		Paint paintGraff = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		paintGraff.setXfermode(pdMode);

		canvas.drawBitmap(bitmap, 0, 0, paintGraff);

		canvas.restoreToCount(saveCount);

		paintGraff.setXfermode(null);

		return newBitmap;
	}
	
	/**
	 * Flattens the layer's nodes into one bitmap, then draws each effect image over it, tinted
	 * with its fill, scaled, and placed relative to the graffiti; SRC_ATOP limits the effect to
	 * pixels the letters already cover.
	 */
	private static Bitmap addEffects(final Context context, final List<TransactionCanvas.Node> listNodes, final Graffiti graffiti,
			List<Effect> effects, int width, int height) {

		// create bitmap without bitmap effects
		Bitmap newBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		PorterDuffXfermode pdMode = new PorterDuffXfermode(
				PorterDuff.Mode.SRC_ATOP);

		Canvas canvas = new Canvas(newBitmap);

		int saveCount = canvas.saveLayer(0, 0, width, height, null,
				Canvas.ALL_SAVE_FLAG);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		
		for (TransactionCanvas.Node node : listNodes) {
			canvas.drawBitmap(node.getBitmap(), node.getLeft(), node.getTop(), paint);
		}

		// Effects are walked from the last list entry to the first.
		for (int i = effects.size() - 1; i >= 0; i--) {

			Effect effect = effects.get(i);

			Matrix drawMatrix = new Matrix();
			drawMatrix.postScale(effect.getScale().getWidth(), effect
					.getScale().getHeight());
			// Effect positions are stored in the same space as the graffiti position; an effect at
			// (120, 80) with the graffiti at (100, 50) lands at (20, 30) in the word bitmap.
			int x = effect.getPosition().x - graffiti.getPosition().x;
			int y = effect.getPosition().y - graffiti.getPosition().y;
			drawMatrix.postTranslate(x, y);

			// getEffect is used as a drawable resource id.
			Bitmap image = BitmapFactory.decodeResource(context.getResources(),
					effect.getEffect());
			image = changeSolidColor(image, effect.getFill());
			Paint paintGraff = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
			paintGraff.setXfermode(pdMode);

			canvas.drawBitmap(image, drawMatrix, paintGraff);

			canvas.restoreToCount(saveCount);

			paintGraff.setXfermode(null);
		}

		return newBitmap;
	}

	/**
	 * Scales each letter's raw image by font size times the graffiti scale, draws a fill1 copy and
	 * a slightly narrower highlight-coloured copy on top of it, skips spaces, and draws the given
	 * bitmap both first and again last.
	 */
	private static Bitmap addHighlights(Bitmap bitmap, Context context,
			final Graffiti graffiti) throws Exception {
		Paint paintMask = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		char letter = graffiti.getWord().charAt(0);
		Bitmap bitmapLetter = PurpleBag.getBitmapExt(context,
				graffiti.getStyle().getId() + "_" + letter, "png");
		double cw = graffiti.getBackground().getCropFrame().getFontSize()
				* graffiti.getScale().getWidth();
		double ch = graffiti.getBackground().getCropFrame().getFontSize()
				* graffiti.getScale().getHeight();

		// The fill1 copy is 3 pixels wider than the highlight copy, so it shows as a rim on the
		// right.
		int letterWidth = (int) (bitmapLetter.getWidth() * cw) + 2;
		int letterWidth2 = (int) (bitmapLetter.getWidth() * cw) + 5;

		int letterHeight = (int) (bitmapLetter.getHeight() * ch);
		// The canvas width is one letter width times the character count, spaces included.
		int wordWidth = letterWidth * graffiti.getWord().length();

		bitmapLetter = Bitmap.createScaledBitmap(bitmapLetter, letterWidth,
				letterHeight, true);

		Bitmap bitmapLetter2 = Bitmap.createScaledBitmap(bitmapLetter, letterWidth2,
				letterHeight, true);

		bitmapLetter = changeSolidColor(bitmapLetter, graffiti.getHighlights());
		bitmapLetter2 = changeSolidColor(bitmapLetter2, graffiti.getFill1());

		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		Bitmap newBitmap = Bitmap.createBitmap(wordWidth, letterHeight, conf);

		Canvas canvas = new Canvas(newBitmap);

		canvas.drawBitmap(bitmap, 0, 0, paintMask);

		canvas.drawBitmap(bitmapLetter2, 0, 0, paintMask);
		canvas.drawBitmap(bitmapLetter, 0, 0, paintMask);

		for (int i = 1; i < graffiti.getWord().length(); i++) {
			letter = graffiti.getWord().charAt(i);
			double ld = 1.0;
			int left = (int) ((letterWidth - (letterWidth * ld)) * i);
			if (letter == ' ') {
				left += (int) (letterWidth - (letterWidth * ld));
				continue;
			} else {
				bitmapLetter = PurpleBag.getBitmapExt(context,
						graffiti.getStyle().getId() + "_" + letter, "png");

				bitmapLetter = Bitmap.createScaledBitmap(bitmapLetter,
						letterWidth, letterHeight, true);

				bitmapLetter2 = Bitmap.createScaledBitmap(bitmapLetter, letterWidth2,
						letterHeight, true);

				bitmapLetter = changeSolidColor(bitmapLetter, graffiti.getHighlights());
				bitmapLetter2 = changeSolidColor(bitmapLetter2, graffiti.getFill1());
				canvas.drawBitmap(bitmapLetter2, left, 0, paintMask);
				canvas.drawBitmap(bitmapLetter, left, 0, paintMask);
			}
		}

		canvas.drawBitmap(bitmap, 0, 0, paintMask);

		return newBitmap;
	}

	/**
	 * Compute value needed to advance or go back using letter exception
	 */
	private static Double letterException(final Graffiti graffiti,
			String fromLetter, String toLetter) {
		// A value stored for the exact pair (fromLetter, toLetter) wins; otherwise the result is
		// follow minus lead, taken from the style's general values unless fromLetter's own entry
		// overrides "follow" or "lead".
		Double d;
		if (graffiti.getStyleDetail().getDistanceExceptions() != null
				&& graffiti.getStyleDetail().getDistanceExceptions().containsKey(fromLetter) 
				&& graffiti.getStyleDetail().getDistanceExceptions().get(fromLetter).containsKey(toLetter)) {
			d = graffiti.getStyleDetail().getDistanceExceptions().get(fromLetter).get(toLetter);
		} else {
			double to = graffiti.getStyleDetail().getGeneralFollow();
			double from = graffiti.getStyleDetail().getGeneralLead();

			if (graffiti.getStyleDetail().getDistanceExceptions() != null
					&& graffiti.getStyleDetail().getDistanceExceptions().get(fromLetter) != null) {
				if (graffiti.getStyleDetail().getDistanceExceptions().get(fromLetter).get("follow") != null) {
					to = graffiti.getStyleDetail().getDistanceExceptions().get(fromLetter).get("follow");
				}

				if (graffiti.getStyleDetail().getDistanceExceptions().get(fromLetter).get("lead") != null) {
					from = graffiti.getStyleDetail().getDistanceExceptions().get(fromLetter).get("lead");
				}
			}

			// Example: follow 0.9 and lead 0.1 give 0.8, which the caller multiplies by
			// letterWidth.
			d = to - from;
		}

		return d;
	}
}
