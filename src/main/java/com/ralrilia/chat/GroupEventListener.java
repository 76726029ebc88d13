package com.ralrilia.chat;

/**
 * Marker interface: the screens and services that implement it declare no shared method through it.
 */
public interface GroupEventListener {
}
