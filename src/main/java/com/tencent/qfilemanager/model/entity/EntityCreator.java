/*
 * Parcelable creator that rebuilds a BaseEntity through its Parcel constructor. It also allocates
 * arrays typed as BaseEntity[], so arrays made through it can be cast to that type.
 */
package com.tencent.qfilemanager.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return newEntityArray(size);
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return readEntity(source);
    }

    private static BaseEntity readEntity(Parcel d) {
        return new BaseEntity(d);
    }

    private static BaseEntity[] newEntityArray(int size) {
        return new BaseEntity[size];
    }
}
