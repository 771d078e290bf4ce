/*
 * Main screen: runs a virus scan over the installed packages and hosts a sliding drawer that opens
 * the other tools. startScan resets the views on the UI thread and launches a scan thread and an
 * animation thread. The scan's messages queue on scanHandler, and showScanFinished shows either a
 * safe message or the flagged apps, looked up in the virus database. The volatile scanState is
 * shared with those threads, and onResume restarts the scan when isUninstallShown is set.
 */
package com.RenneRen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.RenneRen.adapter.SensitiveAppAdapter;
import com.RenneRen.db.dao.AntiVirusDao;
import com.RenneRen.model.ScanResult;
import com.RenneRen.view.SlidingDrawer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeActivity extends Activity implements OnClickListener {

    /**
     * Replaced by a fresh list at each scan start, fetched with signatures.
     */
    static List<PackageInfo> installedApps = new ArrayList<PackageInfo>();
    /**
     * Copy-on-write, so the loop in showScanFinished iterates a snapshot even if the list changes
     * during the loop.
     */
    static List<PackageInfo> dangerApps = new CopyOnWriteArrayList<PackageInfo>();
    /**
     * Static, so these views can be reached without an activity reference; each onCreate rebinds
     * them to the current layout.
     */
    static TextView percentText;
    static TextView dangerCountText;
    TextView scannedCountText;
    LinearLayout logLayout;
    ScrollView logScrollView;
    ImageView percentBgImage;
    View scanBgLayout;
    PackageManager packageManager;
    AntiVirusDao dbHelper;
    ScanResultHandler scanHandler = new ScanResultHandler(this);
    IndicatorHandler animHandler = new IndicatorHandler(this);
    /**
     * Four indicator views, filled by initScanViews and made visible at each scan start.
     */
    View[] indicators = new View[4];
    View drawerCoverView;
    /**
     * 0 is the starting value and is set again by showScanFinished after a scan that ran to its
     * end.
     */
    volatile int scanState; // 1 扫描中，2 被用户停止
    /**
     * When true, onResume clears it and starts a new scan.
     */
    volatile boolean isUninstallShown;

    private Button scanButton;
    private View resultLayout;
    private TextView resultText;
    private ListView dangerList;
    private Button uninstallAllButton;
    private SlidingDrawer drawer;
    private TextView drawerHandle;
    private ScanThread scanThread;

    String getResString(int id) {
        return getResources().getString(id);
    }

    private void initScanViews() {
        percentText = (TextView) findViewById(R.id.tv_percent);
        dangerCountText = (TextView) findViewById(R.id.tv_danger_count);
        scannedCountText = (TextView) findViewById(R.id.tv_scanned_count);
        logLayout = (LinearLayout) findViewById(R.id.ll_log);
        logScrollView = (ScrollView) findViewById(R.id.sv_log);
        percentBgImage = (ImageView) findViewById(R.id.iv_percent_bg);
        scanBgLayout = findViewById(R.id.ll_scan_bg);
        indicators[0] = findViewById(R.id.iv_indicator1);
        indicators[1] = findViewById(R.id.iv_indicator2);
        indicators[2] = findViewById(R.id.iv_indicator3);
        indicators[3] = findViewById(R.id.iv_indicator4);
        resultLayout = findViewById(R.id.ll_result);
        resultText = (TextView) findViewById(R.id.tv_result);
        dangerList = (ListView) findViewById(R.id.lv_danger);
        uninstallAllButton = (Button) findViewById(R.id.bt_uninstall_all);
        uninstallAllButton.setOnClickListener(this);
        scanButton = (Button) findViewById(R.id.bt_scan);
        scanButton.setOnClickListener(this);
    }

    private void initDrawer() {
        drawer = (SlidingDrawer) findViewById(R.id.drawer);
        drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
        drawerHandle = (TextView) findViewById(R.id.drawer_handle);
        drawerCoverView = findViewById(R.id.drawer_cover);
        drawerCoverView.setOnClickListener(this);
        findViewById(R.id.drawer_appmanager).setOnClickListener(this);
        findViewById(R.id.drawer_permission).setOnClickListener(this);
        findViewById(R.id.drawer_process).setOnClickListener(this);
        findViewById(R.id.drawer_cleancache).setOnClickListener(this);
        findViewById(R.id.drawer_locker).setOnClickListener(this);
        findViewById(R.id.drawer_settings).setOnClickListener(this);
    }

    /**
     * opened true shows the close text with the open-handle background; false shows the reverse.
     */
    void updateDrawerState(boolean opened) {
        drawerHandle.setText(opened ? R.string.drawer_close : R.string.drawer_open);
        drawerHandle.setBackgroundResource(opened ? R.drawable.drawer_handle_open
                : R.drawable.drawer_handle_closed);
    }

    /**
     * Runs on the UI thread and must finish resetting the old scan before it starts new threads.
     */
    private void startScan() {
        // 等上一次扫描的线程退出，丢掉它还没处理的消息
        scanState = 2;
        // join waits until the previous ScanThread returns; an interrupt ends the wait early and
        // the reset goes on.
        if (scanThread != null) {
            try {
                scanThread.join();
            } catch (InterruptedException e) {
            }
        }
        // Queued messages are dropped after the join, so output from the old scan cannot reach
        // views that are about to be reset.
        scanHandler.removeCallbacksAndMessages(null);

        dangerApps.clear();
        installedApps = packageManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
        logLayout.removeAllViews();
        logScrollView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        percentText.setText("0%");
        // Shows the label followed by the digit 0.
        scannedCountText.setText(getResString(R.string.scan_app) + 0);
        dangerCountText.setText(getResString(R.string.danger_app) + 0);
        percentBgImage.setImageResource(R.drawable.scan_percent_bg);
        scanBgLayout.setBackgroundResource(R.drawable.anti_bg);
        findViewById(R.id.v1).setVisibility(View.INVISIBLE);
        findViewById(R.id.v2).setVisibility(View.INVISIBLE);
        for (View indicator : indicators) {
            indicator.setVisibility(View.VISIBLE);
        }
        scanButton.setText(R.string.scan_stop);

        // Set only after the reset, just before the threads start; until here the state stays 2.
        scanState = 1;
        scanThread = new ScanThread(this);
        scanThread.start();
        new AnimationTickThread(this).start();
    }

    void showScanFinished() {
        if (scanState == 2) { // 用户停止的扫描不显示结果
            return;
        }
        // With state 0, the next tap on the scan button starts a new scan instead of stopping one.
        scanState = 0;
        scanButton.setText(R.string.scan_start);
        logScrollView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        if (dangerApps.isEmpty()) {
            resultText.setText(R.string.scan_result_safe);
            resultText.setTextColor(Color.GREEN);
            dangerList.setVisibility(View.GONE);
            uninstallAllButton.setVisibility(View.GONE);
        } else {
            List<ScanResult> results = new ArrayList<ScanResult>();
            for (PackageInfo info : dangerApps) {
                // Makes one query per flagged app, each opening the database at this fixed path;
                // queryVirus returns null for a package with no row there.
                results.add(dbHelper.queryVirus("/data/data/com.RenneRen/files/virusapp.db", info));
            }
            // The count comes from dangerApps, so 3 flagged apps put 3 into the danger string.
            resultText.setText(getString(R.string.scan_result_danger, dangerApps.size()));
            resultText.setTextColor(Color.RED);
            dangerList.setAdapter(new SensitiveAppAdapter(this, results));
            dangerList.setVisibility(View.VISIBLE);
            uninstallAllButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_scan:
            // A tap during a scan only marks it stopped and resets the label; the scan thread is
            // not joined here.
            if (scanState == 1) {
                scanState = 2;
                scanButton.setText(R.string.scan_start);
            } else {
                startScan();
            }
            break;
        case R.id.bt_uninstall_all:
            // Runs on its own thread; the activity does not wait for it.
            new UninstallThread(this).start();
            break;
        case R.id.drawer_cover:
            // A tap on the cover view closes the drawer with its animation.
            drawer.animateClose();
            break;
        case R.id.drawer_appmanager:
            startActivity(new Intent(this, AppManagerActivity.class));
            break;
        case R.id.drawer_permission:
            startActivity(new Intent(this, PermissionActivity.class));
            break;
        case R.id.drawer_process:
            startActivity(new Intent(this, ProcessManagerActivity.class));
            break;
        case R.id.drawer_cleancache:
            startActivity(new Intent(this, CleanCacheActivity.class));
            break;
        case R.id.drawer_locker:
            startActivity(new Intent(this, LockerActivity.class));
            break;
        case R.id.drawer_settings:
            startActivity(new Intent(this, SettingsActivity.class));
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        packageManager = getPackageManager();
        dbHelper = new AntiVirusDao(this);
        initScanViews();
        initDrawer();

        // Fades the cover view from opaque to transparent over 1000 ms when the screen opens.
        AlphaAnimation coverFade = new AlphaAnimation(1.0f, 0.0f);
        coverFade.setDuration(1000);
        coverFade.setAnimationListener(new CoverAnimationListener(this));
        findViewById(R.id.tv_cover).startAnimation(coverFade);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从系统卸载界面返回后重新扫描
        if (isUninstallShown) {
            isUninstallShown = false;
            startScan();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanState = 2; // 让扫描和动画线程退出
    }
}
