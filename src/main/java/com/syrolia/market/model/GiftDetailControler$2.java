package com.syrolia.market.model;

import com.lidroid.xutils.exception.HttpException;
import com.syrolia.market.entity.GiftDetailData;
import com.syrolia.market.http.HttpHelper.HttpCallBack;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.LogUtil;

final class GiftDetailControler$2
    implements HttpCallBack
{
    final GiftDetailControler controler;

    GiftDetailControler$2(GiftDetailControler c)
    {
        controler = c;
    }

    @Override
    public final void onSuccess(String t)
    {
        if(controler.isFinish)
            return;
        LogUtil.log(controler, (new StringBuilder("get giftcode:")).append(t).toString());
        GiftDetailData data = GjsonUtil.json2Object(t, GiftDetailData.class);
        if(data != null && data.getDetail() != null)
            controler.callbackView.getGiftCodeSuccess(data.getDetail());
        else
            controler.callbackView.getGiftCodeFail();
    }

    @Override
    public final void onFailure(HttpException error, String msg)
    {
        if(controler.isFinish)
        {
            return;
        } else
        {
            controler.callbackView.getGiftCodeFail();
            return;
        }
    }
}
