/*
 * One row of the annotation table as read by ConfigManager, with one field per column of the same
 * name.
 */
package com.tencent.qfilemanager.cache;

public final class PathRecord
{
  public long prexPathId;
  public long pathId;
  public String path;
  public int type;
  public int folderType;
  public String downloadPath;
  public String annoName;
  public long packageId;
  public String packageName;
  public String appName;
}
