/*
 * Screen that lists running processes in user and system tabs, lets the user tick entries and kill
 * them, and offers a popup menu for sharing, an about dialog and settings. onCreate builds the
 * menu and tabs, then loads the tasks once into userTasks and systemTasks, which are handed to the
 * two list adapters. showingUserTasks records the visible tab and decides which list selectAll and
 * oneKeyClear work on. After a kill, the killed tasks are taken out of their backing list and only
 * the visible adapter is refreshed.
 */
package com.RenneRen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.RenneRen.model.MenuItem;
import com.RenneRen.model.ProcessInfo;
import com.RenneRen.dialog.AboutDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessManagerActivity extends Activity implements OnClickListener, OnItemClickListener{
    
    private TextView tipsView;
    private FrameLayout optionLayout;
    private Button userTabButton;
    private Button systemTabButton;
    ListView userTaskList;
    ListView systemTaskList;
    private PopupWindow popupWindow;
    private ListView popupListView;
    private com.RenneRen.util.ProcessLoader taskLoader;
    List userTasks;
    List systemTasks;
    com.RenneRen.adapter.ProcessListAdapter userAdapter;
    com.RenneRen.adapter.TaskAdapter systemAdapter;
    /**
     * Menu entries in display order. Their positions 0, 1 and 2 are the cases handled in
     * onItemClick, so reordering the adds changes which action a row runs.
     */
    private List menuItems = new ArrayList();
    /**
     * True while the user tab is showing; set in initTaskLists and by the tab buttons.
     */
    private boolean showingUserTasks;
    
    private String loadString(int stringId) {
        return getResources().getString(stringId);
    }
    
    private void initTaskLists() {
        ((TextView) findViewById(R.id.item_title)).setText(R.string.process_manager);
        showingUserTasks = true;
        
        taskLoader = new com.RenneRen.util.ProcessLoader(this);
        userTasks = new ArrayList();
        systemTasks = new ArrayList();
        
        // Splits the loaded tasks by isUserApp. An entry whose package equals this app's own is
        // left out of the user list, so it cannot be ticked or cleared from that tab.
        List tasks = taskLoader.loadTasks();
        for (Iterator i=tasks.iterator(); i.hasNext(); ) {
            ProcessInfo task = (ProcessInfo) i.next();
            if (task.isUserApp()) {
                if (!task.getPackageName().equals(getPackageName())) {
                    userTasks.add(task);  
                }
            } else {
                systemTasks.add(task);
            }
        }
        
        userTaskList = (ListView) findViewById(R.id.lv_usertask);
        // The two lists use different click listeners. The system list starts hidden with GONE,
        // and the user tab's button is drawn as selected.
        userTaskList.setOnItemClickListener(new ProcessItemClickListener(this));
        systemTaskList = (ListView) findViewById(R.id.lv_systemtask);
        systemTaskList.setOnItemClickListener(new ProcessCheckItemClickListener(this));
        
        userTabButton = (Button) findViewById(R.id.bt_user);
        userTabButton.setOnClickListener(this);
        userTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_left_select));
        systemTabButton = (Button) findViewById(R.id.bt_system);
        systemTabButton.setOnClickListener(this);
        systemTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_right_normal));
        systemTaskList.setVisibility(View.GONE);
        
        userAdapter = new com.RenneRen.adapter.ProcessListAdapter(this, userTasks);
        userTaskList.setAdapter(userAdapter);
        
        // A red single-line tip is added as a header of the system list before its adapter is set.
        // While the header is present, item positions in that list are offset by one.
        tipsView = new TextView(this.getApplicationContext());
        tipsView.setText(R.string.process_tips);
        tipsView.setTextColor(Color.RED);
        tipsView.setSingleLine();
        tipsView.setTextSize(12);
        tipsView.setBackgroundResource(R.drawable.tips_bg);
        systemTaskList.addHeaderView(tipsView);
        
        systemAdapter = new com.RenneRen.adapter.TaskAdapter(this, systemTasks);
        systemTaskList.setAdapter(systemAdapter);
    }
    
    /**
     * Shows the popup under the option icon or dismisses it; onClick passes the negation of
     * isShowing, so each tap flips it.
     */
    private void toggleMenu(boolean show) {
        if (show) {
            popupWindow.showAsDropDown(findViewById(R.id.option_icon_img));
        } else {
            popupWindow.dismiss();
        }
    }
    
    private void initMenuAndTabs() {
        TextView back = (TextView) findViewById(R.id.item_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new ProcessManagerCloseListener(this));
        optionLayout = (FrameLayout) findViewById(R.id.item_option);
        optionLayout.setVisibility(View.VISIBLE);
        optionLayout.setOnClickListener(this);
        
        // The popup content is inflated with a null parent, so its size comes from the
        // PopupWindow: 260 pixels wide and as tall as its rows.
        popupListView = (ListView) getLayoutInflater().inflate(R.layout.layout_poplistview, null);
        MenuItem sharing = new MenuItem(0, R.drawable.menu_icon_share, loadString(R.string.menu_share));
        menuItems.add(sharing);
        MenuItem about = new MenuItem(1, R.drawable.menu_icon_about, loadString(R.string.menu_about));
        menuItems.add(about);
        MenuItem setting = new MenuItem(2, R.drawable.menu_icon_setting, loadString(R.string.settings));
        menuItems.add(setting);
        popupListView.setAdapter(new com.RenneRen.adapter.PopupMenuAdapter(menuItems, getLayoutInflater(), R.layout.item_poplistview));
        popupWindow = new PopupWindow(popupListView, 260, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.poplistview_bg));
        // Focusable plus outside-touchable, with a background set, lets a touch outside the popup
        // or the back key close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupListView.setOnItemClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_user:
                // On the first switch to the user tab, the tips header is removed from the system
                // list and the reference is cleared, so the removal happens once and the header
                // does not return on later switches.
                if (tipsView != null) {
                    systemTaskList.removeHeaderView(tipsView);
                    tipsView = null;
                }
                showingUserTasks = true;
                
                userTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_left_select));
                systemTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_right_normal));
                userTaskList.setVisibility(View.VISIBLE);
                // Tabs switch by visibility only, so the hidden list keeps its items and tick
                // state; showingUserTasks must change together with the visibility.
                systemTaskList.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_system:
                showingUserTasks = false;

                systemTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_right_select));
                userTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_left_normal));
                systemTaskList.setVisibility(View.VISIBLE);
                userTaskList.setVisibility(View.INVISIBLE);
                break;
            case R.id.item_option:
                toggleMenu(!popupWindow.isShowing());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processmanager);
        // The menu and title bar are set up before the task lists, and a link dialog is then shown
        // each time the screen is created.
        initMenuAndTabs();
        initTaskLists();
        
        new AboutDialog(R.drawable.icon, this).showLinkDialog(R.string.getfull, R.string.getfull_2, false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The popup is closed first so it is not left open over the share dialog, the about dialog
        // or the settings screen; position follows the order of menuItems.
        toggleMenu(false);
        
        switch (position) {
            case 0:
                new com.RenneRen.util.ShareDialog(this).share(loadString(R.string.system_share), loadString(R.string.system_share_title) + getPackageName());
                break;
            case 1:
                new com.RenneRen.dialog.AboutDialog(R.drawable.icon, this).showSupportDialog();
                break;
            case 2:
                startActivity(new Intent(this, SettingsActivity.class));
            default:
                break;    
        }
    }
    
    /**
     * Called from the layout with the clicked view. It shows the link dialog first, then kills
     * every ticked task in the visible tab and adds up their memory sizes.
     */
    public void oneKeyClear(View view) {
        new AboutDialog(R.drawable.icon, this).showLinkDialog(R.string.getfull, R.string.getfull_2, false);
        int cleanCount = 0;
        long memorySaved = 0;
        
        // Kill the checked processes of the visible tab
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Killed tasks are collected here and removed afterwards, because removing from userTasks
        // or systemTasks while iterating over them would throw ConcurrentModificationException.
        List cleanedTasks = new ArrayList();
        if (showingUserTasks) {
            for (Iterator i=userTasks.iterator(); i.hasNext(); ) {
                ProcessInfo task = (ProcessInfo) i.next();
                if (task.isChecked()) {
                    cleanCount++;
                    // Example: ticked tasks of 2,000,000 and 1,500,000 bytes give cleanCount 2 and
                    // memorySaved 3,500,000, which the toast shows through formatFileSize.
                    memorySaved += task.getMemorySize();
                    manager.killBackgroundProcesses(task.getPackageName());
                    cleanedTasks.add(task);
                }
            }
        } else {
            for (Iterator i=systemTasks.iterator(); i.hasNext(); ) {
                ProcessInfo task = (ProcessInfo) i.next();
                if (task.isChecked()) {
                    cleanCount++;
                    memorySaved += task.getMemorySize();
                    manager.killBackgroundProcesses(task.getPackageName());
                    cleanedTasks.add(task);
                }
            }
        }
        
        for (Iterator i=cleanedTasks.iterator(); i.hasNext(); ) {
            ProcessInfo task = (ProcessInfo) i.next();
            // Each killed task is removed from the list its isUserApp flag points to; contains
            // skips a task that is not in that list.
            if (task.isUserApp()) {
                if (userTasks.contains(task)) {
                    userTasks.remove(task);
                }
            } else {
                if (systemTasks.contains(task)) {
                    systemTasks.remove(task);
                }
            }
        }
        
        // Only the visible tab's list changed, so only its adapter is refreshed.
        if (showingUserTasks) {
            userAdapter.notifyDataSetChanged();
        } else {
            systemAdapter.notifyDataSetChanged();
        }
        String message = String.format(loadString(R.string.process_killed_tip), cleanCount, Formatter.formatFileSize(this, memorySaved));
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Ticks every task in the visible tab. The adapter is notified inside the loop, once per task,
     * and not at all when the list is empty.
     */
    public void selectAll(View view) {
        if (showingUserTasks) {
            for (Iterator i=userTasks.iterator(); i.hasNext(); ) {
                ProcessInfo task = (ProcessInfo) i.next();
                task.setChecked(true);
                userAdapter.notifyDataSetChanged();
            }
        } else {
            for (Iterator i=systemTasks.iterator(); i.hasNext(); ) {
                ProcessInfo task = (ProcessInfo) i.next();
                task.setChecked(true);
                systemAdapter.notifyDataSetChanged();
            }
        }
    }
}
