/*
 * Orders residual items by app name with case-sensitive String.compareTo, giving getResiduals its
 * final display order.
 */
package com.tencent.qfilemanager.cache;

import java.util.Comparator;

final class ResidualAppNameComparator implements Comparator {
   final ResidualCacheManager manager;

   ResidualAppNameComparator(ResidualCacheManager manager) {
      this.manager = manager;
   }

   @Override
   public final int compare(Object first, Object second) {
      return compareByAppName((ResidualItem)first, (ResidualItem)second);
   }

   private static int compareByAppName(ResidualItem first, ResidualItem second) {
      return first.appName.compareTo(second.appName);
   }
}
