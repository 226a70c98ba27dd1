/*
 * Callback that receives an int and a list when items are updated.
 */
package com.tencent.qfilemanager.settings;

import java.util.ArrayList;

public interface ItemsUpdateListener {
    void onItemsUpdated(int i, ArrayList arrayList);
}
