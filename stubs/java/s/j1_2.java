package s;

import z4.e_2;

/** Stand-in for Compose's RecomposeScopeImpl: its flags and the block that restarts its group. */
public final class j1_2 {
    public int a;
    public e_2 d;
}
