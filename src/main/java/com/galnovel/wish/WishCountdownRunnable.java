/*
 * Background countdown that splits timer.leftTime into days and hours once a second, plus minutes
 * and seconds when under a day, signals timer.handler with message 0, then decrements the time.
 */
package com.galnovel.wish;

class WishCountdownRunnable implements Runnable
{
	final WishTimer timer;
	WishCountdownRunnable(WishTimer timer)
	{
		this.timer = timer;
	}
	@Override
	public void run() 
	{
		while(timer.leftTime>0)
		{
			timer.days   = timer.leftTime/(24*60*60);
			timer.hours  = ((timer.leftTime%(24*60*60))/(60*60));
			// For example, leftTime 3661 gives days 0, hours 1, minutes 1 and seconds 1, while
			// 90061 gives days 1 and hours 1 and leaves minutes and seconds at their last values.
			if(timer.days<=0)
			{
				timer.hours  = ((timer.leftTime%(24*60*60))/(60*60));
				timer.minutes= (((timer.leftTime%(24*60*60))%(60*60))/60);
				timer.seconds= (((timer.leftTime%(24*60*60))%(60*60))%60);
			}
			timer.handler.sendEmptyMessage(0);
			try 
			{
				Thread.sleep(1000);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			// An interrupt only prints a stack trace, so the loop keeps counting; it ends after
			// the tick at 1, and no message is sent for 0.
			timer.leftTime--;
		}
	}
}
