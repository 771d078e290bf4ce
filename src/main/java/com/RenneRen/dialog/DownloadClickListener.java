/*
 * Adds nothing to RateClickListener, so a download click runs its openMarket handler.
 */
package com.RenneRen.dialog;

// 下载与评分一样打开市场页面
class DownloadClickListener extends RateClickListener {

	DownloadClickListener(AboutDialog helper) {
		super(helper);
	}
}
