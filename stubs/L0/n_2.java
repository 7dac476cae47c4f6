package L0;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldatia.game.mappuzzleasia.MainActivity;

/** Stand-in for the more-apps WebView's client: store links go to the store, others load here. */
public class n_2 extends WebViewClient {

    private final MainActivity activity;

    public n_2(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("market:") || url.startsWith("https://play.google.com/store")) {
            activity.openStoreLink(url);
            return true;
        }
        return false;
    }
}
