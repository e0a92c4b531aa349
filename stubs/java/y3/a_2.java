package y3;

import android.content.Context;

import p.p_2;

/** Stand-in for Compose helpers: sp text units (packed as TextUnit packs them) and the dynamic tonal palette. */
public final class a_2 {
    public static long E(int value) {
        return sp(value);
    }

    public static long D(double value) {
        return sp((float) value);
    }

    /** Unit type sp in the high 32 bits, the float's bits in the low ones. */
    private static long sp(float value) {
        return 1L << 32 | Float.floatToRawIntBits(value) & 0xFFFFFFFFL;
    }

    public static p_2 w(Context context) {
        return new p_2(context);
    }
}
