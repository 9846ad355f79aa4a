/*
 * Robolectric tests of the start flow. When the expansion file is present, the splash opens the
 * welcome screen. When it is absent, a setup dialog asks for storage access: a grant opens the
 * downloader and a refusal shows a try-again button. The downloader fetches the file from a local
 * HTTP server and then opens the welcome screen, whose buttons open three screens. The helpers
 * build on each other: okOnSetup, then answer, then download, so every download test goes through
 * the dialog and the permission request first.
 */
package com.jw.graffbuilderr.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.jw.graffbuilderr.AppTestBase;
import com.jw.graffbuilderr.R;
import com.jw.graffbuilderr.apkextension.DownloaderExpansionActivity;
import com.jw.graffbuilderr.background.BackgroundPickerActivity;
import com.jw.graffbuilderr.gallery.SampleGalleryActivity;
import com.jw.graffbuilderr.gallery.YourGalleryActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    @Test
    public void withTheExpansionFileTheSplashOpensWelcomeAndFinishes() throws Exception {
        installExpansionFile();
        SplashActivity splash = startApp();
        next(splash, WelcomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashBeforeItsCheckCancelsTheCheck() throws Exception {
        installExpansionFile();
        // The splash is taken through its whole lifecycle before any waiting, so the two idle
        // seconds can only start an activity if the check it scheduled outlives destroy().
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        idle(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Without the file: the setup dialog, whose OK asks for storage access. */
    private SplashActivity okOnSetup() {
        SplashActivity splash = startApp();
        AlertDialog setup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.setup_mesage), shadowOf(setup).getMessage().toString());
        setup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the click runs here, before answer reads the last permission request.
        idle(Duration.ZERO);
        return splash;
    }

    private static void answer(SplashActivity splash, int result) {
        // Robolectric delivers no permission result of its own, so the result is passed straight
        // to the activity. It uses the request's own code so that a handler keyed by that code
        // finds its callback.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // A single result is given, since only the first requested permission is checked above.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle(Duration.ZERO);
    }

    @Test
    public void withoutTheFileGrantedStorageOpensTheDownloader() {
        SplashActivity splash = okOnSetup();
        answer(splash, PackageManager.PERMISSION_GRANTED);
        assertTrue(splash.isFinishing());
        // On a grant, the try-again button stays hidden while the splash finishes.
        assertEquals(View.GONE, splash.findViewById(R.id.btnTryAgain).getVisibility());
        assertEquals(DownloaderExpansionActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedStorageShowsTryAgainWhichReopensTheSetup() {
        SplashActivity splash = okOnSetup();
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertFalse(splash.isFinishing());
        assertEquals(splash.getString(R.string.setup_mesage_error), latestMessage());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnTryAgain).getVisibility());

        // The second check expects the setup dialog again, with its original message in place of
        // the error.
        click(splash, R.id.btnTryAgain);
        assertEquals(splash.getString(R.string.setup_mesage), latestMessage());
    }

    /** Serves the stand-in expansion file, or an error, where R.string.expansion_base_url points. */
    private static HttpServer serve(Context context, int status) throws Exception {
        // If the URL names no port, getPort gives -1, and InetSocketAddress then throws
        // IllegalArgumentException.
        int port = Uri.parse(context.getString(R.string.expansion_base_url)).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The context "/" matches every path, so whatever file name the downloader requests gets
        // the same body.
        server.createContext("/", exchange -> {
            byte[] body = status == 200 ? Files.readAllBytes(OBB.toPath()) : new byte[0];
            // A length of -1 tells HttpExchange there is no body, whereas 0 would mean a chunked
            // body of unknown length. Any status other than 200, such as 404, therefore goes out
            // with no content.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private DownloaderExpansionActivity download(int status) throws Exception {
        SplashActivity splash = okOnSetup();
        HttpServer server = serve(splash, status);
        // The server must be listening before the grant, because the grant is what starts the
        // downloader. The finally block frees the port for the next test even when a check fails.
        try {
            answer(splash, PackageManager.PERMISSION_GRANTED);
            return next(splash, DownloaderExpansionActivity.class);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theDownloadPutsTheFileWherePurpleBagReadsItThenOpensWelcome() throws Exception {
        DownloaderExpansionActivity downloader = download(200);
        // Equal lengths between the source and the copy in obbDir show the whole file was written.
        assertEquals(OBB.length(), new File(obbDir(), OBB.getName()).length());
        assertEquals(100, ((ProgressBar) downloader.findViewById(R.id.progressBar)).getProgress());
        next(downloader, WelcomeActivity.class);
        assertTrue(downloader.isFinishing());
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        DownloaderExpansionActivity downloader = download(404);
        assertEquals(downloader.getString(R.string.download_failed), latestMessage());
        // A 404 must leave no partial file behind.
        assertFalse(new File(obbDir(), OBB.getName()).exists());
        assertFalse(downloader.isFinishing());
    }

    @Test
    public void welcomeOpensTheNewGraffitiAndBothGalleries() throws Exception {
        WelcomeActivity welcome = openWelcome();
        // buttons and screens are paired by index. getNextStartedActivity removes the intent it
        // returns, so each pass sees only the intent its own click started.
        int[] buttons = {R.id.btnNewGraffiti, R.id.btnSampleGallery, R.id.btnYourGallery};
        Class<?>[] screens = {BackgroundPickerActivity.class, SampleGalleryActivity.class, YourGalleryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(welcome, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
