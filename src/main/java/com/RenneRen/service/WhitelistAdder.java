package com.RenneRen.service;

public abstract interface WhitelistAdder {
	public abstract void addToWhitelist(String packageName);
}
