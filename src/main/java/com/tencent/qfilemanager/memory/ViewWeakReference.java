package com.tencent.qfilemanager.memory;

import java.lang.ref.WeakReference;

/**
 * WeakReference holding a reference to a CacheableImageView and a reference to the
 * owning drawable. When the CacheableImageView is cleared, the reference is
 * added to the ReferenceQueue 
 * 
 */
final class ViewWeakReference extends WeakReference {
	
	/** hashcode */
    private final int mHash;

    final RecyclingBitmapDrawable owner;

    ViewWeakReference(RecyclingBitmapDrawable baseDrawable, Object referent) {
        super(referent, baseDrawable.referenceQueue);
        // The hash is fixed at construction, so it stays stable after the referent is cleared and
        // the entry can still be found in the HashSet.
        this.mHash = System.identityHashCode(referent);
        this.owner = baseDrawable;
    }

    @Override public final int hashCode() {
        return mHash;
    }

    @Override public final boolean equals(Object obj) {
        Object referent = get();

        if (referent != null) {
            // Live references are equal when they point to the same view. A cleared reference is
            // equal only to itself.
            return obj instanceof ViewWeakReference && referent == ((ViewWeakReference) obj).get();
        }

        return this == obj;
    }
}
