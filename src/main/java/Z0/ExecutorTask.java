/*
 * Runnable that downloads a URL into promo.html in the app's files folder. It writes to
 * promo.html.part first and renames that file only after the whole body is copied. Any exception,
 * or a failed rename, deletes the part file, so a half-written download is never renamed into
 * place.
 */
package Z0;

import com.meldatia.game.mappuzzleasia.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the promo page to promo.html in the files folder; a failed download leaves no file. */
public class ExecutorTask implements Runnable {

    private final MainActivity activity;
    private final String url;

    public ExecutorTask(MainActivity activity, String url, int kind) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        File part = new File(activity.getFilesDir(), "promo.html.part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read timeouts stop a stalled server from holding this thread;
            // a timeout throws and lands in the catch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // renameTo reports failure by returning false instead of throwing, so its result is
            // checked here to drop the part file.
            if (!part.renameTo(new File(activity.getFilesDir(), "promo.html"))) {
                part.delete();
            }
        } catch (Exception e) {
            part.delete();
        }
    }
}
