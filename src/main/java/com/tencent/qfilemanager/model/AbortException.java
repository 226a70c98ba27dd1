/*
 * Checked exception with no message or fields of its own.
 */
package com.tencent.qfilemanager.model;

public final class AbortException extends Exception {

}
