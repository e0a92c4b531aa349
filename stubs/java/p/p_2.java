package p;

import static android.R.color.*;

import android.content.Context;

/**
 * Stand-in for Material 3's TonalPalette, with only the tones the theme reads. Each is one of
 * the context's system tonal colours; a tone with no resource of its own takes the nearest one.
 */
public final class p_2 {
    /** Neutral variant: 100, 98, 96, 95, 94, 92, 90, 87, 80, 60, 50, 30, 24, 22, 20, 17, 12, 10, 6, 4, 0. */
    public final long a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u;
    /** Primary, secondary and tertiary: 100, 90, 80, 40, 30, 20, 10 each. */
    public final long v, w, x, y, z, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P;

    public p_2(Context context) {
        a = tone(context, system_neutral2_0);
        b = tone(context, system_neutral2_10);
        // Tones 96, 95 and 94 all get one colour here, where the library's palette gives each tone
        // its own colour.
        c = d = e = tone(context, system_neutral2_50);
        f = g = h = tone(context, system_neutral2_100);
        i = tone(context, system_neutral2_200);
        j = tone(context, system_neutral2_400);
        k = tone(context, system_neutral2_500);
        l = tone(context, system_neutral2_700);
        m = n = o = p = tone(context, system_neutral2_800);
        q = r = s = tone(context, system_neutral2_900);
        t = u = tone(context, system_neutral2_1000);
        v = tone(context, system_accent1_0);
        w = tone(context, system_accent1_100);
        x = tone(context, system_accent1_200);
        y = tone(context, system_accent1_600);
        z = tone(context, system_accent1_700);
        A = tone(context, system_accent1_800);
        B = tone(context, system_accent1_900);
        C = tone(context, system_accent2_0);
        D = tone(context, system_accent2_100);
        E = tone(context, system_accent2_200);
        F = tone(context, system_accent2_600);
        G = tone(context, system_accent2_700);
        H = tone(context, system_accent2_800);
        I = tone(context, system_accent2_900);
        J = tone(context, system_accent3_0);
        K = tone(context, system_accent3_100);
        L = tone(context, system_accent3_200);
        M = tone(context, system_accent3_600);
        N = tone(context, system_accent3_700);
        O = tone(context, system_accent3_800);
        P = tone(context, system_accent3_900);
    }

    private static long tone(Context context, int id) {
        return a_2.a.a(context, id);
    }
}
