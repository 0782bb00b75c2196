/*
 * Its one run starts the client through startWithLog and then sets clientOpen, so the flag is true
 * only after the start call has returned.
 */
package com.drarilin.android;

/**
 * Starts the native P2P client off the caller's thread, then marks it open so closeClient stops
 * it. The port is the local engine's (9908); log level 0; no extra configuration.
 */
class ClientStartRunnable implements Runnable {
	private final ForceTV forceTV;

	ClientStartRunnable(ForceTV forceTV) {
		this.forceTV = forceTV;
	}

	@Override
	public void run() {
		forceTV.startWithLog(9908, 0, new byte[0]);
		forceTV.clientOpen = true;
	}
}
