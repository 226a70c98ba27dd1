/*
 * Operations whose ordinal is sent as a request's op code.
 */
package com.tencent.qfilemanager.root;

public enum RootOperation {
	RunCommand, 
	GetRootAccess, 
	QueryRootAccess;
}
