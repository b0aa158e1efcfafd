/*
 * Runs FortuneMainActivity.loadInBackground on whatever thread executes this Runnable, printing
 * any Exception instead of letting it end that thread; Errors still propagate.
 */
package com.galnovel.fortune;

class MainInitTask implements Runnable {
    final FortuneMainActivity activity;

    MainInitTask(FortuneMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.loadInBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
