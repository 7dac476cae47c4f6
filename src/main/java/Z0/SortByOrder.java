package Z0;

import java.util.Comparator;

/** Orders entries by their key; scatterPieces uses 1 for rows and 0 for columns. */
public class SortByOrder implements Comparator<PieceEntry> {

    public SortByOrder(int layout) {
    }

    @Override
    public int compare(PieceEntry a, PieceEntry b) {
        return Integer.compare(a.key, b.key);
    }
}
