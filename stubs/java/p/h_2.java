package p;

import kotlin.jvm.functions.Function2;

import s.l_2;
import s.m_2;

/** Stand-in for Material 3's MaterialTheme: makes the scheme and typography current for its content. */
public final class h_2 {
    public static final Object LocalColorScheme = new Object();
    public static final Object LocalTypography = new Object();

    /**
     * The shapes argument is ignored in this stub, unlike MaterialTheme, which provides it to the
     * content.
     */
    public static void a(b_2 colorScheme, Object shapes, q_2 typography, Function2<Object, Object, Object> content, l_2 composer, int changed) {
        m_2 c = (m_2) composer;
        Object outerScheme = c.locals.put(LocalColorScheme, colorScheme);
        Object outerTypography = c.locals.put(LocalTypography, typography);
        content.invoke(c, changed >> 9 & 14);
        c.locals.put(LocalColorScheme, outerScheme);
        c.locals.put(LocalTypography, outerTypography);
    }
}
