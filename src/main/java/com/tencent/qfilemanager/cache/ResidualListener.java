/*
 * Called once a residual reply has been stored and the cache reloaded.
 */
package com.tencent.qfilemanager.cache;

public interface ResidualListener {
   void onFinish();
}
