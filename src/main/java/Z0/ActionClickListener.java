/*
 * Dialog button handler whose action code, fixed in the constructor, decides what any click does:
 * 3 starts a fresh game with startGame(false), 4 finishes the activity, 5 opens the store search
 * link. The clicked button index is ignored, and any other code does nothing.
 */
package Z0;

import com.meldatia.game.mappuzzleasia.MainActivity;

import android.content.DialogInterface;

/** Dialog buttons: 3 NEW GAME, 4 EXIT, 5 MORE (the maker's store page). */
public class ActionClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;
    private final int action;

    public ActionClickListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 3:
                activity.startGame(false);
                break;
            case 4:
                activity.finish();
                break;
            case 5:
                activity.openStoreLink("market://search?q=pub:Acme+Games+Ltd");
                break;
        }
    }
}
