package Z0;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldatia.game.mappuzzleasia.MainActivity;

/** The more-apps WebView's client: store links go to the store, others load here. */
public class StoreLinkClient extends WebViewClient {

    private final MainActivity activity;

    public StoreLinkClient(int kind, MainActivity activity) {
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
