package com.syrolia.market.model;

import com.syrolia.market.entity.GiftDetailData;
import com.syrolia.market.entity.GiftsListData;

public abstract interface GiftDetailCallbackView extends
    com.syrolia.market.model.BaseIterfaceView
{

    public abstract void showGiftDetailData(GiftDetailData giftdetaildata);

    public abstract void getGiftCodeSuccess(GiftsListData.GiftInfo giftinfo);

    public abstract void getGiftCodeFail();
}
