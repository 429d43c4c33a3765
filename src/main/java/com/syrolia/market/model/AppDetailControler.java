/*
 * Fetches one app's detail and its comment pages and hands the results to AppDetailActivity. Every
 * callback first checks the inherited isFinish flag, so a finished screen receives nothing. The
 * paging state (next page, last-page flag, loaded count) lives in fields. A call with loadMore
 * false resets it, and each successful reply advances to the next page, so later loadMore calls
 * ask for the page after the last one shown.
 */
package com.syrolia.market.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.entity.AppDetalData;
import com.syrolia.market.entity.CommentData;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.LogUtil;

/**
 * Loads an app's detail and its comments, page by page, for AppDetailActivity.
 */
public class AppDetailControler extends BaseControler
{
    AppDetailActivity activity;
    boolean isLastpage;
    private int pageSize = 10;
    /**
     * The next page to request, counted from 1; it advances only after a successful reply.
     */
    int currentPage = 1;
    int commentCount;

    public AppDetailControler(AppDetailActivity activity)
    {
        this.activity = activity;
    }

    public void loadDetail(String url)
    {
        HttpHelper.send(HttpMethod.GET, url, new RequestParams(), new HttpHelper.HttpCallBack() {
            @Override
            public void onSuccess(String t)
            {
                if (isFinish)
                    return;
                AppDetalData data = GjsonUtil.json2Object(t, AppDetalData.class);
                // Both the parsed object and its detail must be present; anything else shows the
                // empty view.
                if (data != null && data.getDetail() != null)
                    activity.showDetail(data);
                else
                    activity.showEmptyView();
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                if (!isFinish)
                    activity.showNoNetwork();
            }
        });
    }

    /**
     * The first page, or with loadMore the next one.
     */
    public void loadCommentData(String packName, boolean loadMore)
    {
        // A first-page load clears the previous app's paging so that counts and the last-page flag
        // start fresh.
        if (!loadMore)
        {
            isLastpage = false;
            currentPage = 1;
            commentCount = 0;
        }
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("packName", packName);
        rp.addBodyParameter("currPage", String.valueOf(currentPage));
        rp.addBodyParameter("pageSize", String.valueOf(pageSize));
        HttpHelper.send(HttpMethod.POST, "http://appstore.example/appmarket/GetCommentList", rp, new HttpHelper.HttpCallBack() {
            @Override
            public void onSuccess(String t)
            {
                if (isFinish)
                    return;
                LogUtil.log(AppDetailControler.this, "get comments:" + t);
                CommentData data = GjsonUtil.json2Object(t, CommentData.class);
                if (data == null || data.getApkList() == null)
                {
                    // A reply without a comment list is handled as a failure, with the raw reply
                    // text as the message.
                    onFailure(null, t);
                    return;
                }
                // With currPage 3 and countPage 3, the page counts as the last; a reply with
                // countPage 0 also sets the flag.
                isLastpage = data.getCurrPage() >= data.getCountPage();
                commentCount += data.getApkList().size();
                // The flag is false for page 1 and true for later pages, so the screen can tell a
                // first load from an appended page.
                activity.showComments(data, currentPage > 1);
                // The page advances only after the screen has received the data, so a failed page
                // is requested again on the next load.
                currentPage++;
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                // A failed first page shows nothing here; only a failed later page reaches the
                // activity.
                if (!isFinish && currentPage > 1)
                    activity.loadMoreCommentsFail();
            }
        });
    }

    public boolean isLastPage()
    {
        return isLastpage;
    }

    /**
     * The number of comments loaded so far.
     */
    public int getCommentCount()
    {
        return commentCount;
    }
}
