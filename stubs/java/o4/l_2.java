package o4;

/** Stand-in for Kotlin's Unit: what a content lambda returns. */
public final class l_2 {
    public static final l_2 a = new l_2();

    private l_2() {
    }
}
