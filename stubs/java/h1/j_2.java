package h1;

/** Stand-in for the Compose font setting that TypeKt passes to its text style; e is its default. */
public final class j_2 {
    public static final j_2 e = new j_2();
}
