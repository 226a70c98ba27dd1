/*
 * Abstract raw Callable base whose subclasses keep their call inputs in args.
 */
package com.tencent.qfilemanager.util2;

import java.util.concurrent.Callable;

@SuppressWarnings("rawtypes")
abstract class ArgsTask implements Callable {
	Object[] args;
}
