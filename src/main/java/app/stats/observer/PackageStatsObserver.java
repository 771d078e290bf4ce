package app.stats.observer;

import android.content.pm.PackageStats;
import android.os.IInterface;

public interface PackageStatsObserver extends IInterface{
	/**
	 * Called once per request; stats is null when the sender wrote no stats object.
	 */
	void onStatsReady(PackageStats stats, boolean success);
}
