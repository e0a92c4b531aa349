package f1;

import h1.j_2;

/** Stand-in for Compose's TextStyle: holds the sizes (packed sp) and font setting it is given. */
public final class t_2 {
    public final long fontSize;
    public final j_2 fontSetting;
    public final long letterSpacing;
    public final long lineHeight;

    /** The mask marks the attributes left to the library; none of those is held here. */
    public t_2(long fontSize, j_2 fontSetting, long letterSpacing, long lineHeight, int defaults) {
        this.fontSize = fontSize;
        this.fontSetting = fontSetting;
        this.letterSpacing = letterSpacing;
        this.lineHeight = lineHeight;
    }
}
