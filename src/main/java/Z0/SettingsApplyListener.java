/*
 * Handles the settings dialog's APPLY button: it copies the five switches into MainActivity's
 * fields, then runs the shared apply step, which DismissListener also calls. apply redraws the map
 * and labels, refreshes the title and saves the game. Only when the portrait choice differs from
 * the stored preference does it store the choice and request the new orientation.
 */
package Z0;

import com.meldatia.game.mappuzzleasia.MainActivity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.widget.Switch;

/** APPLY: the switches go into the settings, which are then applied. */
public class SettingsApplyListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;
    private final Switch lines;
    private final Switch hint;
    private final Switch name;
    private final Switch longName;
    private final Switch portrait;

    public SettingsApplyListener(MainActivity activity, Switch lines, Switch hint, Switch name,
                                 Switch longName, Switch portrait) {
        this.activity = activity;
        this.lines = lines;
        this.hint = hint;
        this.name = name;
        this.longName = longName;
        this.portrait = portrait;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fields are set before apply because apply and saveState read the activity's fields,
        // not the switches.
        activity.showLines = lines.isChecked();
        activity.showHint = hint.isChecked();
        activity.nameOn = name.isChecked();
        activity.longNameOn = longName.isChecked();
        activity.portrait = portrait.isChecked();
        apply(activity);
    }

    /** Shows the settings on the board and saves them; a changed orientation is stored and requested. */
    public static void apply(MainActivity a) {
        a.updateBaseBitmap();
        a.gameView.setNameOn(a.nameOn);
        a.gameView.setLongNameOn(a.longNameOn);
        a.refreshTitle();
        a.saveState();
        // The stored flag defaults to true, matching DEFAULT's portrait setting. Comparing first
        // avoids an orientation request, which can recreate the activity, when nothing changed.
        if (a.prefs.getBoolean("IS_PORTRAIT_ON", true) != a.portrait) {
            a.prefs.edit().putBoolean("IS_PORTRAIT_ON", a.portrait).apply();
            // The SENSOR variants allow both portrait, or both landscape, rotations of the device.
            a.setRequestedOrientation(a.portrait ?
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT :
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
