/*
 * Fetches a gift's details and its gift code by POSTing the current user id to per-gift URLs. Each
 * outcome goes to the GiftDetailCallbackView given at construction. Both load methods pass
 * HttpHelper a static callback that holds this controller and reads its view and isFinish flag.
 * Once isFinish is set, late responses are dropped, so the callbacks stop reaching the view.
 */
package com.syrolia.market.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.GiftDetailData;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.http.HttpHelper.HttpCallBack;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.MarketSettings;

public class GiftDetailControler extends BaseControler
{

    public GiftDetailControler(GiftDetailCallbackView callbackView)
    {
        this.callbackView = callbackView;
    }

    public void loadGiftDetailData(long gid)
    {
        // Without a network no request is sent, so the view gets only showNoNetwork and no
        // callback follows.
        if(!AppUtil.isNetworkAvailable(BaseApplication.getAppContext()))
            callbackView.showNoNetwork();
        else
        {
            // The gift id is appended to the path, e.g. gid 42 gives .../Gift/GetGift/42, while
            // the user id travels in the POST body.
            String url = "http://store.example/Gift/GetGift/" + gid;
            RequestParams rp = new RequestParams();
            rp.addBodyParameter("uid", MarketSettings.getInstance().getUserId());
            HttpHelper.send(HttpMethod.POST, url, rp, new GiftDetailCallback(this));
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
            // The body is the same as in the detail request; only the path differs.
            String url = "http://store.example/Gift/GetGiftKKey/" + gid;
            HttpHelper.send(HttpMethod.POST, url, rp, new GiftCodeCallback(this));
        }
    }

    GiftDetailCallbackView callbackView;

    static final class GiftDetailCallback
        implements HttpCallBack
    {
        final GiftDetailControler controler;

        GiftDetailCallback(GiftDetailControler controler)
        {
            this.controler = controler;
        }

        @Override
        public final void onSuccess(String t)
        {
            // A finished controller ignores the response, so the view is not touched after that
            // point.
            if(controler.isFinish)
                return;
            LogUtil.log(controler, "get giftdetail:" + t);
            GiftDetailData data = GjsonUtil.json2Object(t, GiftDetailData.class);
            // A null parse result and a response with no detail both count as empty and show the
            // empty view, not an error.
            if(data != null && data.getDetail() != null)
                controler.callbackView.showGiftDetailData(data);
            else
                controler.callbackView.showEmptyView();
        }

        @Override
        public final void onFailure(HttpException error, String msg)
        {
            if(controler.isFinish)
            {
                return;
            } else
            {
                // Transport failures show the request-error state, unlike empty data, which shows
                // the empty view.
                controler.callbackView.showRequestErro();
                return;
            }
        }
    }

    static final class GiftCodeCallback
        implements HttpCallBack
    {
        final GiftDetailControler controler;

        GiftCodeCallback(GiftDetailControler controler)
        {
            this.controler = controler;
        }

        @Override
        public final void onSuccess(String t)
        {
            if(controler.isFinish)
                return;
            LogUtil.log(controler, "get giftcode:" + t);
            GiftDetailData data = GjsonUtil.json2Object(t, GiftDetailData.class);
            // The reply is parsed with the same GiftDetailData shape as the detail call, and its
            // detail object is what getGiftCodeSuccess receives.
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
                // Unlike the detail request, a network failure and an empty reply end the same
                // way, with getGiftCodeFail.
                controler.callbackView.getGiftCodeFail();
                return;
            }
        }
    }
}
