package U;

import android.content.Context;

import com.meldatia.game.mappuzzleasia.MainActivity;

import w0.StringProvider;

/** Stand-in for the billing library's other client variant; it works as c_2 does. */
public class t_2 extends c_2 {

    public t_2(StringProvider params, Context context, MainActivity listener) {
        super(params, context, listener);
    }

    public t_2(StringProvider params, Context context) {
        super(params, context);
    }
}
