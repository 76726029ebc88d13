/*
 * Receives the zero-based position tapped in a ChoiceDialog.
 */
package com.cx.ralrilia.view;

public abstract interface ChoiceListener {
  public abstract void onChoice(int position);
}
