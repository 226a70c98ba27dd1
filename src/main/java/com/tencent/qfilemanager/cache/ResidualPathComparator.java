/*
 * Orders residual items by full path with case-sensitive String.compareTo, so getResiduals can
 * drop nested folders that follow their parent.
 */
package com.tencent.qfilemanager.cache;

import java.util.Comparator;

final class ResidualPathComparator implements Comparator {
   final ResidualCacheManager manager;

   ResidualPathComparator(ResidualCacheManager manager) {
      this.manager = manager;
   }

   @Override
   public final int compare(Object first, Object second) {
      return compareByPath((ResidualItem)first, (ResidualItem)second);
   }

   private static int compareByPath(ResidualItem first, ResidualItem second) {
      return first.fullPath.compareTo(second.fullPath);
   }
}
