/*
 * Pairs a piece with an integer key, so that SortByOrder can order pieces by that key.
 */
package Z0;

public class PieceEntry {

    public final Piece piece;
    public final int key;

    public PieceEntry(Piece piece, int key) {
        this.piece = piece;
        this.key = key;
    }
}
