package p;

import android.content.Context;

import j0.r_2;

/** Stand-in for Material 3's colour resource helper. */
public final class a_2 {
    public static final a_2 a = new a_2();

    /** The context's colour resource id, packed as a Compose colour. */
    public long a(Context context, int id) {
        return r_2.c(context.getResources().getColor(id, context.getTheme()));
    }
}
