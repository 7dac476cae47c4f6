package w0;

/** A small value holder; MainActivity creates one per game, which is what updateTitle waits for. */
public class StringProvider {

    public final int value;

    public StringProvider(int value) {
        this.value = value;
    }
}
