package com.syrolia.market.bean;

/**
 * What a download button shows for a package: not there, older installed, installed, or the
 * state of its download task.
 */
public enum PackageState {
	NOEXIST, NEEDUPDATE, INSTALLED, WAITING, LOADING, FAIL, CANCEL, SUCCESS
}
