package L0;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the consent library's holder (not rebuilt here). No consent form is required:
 * after an update ads may be requested, and the form is done at once.
 */
public class b_2 {

    private static b_2 holder;

    public final Object n = new M_2(this);
    public final Object j = new y_2();

    public static synchronized b_2 b(Context context) {
        if (holder == null) {
            holder = new b_2();
        }
        return holder;
    }

    /** Loads and shows the form if one is required; none is, so the listener hears at once when ads may be requested. */
    public void c(Activity activity, V_2.SuccessListener listener) {
        if (((M_2) n).zza_2().a()) {
            listener.onConsentInfoUpdateSuccess();
        }
    }
}
