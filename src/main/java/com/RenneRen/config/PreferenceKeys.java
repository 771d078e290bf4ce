package com.RenneRen.config;

/**
 * Names of the shared preference files and keys. Pairs that one screen writes and another reads
 * hold the same value.
 */
public final class PreferenceKeys {
	public static final String PREFS_NAME = "settings";
	public static final String SP_NAME = PREFS_NAME;
	public static final String CONFIG_NAME = "config";

	public static final String KEY_NOTIFICATION = "install_prompt";
	public static final String KEY_INSTALL_PROMPT = KEY_NOTIFICATION;
	public static final String KEY_LOCKER_ON = "locker_on";
	public static final String KEY_PASSWORD = "password";
	public static final String PWD_KEY = KEY_PASSWORD;

	private PreferenceKeys() {
	}
}
