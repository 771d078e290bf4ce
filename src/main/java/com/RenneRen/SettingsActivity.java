/*
 * Settings screen with one switch, whether notifications are on, kept as a boolean in the app's
 * private preferences and treated as on when unset. initNotificationSwitch draws the stored state
 * at start. Each tap on the checkbox flips the stored value and redraws from the value read before
 * the flip. A title-bar option icon opens a popup menu with share and about entries, and a back
 * item closes the screen.
 */
package com.RenneRen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.RenneRen.config.PreferenceKeys;
import com.RenneRen.model.MenuItem;
import com.RenneRen.dialog.AboutDialog;
import com.RenneRen.util.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity implements OnClickListener, OnItemClickListener {

    private PopupWindow popupWindow;
    private ListView popupListView;
    private FrameLayout optionLayout;
    /**
     * The checkbox image and the status text are set together on every path, so both must describe
     * the same state.
     */
    private ImageButton notiCheck;
    private TextView notiStatus;
    /**
     * Popup entries in display order; positions 0 and 1 are the cases handled in onItemClick.
     */
    private List menuItems = new ArrayList();
    
    private String loadString(int stringId) {
        return getResources().getString(stringId);
    }
    
    private void initNotificationSwitch() {
        notiCheck = (ImageButton) findViewById(R.id.noti_check);
        notiStatus = (TextView) findViewById(R.id.noti_statues);
        notiCheck.setOnClickListener(this);
        
        SharedPreferences prefs = getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as true, the same default onClick uses, so an untouched install
        // shows notifications on and the first tap turns them off.
        boolean notify = prefs.getBoolean(PreferenceKeys.KEY_NOTIFICATION, true);
        if(notify) {
            notiCheck.setImageResource(R.drawable.setting_checkbox_check);
            notiStatus.setText(R.string.notificationtip_on);
        } else {
            notiCheck.setImageResource(R.drawable.setting_checkbox_uncheck);
            notiStatus.setText(R.string.notificationtip_off);
        }
    }
    
    private void toggleMenu(boolean show) {
        if (show) {
            popupWindow.showAsDropDown(findViewById(R.id.option_icon_img));
        } else {
            popupWindow.dismiss();
        }
    }
    
    private void initMenuAndTitle() {
        ((TextView) findViewById(R.id.item_title)).setText(R.string.settings);
        TextView back = (TextView) findViewById(R.id.item_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new SettingsCloseListener(this));
        optionLayout = (FrameLayout) findViewById(R.id.item_option);
        optionLayout.setVisibility(View.VISIBLE);
        optionLayout.setOnClickListener(this);
        
        popupListView = (ListView) getLayoutInflater().inflate(R.layout.layout_poplistview, null);
        MenuItem sharing = new MenuItem(0, R.drawable.menu_icon_share, loadString(R.string.menu_share));
        menuItems.add(sharing);
        MenuItem about = new MenuItem(1, R.drawable.menu_icon_about, loadString(R.string.menu_about));
        menuItems.add(about);
        popupListView.setAdapter(new com.RenneRen.adapter.PopupMenuAdapter(menuItems, getLayoutInflater(), R.layout.item_poplistview));
        // The popup is 260 pixels wide and sized to its rows. With a background set and focus and
        // outside touch enabled, tapping outside it or pressing back closes it.
        popupWindow = new PopupWindow(popupListView, 260, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.poplistview_bg));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noti_check:
                SharedPreferences prefs = getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
                // The value is read fresh from preferences rather than from the drawn checkbox, so
                // the stored flag decides the flip.
                boolean notify = prefs.getBoolean(PreferenceKeys.KEY_NOTIFICATION, true);
                // commit writes synchronously. The redraw below uses the old value, so notify
                // being true means the setting is now off and the unchecked image is shown.
                prefs.edit().putBoolean(PreferenceKeys.KEY_NOTIFICATION, !notify).commit();
                
                if(notify) {
                    notiCheck.setImageResource(R.drawable.setting_checkbox_uncheck);
                    notiStatus.setText(R.string.notificationtip_off);
                } else {
                    notiCheck.setImageResource(R.drawable.setting_checkbox_check);
                    notiStatus.setText(R.string.notificationtip_on);
                }
                break;
            case R.id.item_option:
                // Passing the negation of isShowing makes each tap on the option icon open or
                // close the popup.
                toggleMenu(!popupWindow.isShowing());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initMenuAndTitle();
        // The title bar and popup are built before the switch reads its stored state.
        initNotificationSwitch();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only clicks from the popup list are handled, and the popup is closed before the share or
        // about dialog opens; any other position does nothing.
        if (parent.getId() == R.id.pop_list) {
            toggleMenu(false);
            switch (position) {
                case 0:
                    new ShareDialog(this).share(loadString(R.string.system_share), loadString(R.string.system_share_title) + getPackageName());
                    break;
                case 1:
                    new AboutDialog(R.drawable.icon, this).showSupportDialog();
                    break;
            }
        }
    }
}
