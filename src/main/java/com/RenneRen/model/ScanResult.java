/*
 * Record of public fields set once in the constructor: the flagged package, its level and the
 * inMarket flag.
 */
package com.RenneRen.model;

import android.content.pm.PackageInfo;

/**
 * 病毒库中查到的一个危险应用
 */
public class ScanResult {
	public PackageInfo packageInfo;
	public int level;
	public boolean inMarket;

	public ScanResult(PackageInfo packageInfo, int level, boolean inMarket) {
		this.packageInfo = packageInfo;
		this.level = level;
		this.inMarket = inMarket;
	}
}
