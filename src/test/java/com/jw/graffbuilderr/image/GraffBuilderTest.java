/*
 * Checks how GraffBuilder spaces and layers a word by reading the draw calls that
 * ShadowBitmap.visualize records on the result, not real pixels. Every test starts from the same
 * fixture word, changes one setting, and compares the scaled letter draws against an expected
 * list. Each draw is reduced to a "WxH@left,top" string. GradientRecorder shadows LinearGradient
 * so that fade fills can be checked as colour strings. Its list is static, so setUp empties it
 * before each test.
 */
package com.jw.graffbuilderr.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;

import com.jw.graffbuilderr.AppTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.artistsstyle.ArtistStyle;
import com.jw.graffbuilderr.artistsstyle.ArtistStyleDetail;
import com.jw.graffbuilderr.background.Background;
import com.jw.graffbuilderr.background.CropFrame;
import com.jw.graffbuilderr.graffiti.Effect;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.graffiti.Scale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmap;

/** Word at crop frame font size 0.5 on the 320 px mdpi screen: letter step 81 px, letters 66 x 80. */
@Config(shadows = GraffBuilderTest.GradientRecorder.class)
public class GraffBuilderTest extends AppTestBase {

    /** Records the colours and end height of each vertical gradient built. */
    @Implements(LinearGradient.class)
    public static class GradientRecorder {
        static final List<String> made = new ArrayList<>();

        @Implementation
        protected void __constructor__(float x0, float y0, float x1, float y1, int c0, int c1, Shader.TileMode tile) {
            // Each entry reads c0>c1@y1 in hex; x coordinates and tile mode are not recorded.
            made.add(Integer.toHexString(c0) + ">" + Integer.toHexString(c1) + "@" + (int) y1);
        }
    }

    /**
     * Captures the size on each "scaled to" line and, when the line ends with one, the " at (x,y)"
     * offset. The lazy .*? leaves that optional group free to match at the line end.
     */
    private static final Pattern DRAW = Pattern.compile("scaled to (\\d+) x (\\d+).*?(?: at \\((-?\\d+),(-?\\d+)\\))?$");
    private Context context;

    @Before
    public void setUp() throws Exception {
        installExpansionFile();
        context = RuntimeEnvironment.getApplication();
        GradientRecorder.made.clear();
    }

    /**
     * Spacing fixture: a has a pair entry for b of 0.6, c its own follow of 1.0, and d its own
     * lead of 0.4, under a general lead of 0.1 and follow of 0.9. Every step in the tests comes
     * from these values. The position (10, 20) appears in none of the expected offsets.
     */
    private static Graffiti graffiti(String word) {
        Map<String, Map<String, Double>> exceptions = new HashMap<>();
        exceptions.put("a", new HashMap<>(Map.of("b", 0.6)));
        exceptions.put("c", new HashMap<>(Map.of("follow", 1.0)));
        exceptions.put("d", new HashMap<>(Map.of("lead", 0.4)));
        ArtistStyleDetail detail = new ArtistStyleDetail();
        detail.setGeneralLead(0.1);
        detail.setGeneralFollow(0.9);
        detail.setDistanceExceptions(exceptions);
        ArtistStyle style = new ArtistStyle();
        style.setId("yaksap");
        CropFrame frame = new CropFrame();
        frame.setFontSize(0.5);
        Background background = new Background();
        background.setCropFrame(frame);
        Graffiti g = new Graffiti();
        g.setStyle(style);
        g.setStyleDetail(detail);
        g.setBackground(background);
        g.setScale(new Scale(1f, 1f));
        g.setPosition(new Point(10, 20));
        g.setWord(word);
        g.setFill1(Color.YELLOW);
        return g;
    }

    /** Every scaled letter drawn, in drawing order, as "WxH@left,top". */
    private static List<String> draws(String visual) {
        List<String> out = new ArrayList<>();
        for (String line : visual.split("\n")) {
            Matcher m = DRAW.matcher(line);
            // Lines without a scaled size, such as the header or effect draws, are skipped. A
            // match without an offset counts as 0,0, e.g. "scaled to 66 x 80 ... at (48,0)"
            // becomes 66x80@48,0.
            if (m.find()) {
                out.add(m.group(1) + "x" + m.group(2) + "@"
                        + (m.group(3) == null ? "0,0" : m.group(3) + "," + m.group(4)));
            }
        }
        return out;
    }

    private List<String> firstSteps(String word) throws Exception {
        // firstSteps is the preview build; the scale test shows it ignores the graffiti's scale.
        return draws(ShadowBitmap.visualize(GraffBuilder.firstSteps(context, graffiti(word), true)));
    }

    /**
     * One expected entry per left offset, all sharing size and top, e.g. at("66x80", 0, 0, 48)
     * gives 66x80@0,0 and 66x80@48,0.
     */
    private static List<String> at(String size, int top, int... lefts) {
        List<String> out = new ArrayList<>();
        for (int left : lefts) {
            out.add(size + "@" + left + "," + top);
        }
        return out;
    }

    /**
     * The same offsets appear twice because the preview draws a border pass and then a letter
     * pass.
     */
    private static List<String> twice(List<String> list) {
        List<String> out = new ArrayList<>(list);
        out.addAll(list);
        return out;
    }

    /**
     * Steps are truncated: 81 x 0.6 = 48.6 gives 48 and 81 x 0.8 = 64.8 gives 64. Summed, the
     * lefts are 0, 48, 112, 184, 224 and 288.
     */
    @Test
    public void letterStepComesFromPairThenFromLettersFollowAndLeadThenGeneralRule() throws Exception {
        // a>b pair 0.6 (48); b>c general 0.9-0.1 (64); c>d c's follow 1.0-0.1 (72); d>b d's lead 0.9-0.4 (40)
        // b>a general, the to-letter's entry is not used (64). Borders first, then the letters.
        assertEquals(twice(at("66x80", 0, 0, 48, 112, 184, 224, 288)), firstSteps("abcdba"));
    }

    /**
     * A space advances 81 / 2 = 40.5, truncated to 40, and draws nothing. So b is spaced from a: 0
     * + 40 + 48 = 88, then 88 + 40 + 64 = 192.
     */
    @Test
    public void spaceAddsHalfAStepAndTheNextStepIsLookedUpFromTheLetterBeforeIt() throws Exception {
        // a, space (40), then b from a's pair 0.6 (48); then another space and a after b (general 64)
        assertEquals(twice(at("66x80", 0, 0, 88, 192)), firstSteps("a b a"));
    }

    @Test
    public void onlyTheFullGraffitiAppliesItsWidthAndHeightScale() throws Exception {
        Graffiti g = graffiti("ab");
        g.setScale(new Scale(2f, 1.5f));
        // cw 1, ch 0.75: step 162 (pair 0.6 gives 97), letters 133 x 120, word 126 high
        Bitmap full = GraffBuilder.doGraff(context, g, true);
        // The full build draws each letter only once, with no second pass. The preview keeps 66 x
        // 80 letters and the 48 px pair step.
        assertEquals(126, full.getHeight());
        assertEquals(at("133x120", 0, 0, 97), draws(ShadowBitmap.visualize(full)));
        Bitmap preview = GraffBuilder.firstSteps(context, g, true);
        assertEquals(84, preview.getHeight());
        assertEquals(twice(at("66x80", 0, 0, 48)), draws(ShadowBitmap.visualize(preview)));
    }

    @Test
    public void forceFieldsDrawWiderBordersAndShiftTheLettersBelowThem() throws Exception {
        Graffiti g = graffiti("ab");
        g.setForceFieldDouble(Color.RED);
        g.setForceFieldSingle(Color.BLUE);
        List<String> expected = new ArrayList<>();
        // double: 6 + 6ch = 9 px wider and taller, 4 px to the left; later layers move by 1 + 6cw = 4
        expected.addAll(at("75x89", 0, -4, 44));
        // single: 1 + ch = 1.5 px larger, only the first letter pulled 1 px left
        expected.addAll(at("68x81", 4, 3, 52));
        expected.addAll(at("66x80", 4, 4, 52));
        // Draw order is the double border layer, then the single border layer, then the letters.
        // With a double field every later layer sits 4 px lower and further right, e.g. the second
        // letter at 48 + 4 = 52.
        assertEquals(expected, draws(ShadowBitmap.visualize(GraffBuilder.doGraff(context, g, true))));

        // A colour of 0 turns a field off, and the single border alone returns to lefts -1 and 48.
        g.setForceFieldDouble(0);
        expected = new ArrayList<>(at("68x81", 0, -1, 48));
        expected.addAll(at("66x80", 0, 0, 48));
        assertEquals(expected, draws(ShadowBitmap.visualize(GraffBuilder.doGraff(context, g, true))));
    }

    @Test
    public void threeDWidensTheBordersAndAddsA3dLetterOnePixelRightThenHighlightsSitOnTop() throws Exception {
        Graffiti g = graffiti("ab");
        g.setForceFieldDouble(Color.RED);
        g.setForceFieldSingle(Color.BLUE);
        g.setFill3d(Color.GREEN);
        g.setHighlights(Color.WHITE);
        List<String> expected = new ArrayList<>();
        expected.addAll(at("84x89", 0, -4, 44));
        expected.addAll(at("69x81", 4, 3, 52));
        // The 3D pass draws each letter 1 px right of its place, at 5 and 53 against 4 and 52. It
        // also widens the double border from 75 to 84 and the single border from 68 to 69.
        expected.addAll(at("66x80", 4, 5, 53));
        // per letter: fill colour copy at +4+4cw (6), then highlight colour at +2+2cw (3)
        expected.addAll(at("66x80", 4, 10, 7, 58, 55));
        // The plain letters at 4 and 52 are drawn after the fill and highlight copies.
        expected.addAll(at("66x80", 4, 4, 52));
        assertEquals(expected, draws(ShadowBitmap.visualize(GraffBuilder.doGraff(context, g, true))));
    }

    @Test
    public void secondFillMakesAVerticalFadeOverEachLetterWhileNoSecondFillIsSolid() throws Exception {
        Graffiti g = graffiti("ab");
        GraffBuilder.doGraff(context, g, true);
        // With only fill1 set, no gradient is constructed.
        assertEquals(List.of(), GradientRecorder.made);

        g.setFill2(Color.CYAN);
        GraffBuilder.doGraff(context, g, true);
        // One gradient per letter, from Color.YELLOW (fill1) to Color.CYAN (fill2), ending at 80,
        // the letter height.
        assertEquals(List.of("ffffff00>ff00ffff@80", "ffffff00>ff00ffff@80"), GradientRecorder.made);
    }

    @Test
    public void fillAnd3dEffectsArePaintedOverTheirLayerNewestLast() throws Exception {
        Graffiti g = graffiti("ab");
        g.setFill3d(Color.GREEN);
        Effect bubbles = effect(R.drawable.effect_bubbles_spaced, 2f);
        Effect single = effect(R.drawable.effect_bubble_single, 1f);
        // The fill list holds single before bubbles, yet the assertions below require bubbles to
        // be painted first.
        g.setListPaintFill(new ArrayList<>(Arrays.asList(single, bubbles)));
        g.setListPaint3d(new ArrayList<>(Arrays.asList(bubbles)));
        String visual = ShadowBitmap.visualize(GraffBuilder.doGraff(context, g, true));

        String fx = "effect_%1$s transformed by Matrix[pre=[], set={}, post=[scale %2$s %2$s, translate 5.0 5.0]]";
        // the 3d layer (its 3d letter at +1) and then the fill layer, each drawn where its first letter is
        int on3d = visual.indexOf(String.format(fx, "bubbles_spaced", "2.0") + " at (1,0)\n");
        int fillFirst = visual.indexOf(String.format(fx, "bubbles_spaced", "2.0") + "\n", on3d + 1);
        int fillLast = visual.indexOf(String.format(fx, "bubble_single", "1.0"));
        assertTrue(visual, on3d > 0 && fillFirst > on3d && fillLast > fillFirst);
        // the effect layers are word-sized and take the place of their letters
        assertEquals(at("66x80", 0, 1, 49, 0, 48), draws(visual));
    }

    /**
     * Every effect shares position (15, 25) and a magenta fill; only the drawable and the uniform
     * scale differ.
     */
    private static Effect effect(int drawable, float scale) {
        Effect effect = new Effect(drawable);
        effect.setScale(new Scale(scale, scale));
        effect.setPosition(new Point(15, 25));
        effect.setFill(Color.MAGENTA);
        return effect;
    }
}
