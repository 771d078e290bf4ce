/*
 * Handler that steps a four-slot indicator animation from the frame numbers sent by the ticker
 * thread, hiding the slot for the current frame.
 */
package com.RenneRen;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class IndicatorHandler extends Handler {

    HomeActivity activity;


    IndicatorHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 显示上一个指示器，隐藏当前指示器
        // 将msg.what的范围限制在4以内
        for (int i = 0; i < activity.indicators.length; i++) {
            // From frame 4 on, slot (frame-1)%4 is shown again, so frame 5 shows slot 0 and hides
            // slot 1.
            if (msg.what > 3) {
                activity
                        .indicators[(msg.what - 1) % 4]
                        .setVisibility(View.VISIBLE);
            }
            activity.indicators[msg.what % 4].setVisibility(View.INVISIBLE);
        }
    }
}
