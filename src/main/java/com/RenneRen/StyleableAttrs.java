package com.RenneRen;

/**
 * ProgressWheel's attributes, in the index order that ProgressWheel.readAttributes reads.
 */
public final class StyleableAttrs {
	public static final int[] styleableAttrs = R.styleable.ProgressWheel;

	private StyleableAttrs() {
	}
}
