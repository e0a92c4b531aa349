/*
 * Holds six long values, each computed once at class load by passing a fixed literal to r_2.c and
 * afterwards only read through its getter. ThemeKt puts the three 80 values into its dark fallback
 * scheme and the three 40 values into its light one.
 */
package com.telvino.bubuta.ui.theme;

import j0.r_2;

public final class ColorKt {
    private static final long Purple80;
    private static final long PurpleGrey80;
    private static final long Pink80;
    private static final long Purple40;
    private static final long PurpleGrey40;
    private static final long Pink40;

    public static final long getPink40() {
        return Pink40;
    }

    public static final long getPink80() {
        return Pink80;
    }

    public static final long getPurple40() {
        return Purple40;
    }

    public static final long getPurple80() {
        return Purple80;
    }

    public static final long getPurpleGrey40() {
        return PurpleGrey40;
    }

    public static final long getPurpleGrey80() {
        return PurpleGrey80;
    }

    static {
        // Runs once when the class loads, so every getter returns the same value for the life of
        // the process.
        Purple80 = r_2.c(4291869951L);
        PurpleGrey80 = r_2.c(4291609308L);
        Pink80 = r_2.c(4293900488L);
        Purple40 = r_2.c(4284895396L);
        PurpleGrey40 = r_2.c(4284636017L);
        Pink40 = r_2.c(4286403168L);
    }
}
