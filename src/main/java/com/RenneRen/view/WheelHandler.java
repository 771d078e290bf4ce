/*
 * Each message redraws the ProgressWheel. While the wheel spins, the handler also advances
 * progress by spinStep, wraps it to 0 once past 360, and posts the next message after frameDelay
 * ms.
 */
package com.RenneRen.view;

import android.os.Handler;
import android.os.Message;

class WheelHandler extends Handler {
	
	private ProgressWheel wheel;
	WheelHandler(ProgressWheel w) {
		super();
		wheel=w;
	}

	@Override
	public void handleMessage(Message msg) {
		wheel.invalidate();
		if (wheel.spinning) {
			wheel.progress += wheel.spinStep;
			// With spinStep 2, progress 360 is kept, but the next step, 362, resets to 0.
			if (wheel.progress > 360) {
				wheel.progress = 0;
			}
			wheel.handler.sendEmptyMessageDelayed(0, wheel.frameDelay);
		}
	}
}
