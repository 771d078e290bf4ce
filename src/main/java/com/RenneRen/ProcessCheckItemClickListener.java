/*
 * Item click handler for the system process list; it toggles the tapped process's checked state
 * and redraws the list.
 */
package com.RenneRen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.RenneRen.model.ProcessInfo;

class ProcessCheckItemClickListener implements OnItemClickListener {
    final ProcessManagerActivity activity;

    ProcessCheckItemClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // 提示头移除前，位置 0 是提示头
        int index = position - activity.systemTaskList.getHeaderViewsCount();
        // With one header, position 3 gives index 2; the header itself gives -1 and is ignored.
        if (index < 0) {
            return;
        }
        ProcessInfo task = (ProcessInfo) activity.systemTasks.get(index);
        task.setChecked(!task.isChecked());
        activity.systemAdapter.notifyDataSetChanged();
    }
}
