/*
 * Growable last-in-first-out stack of BaseEntity references, backed by an array that starts with
 * 16 slots. push grows the array when it is full, and pop and peek return null instead of throwing
 * when the stack is empty. clear and grow null the slots they vacate.
 */
package com.tencent.qfilemanager.model;

import com.tencent.qfilemanager.model.entity.BaseEntity;

/**
 * Simple stack
 */
public final  class EntityStack {

    private BaseEntity[] items = new BaseEntity[16];

    private int count = 0;

    public final boolean isEmpty() {
        return count == 0;
    }

    public final void clear() {
        for (int i = 0; i < count; i++) {
            items[i] = null;
        }
        count = 0;
    }

    public final int getCount() {
        return count;
    }

    public final boolean push(BaseEntity entity) {
        if (count >= items.length) {
            grow();
        }
        // A null entity is accepted; popping it later returns null, the same value an empty stack
        // gives.
        items[count++] = entity;
        return true;
    }

    private void grow() {
        // Grows by half plus one, so 16 slots become 25, then 38.
        final BaseEntity[] items = new BaseEntity[this.items.length * 3 / 2 + 1];
        for (int i = 0; i < this.count; i++) {
            items[i] = this.items[i];
            this.items[i] = null;
        }
        this.items = items;
    }

    public final BaseEntity pop() {
        if (count == 0) {
            return null;
        }
        // Pre-decrement turns count into the top index before the read; the slot still holds its
        // reference afterwards.
        return items[--count];
    }

    public final BaseEntity peek() {
        if (count == 0) {
            return null;
        }
        return items[count - 1];
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("MyArrayStack: [");
        // Entries print bottom to top, so the last one shown is the one peek returns.
        for (int i = 0; i < count; i++) {
            buffer.append(items[i]);
            if (i != count - 1) {
                buffer.append(", ");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }
}
