package A1;

import com.meldatia.game.mappuzzleasia.MainActivity;

/** Lays a restored scattered game out again once the board has its size. */
public class DelayedTask implements Runnable {

    private final MainActivity activity;

    public DelayedTask(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scatterPieces();
    }
}
