/*
 * Checks the state right after the first start: the title, the first palette's background, and a
 * drawn board with 49 pieces, each at home. It also checks a button label and a fixed resource
 * id's name. Help must open by itself after a delay on the first start, and not on a second start
 * in the same test.
 */
package com.meldatia.game.mappuzzleasia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

import Z0.Palette;
import Z0.Piece;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsBoardAndHelpOnFirstStartOnly() {
        MainActivity a = Ui.start();
        assertEquals("Asia Map Puzzle", a.titleText.getText().toString());
        assertEquals(Palette.PALETTES[0].background,
                ((ColorDrawable) a.findViewById(R.id.root).getBackground()).getColor());
        assertNotNull(a.gameView.baseBitmap);
        assertEquals(49, a.gameView.getNumPieces());
        for (Piece p : a.gameView.pieces) {
            // A delta of 0 demands that each piece sits exactly on its home point.
            assertEquals(p.homeX, p.x, 0);
            assertEquals(p.homeY, p.y, 0);
        }
        assertEquals("Zoom in", ((Button) a.findViewById(R.id.imgZoomIn)).getText().toString());
        assertEquals("afghanistan", a.getResources().getResourceEntryName(2131165187));

        // Help is posted with a delay, so none shows before the looper is idled.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("HOW TO PLAY", shadowOf(help).getTitle().toString());
        help.dismiss();

        // Reset clears the latest dialog, so a null afterwards proves that the second start showed
        // none.
        ShadowAlertDialog.reset();
        Ui.start();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
