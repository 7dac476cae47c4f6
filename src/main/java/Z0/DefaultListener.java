package Z0;

import com.meldatia.game.mappuzzleasia.MainActivity;

import android.content.DialogInterface;

/** DEFAULT: the five settings go back to their defaults, and the settings open again on them. */
public class DefaultListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public DefaultListener(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showLines = true;
        activity.nameOn = true;
        activity.longNameOn = false;
        activity.showHint = true;
        activity.portrait = true;
        activity.showSettings(true);
    }
}
