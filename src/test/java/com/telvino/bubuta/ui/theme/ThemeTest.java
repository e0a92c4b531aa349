/*
 * Tests ThemeKt.BubutaTheme by calling it directly with a fresh composer and a content lambda that
 * records the colour scheme and typography it finds. theme passes dark, dynamic and a defaults
 * mask and returns the most recently recorded scheme. Colours are compared as packed longs with
 * ARGB in the high 32 bits and 0 in the low 32, and sp sizes are packed with 1 in the high word
 * and the float's bits in the low word.
 */
package com.telvino.bubuta.ui.theme;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import p.b_2;
import p.h_2;
import p.q_2;
import s.m_2;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	private final List<b_2> schemes = new ArrayList<>();
	private q_2 typography;
	private m_2 composer;

	// The content reads the theme back through the composer.
	private final Function2<Object, Object, Object> content = (c, changed) -> {
		schemes.add((b_2) ((m_2) c).g(h_2.LocalColorScheme));
		typography = (q_2) ((m_2) c).g(h_2.LocalTypography);
		return Unit.INSTANCE;
	};

	private b_2 theme(boolean dark, boolean dynamic, int defaults) {
		composer = new m_2(RuntimeEnvironment.getApplication());
		ThemeKt.BubutaTheme(dark, dynamic, content, composer, 0, defaults);
		// The last recorded scheme is returned, because every call, including a rerun, adds one
		// more to the list.
		return schemes.get(schemes.size() - 1);
	}

	private static long packed(int id) {
		Context context = RuntimeEnvironment.getApplication();
		// A resource colour packed the way the theme's colours are: ARGB shifted into the high 32
		// bits.
		return (context.getColor(id) & 0xFFFFFFFFL) << 32;
	}

	private static long sp(float value) {
		// For example, sp(16) is (1 << 32) | floatToRawIntBits(16f).
		return 1L << 32 | Float.floatToRawIntBits(value) & 0xFFFFFFFFL;
	}

	@Test
	public void fixedSchemesAndTypography() {
		b_2 dark = theme(true, false, 0);
		assertTrue(dark.dark);
		// Roles 0, 5 and 9: primary, secondary, tertiary; the rest are left to the library.
		assertEquals(ColorKt.getPurple80(), dark.colors[0]);
		assertEquals(ColorKt.getPurpleGrey80(), dark.colors[5]);
		assertEquals(ColorKt.getPink80(), dark.colors[9]);
		// A role the fixed scheme does not set stays 0.
		assertEquals(0L, dark.colors[1]);
		assertEquals(0xFFD0BCFFL << 32, dark.colors[0]);

		b_2 light = theme(false, false, 0);
		assertFalse(light.dark);
		assertEquals(ColorKt.getPurple40(), light.colors[0]);
		assertEquals(ColorKt.getPurpleGrey40(), light.colors[5]);
		assertEquals(ColorKt.getPink40(), light.colors[9]);

		assertSame(TypeKt.getTypography(), typography);
		assertEquals(sp(16), typography.bodyLarge.fontSize);
		assertEquals(sp(24), typography.bodyLarge.lineHeight);
		assertEquals(sp(0.5f), typography.bodyLarge.letterSpacing);
	}

	@Test
	public void dynamicSchemeReadsSystemColours() {
		b_2 dark = theme(true, true, 0);
		assertTrue(dark.dark);
		assertEquals(packed(android.R.color.system_primary_dark), dark.colors[0]);
		// Inverse primary takes the light role; the last role is surface dim.
		assertEquals(packed(android.R.color.system_primary_light), dark.colors[4]);
		assertEquals(packed(android.R.color.system_surface_dim_dark), dark.colors[31]);
		assertNotEquals(dark.colors[0], dark.colors[4]);

		// Dynamic is the default.
		b_2 light = theme(false, false, 2);
		assertFalse(light.dark);
		assertEquals(packed(android.R.color.system_primary_light), light.colors[0]);
		// Role 20 of the light scheme takes the dark surface colour.
		assertEquals(packed(android.R.color.system_surface_dark), light.colors[20]);
	}

	@Test
	public void darkDefaultFollowsSystemNightMode() {
		// Mask 1 ignores the dark=true that was passed and follows the system, which is not in
		// night mode, so the light Purple40 is used.
		assertEquals(ColorKt.getPurple40(), theme(true, false, 1).colors[0]);
		RuntimeEnvironment.setQualifiers("+night");
		// With night mode on, dark=false is ignored in the same way and the dark Purple80 is used.
		assertEquals(ColorKt.getPurple80(), theme(false, false, 1).colors[0]);
	}

	@Test
	public void restartBlockRerunsTheTheme() {
		theme(true, false, 0);
		// Invoking the restart function stored on the first composer's scope, with a new composer,
		// runs the theme and its content again and records a second scheme.
		composer.scope.d.invoke(new m_2(RuntimeEnvironment.getApplication()), 1);
		assertEquals(2, schemes.size());
		assertEquals(ColorKt.getPurple80(), schemes.get(1).colors[0]);
	}
}
