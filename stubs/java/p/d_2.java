package p;

import java.util.Arrays;

/** Stand-in for Material 3's darkColorScheme (a) and lightColorScheme (b). */
public final class d_2 {
    /** 32 colours, then the two default masks. */
    public static b_2 a(long... args) {
        return scheme(true, args);
    }

    public static b_2 b(long... args) {
        return scheme(false, args);
    }

    /**
     * The masks count Material's 36 roles, where the four error roles (22 to 25) come before
     * outline; those are never passed, so a passed colour from 22 on sits four roles later.
     */
    private static b_2 scheme(boolean dark, long[] args) {
        long[] colors = Arrays.copyOf(args, 32);
        for (int i = 0; i < 32; i++) {
            int role = i < 22 ? i : i + 4;
            long mask = role < 32 ? args[32] >> role : args[33] >> (role - 32);
            if ((mask & 1) != 0) {
                colors[i] = 0;
            }
        }
        return new b_2(dark, colors);
    }
}
