/*
 * Runnable that carries one action code, fixed at construction, and runs the matching MainActivity
 * step when it is posted: 1 updates the buttons, 2 shows the help, 3 clears exitPending. Any other
 * code does nothing.
 */
package Z0;

import com.meldatia.game.mappuzzleasia.MainActivity;

/** 1 refreshes the buttons and title, 2 shows the help, 3 clears the pending exit. */
public class DelayedAction implements Runnable {

    private final MainActivity activity;
    private final int action;

    public DelayedAction(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 1:
                activity.updateButtons();
                break;
            case 2:
                activity.showHelp();
                break;
            case 3:
                activity.exitPending = false;
                break;
        }
    }
}
