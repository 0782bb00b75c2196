/*
 * Runnable that has the service held by the given MsgReadTask send its message.
 */
package com.zenroza.iptv;

class MsgSendTask implements Runnable {
	
	final MsgReadTask task;
	
	MsgSendTask(MsgReadTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.service.sendMessage();
	}
}
