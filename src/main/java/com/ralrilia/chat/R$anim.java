/*
 * Animation resource IDs with type byte 0x04: fade_in is 2130968576 = 0x7f040000, and the seven
 * entries run 0 to 6 in name order.
 */
package com.ralrilia.chat;

public final class R$anim {
    public static final int fade_in = 2130968576;
    public static final int fade_out = 2130968577;
    public static final int head_in = 2130968578;
    public static final int head_out = 2130968579;
    public static final int hold = 2130968580;
    public static final int menu_down = 2130968581;
    public static final int menu_up = 2130968582;
}
