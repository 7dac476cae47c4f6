/*
 * Drives the activity's dialogs through Robolectric: settings, help, restart, more-apps promo,
 * promo download and the back button. Each test starts a MainActivity with Ui.start and opens a
 * dialog through the activity's click handler. It then reads the newest AlertDialog from
 * ShadowAlertDialog and presses its buttons with click, which idles the main looper so posted work
 * has run before the asserts. Preferences stay in place across start calls inside one test, so a
 * later activity reads what an earlier one saved.
 */
package com.meldatia.game.mappuzzleasia;

import static com.meldatia.game.mappuzzleasia.Ui.drag;
import static com.meldatia.game.mappuzzleasia.Ui.start;
import static com.meldatia.game.mappuzzleasia.Ui.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Switch;

import Z0.ExecutorTask;
import Z0.Piece;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Always returns the most recently shown dialog, so the handler that opens the wanted dialog
     * must run first or an older dialog comes back.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling the main looper after the click lets the button's listener and anything it posts
     * finish, so the next asserts see the applied state.
     */
    private static void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks the switch up in the latest dialog's views, so it only finds settings switches while
     * the settings dialog is the newest one.
     */
    private static Switch sw(int id) {
        return dialog().findViewById(id);
    }

    /**
     * Checks the default switch states, that OK applies all five toggled switches at once, that
     * Cancel drops a toggle, and that the neutral button brings back the defaults, which are saved
     * once the dialog is dismissed.
     */
    @Test
    public void settingsApplyCancelAndDefault() {
        MainActivity a = start();
        a.imgSettingsClicked(null);
        assertTrue(sw(R.id.portraitOnSwitch).isChecked() && sw(R.id.linesOnSwitch).isChecked()
                && sw(R.id.nameOnSwitch).isChecked() && !sw(R.id.longNameOnSwitch).isChecked() && sw(R.id.hintOnSwitch).isChecked());
        // Inverts every default: portrait, lines, name and hint go off and long name goes on.
        for (int id : new int[]{R.id.portraitOnSwitch, R.id.linesOnSwitch, R.id.nameOnSwitch, R.id.longNameOnSwitch, R.id.hintOnSwitch}) {
            sw(id).toggle();
        }
        click(DialogInterface.BUTTON_POSITIVE);
        // The board is redrawn at once with the new settings; the corner pixel expected here
        // differs from the one checked after the defaults come back.
        assertEquals(0xFFD8E8D0, a.gameView.baseBitmap.getPixel(0, 0));
        assertFalse(a.gameView.nameOn);
        assertTrue(a.gameView.longNameOn);
        assertFalse(a.prefs.getBoolean("IS_PORTRAIT_ON", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        // A touch 5 pixels inside piece 0's scaled corner, at map x times zoom plus offsetX (for
        // example 10 times 2 plus 3 gives 23, so 28), must leave the title showing 0 of 49 placed.
        a.scatterPieces();
        Piece p = a.gameView.getPiece(0);
        touch(a, MotionEvent.ACTION_DOWN, p.x * a.gameView.zoom + a.gameView.offsetX + 5, p.y * a.gameView.zoom + a.gameView.offsetY + 5);
        assertEquals("Asia (0/49)", a.titleText.getText().toString());

        // A fresh activity reads the saved settings, so every inverted value must survive the
        // restart.
        a = start();
        assertTrue(!a.showLines && !a.nameOn && a.longNameOn && !a.showHint && !a.portrait);
        a.imgSettingsClicked(null);
        sw(R.id.linesOnSwitch).toggle();
        // Cancel must throw away the toggled lines switch.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.showLines);

        a.imgSettingsClicked(null);
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(sw(R.id.portraitOnSwitch).isChecked() && sw(R.id.linesOnSwitch).isChecked() && !sw(R.id.longNameOnSwitch).isChecked());
        // The saved string and the portrait preference are read only after the dismissal and an
        // idle.
        dialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("N;Y;Y;N;Y;", a.prefs.getString("SAVED_GAME", null));
        assertTrue(a.prefs.getBoolean("IS_PORTRAIT_ON", false));
        assertEquals(0xFF506070, a.gameView.baseBitmap.getPixel(0, 0));
    }

    /**
     * The help message is a Spanned with six inline icons, each as wide as the title text size and
     * each naming a drawable that exists, since getIdentifier returns 0 for an unknown name.
     */
    @Test
    public void helpShowsTextWithIcons() {
        MainActivity a = start();
        a.imgHelpClicked(null);
        assertEquals("HOW TO PLAY", shadowOf(dialog()).getTitle().toString());
        Spanned text = (Spanned) shadowOf(dialog()).getMessage();
        assertTrue(text.toString().contains("Indicators are shown for potential placements for tiny pieces."));
        assertTrue(text.toString().contains("Asia Map Puzzle 1.0"));
        ImageSpan[] icons = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(6, icons.length);
        for (ImageSpan icon : icons) {
            assertEquals((int) a.titleText.getTextSize(), icon.getDrawable().getBounds().width());
            assertTrue(a.getResources().getIdentifier(icon.getSource(), "drawable", a.getPackageName()) != 0);
        }
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
    }

    /**
     * A refresh is expected to ask first once a piece is placed; neutral keeps the progress,
     * positive clears the count, the title and the saved game.
     */
    @Test
    public void newGameAsksFirst() {
        MainActivity a = start();
        a.imgRefreshClicked(null);
        assertTrue(a.assembled);
        // Drags piece 2 so its corner lands on its home point, which makes it the one correct
        // piece.
        drag(a, 2, a.gameView.getPiece(2).homeX, a.gameView.getPiece(2).homeY);
        a.imgRefreshClicked(null);
        assertEquals("Restart Puzzle?", shadowOf(dialog()).getTitle().toString());
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, a.gameView.getCorrectCount());
        a.imgRefreshClicked(null);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, a.gameView.getCorrectCount());
        assertEquals("Asia Map Puzzle", a.titleText.getText().toString());
        assertNull(a.prefs.getString("SAVED_GAME", null));
    }

    /**
     * With no local promo the dialog's WebView loads the remote page with the package id and
     * land=n. Market links are sent out as an intent, while ordinary web links stay in the view.
     */
    @Test
    public void moreAppsLoadsPromoAndOpensStore() throws Exception {
        MainActivity a = start();
        a.imgAppsClicked(null);
        WebView web = (WebView) shadowOf(dialog()).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?id=com.meldatia.game.mappuzzleasia&land=n"));
        // True means the WebView does not load the link itself and the activity starts an intent
        // instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals("com.android.vending", shadowOf(a).getNextStartedActivity().getPackage());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://acmegames.example/a"));
        // Neutral opens the store with a market URI.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market", shadowOf(a).getNextStartedActivity().getData().getScheme());

        // Once promo.html exists in the files dir, it is loaded from disk instead of from the
        // network.
        File promo = new File(a.getFilesDir(), "promo.html");
        Files.writeString(promo.toPath(), "<html></html>");
        a.imgAppsClicked(null);
        web = (WebView) shadowOf(dialog()).getView();
        assertEquals("file://" + promo.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        // Positive on this dialog finishes the activity.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());

        // Landscape qualifiers make a newly started activity's promo URL end in land=y.
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(start().buildPromoUrl().endsWith("&land=y"));
    }

    /**
     * Runs the download task synchronously against a local HTTP server on a free port (port 0). A
     * path without a context gets a 404 and must leave no file, while the served page is saved as
     * promo.html.
     */
    @Test
    public void promoDownloadSavesPageOrNothing() throws Exception {
        MainActivity a = start();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/promo", exchange -> {
            // Content length 5 matches the five bytes of "promo" written next.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("promo".getBytes());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        File promo = new File(a.getFilesDir(), "promo.html");
        try {
            new ExecutorTask(a, base + "/missing", 1).run();
            assertFalse(promo.exists());
            new ExecutorTask(a, base + "/promo", 1).run();
            assertEquals("promo", Files.readString(promo.toPath()));
        } finally {
            server.stop(0);
        }
        // Only one file remains in the files dir after both runs, so the failed download left
        // nothing behind.
        assertEquals(1, a.getFilesDir().list().length);
    }

    /**
     * The first back press only toasts and sets a pending flag that clears after two seconds. Two
     * presses inside that window exit, and with a saved promo, back opens the more-apps dialog
     * instead.
     */
    @Test
    public void backAsksTwiceOrOpensMoreApps() throws Exception {
        MainActivity a = start();
        a.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(a.exitPending);
        a.onBackPressed();
        // The second press is expected to call System.exit, which would end the test JVM. This
        // manager allows everything but exit, turning exit into a caught SecurityException, and
        // finally removes the manager again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            a.onBackPressed();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is already finishing, so finish must run before the exit call throws.
        assertTrue(a.isFinishing());

        a = start();
        Files.writeString(new File(a.getFilesDir(), "promo.html").toPath(), "<html></html>");
        a.onBackPressed();
        assertNotNull(shadowOf(dialog()).getView());
    }
}
