/*
 * A Runnable holding the CheckUpdate whose checkUpdate starts it on a new thread.
 */
package com.galnovel.fortune.extend;

/**
 * 功能:	检查更新的任务
 */


class CheckUpdateTask implements Runnable {

	final CheckUpdate checkUpdate;

	CheckUpdateTask(CheckUpdate checkupdate) {

		super();

		checkUpdate = checkupdate;

	}

    @Override
    public void run() {}

}
