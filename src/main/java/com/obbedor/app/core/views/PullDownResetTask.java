/*
 * Timer task that shrinks the pull-down header with repeated decHeaderHeight calls, sending code 4
 * after each to redraw, until pullHeight is 0 or less. Reaching zero or a new touch cancels it.
 */
package com.obbedor.app.core.views;

import java.util.TimerTask;

/**
 * 下拉自定列表重置定时器 
 * 
 */
final class PullDownResetTask extends TimerTask{

	PullDownResetTask(PullDownView view){
        this.pullDownView = view;
	}
	
    public void run() {
    		if (pullDownView.touching) {
    			this.cancel();
    		} else {
    			pullDownView.decHeaderHeight();
    			if (pullDownView.pullHeight > 0) {
    				pullDownView.handler.sendEmptyMessage(4);
    			} else {
    				// Any overshoot below zero is clamped back to 0 before the last redraw.
    				pullDownView.pullHeight = 0;
    				pullDownView.handler.sendEmptyMessage(4);
    				this.cancel();
    			}
    		}
    }
    
    final PullDownView pullDownView;
}
