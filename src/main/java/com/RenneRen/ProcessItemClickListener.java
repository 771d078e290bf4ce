/*
 * Item click handler for the user process list; it toggles the tapped process's checked state and
 * redraws, except for this app's own process.
 */
package com.RenneRen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.RenneRen.model.ProcessInfo;

class ProcessItemClickListener implements OnItemClickListener {
    final ProcessManagerActivity activity;

    ProcessItemClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position is used directly as the index into userTasks, with no header offset.
        ProcessInfo task = (ProcessInfo) activity.userTasks.get(position);
        // 自己的进程不能勾选
        if (task.getPackageName().equals(activity.getPackageName())) {
            return;
        }
        task.setChecked(!task.isChecked());
        activity.userAdapter.notifyDataSetChanged();
    }
}
