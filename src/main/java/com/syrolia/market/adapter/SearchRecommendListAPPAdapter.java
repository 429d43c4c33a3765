/*
 * Feeds a ListView of apps for search recommendation, choosing one of four row layouts, each with
 * a matching holder class. getItemViewType gives a highlighted style only to row 0, and only when
 * a recommendation is present; every other row uses the ordinary layout. getView either inflates a
 * view and wires a new holder or reuses the holder tagged on a recycled view, then records holders
 * by package name. reflashViewItem uses those records to redraw one app's button when its download
 * changes. Holders read the context, list, flags and download manager straight from this adapter's
 * fields.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrolia.market.R;
import com.syrolia.market.bean.ViewHolder;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：专门为搜索推荐而设置的adapter
 */
public class SearchRecommendListAPPAdapter extends BaseAdapter {
    private String TAG = "CommonListAPPAdapter";
    private LayoutInflater mInflater;
    /**
     * Shared with the holders; the divider styles read its size.
     */
    List<ApkInfo> mList;
    Context mContext;
    /**
     * Taken once from DownloadManager.getInstance. Holders use it to look up, create, cancel and
     * pause tasks.
     */
    DownloadManager downloadManager;
    private static final String TAG1 = "STATISTICS";
    /**
     * Read by the holders for their statistics log lines.
     */
    static final String CLASSNAME = SearchRecommendListAPPAdapter.class.getCanonicalName();

    /**
     * Package name to holder, one map per row style; getView fills them and reflashViewItem reads
     * them.
     */
    private HashMap<String, ViewHolder> positionMap_normal = new HashMap<String, ViewHolder>();
    private HashMap<String, ViewHolder> positionMap_style_one = new HashMap<String, ViewHolder>();
    private HashMap<String, ViewHolder> positionMap_style_two = new HashMap<String, ViewHolder>();
    private HashMap<String, ViewHolder> positionMap_style_three = new HashMap<String, ViewHolder>();
    boolean isfromSearchRecommend = false;   //评估数据是否来自搜索推荐
    /**
     * When true, row 0 may take a highlighted style and show the recommendation tag.
     */
    boolean ishaveRecommend = false;
    /**
     * Values 1 to 3 choose a highlighted style for row 0; any other value keeps the ordinary
     * layout.
     */
    private int type = 0;//当前背景样式

    /**
     * View-type values, which also serve as the style codes passed in as type.
     */
    final int TYPE_STYLE_1 = 1;
    final int TYPE_STYLE_2 = 2;
    final int TYPE_STYLE_3 = 3;
    final int TYPE_STYLE_NORMAL = 0;

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && type == TYPE_STYLE_1 && ishaveRecommend) {
            return TYPE_STYLE_1;
        } else if (position == 0 && type == TYPE_STYLE_2 && ishaveRecommend) {
            return TYPE_STYLE_2;
        } else if (position == 0 && type == TYPE_STYLE_3 && ishaveRecommend) {
            return TYPE_STYLE_3;
        }
        return TYPE_STYLE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * A null list becomes an empty ArrayList, so mList is non-null from here on. A given list is
     * kept as the same object, so add and clear also change the caller's list.
     */
    public SearchRecommendListAPPAdapter(Context context, List<ApkInfo> list, boolean isfromSearchRecommend, int type, boolean ishaveRecommend) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.isfromSearchRecommend = isfromSearchRecommend;
        this.ishaveRecommend = ishaveRecommend;
        this.type = type;
        if (list != null) {
            mList = list;
        } else {
            mList = new ArrayList<>();
        }
        downloadManager = DownloadManager.getInstance();
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        ApkInfo apkData = null;
        try {
            apkData = mList.get(position);
        } catch (Exception e) {
        }
        return apkData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SearchRecommendListAPPAdapter$MyViewHolder_normal holder_normal = null;
        SearchRecommendListAPPAdapter$MyViewHolder_style_one holder_style_one = null;
        SearchRecommendListAPPAdapter$MyViewHolder_style_two holder_style_two = null;
        SearchRecommendListAPPAdapter$MyViewHolder_style_three holder_style_three = null;
        ApkInfo apkInfo = mList.get(position);
        // The row index is written onto the app record before it is bound.
        apkInfo.setPackType(position);
        Log.e("random", "----getView---view-->" + convertView);
        // A new view gets the full setup: construct the holder, find its children, tag the view
        // with the holder, bind the data, then draw the button.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_STYLE_1:
                    convertView = mInflater.inflate(R.layout.page_fragment_recommend_item1, null);
                    holder_style_one = new SearchRecommendListAPPAdapter$MyViewHolder_style_one(this, apkInfo, position);
                    holder_style_one.viewInject(convertView);
                    convertView.setTag(holder_style_one);
                    holder_style_one.bindData();
                    holder_style_one.refresh();
                    break;
                case TYPE_STYLE_2:
                    convertView = mInflater.inflate(R.layout.page_fragment_recommend_item2, null);
                    holder_style_two = new SearchRecommendListAPPAdapter$MyViewHolder_style_two(this, apkInfo, position);
                    holder_style_two.viewInject(convertView);
                    convertView.setTag(holder_style_two);
                    holder_style_two.bindData();
                    holder_style_two.refresh();
                    break;
                case TYPE_STYLE_3:
                    convertView = mInflater.inflate(R.layout.page_fragment_recommend_item3, null);
                    holder_style_three = new SearchRecommendListAPPAdapter$MyViewHolder_style_three(this, apkInfo, position);
                    holder_style_three.viewInject(convertView);
                    convertView.setTag(holder_style_three);
                    holder_style_three.bindData();
                    holder_style_three.refresh();
                    break;
                case TYPE_STYLE_NORMAL:
                    convertView = mInflater.inflate(R.layout.page_fragment_common_appitem1, null);
                    holder_normal = new SearchRecommendListAPPAdapter$MyViewHolder_normal(this, apkInfo, position);
                    holder_normal.viewInject(convertView);
                    convertView.setTag(holder_normal);
                    holder_normal.bindData();
                    holder_normal.refresh();
                    break;
            }
        } else {
            // ListView only hands back views of the same type, so the tag cast matches the holder
            // class chosen for this row.
            switch (getItemViewType(position)) {
                case TYPE_STYLE_1:
                    holder_style_one = (SearchRecommendListAPPAdapter$MyViewHolder_style_one) convertView.getTag();
                    holder_style_one.update(apkInfo, position);
                    break;
                case TYPE_STYLE_2:
                    holder_style_two = (SearchRecommendListAPPAdapter$MyViewHolder_style_two) convertView.getTag();
                    holder_style_two.update(apkInfo, position);
                    break;
                case TYPE_STYLE_3:
                    holder_style_three = (SearchRecommendListAPPAdapter$MyViewHolder_style_three) convertView.getTag();
                    holder_style_three.update(apkInfo, position);
                    break;
                case TYPE_STYLE_NORMAL:
                    holder_normal = (SearchRecommendListAPPAdapter$MyViewHolder_normal) convertView.getTag();
                    holder_normal.update(apkInfo, position);
                    break;

            }


        }
        // Every package is written to all four maps, three of them with null, so only the map for
        // the style just drawn holds a holder for it. When two rows share a package name, the one
        // drawn later wins. A recycled holder stays under its earlier package key until that key
        // is overwritten or cleared.
        positionMap_normal.put(apkInfo.getPackName(), holder_normal);
        positionMap_style_one.put(apkInfo.getPackName(), holder_style_one);
        positionMap_style_two.put(apkInfo.getPackName(), holder_style_two);
        positionMap_style_three.put(apkInfo.getPackName(), holder_style_three);

        return convertView;
    }

    /**
     * Add data to recyleList
     */

    public void add(List<ApkInfo> list) {
        // Appends the items and asks the list to redraw.
        if (mList != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the data and all four holder maps. No redraw is requested here, so a caller that
     * wants the empty list shown must call notifyDataSetChanged.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
            positionMap_normal.clear();
            positionMap_style_one.clear();
            positionMap_style_two.clear();
            positionMap_style_three.clear();
        }
    }

    /**
     * Refreshes whichever recorded holder exists for the package, then asks the list to redraw; an
     * unknown package does nothing. Because getView stores null in three of the maps, normally at
     * most one branch runs.
     */
    public void reflashViewItem(String packageName) {

        ViewHolder holder_normal = positionMap_normal.get(packageName);
        ViewHolder holder_style_one = positionMap_style_one.get(packageName);
        ViewHolder holder_style_two = positionMap_style_two.get(packageName);
        ViewHolder holder_style_three = positionMap_style_three.get(packageName);
        LogUtil.debug(this, "reflashViewItem-->view" + holder_normal);
        if (holder_normal != null) {
            holder_normal.refresh();
            notifyDataSetChanged();
        }
        if (holder_style_one != null) {
            holder_style_one.refresh();
            notifyDataSetChanged();
        }
        if (holder_style_two != null) {
            holder_style_two.refresh();
            notifyDataSetChanged();
        }
        if (holder_style_three != null) {
            holder_style_three.refresh();
            notifyDataSetChanged();
        }
    }
}
