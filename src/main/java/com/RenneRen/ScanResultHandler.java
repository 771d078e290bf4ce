/*
 * Handler that turns scan-thread messages into UI updates. A what-1 message reports one scanned
 * app, with arg1 as its index and arg2 as 0 for danger or 1 for safe. It updates the percentage,
 * the counters, a colored log line and, once any danger is found, the red backgrounds. A what-2
 * message switches to the finished screen.
 */
package com.RenneRen;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

class ScanResultHandler extends Handler {
    HomeActivity activity;

    ScanResultHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // 显示当前扫描进度百分比
            int p = ((msg.arg1 + 1) - HomeActivity.dangerApps.size()) * 100
                    / HomeActivity.installedApps.size();
            if (p < 100) { // 设置进度百分比文字颜色
                HomeActivity.percentText.setTextColor(Color.RED);
            } else {
                HomeActivity.percentText.setTextColor(Color.GREEN);
            }
            HomeActivity.percentText.setText(p + "%");
            // 显示已扫描软件数
            activity.scannedCountText.setText(activity
                    .getResString(R.string.scan_app) + (msg.arg1 + 1));
            // 显示危险软件的个数
            HomeActivity.dangerCountText.setText(activity.getResString(R.string.danger_app) + HomeActivity.dangerApps.size());
            // 显示正在扫描软件的名称
            TextView logLine = new TextView(activity);
            // 设置文本样式
            logLine.setTextSize(12);
            logLine.setSingleLine();
            // 安全时字体为绿色，危险时为红色
            logLine.setTextColor(msg.arg2 == 0 ? Color
                    .rgb(205, 38, 38) : Color.GREEN);
            // The label is looked up in installedApps at arg1, so arg1 must match the order in
            // which ScanThread iterates.
            logLine.setText(activity
                    .getResString(R.string.scan_)
                    + " "
                    + activity.packageManager.getApplicationLabel(HomeActivity.installedApps
                    .get(msg.arg1).applicationInfo)
                    + (msg.arg2 == 0 ? " ["
                    + activity
                    .getResString(R.string.danger)
                    + "]" : " ["
                    + activity
                    .getResString(R.string.safe) + "]"));
            activity.logLayout.addView(logLine);
            // Scrolling to the bottom after each added line keeps the newest result visible.
            activity.logScrollView.fullScroll(View.FOCUS_DOWN);
            if (HomeActivity.dangerApps.size() > 0) {
                // 设置背景颜色
                activity.percentBgImage
                        .setImageResource(R.drawable.scan_percent_bg_red);
                activity.scanBgLayout.setBackgroundResource(R.drawable.anti_bg_red);
                activity.findViewById(R.id.v1)
                        .setVisibility(View.VISIBLE);
                activity.findViewById(R.id.v2)
                        .setVisibility(View.VISIBLE);// 显示两个红框
            }

        } else if (msg.what == 2) {// 扫描结束
            activity.showScanFinished(); // 扫描停止后的界面
        } else if (msg.arg1 == 3) {

        }
    }
}
