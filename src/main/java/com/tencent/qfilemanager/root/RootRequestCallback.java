/*
 * Binder callback that receives an id and lines of output, and returns an int.
 */
package com.tencent.qfilemanager.root;

import android.os.IInterface;
import android.os.RemoteException;

public interface RootRequestCallback extends IInterface {
	public int onCommandResult(int id, String[] lines) throws RemoteException;
}
