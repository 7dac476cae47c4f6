package o;

import android.text.Html;
import android.text.Spanned;

/** Stand-in for the compat library's Html helper: Html.fromHtml with flags. */
public class a_2 {

    public static Spanned b(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(source, flags, imageGetter, tagHandler);
    }
}
