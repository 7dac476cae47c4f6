/*
 * Board touch handler that keeps the down point and the last point between events, and passes
 * every event to the scale detector first. While assembled is false, a tap that moves less than
 * TAP_SLOP calls scatterPieces. Once assembled, a down on an unplaced piece selects it, and moves
 * drag it in map units. On up, the piece locks at home if it is within SNAP; otherwise its move
 * count rises. Moves with nothing selected pan the board.
 */
package Z0;

import com.meldatia.game.mappuzzleasia.GameView;
import com.meldatia.game.mappuzzleasia.MainActivity;

import android.view.MotionEvent;
import android.view.View;

/** The board's touch handling: tap to start, drag a piece to its home, drag elsewhere to pan. */
public class TouchListener implements View.OnTouchListener {

    /** How far, in map pixels, a dropped piece may lie from its home and still lock there. */
    public static final int SNAP = 20;
    /** Movement, in screen pixels, under which a touch counts as a tap. */
    private static final int TAP_SLOP = 20;

    private final MainActivity activity;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public TouchListener(int kind, MainActivity activity) {
        this.activity = activity;
    }

    public static boolean isNearHome(Piece piece) {
        // Each axis is checked on its own, which gives a 41 by 41 map-pixel square around home: 20
        // right and 20 up still locks, 21 right does not.
        return Math.abs(piece.x - piece.homeX) <= SNAP && Math.abs(piece.y - piece.homeY) <= SNAP;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MainActivity a = activity;
        GameView g = a.gameView;
        // Fed first, so the pinch state is current when the MOVE branch reads isInProgress.
        a.scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                a.selectedIndex = -1;
                if (a.assembled) {
                    // Inverts screen = map * zoom + offset: screen x 300 with offsetX 100 and zoom
                    // 2 gives map x 100.
                    float mapX = (x - g.offsetX) / g.zoom;
                    float mapY = (y - g.offsetY) / g.zoom;
                    // Searches last to first because later loose pieces are drawn on top, so the
                    // topmost piece under the finger wins; placed pieces are skipped and cannot be
                    // picked up.
                    for (int i = g.getNumPieces() - 1; i >= 0; i--) {
                        Piece p = g.getPiece(i);
                        if (!p.placed && mapX >= p.x && mapX < p.x + p.width && mapY >= p.y && mapY < p.y + p.height) {
                            a.selectedIndex = i;
                            a.updateTitle(p.name);
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Two fingers, or a pinch in progress, neither drag nor pan, so zooming moves
                // nothing else; lastX and lastY still update below.
                if (event.getPointerCount() > 1 || a.scaleDetector.isInProgress()) {
                    break;
                }
                if (a.selectedIndex >= 0) {
                    Piece p = g.getPiece(a.selectedIndex);
                    // Screen deltas are divided by zoom so that the piece follows the finger: at
                    // zoom 2 a 30-pixel finger move shifts it 15 map pixels.
                    p.x += (x - lastX) / g.zoom;
                    p.y += (y - lastY) / g.zoom;
                } else {
                    // Panning uses the raw screen delta because the offset is in screen pixels.
                    g.offsetX += x - lastX;
                    g.offsetY += y - lastY;
                }
                g.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!a.assembled) {
                    // A tap must stay within TAP_SLOP of the down point on both axes; a longer
                    // movement only pans.
                    if (Math.abs(x - downX) < TAP_SLOP && Math.abs(y - downY) < TAP_SLOP) {
                        a.scatterPieces();
                    }
                } else if (a.selectedIndex >= 0) {
                    Piece p = g.getPiece(a.selectedIndex);
                    // The selection is cleared on every up, so the next move pans unless a new
                    // down selects a piece.
                    a.selectedIndex = -1;
                    if (isNearHome(p)) {
                        p.x = p.homeX;
                        p.y = p.homeY;
                        p.placed = true;
                        // The piece is snapped and marked placed before saveState, so the save
                        // lists it among the locked indexes.
                        a.vibrator.vibrate(100);
                        MainActivity.showPieceMessage(a, p, new PieceCallback());
                        a.saveState();
                    } else {
                        // Each drop away from home counts one more move for this piece; a snap
                        // adds none.
                        p.moves++;
                    }
                    a.refreshTitle();
                    g.invalidate();
                }
                break;
        }
        // Updated on every event, DOWN included, so the first MOVE delta is measured from the
        // touch point.
        lastX = x;
        lastY = y;
        return true;
    }
}
