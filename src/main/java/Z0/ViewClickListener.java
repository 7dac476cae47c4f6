package Z0;

import android.view.View;

/** Hides the view that is tapped (the badge). */
public class ViewClickListener implements View.OnClickListener {

    public ViewClickListener(int kind) {
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
    }
}
