/*
 * Receiving side of the command-result callback. For code 1, onTransact checks the descriptor,
 * reads an int and a string array in the order the proxy writes them, calls onCommandResult, and
 * replies with no-exception plus the result. asInterface returns a local RootRequestCallback when
 * the binder reports one for the descriptor. Otherwise it wraps the binder in the proxy.
 */
package com.tencent.qfilemanager.root;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RootRequestCallbackStub extends Binder implements RootRequestCallback {
	
	static final String DESCRIPTOR = "com.tencent.qfilemanager.root.IRootRequestCallback";

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case IBinder.INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case 1: 
			data.enforceInterface(DESCRIPTOR);
			int id = data.readInt();
			String[] lines = data.createStringArray();
			int res = this.onCommandResult(id, lines);
			reply.writeNoException();
			reply.writeInt(res);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
	
	static public RootRequestCallback asInterface(IBinder data) {
		if (data == null) {
			// A request sent without a callback binder reaches handleRequest with a null callback.
			return null;
		}
		IInterface localInterface = data.queryLocalInterface(DESCRIPTOR);
		if (localInterface != null && localInterface instanceof RootRequestCallback) {
			return (RootRequestCallback) localInterface;
		}
		return new RootRequestCallbackProxy(data);
	}

}
