/*
 * Timer task that, once touching stops, shrinks the pull-down header step by step, redrawing
 * through code 4 after each step. When pullHeight reaches 105 or less, it is clamped to 105. One
 * refresh is requested if loading is enabled, then the task cancels itself; a new touch also
 * cancels it.
 */
package com.obbedor.app.core.views;

import java.util.TimerTask;

/**
 * 下拉自定列表松开定时器，复位高度 
 * 
 */
final class PullDownRelaxTask extends TimerTask {

	PullDownRelaxTask(PullDownView view){
		this.pullDownView = view;
	}
	
	public void run() {
		if (pullDownView.touching) {
			this.cancel();
		} else {
			pullDownView.decHeaderHeight();
			if (pullDownView.pullHeight > 105) {
				pullDownView.handler.sendEmptyMessage(4);
			} else {
				pullDownView.pullHeight = 105;
				pullDownView.handler.sendEmptyMessage(4);

				if (!pullDownView.loadDisabled) {
					pullDownView.loadDisabled = true;
					pullDownView.handler
							.sendEmptyMessage(2);
				}
				this.cancel();
			}
		}
	}
	
	final PullDownView pullDownView;

}
