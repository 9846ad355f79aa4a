/*
 * Runs the app as far as it goes on its own and saves what the final screen shows. Setup helpers
 * from AppTestBase install the file and start the first screen. A loop then keeps stepping to
 * whichever activity the current screen started, so the printed names trace the launch path in
 * order. The PNG is drawn from that last screen's window.
 */
package com.jw.graffbuilderr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not a test (its name matches no test pattern, so `mvn test` skips it):
 * launches the app from its launcher activity with the stand-in expansion file in place, follows
 * each screen it opens until it rests, prints their names and writes a picture of the last one.
 * Run with: mvn -B -q test -Dtest=StartApp (native graphics: Linux x86_64).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        installExpansionFile();
        Activity screen = startApp();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // peekNextStartedActivity does not remove the intent it returns; the loop ends as soon as
        // the current screen has started no activity.
        for (Intent intent; (intent = shadowOf(screen).peekNextStartedActivity()) != null; ) {
            // The target class is resolved from the intent's component name; asSubclass throws if
            // that class is not an Activity.
            screen = next(screen, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }

        View window = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so a screen that was never laid out
        // (width or height 0) would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // Relative to the working directory, which is the project root under Maven; made absolute
        // so the printed path can be opened directly.
        File file = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }
}
