/*
 * Abstraction for running an AsyncTask with typed arguments, so the execution strategy can be
 * swapped.
 */
package com.teldabex.silingnongpin.bracode.task;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface
{
	public <T> void execute(AsyncTask<T,?,?> task,T... args);
}
