package Y;

import L0.V_2;

import android.util.Log;

/** The consent update's failure listener. */
public class ConsentCallback implements V_2.FailureListener {

    @Override
    public void onConsentInfoUpdateFailure(String error) {
        Log.w("Consent", error);
    }
}
