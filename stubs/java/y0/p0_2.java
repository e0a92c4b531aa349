package y0;

/** Stand-in for Compose's Android composition locals: a is LocalConfiguration, b is LocalContext. */
public final class p0_2 {
    public static final Object a = new Object();
    public static final Object b = new Object();
}
