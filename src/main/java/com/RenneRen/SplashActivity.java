/*
 * Splash screen that plays a progress animation and starts a background thread. It also provides
 * prepareDatabases, which copies two database files to fixed paths in the app's files folder and
 * reports whether both exist afterwards. The handler is created when the activity is constructed,
 * so it already exists when onCreate starts the thread.
 */
package com.RenneRen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.RenneRen.util.DatabaseCopier;

import java.io.File;

public class SplashActivity extends Activity {
    private ImageView progressView;
    private Animation progressAnimation;

    final String loadString(int stringId) {
        return getResources().getString(stringId);
    }
    
    private void initProgressAnimation() {
        progressView = (ImageView)  findViewById(R.id.progress);
        progressAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_progress);
        progressView.startAnimation(progressAnimation);
    }
    
    Handler handler = new SplashHandler(this);
    private void startDatabaseThread() {
        new SplashLoadThread(this).start();
    }
    
    final boolean prepareDatabases() {
        // clearapp.db is copied only when missing or empty; virusapp.db is always copied
        File clearAppsDb = new File("/data/data/com.RenneRen/files/", "clearapp.db");
        if (!clearAppsDb.exists() || clearAppsDb.length() <= 0) {
            DatabaseCopier.copyDatabase(this, "clearapp.db", clearAppsDb.getAbsolutePath(), null);
        }
        
        File virusAppsDb = new File("/data/data/com.RenneRen/files/", "virusapp.db");
        DatabaseCopier.copyDatabase(this, "virusapp.db", virusAppsDb.getAbsolutePath(), null);
        
        // True only when both files exist after the copy steps; neither their size nor their
        // contents is checked here.
        return clearAppsDb.exists() && virusAppsDb.exists();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        initProgressAnimation();
        startDatabaseThread();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress animation when the screen is torn down.
        progressView.clearAnimation();
    }
}
