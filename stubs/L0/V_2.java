/*
 * Unlike the consent library, this never sends a request or fails; it always reports success.
 */
package L0;

import android.app.Activity;

import w0.StringProvider;

/** Stand-in for the consent information update task: no form is required, so the update always succeeds. */
public class V_2 implements Runnable {

    public interface SuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface FailureListener {
        void onConsentInfoUpdateFailure(String error);
    }

    private final b_2 holder;
    private final SuccessListener success;

    public V_2(b_2 holder, Activity activity, StringProvider params, SuccessListener success,
               FailureListener failure, int kind) {
        this.holder = holder;
        this.success = success;
    }

    @Override
    public void run() {
        T info = ((M_2) holder.n).zza_2();
        synchronized (info.c) {
            info.d = false;
            info.updated = true;
        }
        success.onConsentInfoUpdateSuccess();
    }
}
