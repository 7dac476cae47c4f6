/*
 * Colour scheme with a background, a text colour and a list of piece colours; the four fixed
 * palettes alternate light and dark, each with a multi-colour and a single-colour piece set.
 * GameView.setPalette calls pickColor once per piece in list order, so each choice depends on the
 * colours already given to earlier pieces.
 */
package Z0;

import android.graphics.Rect;

import java.util.List;

/** Background, text and piece colours: light and dark, each with multi- and single-colour pieces. */
public class Palette {

    public static final Palette[] PALETTES = {
            new Palette(0xFFF4EFE1, 0xFF202020,
                    0xFFE57373, 0xFF81C784, 0xFF64B5F6, 0xFFFFD54F, 0xFFBA68C8, 0xFFFF8A65),
            new Palette(0xFFF4EFE1, 0xFF202020, 0xFF90CAF9),
            new Palette(0xFF1E2630, 0xFFFFFFFF,
                    0xFFC62828, 0xFF2E7D32, 0xFF1565C0, 0xFFAD6A00, 0xFF6A1B9A, 0xFF00838F),
            new Palette(0xFF1E2630, 0xFFFFFFFF, 0xFF37474F),
    };

    public final int background;
    public final int textColor;
    private final int[] colors;

    public Palette(int background, int textColor, int... colors) {
        this.background = background;
        this.textColor = textColor;
        this.colors = colors;
    }

    /** The first colour that no coloured piece touching this one at home has, so neighbours differ. */
    public int pickColor(Piece piece, List<Piece> pieces) {
        Rect home = new Rect(piece.homeX, piece.homeY, piece.homeX + piece.width, piece.homeY + piece.height);
        // Growing the home rect by 4 pixels on every side makes pieces that only border each other
        // count as touching, not just overlapping ones.
        home.inset(-4, -4);
        for (int c : colors) {
            boolean used = false;
            for (Piece other : pieces) {
                if (other != piece && other.color == c && Rect.intersects(home, new Rect(other.homeX,
                        other.homeY, other.homeX + other.width, other.homeY + other.height))) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return c;
            }
        }
        // Fallback when every colour is already used by a neighbour: the colour cycles by list
        // position, so index 8 with 6 colours gives colors[2]. In a single-colour palette this
        // returns that one colour, even when a neighbour has it.
        return colors[pieces.indexOf(piece) % colors.length];
    }
}
