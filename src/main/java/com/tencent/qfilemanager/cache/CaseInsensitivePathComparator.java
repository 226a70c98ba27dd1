/*
 * Orders path strings alphabetically without regard to case, so filterTopLevelPaths sees a folder
 * directly before the paths nested under it.
 */
package com.tencent.qfilemanager.cache;

import java.util.Comparator;

final class CaseInsensitivePathComparator implements Comparator {
   final ResidualCacheManager manager;

   CaseInsensitivePathComparator(ResidualCacheManager manager) {
      this.manager = manager;
   }

   @Override
   public final int compare(Object first, Object second) {
      return compareNames((String)first, (String)second);
   }

   private static int compareNames(String first, String second) {
      return first.compareToIgnoreCase(second);
   }
}
