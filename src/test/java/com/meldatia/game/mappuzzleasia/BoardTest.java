/*
 * Robolectric tests that drive MainActivity through the board's touch events and the button
 * handlers, then check the board, title, toast, vibration, saved preferences and palette. start is
 * called again within a test to check what is restored from preferences. The tests assert exact
 * strings, such as the title "Asia (1/49)" and the save value, so changing those formats breaks
 * them.
 */
package com.meldatia.game.mappuzzleasia;

import static com.meldatia.game.mappuzzleasia.Ui.drag;
import static com.meldatia.game.mappuzzleasia.Ui.start;
import static com.meldatia.game.mappuzzleasia.Ui.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import Z0.Palette;
import Z0.Piece;
import Z0.SaveData;
import Z0.TouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /**
     * Checks a scatter layout: every piece lies inside the visible map area and overlaps no other
     * piece. Pieces laid in rows share few y values, so fewer distinct ys than xs means rows.
     */
    private static void assertLaidOut(MainActivity a, boolean rows) {
        Rect visible = a.gameView.getVisibleArea();
        HashSet<Float> xs = new HashSet<>();
        HashSet<Float> ys = new HashSet<>();
        for (Piece p : a.gameView.pieces) {
            Rect r = new Rect((int) p.x, (int) p.y, (int) p.x + p.width, (int) p.y + p.height);
            assertTrue(p.name, visible.contains(r));
            for (Piece q : a.gameView.pieces) {
                // Rect.intersects is strict, so pieces that only share an edge pass.
                assertTrue(p == q || !Rect.intersects(r, new Rect((int) q.x, (int) q.y, (int) q.x + q.width, (int) q.y + q.height)));
            }
            xs.add(p.x);
            ys.add(p.y);
        }
        assertEquals(rows, ys.size() < xs.size());
    }

    @Test
    public void tapStartsThePuzzleInRowsOrColumns() {
        MainActivity a = start();
        Piece p = a.gameView.getPiece(0);
        // Before the first tap assembled is false, so ACTION_DOWN selects nothing and the piece
        // keeps its home x.
        drag(a, 0, 500, 500);
        assertEquals(p.homeX, p.x, 0);
        // A down and an up at the same point are within TAP_SLOP, so the up calls scatterPieces.
        touch(a, MotionEvent.ACTION_DOWN, 100, 300);
        touch(a, MotionEvent.ACTION_UP, 100, 300);
        assertEquals("Asia (0/49)", a.titleText.getText().toString());
        assertLaidOut(a, true);
        a.imgScatterClicked(null);
        assertEquals("Pieces scattered.", ShadowToast.getTextOfLatestToast());

        // commit writes the preference synchronously before the next start reads it; after the
        // landscape start the layout is expected in columns.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("IS_PORTRAIT_ON", false).commit();
        RuntimeEnvironment.setQualifiers("land");
        a = start();
        a.imgRefreshClicked(null);
        assertLaidOut(a, false);
    }

    @Test
    public void pieceDroppedNearHomeLocksThere() {
        MainActivity a = start();
        a.scatterPieces();
        Piece p = a.gameView.getPiece(0);
        // Touches 5 screen pixels inside the piece's top-left corner, using screen = map * zoom +
        // offset.
        touch(a, MotionEvent.ACTION_DOWN, p.x * a.gameView.zoom + a.gameView.offsetX + 5, p.y * a.gameView.zoom + a.gameView.offsetY + 5);
        assertEquals("Asia : Afghanistan", a.titleText.getText().toString());
        // The up comes with the piece still away from home, so it counts as move 1, and the drag
        // below makes 2.
        touch(a, MotionEvent.ACTION_UP, 0, 0);

        drag(a, 0, 600, 600);
        assertFalse(p.placed);
        // A tolerance of 1 allows for float rounding in the zoom-divided deltas.
        assertEquals(600, p.x, 1);
        assertEquals(2, p.moves);

        // Ten map pixels off on each axis is within SNAP, so the drop locks the piece at home.
        drag(a, 0, p.homeX + 10, p.homeY - 10);
        assertTrue(p.placed);
        assertEquals(p.homeX, p.x, 0);
        assertTrue(shadowOf(a.vibrator).isVibrating());
        assertEquals("✔\n\nAfghanistan\n\n1 / 49", a.messageView.getText().toString());
        assertEquals(View.VISIBLE, a.imgBadge.getVisibility());
        assertEquals("Asia (1/49)", a.titleText.getText().toString());
        // The five flags in SaveData order, then locked index 0: the format SaveData.parse reads.
        assertEquals("Y;Y;Y;N;Y;0", a.prefs.getString("SAVED_GAME", null));
        // Idling the main looper lets pending work finish, after which the message and the badge
        // are expected hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.messageView.getVisibility());
        assertEquals(View.GONE, a.imgBadge.getVisibility());

        // A placed piece cannot be selected, so this drag pans and the piece stays at home.
        drag(a, 0, 700, 700);
        assertEquals(p.homeX, p.x, 0);

        a.imgBadge.setVisibility(View.VISIBLE);
        // A click on the badge is expected to hide it.
        a.imgBadge.performClick();
        assertEquals(View.GONE, a.imgBadge.getVisibility());
    }

    @Test
    public void snapRuleAllowsAFewMapPixels() {
        Piece p = start().gameView.getPiece(0);
        // Exactly SNAP away on both axes still counts as near home; one more map pixel on x does
        // not.
        p.x = p.homeX + TouchListener.SNAP;
        p.y = p.homeY - TouchListener.SNAP;
        assertTrue(TouchListener.isNearHome(p));
        p.x++;
        assertFalse(TouchListener.isNearHome(p));
    }

    @Test
    public void zoomButtonsPinchAndPan() {
        MainActivity a = start();
        GameView g = a.gameView;
        float fit = g.fitZoom;
        float centreX = (g.getWidth() / 2f - g.offsetX) / g.zoom;
        a.imgZoomInClicked(null);
        // Zooming in adds one step, and the map x under the view centre stays put because setZoom
        // pivots on the centre.
        assertEquals(fit + g.zoomStep, g.zoom, 1e-6);
        assertEquals(centreX, (g.getWidth() / 2f - g.offsetX) / g.zoom, 1e-3);
        a.imgZoomOutClicked(null);
        a.imgZoomOutClicked(null);
        // One zoom-in followed by two zoom-outs leaves the zoom one step below the fit.
        assertEquals(fit - g.zoomStep, g.zoom, 1e-6);
        a.imgZoomRestoreClicked(null);
        assertEquals(fit, g.zoom, 0);

        float offsetX = g.offsetX;
        touch(a, MotionEvent.ACTION_DOWN, 10, 10);
        touch(a, MotionEvent.ACTION_MOVE, 40, 10);
        touch(a, MotionEvent.ACTION_UP, 40, 10);
        // With nothing selected, a 30-pixel finger move pans the offset by exactly 30 screen
        // pixels.
        assertEquals(offsetX + 30, g.offsetX, 0);

        touch(a, MotionEvent.ACTION_DOWN, 60, 200);
        // Builds a two-finger gesture whose span grows from 80 to 280 pixels around x 160. The
        // first event adds the second pointer and the rest move it, so the scale detector zooms
        // in.
        for (int spread = 40; spread <= 140; spread += 20) {
            MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            props[1].id = 1;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = 160 - spread;
            coords[1].x = 160 + spread;
            coords[0].y = coords[1].y = 200;
            // The index of the new pointer, 1, is packed into the action bits of
            // ACTION_POINTER_DOWN.
            int action = spread == 40 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            g.dispatchTouchEvent(MotionEvent.obtain(0, spread, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertTrue(g.zoom > fit);
    }

    @Test
    public void paletteCyclesAndSurvivesRestart() {
        MainActivity a = start();
        int color = a.gameView.getPiece(0).color;
        a.imgPaletteClicked(null);
        assertEquals(Palette.PALETTES[1].background, ((ColorDrawable) a.findViewById(R.id.root).getBackground()).getColor());
        // Switching to palette 1, which has a single piece colour, re-tints the pieces.
        assertNotEquals(color, a.gameView.getPiece(0).color);
        a = start();
        // The palette choice is stored, since the next start comes back with palette 1 and its
        // background.
        assertEquals(Palette.PALETTES[1], a.palette);
        assertEquals(Palette.PALETTES[1].background, ((ColorDrawable) a.findViewById(R.id.root).getBackground()).getColor());
    }

    @Test
    public void placedPiecesAndFlagsSurviveRestart() {
        MainActivity a = start();
        a.scatterPieces();
        // Set directly, without the dialog; the saves made when pieces lock write this value.
        a.nameOn = false;
        for (int i : new int[]{3, 8}) {
            Piece p = a.gameView.getPiece(i);
            // Dropping a piece exactly at home locks it and saves, so indexes 3 and 8 are
            // restored.
            drag(a, i, p.homeX, p.homeY);
        }
        a = start();
        assertTrue(a.assembled);
        assertFalse(a.nameOn);
        assertEquals("[3, 8]", a.gameView.getLockedIndexes().toString());
        Piece p = a.gameView.getPiece(8);
        assertEquals(p.homeY, p.y, 0);
        // After the restart the unplaced pieces are expected to be laid out in rows again.
        assertLaidOut(a, true);

        // A value of the wrong shape, and one whose index lies past the 49 pieces, are both
        // expected to start a fresh, unassembled game.
        for (String save : new String[]{"garbage", "Y;Y;Y;N;Y;3,99"}) {
            a.prefs.edit().putString("SAVED_GAME", save).commit();
            a = start();
            assertFalse(a.assembled);
            assertEquals(0, a.gameView.getCorrectCount());
        }
    }

    @Test
    public void saveDataRejectsMalformedValues() {
        SaveData d = SaveData.parse("Y;N;Y;N;Y;3,7,12");
        assertTrue(d.assembled && !d.showLines && d.nameOn && !d.longNameOn && d.showHint);
        assertEquals("[3, 7, 12]", d.lockedIndexes.toString());
        // An empty last field gives no locked indexes, while five fields without a sixth are
        // rejected.
        assertTrue(SaveData.parse("N;Y;Y;N;Y;").lockedIndexes.isEmpty());
        assertNull(SaveData.parse("Y;Y;N;N;Y"));
        assertNull(SaveData.parse("Y;Y;X;N;Y;1"));
        try {
            // A non-numeric index makes parse throw NumberFormatException instead of returning
            // null.
            SaveData.parse("Y;Y;N;N;Y;1,x");
            throw new AssertionError();
        } catch (NumberFormatException expected) {
        }
    }
}
