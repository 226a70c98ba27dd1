/*
 * Client-side proxy that sends onCommandResult through a remote binder as transaction code 1. It
 * writes the token, id and lines in the same order that RootRequestCallbackStub reads them.
 */
package com.tencent.qfilemanager.root;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RootRequestCallbackProxy implements RootRequestCallback {
	
	private IBinder remote;

	RootRequestCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final int onCommandResult(int id, String[] lines) throws RemoteException {
		// Both parcels come from the pool and are recycled in finally, even when transact or
		// readException throws.
		Parcel data = Parcel.obtain();
		Parcel retval = Parcel.obtain();
		try {
			data.writeInterfaceToken(RootRequestCallbackStub.DESCRIPTOR);
			data.writeInt(id);
			data.writeStringArray(lines);
			this.remote.transact(1, data, retval, 0);
			// Rethrows any exception the remote side wrote before the int result is read.
			retval.readException();
			return retval.readInt();
		} finally {
			retval.recycle();
			data.recycle();
		}
	}

}
