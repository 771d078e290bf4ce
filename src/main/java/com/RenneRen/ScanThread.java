/*
 * Background scan over HomeActivity.installedApps. System and updated-system apps count as safe;
 * other apps are checked against a clean-app database and then a virus database, and any app found
 * in the virus database is added to dangerApps. Each app yields a what-1 message carrying its
 * index and a safe/danger flag. Unless the scan state becomes 2, a what-2 message marks the end.
 */
package com.RenneRen;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Message;

class ScanThread extends Thread {

    HomeActivity activity;


    ScanThread(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = 0; // 序数，当前扫描到第几个软件
        for (PackageInfo info : HomeActivity.installedApps) {
            // 先排除系统软件
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                Message msg = new Message();
                msg.what = 1;
                // i is post-incremented in every branch, so arg1 is always the zero-based position
                // of info in installedApps, which the handler relies on for labels.
                msg.arg1 = i++;
                msg.arg2 = 1; // Safe为1
                activity.scanHandler.sendMessage(msg);
            } else {
                // 从安全软件名单中过滤
          if (activity.dbHelper.isCleanApp(
                  "/data/data/com.RenneRen/files/clearapp.db",
                  info)) {
                    // Message携带的数据
          Message msg = new Message();
          msg.what = 1;
          msg.arg1 = i++;
          msg.arg2 = 1; // Safe为1
          activity.scanHandler.sendMessage(msg);
        } else if (activity.dbHelper.queryVirus(
                "/data/data/com.RenneRen/files/virusapp.db", info) == null) {
                    // 上面判断不是，判断是否在
                    // 病毒库中
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = i++;
                    msg.arg2 = 1; // Safe为1
                    activity.scanHandler.sendMessage(msg);
                } else {
                    // 将危险添加到危险软件列表中以待删除
                    HomeActivity.dangerApps.add(info);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = i++;
                    msg.arg2 = 0; // Danger为0
                    activity.scanHandler.sendMessage(msg);
                }
            }

            try {
                sleep(20); // 使线程休眠一段时间
            } catch (InterruptedException e) {
            }
            // The state is checked after each app, so leaving state 1 stops the loop once the
            // current app is done.
            if (activity.scanState != 1) // 如果扫描暂停就退出循环
            {
                break;
            }
        }
        // Any exit except state 2, including normal completion, sends the finish message.
        if (activity.scanState != 2) // 扫描状态不为2时
        { // 则发送一个消息给主线程
            Message msg = new Message();
            msg.what = 2;
      activity.scanHandler.sendMessage(msg);
        }
    }
}
