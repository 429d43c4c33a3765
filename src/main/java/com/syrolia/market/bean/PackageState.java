package com.syrolia.market.bean;

public enum PackageState {
	NOEXIST, NEEDUPDATE, INSTALLED, WAITING, LOADING, FAIL, CANCEL, SUCCESS
}
