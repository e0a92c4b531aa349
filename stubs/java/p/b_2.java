package p;

/** Stand-in for Material 3's ColorScheme: the colours it was given. */
public final class b_2 {
    public final boolean dark;
    /** The roles in the order d_2 takes them; 0 where the role is left to the library default. */
    public final long[] colors;

    b_2(boolean dark, long[] colors) {
        this.dark = dark;
        this.colors = colors;
    }
}
