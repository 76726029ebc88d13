package com.cx.ralrilia.view;

/**
 * Declares no members; an instance adds no behaviour.
 */
public class Placeholder {
}
