package s;

import kotlin.jvm.functions.Function2;

/** Stand-in for Compose's RecomposeScopeImpl: its flags and the block that restarts its group. */
public final class j1_2 {
    public int a;
    public Function2<Object, Object, Object> d;
}
