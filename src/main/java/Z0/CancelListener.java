/*
 * Dialog button handler that only dismisses its dialog, whichever button index arrives.
 */
package Z0;

import android.content.DialogInterface;

/** CANCEL: closes the dialog. */
public class CancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
