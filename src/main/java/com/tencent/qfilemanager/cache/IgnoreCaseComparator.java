/*
 * Orders path strings case-insensitively for ConfigManager.collectPaths, so "/Music" and "/music"
 * compare equal and "/Alarms" sorts before "/music".
 */
package com.tencent.qfilemanager.cache;

import java.util.Comparator;

final class IgnoreCaseComparator
  implements Comparator
{
  final ConfigManager owner;

  IgnoreCaseComparator(ConfigManager paramConfigManager)
  {
    this.owner = paramConfigManager;
  }

  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    return compareNames((String)paramObject1, (String)paramObject2);
  }

  private static int compareNames(String paramString1, String paramString2)
  {
    return paramString1.compareToIgnoreCase(paramString2);
  }
}
