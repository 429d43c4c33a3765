package com.syrolia.market.model;

import com.lidroid.xutils.http.RequestParams;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.MarketSettings;

public class GiftDetailControler extends BaseControler
{

    public GiftDetailControler(GiftDetailCallbackView gdcv)
    {
        callbackView = gdcv;
    }

    public void loadGiftDetailData(long gid)
    {
        if(!AppUtil.isNetworkAvailable(BaseApplication.getAppContext()))
            callbackView.showNoNetwork();
        else
        {
            String url = (new StringBuilder("http://store.example/Gift/GetGift/")).append(gid).toString();
            RequestParams rp = new RequestParams();
            rp.addBodyParameter("uid", MarketSettings.getInstance().getUserId());
            HttpHelper.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, rp, new GiftDetailControler$1(this));
        }
    }

    public void getGiftCode(long gid)
    {
        if(!AppUtil.isNetworkAvailable(BaseApplication.getAppContext()))
            callbackView.showNoNetwork();
        else
        {
            RequestParams rp = new RequestParams();
            rp.addBodyParameter("uid", MarketSettings.getInstance().getUserId());
            String url = (new StringBuilder("http://store.example/Gift/GetGiftKKey/")).append(gid).toString();
            HttpHelper.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, rp, new GiftDetailControler$2(this));
        }
    }

    GiftDetailCallbackView callbackView;

}
