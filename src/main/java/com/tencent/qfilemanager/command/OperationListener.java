/*
 * Callbacks a command uses to report progress, results and errors.
 */
package com.tencent.qfilemanager.command;

public interface OperationListener {
	public void onProgress(int op, int totalNum,Object obj);
	public void onError(int op,int errorCode,Object obj);
}
