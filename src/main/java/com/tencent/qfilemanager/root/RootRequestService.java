/*
 * Server implementation that turns an operation ordinal into a root action and returns its int
 * result.
 */
package com.tencent.qfilemanager.root;

import android.os.Bundle;

import com.stericson.RootTools.a_2;

final class RootRequestService extends RootRequestStub {
	
	final RootService service;
	
	RootRequestService(RootService service) {
		super();
		this.service = service;
	}

	@Override
	public final int handleRequest(int op, Bundle params,
			RootRequestCallback callback) {
		// op must be a valid RootOperation ordinal, or values()[op] throws; for RunCommand, params
		// must be non-null. The commands string is split on ';', so "ls;pwd" gives two commands.
		// The method returns -1 only when runCommands fails, and 0 otherwise or when no string is
		// given.
		switch (RootOperation.values()[op]) {
		case RunCommand:
			String command = params.getString("commands");
			if (command != null) {
				boolean res = this.service.runCommands(op, callback, command.split(";"));
				if (!res) {
					return -1;
				}
			}
			break;
		case GetRootAccess:
			// Boolean checks map to 1 for true and 0 for false.
			return a_2.a_12()?1:0;
		case QueryRootAccess:
			return com.stericson.RootTools.c.g.a_7()?1:0;
		}
		return 0;
	}

}
