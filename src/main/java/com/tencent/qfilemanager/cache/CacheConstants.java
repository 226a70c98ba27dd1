/*
 * An empty package-private final class that declares no members.
 */
package com.tencent.qfilemanager.cache;

final class CacheConstants {
}
