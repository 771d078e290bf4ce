/*
 * Background ticker: every 200 ms, while the home screen's scan state is 1, it posts a rising
 * frame number to the activity's animation handler.
 */
package com.RenneRen;

// 只要扫描没有被暂停，动画关键帧就不断更新
class AnimationTickThread extends Thread {
    HomeActivity activity;
    AnimationTickThread(HomeActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        int frame = 0; // 动画关键帧序号
        while (activity.scanState == 1) { // 当扫描没有停止时循环更新动画关键帧
            try {
                sleep(200);
            } catch (InterruptedException e) {
            }
            activity.animHandler.sendEmptyMessage(frame);
            frame++;
        }
    }
}
