package s;

/** Stand-in for Compose's updateChangedFlags: the changed flags a restart passes on. */
public final class d_2 {
    /** In each parameter's bit pair, Different becomes Same; Same, Static and Uncertain stay. */
    public static int E(int flags) {
        int low = flags & 0x12492492;
        int high = flags & 0x24924924;
        return flags & ~(low | high) | low | high >> 1 | (low << 1 & high);
    }
}
