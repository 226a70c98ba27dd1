package com.tencent.qfilemanager.model;

/**
 * Extra state of a file from the shell; the shell listing sets none.
 */
public final class FileState {
}
