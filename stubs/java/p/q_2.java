package p;

import f1.t_2;

/** Stand-in for Material 3's Typography: holds bodyLarge; the other styles stay the library's. */
public final class q_2 {
    public final t_2 bodyLarge;

    public q_2(t_2 bodyLarge, int defaults) {
        this.bodyLarge = bodyLarge;
    }
}
