package j0;

/** Stand-in for Compose's Color(Long): packs an sRGB colour as Compose does. */
public final class r_2 {
    /** The 32-bit ARGB value in the high 32 bits; sRGB's colour space id 0 in the low ones. */
    public static long c(long argb) {
        return (argb & 0xFFFFFFFFL) << 32;
    }
}
