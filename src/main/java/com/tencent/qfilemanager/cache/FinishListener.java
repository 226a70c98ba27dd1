/*
 * Callback that ConfigManager runs after a server reply has been applied to its records.
 */
package com.tencent.qfilemanager.cache;

public abstract interface FinishListener
{
  public abstract void onFinish();
}
