package com.RenneRen.model;

/**
 * One running process: an app with its memory and its check mark.
 */
public class ProcessInfo extends AppInfo {
	private long memorySize;
	private boolean checked;

	public long getMemorySize() {
		return memorySize;
	}

	public void setMemorySize(long memorySize) {
		this.memorySize = memorySize;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
