/*
 * Base class for Robolectric tests that drive the real screens in the order a user reaches them.
 * resetApp runs before each test to run AsyncTasks inline and clear PurpleBag's statics. open
 * builds an activity, sets it up and remembers its controller; next follows the last intent a
 * screen started and stops the screen left behind, and back reverses that. The open* helpers chain
 * these steps from the splash through welcome, picker, styles, letters and size to paint, so a
 * test can start at any screen. idle drains the main looper after every action, which later
 * lookups and assertions rely on.
 */
package com.jw.graffbuilderr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import android.support.v7.widget.RecyclerView;
import android.widget.GridLayout;
import android.widget.GridView;

import com.jw.graffbuilderr.artistsstyle.ArtistsStylesActivity;
import com.jw.graffbuilderr.background.BackgroundPickerActivity;
import com.jw.graffbuilderr.colorpicker.GridColorPickerView;
import com.jw.graffbuilderr.graffiti.Graffiti;
import com.jw.graffbuilderr.letters.LettersActivity;
import com.jw.graffbuilderr.paint.PaintActivity;
import com.jw.graffbuilderr.size.SizeActivity;
import com.jw.graffbuilderr.util.Bag;
import com.jw.graffbuilderr.util.PurpleBag;
import com.jw.graffbuilderr.welcome.SplashActivity;
import com.jw.graffbuilderr.welcome.WelcomeActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app from SplashActivity and opens each screen from the intent that the one before it
 * started, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final File OBB = new File("stubs/obb/main.1.com.jw.graffbuilderr.obb");
    /**
     * Keyed by activity instance, so next and back can move earlier screens through their
     * lifecycle.
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void resetApp() throws Exception {
        // Background tasks run when executed; their results arrive on the next idle of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // PurpleBag's statics outlive a test inside one Robolectric run.
        setStatic(PurpleBag.class, "expansionFile", null);
        // setStatic reaches both fields by name, so renaming either in PurpleBag breaks every test
        // at setup.
        setStatic(PurpleBag.class, "applicationBag", new Bag());
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones;
        // setAccessible opens non-public ones, and the null target is what Field.set takes for a
        // static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static File obbDir() {
        // Must match the folder that DownloaderExpansionActivity writes to for this package, so
        // the app finds the copied file there.
        return new File(Environment.getExternalStorageDirectory(), "Android/obb/com.jw.graffbuilderr");
    }

    protected static void installExpansionFile() throws Exception {
        obbDir().mkdirs();
        // REPLACE_EXISTING lets a test install the file again instead of failing because a copy
        // already exists.
        Files.copy(OBB.toPath(), new File(obbDir(), OBB.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Launches the app and lets the splash run its delayed check. */
    protected SplashActivity startApp() {
        SplashActivity splash = open(SplashActivity.class, null);
        // If no screen has been started within these two seconds of looper time, next fails on its
        // null check.
        idle(Duration.ofSeconds(2));
        return splash;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned screen is
        // ready for clicks.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle(Duration.ZERO);
        return controller.get();
    }

    /** Opens the screen that `from` started, after `from` is stopped (unless it finished itself). */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<?> controller = controllers.get(from);
        // A screen that already called finish is left alone, so only screens still behind the new
        // one are paused and stopped.
        if (controller != null && !from.isFinishing()) {
            controller.pause().stop();
        }
        return open(expected, intent);
    }

    /** Taps back on `from`, which finishes it, and brings `to` to the front again. */
    protected void back(Activity from, Activity to) {
        // Mirrors Android returning to a screen: the leaving screen pauses, the one below restarts
        // and resumes, and only then is the leaving one stopped and destroyed; both must have been
        // opened through open or next.
        click(from, R.id.imgBack);
        controllers.get(from).pause();
        controllers.get(to).restart().resume();
        controllers.get(from).stop().destroy();
        idle(Duration.ZERO);
    }

    protected WelcomeActivity openWelcome() throws Exception {
        installExpansionFile();
        return next(startApp(), WelcomeActivity.class);
    }

    protected BackgroundPickerActivity openPicker() throws Exception {
        WelcomeActivity welcome = openWelcome();
        click(welcome, R.id.btnNewGraffiti);
        return next(welcome, BackgroundPickerActivity.class);
    }

    /** Picks the first bundled wall. */
    protected ArtistsStylesActivity openStyles() throws Exception {
        BackgroundPickerActivity picker = openPicker();
        // Position 0 of the backgrounds grid.
        clickItem((GridView) picker.findViewById(R.id.gridBackgrounds), 0);
        return next(picker, ArtistsStylesActivity.class);
    }

    protected static View styleCard(ArtistsStylesActivity styles, int position) {
        RecyclerView recycler = (RecyclerView) styles.findViewById(R.id.recyclerFeed);
        // findViewHolderForAdapterPosition gives null for a position not laid out, so only visible
        // cards can be reached.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Selects the first style (yaksap) and chooses it. */
    protected LettersActivity openLetters() throws Exception {
        ArtistsStylesActivity styles = openStyles();
        // The card is tapped first to select it, and the looper drained so the list rebinds before
        // lblChoose is looked up on the current card.
        styleCard(styles, 0).findViewById(R.id.cv).performClick();
        idle(Duration.ZERO);
        styleCard(styles, 0).findViewById(R.id.lblChoose).performClick();
        return next(styles, LettersActivity.class);
    }

    protected static void type(LettersActivity letters, String word) {
        for (char c : word.toCharArray()) {
            if (c == ' ') {
                click(letters, R.id.lblSpace);
            } else {
                // Letters map to grid cells by their offset from 'a', e.g. 'c' taps cell 2; a
                // space taps lblSpace instead.
                clickItem((GridView) letters.findViewById(R.id.gridViewAlphabet), c - 'a');
            }
        }
    }

    protected SizeActivity openSize(String word) throws Exception {
        LettersActivity letters = openLetters();
        type(letters, word);
        click(letters, R.id.imgNext);
        return next(letters, SizeActivity.class);
    }

    protected PaintActivity openPaint() throws Exception {
        // Every screen from paint on is reached with the word "ab c", so tests built on openPaint
        // share that word.
        SizeActivity size = openSize("ab c");
        click(size, R.id.imgNext);
        return next(size, PaintActivity.class);
    }

    /** Taps a colour of one picker row: group, then the picker index inside it, then the colour. */
    protected static void pickColor(Activity activity, int group, int picker, int color) {
        GridColorPickerView view = (GridColorPickerView) activity.findViewById(R.id.gridColorPicker);
        // getChildView builds a new row with no convertView, so the click reaches the listener set
        // on that row.
        View row = view.getExpandableListAdapter().getChildView(group, picker, false, null, view);
        ((GridLayout) row.findViewById(R.id.gridColors)).getChildAt(color).performClick();
        idle(Duration.ZERO);
    }

    protected static Graffiti graffiti() {
        // Reads the Graffiti that the screens keep under the "graffiti" attribute of the
        // application bag.
        return (Graffiti) PurpleBag.getApplicationBag().getAttribute("graffiti");
    }

    protected static void idle(Duration duration) {
        // idleFor advances the clock and runs tasks due by then; the second idle runs anything
        // those tasks posted for now.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickItem(AdapterView<?> grid, int position) {
        // A new cell from the adapter gives performItemClick a view even when the grid has not
        // laid out its children.
        View view = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(view, position, grid.getAdapter().getItemId(position));
        idle(Duration.ZERO);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    protected static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        // Only the latest dialog is checked, so an earlier one still open goes unseen.
        return shadowOf(dialog).getMessage().toString();
    }
}
