package com.cx.ralrilia.view;

/**
 * Declares no members; implementing it adds no behaviour.
 */
public abstract interface Placeholder {
}
