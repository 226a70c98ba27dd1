/*
 * One residual folder row, as loaded from the residual table.
 */
package com.tencent.qfilemanager.cache;

public final class ResidualItem {
   public long prePathId;
   public String fullPath;
   public long fullPathId;
   public String annoName;
   public long packageId;
   public String appName;
}
