/*
 * Keeps an interface class and one implementation, both supplied by a subclass at construction,
 * and every build() call returns that same object.
 */
package com.teldabex.silingnongpin.bracode.task;

/**
 * Holds the interface a platform-dependent feature is used through and the implementation that
 * does the work; build() hands that implementation to the caller.
 */
public abstract class PlatformSupportManager<T>
{
	private final Class<T> managedInterface;
	private final T defaultImplementation;

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation)
	{
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	public T build()
	{
		// cast throws ClassCastException if the implementation is not an instance of the
		// interface, and it passes null through unchanged.
		return managedInterface.cast(defaultImplementation);
	}
}
