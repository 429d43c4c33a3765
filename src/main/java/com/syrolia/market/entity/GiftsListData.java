package com.syrolia.market.entity;

public class GiftsListData extends BaseResponseData {
	public static class GiftInfo implements java.io.Serializable {
	}
}
