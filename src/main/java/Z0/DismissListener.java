package Z0;

import com.meldatia.game.mappuzzleasia.MainActivity;

import android.content.DialogInterface;

/** Closing the settings opened by DEFAULT applies them, as APPLY does. */
public class DismissListener implements DialogInterface.OnDismissListener {

    private final MainActivity activity;

    public DismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SettingsApplyListener.apply(activity);
    }
}
