package U;

import android.content.Context;

import com.meldatia.game.mappuzzleasia.MainActivity;

import w0.StringProvider;

/** Stand-in for the billing library's client builder: a the pending-purchase params, c the purchases listener. */
public class b_2 {

    public StringProvider a;
    public MainActivity c;

    public b_2(Context context) {
    }

    /** Whether the client's other variant is wanted: not here. */
    public boolean a() {
        return false;
    }
}
