/*
 * Supplies an AsyncTaskExecInterface through PlatformSupportManager, passing
 * DefaultAsyncTaskExecInterface as its default implementation.
 */
package com.teldabex.silingnongpin.bracode.task;

public final class AsyncTaskExecManager extends PlatformSupportManager<AsyncTaskExecInterface>
{
	public AsyncTaskExecManager()
	{
		super(AsyncTaskExecInterface.class,new DefaultAsyncTaskExecInterface());
	}
}
