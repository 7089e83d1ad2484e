/*
 * Standard OpenCameraInterface implementation, opening the default camera via Camera.open().
 */
package com.teldabex.silingnongpin.bracode.camera;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {
	@Override
	public Camera open() {
		return Camera.open();
	}
}
