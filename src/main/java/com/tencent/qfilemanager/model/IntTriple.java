/*
 * Mutable triple of public ints that compares equal field by field.
 */
package com.tencent.qfilemanager.model;

public final   class IntTriple {

    public int first;

    public int second;

    public int third;

    public IntTriple() {
    }

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IntTriple) {
            IntTriple other = (IntTriple) obj;
            return other.first == this.first && other.second == this.second && other.third == this.third;
        } else {
            // For any other type this falls back to identity, which can only be false because obj
            // is not an IntTriple.
            return super.equals(obj);
        }
    }
}
