package L0;

/** Stand-in for the consent library's component that gives the consent information. */
public class M_2 {

    private final T info;

    public M_2(b_2 holder) {
        info = new T(holder);
    }

    public T zza_2() {
        return info;
    }
}
