/*
 * Attribute IDs with type byte 0x01, whose indexes 0 to 7 ignore the name order of the listing:
 * roundColor is 2130771968 = 0x7f010000, entry 0, while max is entry 5 and style entry 7.
 */
package com.ralrilia.chat;

public final class R$attr {
    public static final int max = 2130771973;
    public static final int roundColor = 2130771968;
    public static final int roundProgressColor = 2130771969;
    public static final int roundWidth = 2130771970;
    public static final int style = 2130771975;
    public static final int textColor = 2130771971;
    public static final int textIsDisplayable = 2130771974;
    public static final int textSize = 2130771972;
}
