/*
 * Animates a RefreshableView's content up to minTopMargin by lowering topMargin 20 per step, with
 * a pause between steps, on a background thread. Each intermediate margin is published and applied
 * on the UI thread in onProgressUpdate; onPostExecute applies the clamped final margin and then
 * calls onHeaderHidden.
 */
package com.cx.ralrilia.view;

import android.os.AsyncTask;

final class RefreshAnimationTask extends AsyncTask {
  final RefreshableView view;

  RefreshAnimationTask(RefreshableView view) {
    this.view = view;
  }

  /**
   * E.g. from 0 with minTopMargin -50: it publishes -20 and -40, then -60 clamps to -50, which is
   * returned without being published.
   */
  protected final Object doInBackground(Object[] params) {
    int topMargin = view.layoutParams.topMargin;
    for (;;) {
      topMargin -= 20;
      if (topMargin <= view.minTopMargin) {
        topMargin = view.minTopMargin;
        break;
      }
      publishProgress(new Integer[] { Integer.valueOf(topMargin) });
      RefreshableView.pauseBetweenSteps();
    }
    return Integer.valueOf(topMargin);
  }
  
  protected final void onPostExecute(Object result) {
    int topMargin = ((Integer) result).intValue();
    view.layoutParams.topMargin = topMargin;
    view.contentView.setLayoutParams(view.layoutParams);
    view.onHeaderHidden();
  }

  protected final void onProgressUpdate(Object[] values) {
    view.layoutParams.topMargin = ((Integer) values[0]).intValue(); 
    view.contentView.setLayoutParams(view.layoutParams);
  }
}
