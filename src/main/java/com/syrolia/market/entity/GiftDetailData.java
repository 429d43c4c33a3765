/*
 * Response payload that adds one GiftInfo detail and a list of related GiftInfo entries to the
 * fields inherited from BaseResponseData.
 */
package com.syrolia.market.entity;

import com.syrolia.market.entity.GiftsListData.GiftInfo;

import java.util.List;

public class GiftDetailData extends BaseResponseData {

	private GiftInfo detail;
	
	private List<GiftInfo> relatedList;

	public GiftInfo getDetail() {
		return detail;
	}

	public void setDetail(GiftInfo detail) {
		this.detail = detail;
	}

	public List<GiftInfo> getRelatedList() {
		return relatedList;
	}

	public void setRelatedList(List<GiftInfo> relatedList) {
		this.relatedList = relatedList;
	}

}
