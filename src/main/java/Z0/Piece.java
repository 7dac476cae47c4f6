/*
 * Map piece: its decoded bitmap, fixed home position and size, and label offsets, plus a mutable
 * position, tint, placed flag and move count. The constructor starts the piece at its home, so new
 * pieces show the assembled map until something moves them.
 */
package Z0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.util.Random;

/** A puzzle piece. Home, x and y are its top-left corner in map pixels. */
public class Piece {

    /**
     * Shared by all pieces; each piece draws one sortKey from it when it is constructed.
     */
    private static final Random random = new Random();

    public final String name;
    public final String code;
    public final Bitmap bitmap;
    public final int width;
    public final int height;
    public final int homeX;
    public final int homeY;
    public final int labelDx;
    public final int labelDy;
    public final boolean highlighted;
    public float x;
    public float y;
    /**
     * -1 means that no palette colour is set; no palette's piece colour equals it, so pickColor is
     * never blocked by an uncoloured piece.
     */
    public int color = -1;
    /** Tints the piece's bitmap with its colour; made once a colour, not each frame. */
    public PorterDuffColorFilter filter;
    public boolean placed;
    public int moves;
    /**
     * Drawn once per piece, so an order by this key is random but stays the same each time it is
     * read.
     */
    public final int sortKey = random.nextInt();

    public Piece(Context context, String name, String code, int resId, int homeX, int homeY,
                 int labelDx, int labelDy, boolean highlighted) {
        this.name = name;
        this.code = code;
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.homeX = homeX;
        this.homeY = homeY;
        x = homeX;
        y = homeY;
        this.labelDx = labelDx;
        this.labelDy = labelDy;
        this.highlighted = highlighted;
    }

    public void setColor(int color) {
        this.color = color;
        // MULTIPLY multiplies each bitmap pixel by the colour: white areas take the full colour
        // and dark outlines stay dark. setColor(-1) multiplies by opaque white, which leaves the
        // bitmap unchanged.
        filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public String getLabel(boolean longName) {
        return longName ? name : code;
    }
}
