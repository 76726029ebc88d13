/*
 * Receives a text value when the section changes.
 */
package com.cx.ralrilia.view;

public abstract interface SectionListener {
  public abstract void onSectionChanged(String text);
}
