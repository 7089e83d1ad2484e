/*
 * Implements AsyncTaskExecInterface by passing the task and its arguments straight to
 * executeOnExecutor, with no queueing of its own.
 */
package com.teldabex.silingnongpin.bracode.task;

import android.os.AsyncTask;

/**
 * Runs the task on the shared thread pool, so several tasks can run at once.
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface
{
	@Override
	public <T> void execute(AsyncTask<T,?,?> task,T... args)
	{
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
	}
}
