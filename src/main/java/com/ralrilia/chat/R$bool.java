/*
 * One boolean resource ID, is_autologin, at 2131296256 = 0x7f090000, entry 0 of type 0x09.
 */
package com.ralrilia.chat;

public final class R$bool {
    public static final int is_autologin = 2131296256;
}
