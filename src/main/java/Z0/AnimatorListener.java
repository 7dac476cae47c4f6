package Z0;

import com.meldatia.game.mappuzzleasia.MainActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Hands the end of the piece message animation on to its PieceCallback. */
public class AnimatorListener extends AnimatorListenerAdapter {

    private final MainActivity activity;
    private final PieceCallback onDone;

    public AnimatorListener(MainActivity activity, PieceCallback onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onDone.run(activity);
    }
}
