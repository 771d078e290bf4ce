/*
 * Lets a bound client ask the watchdog service to skip a package until the screen next turns off.
 */
package com.RenneRen.service;

public interface WhitelistAdder {
	void addToWhitelist(String packageName);
}
