/*
 * Callbacks a gift detail screen receives: detail data to show, and whether fetching a gift code
 * worked.
 */
package com.syrolia.market.model;

import com.syrolia.market.entity.GiftDetailData;
import com.syrolia.market.entity.GiftsListData;

public interface GiftDetailCallbackView extends
    BaseIterfaceView
{

    void showGiftDetailData(GiftDetailData data);

    void getGiftCodeSuccess(GiftsListData.GiftInfo giftInfo);

    void getGiftCodeFail();
}
