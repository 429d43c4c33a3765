/*
 * Drives the search-history popup, with one row per saved keyword plus a delete icon, followed by
 * a single clear-all row. Tapping a keyword passes it to HotSearchActivity.search when the
 * adapter's context is that activity. Deleting the last keyword or pressing clear dismisses the
 * popup passed in at construction.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.activity.HotSearchActivity;
import com.syrolia.market.entity.HotKeyInfo;
import com.syrolia.market.utils.LogUtil;

import java.util.List;

/**
 * 类描述：搜索界面历史搜索adapter
 * 功能描述：搜索界面历史 界面adpater 用于显示历史搜索列表以及 显示清除按钮
 */
public class HistorySearchAdapter extends ZXBaseAdapter<HotKeyInfo>
{
    /**
     * Dismissed by this adapter once the history is emptied by deletion or cleared.
     */
    PopupWindow popupWindow;

    public HistorySearchAdapter(Context context, List<HotKeyInfo> list,PopupWindow popupWindow) {
        super(context, list);
        this.popupWindow = popupWindow;
    }

    @Override
    public int getCount() {
        // A null or empty list gives no rows; otherwise one more row holds the clear button.
        if (mlist == null || mlist.size() == 0) {
            return 0;
        }
        return mlist.size() + 1;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_historysearch;
    }
    /**
     * Removes by index and redraws, closing the popup when no keywords remain. position must be a
     * keyword row, below mlist.size().
     */
    public void deleteItem(int  position) {
        LogUtil.info("HistorySearchAdapter","deleteItem :"+position);
        mlist.remove(position);
        notifyDataSetChanged();
        if(mlist.size() == 0){
          popupWindow.dismiss();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent,
                        ViewHolder holder) {
        final TextView historyTextview = holder.obtainView(convertView, R.id.tv_history_search);
        final ImageView deletehistroyItem = holder.obtainView(convertView, R.id.iv_delete_item);
        TextView tv_history_clear = holder.obtainView(convertView, R.id.tv_history_clear);

        // Positions below the keyword count are keyword rows, and the one extra position from
        // getCount is the clear row. Visibility is set both ways because a recycled view may have
        // been the other kind of row.
        if(position < mlist.size())
        {
            historyTextview.setVisibility(View.VISIBLE);
            deletehistroyItem.setVisibility(View.VISIBLE);
            tv_history_clear.setVisibility(View.GONE);
            historyTextview.setText(mlist.get(position).getKw());
            deletehistroyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.info("HistorySearchAdapter","ondelete:");
                    deleteItem(position);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside HotSearchActivity, tapping a keyword does nothing.
                    if(context instanceof HotSearchActivity)
                    {
                        ((HotSearchActivity)context).search((HotKeyInfo) getItem(position));
                    }
                }
            });
        }else
        {
            historyTextview.setVisibility(View.GONE);
            deletehistroyItem.setVisibility(View.GONE);
            tv_history_clear.setVisibility(View.VISIBLE);
            tv_history_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the clear, getCount returns 0, so the clear row disappears along with
                    // the keywords.
                    mlist.clear();
                    setList(mlist);
                    popupWindow.dismiss();
                }
            });
        }
        return convertView;
    }
}
