/*
 * Html image getter that turns each img source name into the drawable resource of that name in the
 * app package. It sizes the image to a square as tall as the title text, so icons line up with the
 * help text.
 */
package Z0;

import com.meldatia.game.mappuzzleasia.MainActivity;

import android.graphics.drawable.Drawable;
import android.text.Html;

/** The help text's inline images: the drawable of that name, sized to the text. */
public class HtmlImageGetter implements Html.ImageGetter {

    private final MainActivity activity;

    public HtmlImageGetter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = activity.getResources().getIdentifier(source, "drawable", activity.getPackageName());
        // getIdentifier returns 0 for an unknown name, and null then tells Html that no image was
        // found.
        if (id == 0) {
            return null;
        }
        Drawable d = activity.getDrawable(id);
        int size = (int) activity.titleText.getTextSize();
        d.setBounds(0, 0, size, size);
        return d;
    }
}
