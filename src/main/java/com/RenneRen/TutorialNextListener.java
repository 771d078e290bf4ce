/*
 * Click handler for the tutorial's next button.
 */
package com.RenneRen;

import android.content.Intent;
import android.view.View;

// 下一页；最后一页时进入主界面
class TutorialNextListener implements View.OnClickListener {
    private final TutorialsActivity activity;

    TutorialNextListener(TutorialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int current = activity.pager.getCurrentItem();
        // With 3 pages, taps on pages 0 and 1 advance; on page 2 (size - 1) the flag is set and
        // the home screen opens.
        if (current < activity.pageViews.size() - 1) {
            activity.pager.setCurrentItem(current + 1);
        } else {
            // Set before leaving, so SplashHandler later goes straight to HomeActivity in the same
            // process.
            TutorialsActivity.tutorialShown = true;
            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.finish();
        }
    }
}
