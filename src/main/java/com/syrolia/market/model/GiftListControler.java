package com.syrolia.market.model;

import com.lidroid.xutils.http.RequestParams;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.GiftsListData;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.MarketSettings;

public class GiftListControler extends BaseControler
{

    public GiftListControler(BaseCallbackView<GiftsListData.GiftInfo> cb)
    {
        isLastpage = false;
        pageSize = 15;
        currentPage = 1;
        callback = cb;
    }

    public void loadGiftdata(boolean loadmore)
    {
        if(!BaseApplication.isNetworkConnected()) {
            callback.showNoNetwork();
        } else {
            if (!loadmore) {
                isLastpage = false;
                currentPage = 1;
            }

            RequestParams rp = new RequestParams();
            rp.addBodyParameter("currPage", (new StringBuilder(String.valueOf(currentPage))).toString());
            rp.addBodyParameter("pageSize", (new StringBuilder(String.valueOf(pageSize))).toString());
            rp.addBodyParameter("uid", MarketSettings.getInstance().getUserId());
            LogUtil.log(this, (new StringBuilder("post uuid-->")).append(MarketSettings.getInstance().getUserId()).toString());
            HttpHelper.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                    "http://store.example/Gift/GetGiftList", rp, new GiftListControler$1(this));
        }
    }
    public boolean isLastPage()
    {
        return isLastpage;
    }

    BaseCallbackView<GiftsListData.GiftInfo> callback;
    boolean isLastpage;
    private int pageSize;
    int currentPage;

}
