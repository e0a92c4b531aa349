/*
 * Chooses the colour scheme for the app theme and wraps composed content in it. BubutaTheme first
 * resolves omitted arguments: dark comes from the configuration's night-mode bits and dynamicColor
 * becomes true. It then takes system-derived colours on Android 12 and later, reading each role
 * from platform resources on Android 14, or else one of two fixed schemes built from ColorKt. The
 * scheme, TypeKt's typography and the content go to p.h_2.a. A dirty bitmask decides whether the
 * body can be skipped, paired open and close calls bracket each step, and a registered lambda
 * re-runs the function with the resolved arguments.
 */
package com.telvino.bubuta.ui.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import p.a_2;
import p.b_2;
import p.d_2;
import p.p_2;

import s.j1_2;
import s.l_2;
import s.m_2;

import y0.p0_2;

public final class ThemeKt {

    /**
     * Used when dark is true and the dynamic path is not taken. Only the first, sixth and tenth
     * slots get ColorKt's 80 values, every other colour slot is 0L, and the trailing -546 and 15
     * are passed through unchanged.
     */
    private static final b_2 DarkColorScheme = d_2.a(
            ColorKt.getPurple80(),
            0L,
            0L,
            0L,
            0L,
            ColorKt.getPurpleGrey80(),
            0L,
            0L,
            0L,
            ColorKt.getPink80(),
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            -546,
            15);

    /**
     * Light counterpart, built through d_2.b with the three 40 values in the same three slots. It
     * is picked whenever dark is false and the dynamic path is not taken.
     */
    private static final b_2 LightColorScheme = d_2.b(
            ColorKt.getPurple40(),
            0L,
            0L,
            0L,
            0L,
            ColorKt.getPurpleGrey40(),
            0L,
            0L,
            0L,
            ColorKt.getPink40(),
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            0L,
            -546,
            15);

    /**
     * Bits of changed come in one group per parameter: dark in mask 6, dynamicColor in 48, content
     * in 384. Bit 1 of defaults makes dark follow the configuration and bit 2 makes dynamicColor
     * true; bit 4 only fills content's group in dirty.
     */
    public static final void BubutaTheme(boolean dark,
            boolean dynamicColor,
            Function2<Object, Object, Object> content,
            l_2 composer, final int changed, final int defaults) {
        int dirty = changed;
        m_2 composerImpl = (m_2) composer;
        composerImpl.G(-785877983);
        if ((changed & 6) == 0) {
            // With no state for dark in changed, its group becomes 4 when dark is not defaulted
            // and composerImpl.c(dark) is true, and 2 otherwise; a defaulted dark always gives 2.
            dirty = ((defaults & 1) == 0 && composerImpl.c(dark) ? 4 : 2) | changed;
        }
        int dynamicColorDefault = defaults & 2;
        if (dynamicColorDefault != 0) {
            // A defaulted dynamicColor sets both bits of its group, 16 and 32.
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composerImpl.c(dynamicColor) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composerImpl.d(content) ? 256 : 128;
        }
        // The mask 147 keeps bits 1, 2, 16 and 128, and equality with 146 needs 2, 16 and 128 set
        // with 1 clear. For example, with changed 0, a defaulted dark (2), a defaulted
        // dynamicColor (48) and content giving 128 make 178, and 178 & 147 = 146. If
        // composerImpl.q() also holds, C() is called and no scheme is built.
        if ((dirty & 147) == 146 && composerImpl.q()) {
            composerImpl.C();
        } else {
            composerImpl.D(-127, null, null);
            defaultsBlock: {
                // This path needs bit 1 in changed (the recompose lambda always sets it), q()
                // true, u false, and a scope that is absent or lacks flag 4. Then defaults are not
                // recomputed, and dark and dynamicColor keep the values the lambda captured after
                // the earlier resolution.
                if ((changed & 1) != 0 && composerImpl.q() && !composerImpl.u) {
                    j1_2 scope = composerImpl.p();
                    if (scope == null || (4 & scope.a) == 0) {
                        composerImpl.C();
                        if ((defaults & 1) != 0) {
                            // -15 has every bit set except 2, 4 and 8, so this clears dark's group
                            // from dirty.
                            dirty &= -15;
                        }
                        break defaultsBlock;
                    }
                }
                if ((defaults & 1) != 0) {
                    // Follow the system night mode when no value was passed
                    dark = (((Configuration) composerImpl.g(p0_2.a)).uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                    // Same clearing as in the skip path, now that dark has been taken from the
                    // configuration.
                    dirty &= -15;
                }
                if (dynamicColorDefault != 0) {
                    // An omitted dynamicColor means the dynamic path is tried.
                    dynamicColor = true;
                }
            }
            // This close and the open before the defaults block must stay paired, or the composer's
            // group structure breaks.
            composerImpl.k();
            j1_2 currentScope = composerImpl.p();
            if (currentScope != null) {
                int flags = currentScope.a;
                if ((flags & 1) != 0) {
                    currentScope.a = 2 | flags;
                }
            }
            // Opens the group that the k() call after the scheme choice closes.
            composerImpl.F(390972440);
            b_2 colorScheme;
            if (dynamicColor) {
                int sdkInt = Build.VERSION.SDK_INT;
                // Dynamic colors need Android 12 or newer
                if (sdkInt >= Build.VERSION_CODES.S) {
                    // The context from composerImpl.g(p0_2.b) is the source of every system colour
                    // read in this branch.
                    Context context = (Context) composerImpl.g(p0_2.b);
                    a_2 colorResources = a_2.a;
                    if (dark) {
                        // Android 14 provides every color role as a system resource
                        if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            // Each colour slot is read by colorResources.a from a platform system
                            // colour. The fifth slot uses system_primary_light, the twenty-first
                            // and twenty-second take the light surface pair, and the twenty-fifth
                            // is 0L. The trailing 331350016 and 0 are passed as-is.
                            colorScheme = d_2.a(colorResources.a(context, android.R.color.system_primary_dark), colorResources.a(context, android.R.color.system_on_primary_dark), colorResources.a(context, android.R.color.system_primary_container_dark), colorResources.a(context, android.R.color.system_on_primary_container_dark), colorResources.a(context, android.R.color.system_primary_light), colorResources.a(context, android.R.color.system_secondary_dark), colorResources.a(context, android.R.color.system_on_secondary_dark), colorResources.a(context, android.R.color.system_secondary_container_dark), colorResources.a(context, android.R.color.system_on_secondary_container_dark), colorResources.a(context, android.R.color.system_tertiary_dark), colorResources.a(context, android.R.color.system_on_tertiary_dark), colorResources.a(context, android.R.color.system_tertiary_container_dark), colorResources.a(context, android.R.color.system_on_tertiary_container_dark), colorResources.a(context, android.R.color.system_background_dark), colorResources.a(context, android.R.color.system_on_background_dark), colorResources.a(context, android.R.color.system_surface_dark), colorResources.a(context, android.R.color.system_on_surface_dark), colorResources.a(context, android.R.color.system_surface_variant_dark), colorResources.a(context, android.R.color.system_on_surface_variant_dark), colorResources.a(context, android.R.color.system_primary_dark), colorResources.a(context, android.R.color.system_surface_light), colorResources.a(context, android.R.color.system_on_surface_light), colorResources.a(context, android.R.color.system_outline_dark), colorResources.a(context, android.R.color.system_outline_variant_dark), 0L, colorResources.a(context, android.R.color.system_surface_bright_dark), colorResources.a(context, android.R.color.system_surface_container_dark), colorResources.a(context, android.R.color.system_surface_container_high_dark), colorResources.a(context, android.R.color.system_surface_container_highest_dark), colorResources.a(context, android.R.color.system_surface_container_low_dark), colorResources.a(context, android.R.color.system_surface_container_lowest_dark), colorResources.a(context, android.R.color.system_surface_dim_dark), 331350016, 0);
                        } else {
                            // Below Android 14 the roles come from fields of the p_2 that y3.a_2.w
                            // returns for the context.
                            p_2 palette = y3.a_2.w(context);
                            colorScheme = d_2.a(palette.x, palette.A, palette.z, palette.w, palette.y, palette.E, palette.H, palette.G, palette.D, palette.L, palette.O, palette.N, palette.K, palette.s, palette.g, palette.s, palette.g, palette.l, palette.i, palette.x, palette.g, palette.o, palette.j, palette.l, palette.u, palette.m, palette.q, palette.p, palette.n, palette.r, palette.t, palette.s, 62914560, 0);
                        }
                    } else if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // Mirror of the dark Android 14 call, through d_2.b. It reads light
                        // resources throughout, except the fifth, twenty-first and twenty-second
                        // slots, which take the dark ones.
                        colorScheme = d_2.b(colorResources.a(context, android.R.color.system_primary_light), colorResources.a(context, android.R.color.system_on_primary_light), colorResources.a(context, android.R.color.system_primary_container_light), colorResources.a(context, android.R.color.system_on_primary_container_light), colorResources.a(context, android.R.color.system_primary_dark), colorResources.a(context, android.R.color.system_secondary_light), colorResources.a(context, android.R.color.system_on_secondary_light), colorResources.a(context, android.R.color.system_secondary_container_light), colorResources.a(context, android.R.color.system_on_secondary_container_light), colorResources.a(context, android.R.color.system_tertiary_light), colorResources.a(context, android.R.color.system_on_tertiary_light), colorResources.a(context, android.R.color.system_tertiary_container_light), colorResources.a(context, android.R.color.system_on_tertiary_container_light), colorResources.a(context, android.R.color.system_background_light), colorResources.a(context, android.R.color.system_on_background_light), colorResources.a(context, android.R.color.system_surface_light), colorResources.a(context, android.R.color.system_on_surface_light), colorResources.a(context, android.R.color.system_surface_variant_light), colorResources.a(context, android.R.color.system_on_surface_variant_light), colorResources.a(context, android.R.color.system_primary_light), colorResources.a(context, android.R.color.system_surface_dark), colorResources.a(context, android.R.color.system_on_surface_dark), colorResources.a(context, android.R.color.system_outline_light), colorResources.a(context, android.R.color.system_outline_variant_light), 0L, colorResources.a(context, android.R.color.system_surface_bright_light), colorResources.a(context, android.R.color.system_surface_container_light), colorResources.a(context, android.R.color.system_surface_container_high_light), colorResources.a(context, android.R.color.system_surface_container_highest_light), colorResources.a(context, android.R.color.system_surface_container_low_light), colorResources.a(context, android.R.color.system_surface_container_lowest_light), colorResources.a(context, android.R.color.system_surface_dim_light), 331350016, 0);
                    } else {
                        p_2 palette = y3.a_2.w(context);
                        // Same pre-14 route as the dark branch, but different palette fields go
                        // into d_2.b's slots.
                        colorScheme = d_2.b(palette.y, palette.v, palette.w, palette.B, palette.x, palette.F, palette.C, palette.D, palette.I, palette.M, palette.J, palette.K, palette.P, palette.b, palette.r, palette.b, palette.r, palette.g, palette.l, palette.y, palette.o, palette.d, palette.k, palette.i, palette.u, palette.b, palette.e, palette.f, palette.g, palette.c, palette.a, palette.h, 62914560, 0);
                    }
                } else {
                    // The fixed schemes also apply when dynamic colours are requested on an SDK
                    // below Android 12.
                    colorScheme = dark ? DarkColorScheme : LightColorScheme;
                }
            } else {
                colorScheme = dark ? DarkColorScheme : LightColorScheme;
            }
            composerImpl.k();
            // Shifting dirty left by 3 moves content's bits from the 128 to 512 range into 1024 to
            // 4096, which the 7168 mask keeps, since content is the fourth argument here; 384 is
            // always set on top.
            p.h_2.a(colorScheme, null, TypeKt.getTypography(), content, composerImpl, dirty << 3 & 7168 | 384);
        }
        // Captured after defaults are resolved, so a rerun that skips the defaults block keeps
        // these values instead of reading the configuration again.
        final boolean finalDynamicColor = dynamicColor;
        // The rerun is registered only when composerImpl.l() returns a scope.
        j1_2 endScope = composerImpl.l();
        if (endScope != null) {
            final boolean finalDark = dark;
            // Recompose with the same arguments
            endScope.d = (nextComposer, nextChanged) -> {
                // ORing 1 into changed sets the bit the defaults check tests, and defaults is
                // passed unchanged.
                BubutaTheme(finalDark, finalDynamicColor, content, (l_2) nextComposer, s.d_2.E(changed | 1), defaults);
                return Unit.INSTANCE;
            };
        }
    }
}
