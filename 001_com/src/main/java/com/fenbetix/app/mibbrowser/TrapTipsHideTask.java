/*
 * Timer task that slides a popup tip window up one pixel per run until it reaches its stop
 * position, then closes the window.
 */
package com.fenbetix.app.mibbrowser;

import java.util.Timer;
import java.util.TimerTask;

public class TrapTipsHideTask extends TimerTask {
	
	
	private PopupTipWindow _trapTipsWindow = null;
	private Timer _timer = null;
	
	
	
	public TrapTipsHideTask(Timer timer, PopupTipWindow trapTipsWindow)
	{
		_timer = timer;
		_trapTipsWindow = trapTipsWindow;
		// The window receives the same timer that schedules this task.
		_trapTipsWindow.setTimer(_timer);
		
	}
	
    /**
     * With start 500 and stop 480, the window is placed at 500 down to 480 over 21 runs. The last
     * run waits 3 seconds on the timer thread, cancels the timer and disposes the window.
     */
    @Override
    public void run() {
    	_trapTipsWindow.setLocation(_trapTipsWindow.getPosX(),
                _trapTipsWindow.getStartYPosition());
        // 经过一个任务时间周期后的位置
        if (_trapTipsWindow.getStartYPosition() > _trapTipsWindow.getStopYPosition()) {
        	_trapTipsWindow.setStartYPosition(_trapTipsWindow.getStartYPosition() - 1);
        	return;
        }
        else
        	try {
				// keep the window visible for a while before closing it
				Thread.sleep(3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
        
        _timer.cancel();
        _trapTipsWindow.dispose();
    }
}
