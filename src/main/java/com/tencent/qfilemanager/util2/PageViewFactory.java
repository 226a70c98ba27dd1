/*
 * Picks the page view for an entity from its level and then its file data type, creates the view
 * with the given context and hands it the entity. Combinations not listed produce no view, and
 * null is returned for them and for a null entity.
 */
package com.tencent.qfilemanager.util2;

import android.content.Context;

import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.ui.FileListView;
import com.tencent.qfilemanager.ui.GallerySubView;
import com.tencent.qfilemanager.ui.GalleryView;
import com.tencent.qfilemanager.ui.NonSelectableListHolder;

public final class PageViewFactory {
    public static BasePageView createPageView(Context context, BaseEntity baseEntity) {
        BasePageView basePageView = null;
        if (baseEntity != null) {
            // Level 5 maps to a file list for any data type; levels 2 to 4 also depend on the
            // type.
            switch (baseEntity.getLevel()) {
                case 2:
                    switch (baseEntity.getFileDataType()) {
                        case 1:
                            basePageView = new GalleryView(context);
                            break;
                        case 7:
                            basePageView = new FileListView(context);
                            break;
                        case 8:
                            basePageView = new NonSelectableListHolder(context);
                            break;
                        case 9:
                            basePageView = new NonSelectableListHolder(context);
                            break;
                    }
                    break;
                case 3:
                    switch (baseEntity.getFileDataType()) {
                        case 13:
                            basePageView = new FileListView(context);
                            break;
                        // Type 16 at level 3 starts with loading turned off, before the entity is
                        // set.
                        case 16:
                            basePageView = new FileListView(context);
                            ((FileListView) basePageView).setLoading(false);
                            break;
                    }
                    break;
                case 4:
                    switch (baseEntity.getFileDataType()) {
                        case 1:
                            basePageView = new GallerySubView(context);
                            break;
                        // These types at level 4 use the constructor that also takes the entity,
                        // and setEntity below passes the entity again.
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 10:
                        case 12:
                            basePageView = new FileListView(context, baseEntity);
                            break;
                    }
                    break;
                case 5:
                    basePageView = new FileListView(context);
                    break;
            }
            // Only a created view receives the entity, so callers must handle a null result for
            // unmatched combinations.
            if (basePageView != null) {
                basePageView.setEntity(baseEntity);
            }
        }
        return basePageView;
    }
}
