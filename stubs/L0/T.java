package L0;

/** Stand-in for the consent information: b the holder, c a lock, d the "update requested" flag. */
public class T {

    public final b_2 b;
    public final Object c = new Object();
    public boolean d;
    boolean updated;

    public T(b_2 holder) {
        b = holder;
    }

    /** Whether ads may be requested: here, once an update has been done. */
    public boolean a() {
        synchronized (c) {
            return updated;
        }
    }
}
