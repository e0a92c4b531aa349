/*
 * Builds one q_2 at class load from a single t_2 made from j_2.e, a_2.E(16), a_2.E(24) and
 * a_2.D(0.5). getTypography returns that instance, which ThemeKt passes into its theme.
 */
package com.telvino.bubuta.ui.theme;

import f1.t_2;

import h1.j_2;

import p.q_2;

import y3.a_2;

public final class TypeKt {
    private static final q_2 Typography;

    static {
        j_2 fontSetting = j_2.e;
        long fontSize = a_2.E(16);
        long lineHeight = a_2.E(24);
        long letterSpacing = a_2.D(0.5);
        t_2 bodyLarge = new t_2(fontSize, fontSetting, letterSpacing, lineHeight, 16645977);
        Typography = new q_2(bodyLarge, 32255);
    }

    public static final q_2 getTypography() {
        return Typography;
    }
}
