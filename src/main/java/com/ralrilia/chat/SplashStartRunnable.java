/*
 * A Runnable that calls the splash activity's navigateNext when run.
 */
package com.ralrilia.chat;

final class SplashStartRunnable
  implements Runnable
{
  final SplashActivity activity;

  SplashStartRunnable(SplashActivity paramSplashActivity)
  {
    this.activity = paramSplashActivity;
  }

  @Override
  public final void run()
  {
    this.activity.navigateNext();
  }
}
