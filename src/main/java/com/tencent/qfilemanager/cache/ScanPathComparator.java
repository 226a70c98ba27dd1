/*
 * Orders path strings alphabetically without regard to case, for the nested-path filter in
 * collectScanPaths.
 */
package com.tencent.qfilemanager.cache;

import java.util.Comparator;

final class ScanPathComparator implements Comparator {
   final ResidualCacheManager manager;

   ScanPathComparator(ResidualCacheManager manager) {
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
