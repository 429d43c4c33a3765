/*
 * Shows recent search keywords in a grid as a most-recent-first list of at most nine entries,
 * saved to SharedPrefs under "history" after each change. addOneHistory moves a repeated keyword
 * to the front instead of adding a duplicate. Tapping a cell runs that keyword through
 * HotSearchActivity.search when the adapter's context is that activity.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.activity.HotSearchActivity;
import com.syrolia.market.entity.HotKeyInfo;
import com.syrolia.market.utils.SharedPrefs;
import com.syrolia.market.utils.StringUtil;

import java.util.List;

/**
 * 类描述：搜索界面历史搜索adapter
 * 功能描述：搜索界面历史 界面adpater 用于显示历史搜索列表
 */
public class HistorySearchGridviewAdapter extends ZXBaseAdapter<HotKeyInfo>
{
    /**
     * Cap on stored keywords; adding a new one beyond it drops the oldest.
     */
    private static final int Maxlength = 9;

    public HistorySearchGridviewAdapter(Context context, List<HotKeyInfo> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        if (mlist == null || mlist.size() == 0) {
            return 0;
        }
        return mlist.size();
    }

    /**
     * 类描述：清空列表
     */
    public void clearList(){
        // The empty list is also saved, so the history is gone from storage as well as from the
        // grid.
        mlist.clear();
        SharedPrefs.getInstance().putObject("history", mlist);
        notifyDataSetChanged();
    }

    /**
     * 类描述：添加一个搜索 搜索关键字
     */
    public void addOneHistory(String keyword){

        // Keywords rejected by StringUtil.isEmpty change nothing and are not saved.
        if(StringUtil.isEmpty(keyword))
        {
            return;
        }
        HotKeyInfo hotKeyInfo = new HotKeyInfo();
        hotKeyInfo.setKw(keyword);
        // contains and remove rely on HotKeyInfo equality, so a keyword counts as a repeat only if
        // equals matches this newly built object.
        if(!mlist.contains(hotKeyInfo)){
            mlist.add(0,hotKeyInfo);
            // New keywords go in at index 0, so the trimmed end is the oldest, e.g. with nine
            // saved, a new one makes ten and the entry at index 9 is dropped.
            if(mlist.size() > Maxlength)
            {
                mlist.remove(mlist.size() - 1);
            }
        }else{
            mlist.remove(hotKeyInfo);
            mlist.add(0, hotKeyInfo);
        }
        SharedPrefs.getInstance().putObject("history", mlist);
        this.notifyDataSetChanged();

    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_history_search_gridview;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent,
                        ViewHolder holder) {
        final TextView historyTextview = holder.obtainView(convertView, R.id.tv_history_title);

        if(position < mlist.size())
        {
            historyTextview.setText(mlist.get(position).getKw());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(context instanceof HotSearchActivity)
                    {
                        ((HotSearchActivity)context).search((HotKeyInfo) getItem(position));
                    }
                }
            });
        }
        return convertView;
    }
}
