/*
 * Pinch gesture listener that multiplies the board's zoom by each step's scale factor and passes
 * the result to GameView.setZoom, which pivots on the view centre. Returning true makes the next
 * factor relative to this step.
 */
package Z0;

import com.meldatia.game.mappuzzleasia.MainActivity;

import android.view.ScaleGestureDetector;

/** Pinch zoom on the board. */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private final MainActivity activity;

    public ScaleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        activity.gameView.setZoom(activity.gameView.zoom * detector.getScaleFactor());
        return true;
    }
}
