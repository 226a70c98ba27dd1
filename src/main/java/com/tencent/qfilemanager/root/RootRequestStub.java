/*
 * Server-side binder for root requests. The constructor attaches itself under the descriptor, so a
 * same-process lookup finds this object. For code 1, onTransact reads the op, then a presence flag
 * followed by the Bundle when the flag is non-zero, then a strong binder wrapped as a callback. It
 * writes handleRequest's int after no-exception.
 */
package com.tencent.qfilemanager.root;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RootRequestStub extends Binder implements RootRequest {
	
	static final String DESCRIPTOR = "com.tencent.qfilemanager.root.IRootRequest";
	
	public RootRequestStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) throws RemoteException {
		switch (code) {
		case 1: 
			data.enforceInterface(DESCRIPTOR);
			int op = data.readInt();
			Bundle params;
			// A zero flag means the caller sent no bundle, so handleRequest gets null params.
			if (data.readInt() != 0) {
				params = Bundle.CREATOR.createFromParcel(data);
			} else {
				params = null;
			}
			RootRequestCallback callback = RootRequestCallbackStub.asInterface(data.readStrongBinder());
			int res = this.handleRequest(op, params, callback);
			reply.writeNoException();
			reply.writeInt(res);
			return true;
		case IBinder.INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

}
