/*
 * Describes the attributes of RoundProgressBar: an array of attribute ids plus named positions
 * into it.
 */
package com.ralrilia.chat;

public final class R$styleable {
    /**
     * Entry order gives each index its meaning, so reordering breaks the constants below; e.g.
     * RoundProgressBar_max = 5 picks 2130771973.
     */
    public static final int[] RoundProgressBar = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
            2130771973, 2130771974, 2130771975};
    public static final int RoundProgressBar_max = 5;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_style = 7;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textIsDisplayable = 6;
    public static final int RoundProgressBar_textSize = 4;
}
