/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.tencent.qfilemanager.memory;

public interface LoadCallback {
}
