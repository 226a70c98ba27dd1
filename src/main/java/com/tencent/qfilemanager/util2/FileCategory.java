/*
 * Categories that MimeTypeHelper assigns from its extension table; NONE means no match, and
 * folders are always NONE.
 */
package com.tencent.qfilemanager.util2;

public enum FileCategory {
    NONE,
    SYSTEM,
    APP,
    BINARY,
    TEXT,
    DOCUMENT,
    EBOOK,
    MAIL,
    COMPRESS,
    EXEC,
    DATABASE,
    FONT,
    IMAGE,
    AUDIO,
    VIDEO,
    SECURITY
}
