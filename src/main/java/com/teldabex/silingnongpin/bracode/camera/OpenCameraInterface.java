/*
 * Abstraction for obtaining a Camera, so the way it is opened can be swapped.
 */
package com.teldabex.silingnongpin.bracode.camera;

import android.hardware.Camera;

public interface OpenCameraInterface
{
	public Camera open();
}
