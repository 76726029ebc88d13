/*
 * Calls the service's downloadApk on whichever thread runs this runnable.
 */
package com.cx.ralrilia.service;

final class UpdateRunnable implements Runnable {
	final UpdateAppServiCe service;

	UpdateRunnable(UpdateAppServiCe updateappservice) {
		service = updateappservice;
	}

	@Override
	public final void run() {
		service.downloadApk();
	}
}
