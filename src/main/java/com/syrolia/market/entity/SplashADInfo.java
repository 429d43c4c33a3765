package com.syrolia.market.entity;

public class SplashADInfo {
	public static class ApkListBean {
	}
}
