/*
 * Loads the gift list page by page and reports results to a BaseCallbackView of GiftInfo items.
 * loadGiftdata posts currPage, pageSize and the user id. GiftListCallback parses the reply,
 * updates isLastpage, and sends the list to the first-page or load-more view method, chosen by
 * currentPage, before advancing it. The callback writes this paging state back onto the
 * controller, so a fresh load resets it first.
 */
package com.syrolia.market.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.GiftsListData;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.http.HttpHelper.HttpCallBack;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.MarketSettings;

public class GiftListControler extends BaseControler
{

    public GiftListControler(BaseCallbackView<GiftsListData.GiftInfo> callback)
    {
        isLastpage = false;
        // Paging starts on page 1 with 15 items per page.
        pageSize = 15;
        currentPage = 1;
        this.callback = callback;
    }

    public void loadGiftdata(boolean loadMore)
    {
        if(!BaseApplication.isNetworkConnected()) {
            callback.showNoNetwork();
        } else {
            // A call that is not loadMore restarts at page 1 and clears the last-page flag. A
            // loadMore call keeps the page that the last success advanced to.
            if (!loadMore) {
                isLastpage = false;
                currentPage = 1;
            }

            RequestParams rp = new RequestParams();
            rp.addBodyParameter("currPage", String.valueOf(currentPage));
            rp.addBodyParameter("pageSize", String.valueOf(pageSize));
            rp.addBodyParameter("uid", MarketSettings.getInstance().getUserId());
            LogUtil.log(this, "post uuid-->" + MarketSettings.getInstance().getUserId());
            HttpHelper.send(HttpMethod.POST,
                    "http://store.example/Gift/GetGiftList", rp, new GiftListCallback(this));
        }
    }
    /**
     * Reflects the last successful reply: it is true once the server's current page equals its
     * page count.
     */
    public boolean isLastPage()
    {
        return isLastpage;
    }

    BaseCallbackView<GiftsListData.GiftInfo> callback;
    boolean isLastpage;
    private int pageSize;
    int currentPage;

    static final class GiftListCallback
        implements HttpCallBack
    {

        @Override
        public final void onSuccess(String t)
        {
            LogUtil.log(controler, "get result:" + t);
            if(!controler.isFinish())
            {
                GiftsListData data = GjsonUtil.json2Object(t, GiftsListData.class);
                if(data != null && data.getApkList() != null)
                {
                    LogUtil.log(controler, "GiftsListData list to string:" + GjsonUtil.Object2Json(data.getApkList()));
                    // E.g. countPage 3 with currPage 3 marks the last page; countPage 3 with
                    // currPage 2 does not.
                    controler.isLastpage = data.getCountPage() == data.getCurrPage();
                    // currentPage still holds the page just requested, so 1 means a fresh list and
                    // any other value means the items are appended.
                    if(controler.currentPage == 1)
                        controler.callback.showFirstListData(data.getApkList());
                    else
                        controler.callback.showMoreListData(data.getApkList());
                    // The page advances only on success, so after a failure the next loadMore asks
                    // for the same page again.
                    controler.currentPage = controler.currentPage + 1;
                } else
                if(controler.currentPage == 1)
                    controler.callback.showRequestErro();
                else
                    controler.callback.loadMoreFail();
            }
        }

        @Override
        public final void onFailure(HttpException error, String msg)
        {
            if(!controler.isFinish())
                if(controler.currentPage == 1)
                    controler.callback.showRequestErro();
                else
                    controler.callback.loadMoreFail();
        }

        final GiftListControler controler;

        GiftListCallback(GiftListControler controler)
        {
            this.controler = controler;
        }
    }
}
