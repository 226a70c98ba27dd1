/*
 * Binder interface taking an operation ordinal, a parameter bundle and a result callback.
 */
package com.tencent.qfilemanager.root;

import android.os.Bundle;
import android.os.IInterface;

public interface RootRequest extends IInterface {
	public int handleRequest(int op, Bundle params, RootRequestCallback callback);
}
