/*
 * Final class with only a package-private no-argument constructor and no members.
 */
package com.tencent.qfilemanager.ui;

final class EmptyPlaceholder {
    EmptyPlaceholder() {
    }

}
