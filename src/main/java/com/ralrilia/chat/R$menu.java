/*
 * One menu resource ID, main, at 2131427328 = 0x7f0b0000, entry 0 of type 0x0b.
 */
package com.ralrilia.chat;

public final class R$menu {
    public static final int main = 2131427328;
}
