package com.zenroza.iptv;

class MsgStartTask implements Runnable {
	
	final MsgReadTask task;
	
	MsgStartTask(MsgReadTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.service.sendMessage();
	}
}
