package com.syrolia.market.model;

import com.lidroid.xutils.exception.HttpException;
import com.syrolia.market.entity.GiftsListData;
import com.syrolia.market.http.HttpHelper.HttpCallBack;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.LogUtil;

final class GiftListControler$1
    implements HttpCallBack
{

    @Override
    public final void onSuccess(String t)
    {
        LogUtil.log(controler, (new StringBuilder("get result:")).append(t).toString());
        if(!controler.isFinish())
        {
            GiftsListData data = GjsonUtil.json2Object(t, GiftsListData.class);
            if(data != null && data.getApkList() != null)
            {
                LogUtil.log(controler, (new StringBuilder("GiftsListData list to string:")).append(GjsonUtil.Object2Json(data.getApkList())).toString());
                controler.isLastpage = data.getCountPage() == data.getCurrPage();
                if(controler.currentPage == 1)
                    controler.callback.showFirstListData(data.getApkList());
                else
                    controler.callback.showMoreListData(data.getApkList());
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

    GiftListControler$1(GiftListControler c)
    {
        controler = c;
    }
}
