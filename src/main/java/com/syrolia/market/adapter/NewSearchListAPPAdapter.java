/*
 * Backs a search-results list in which each row shows one app and a download button whose label
 * and action follow that app's package state. Some rows also carry embedded grids: a hot grid with
 * up to four recommendations, a free grid with up to four not-installed apps, and an other grid
 * with up to eight more recommendations. The other grid appears under a row after the first
 * download tap there. getView creates or reuses a MyViewHolder; bindData chooses which grids show
 * from the list size and row position, and refresh sets the button from the package state. The hot
 * and other lists and the isShowOther/showOtherPosition pair are shared by all rows. positionMap
 * links package names to holders so that reflashViewItem can redraw one row's progress from
 * outside.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.syrolia.market.R;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.activity.NotInstalledListActivity;
import com.syrolia.market.bean.PackageState;
import com.syrolia.market.bean.ViewHolder;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.model.AppManagerModel;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.StatisticsUtil;
import com.syrolia.market.view.GridItemClickListener;
import com.syrolia.market.view.LimitLengthTextView;
import com.syrolia.market.view.RelativeLayoutForGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows that host grids depend on getCount: with four or more results the hot grid sits under row 1
 * and the free grid under row 3; with fewer results they move to earlier rows.
 */
public class NewSearchListAPPAdapter extends BaseAdapter {
    String TAG = NewSearchListAPPAdapter.class.getSimpleName();
    final static String CLASSNAME = NewSearchListAPPAdapter.class.getCanonicalName();
	Context mContext;
    private LayoutInflater mInflater;
	List<ApkInfo> mList;
    /**
     * Reloaded from the model on every showFreeData call, so it reflects the latest not-installed
     * list rather than a snapshot.
     */
    List<ApkInfo> mFreeApplist;
    /**
     * Holds the caller's list by reference, not a copy; showOtherRecommend removes the hot entries
     * from that same list object.
     */
    List<ApkInfo> mAllRecommendList;
    /**
     * Filled once, on the first showHotApp call that finds it empty, with at most four entries;
     * later calls reuse its contents.
     */
    List<ApkInfo> mHotRecommenList = new ArrayList<ApkInfo>();
    /**
     * Filled once by showOtherRecommend with at most eight entries, and it may end up being the
     * very same list object as mAllRecommendList.
     */
    List<ApkInfo> mOtherRecommenList = new ArrayList<ApkInfo>();
    /**
     * Keyed by package name and holding the holder last bound to that package, so progress updates
     * can reach a visible row without searching the list.
     */
    private HashMap<String, ViewHolder> positionMap = new HashMap<String, ViewHolder>();
    RecomandGridViewAppAdapter recomandGridViewAppAdapter;
    RecomandGridViewAppAdapter otherRecommandGridViewAppAdapter;
    FreeGridViewAppAdapter freeAppGridViewAppAdapter;
    /**
     * Becomes true on the first download tap while recommendations exist; from then on
     * showOtherPosition names the row whose other grid is open. Only add() resets it.
     */
    boolean isShowOther = false;
    int showOtherPosition = 0;
    DownloadManager downloadManager;
    /**
     * Count of not-installed apps, taken once at construction.
     */
    private int freeAppNum=0;

	public NewSearchListAPPAdapter(Context context, List<ApkInfo> list,List<ApkInfo> allRecommendList) {
        // Instance field initializers run before the constructor body, so model (declared further
        // down) is already set here.
        freeAppNum = model.loadNotInstalledList().size();
		mInflater = LayoutInflater.from(context);
		mContext = context;
        if (mAllRecommendList != null) {
            mAllRecommendList.clear();
            mHotRecommenList.clear();
            mOtherRecommenList.clear();
        }
        mAllRecommendList = allRecommendList;
		// A null list is replaced by an empty one so that getCount, getView and add can use mList
		// without checks.
		if (list != null) {
			this.mList = list;
		} else {
			this.mList = new ArrayList<ApkInfo>();
		}
        downloadManager = DownloadManager.getInstance();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
        // An out-of-range position makes get throw; the catch swallows it, so the result is null
        // rather than an exception.
        Object item = null;
		try {
			item = mList.get(position);
		} catch (Exception e) {
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	AppManagerModel model = new AppManagerModel();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // The row index is written into the item itself, so each ApkInfo knows the position it was
        // last drawn at.
        final ApkInfo info = mList.get(position);
        info.setPackType(position);
		MyViewHolder holder = null;
		// A new row gets a holder built around this item, has its views looked up and listeners
		// set, and is then bound and refreshed. A recycled row goes through update instead, which
		// rebinds the same holder to the new item and position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_list_item, null);
            holder = new MyViewHolder(info, position);
            holder.viewInject(convertView);
			convertView.setTag(holder);
			holder.bindData(position);
            holder.refresh();
		} else {
			holder = (MyViewHolder) convertView.getTag();
            holder.update(info,position);
		}
        // A recycled holder is registered under the new package name; its older key stays in the
        // map until add() or clear() empties it.
        positionMap.put(info.getPackName(),holder);

        // Hides the divider on the last row by default; the size-specific branches below can
        // overwrite this. Example: with five results, position 4 reaches the final else and its
        // divider becomes visible again.
        if (position == getCount() - 1) {
            holder.diliver.setVisibility(View.INVISIBLE);
        } else {
            holder.diliver.setVisibility(View.VISIBLE);
        }

        // Rows that carry a hot or free grid lose their divider, since the grid sits between them
        // and the next row. The one exception is the row whose other grid is open, where the
        // divider stays visible.
        if (mList.size()==1){
            if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                holder.diliver.setVisibility(View.VISIBLE);
            } else {
                holder.diliver.setVisibility(View.INVISIBLE);
            }

        }else if (mList.size()==2){
            if (position == 1){
                if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                    holder.diliver.setVisibility(View.VISIBLE);
                } else {
                    holder.diliver.setVisibility(View.INVISIBLE);
                }
            }
        }else if (mList.size()==3){
            if (position == 1){
                if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                    holder.diliver.setVisibility(View.VISIBLE);
                } else {
                    holder.diliver.setVisibility(View.INVISIBLE);
                }
            }else if (position == 2){
                if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                    holder.diliver.setVisibility(View.VISIBLE);
                } else {
                    holder.diliver.setVisibility(View.INVISIBLE);
                }
            }else{
                holder.diliver.setVisibility(View.VISIBLE);
            }
        }else if (mList.size()>=4){
            if (position == 1){
                if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                    holder.diliver.setVisibility(View.VISIBLE);
                } else {
                    holder.diliver.setVisibility(View.INVISIBLE);
                }
            }else if(position == 3){
                if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                    holder.diliver.setVisibility(View.VISIBLE);
                } else {
                    holder.diliver.setVisibility(View.INVISIBLE);
                }
            }else{
                holder.diliver.setVisibility(View.VISIBLE);
            }
        }
		return convertView;
	}

	/**
	 * Replaces the contents and collapses any open other grid, then redraws. The hot and other
	 * lists are not emptied, so they keep what they picked earlier. The list passed in must not be
	 * null, since addAll reads it.
	 */
	public void add(List<ApkInfo> list) {
		if (mList != null) {
			mList.clear();
			positionMap.clear();
            isShowOther = false;
			mList.addAll(list);
            notifyDataSetChanged();
		}
	}

	/**
	 * Empties the data without calling notifyDataSetChanged, so the list on screen changes only
	 * when the caller notifies.
	 */
	public void clear() {
		if (mList != null) {
			mList.clear();
			positionMap.clear();
		}
	}

	/**
	 * One row's views plus the item, position and package state they were last bound to. taskInfo
	 * comes from the ViewHolder base, and refresh overrides the base hook that reflashViewItem
	 * calls.
	 */
	public class MyViewHolder extends ViewHolder implements OnClickListener {
		RelativeLayout normal_item_rlyt;
		ImageView iv_icon;
        TextView free_app_all_tv;
		LimitLengthTextView tv_appName;
		TextView tv_appType;
		TextView tv_good_type;
		TextView tv_count;
		RatingBar rb_rank;
		TextView tv_appSize;
		TextView tv_description;
		Button btn_down;
		View diliver;

        RelativeLayout add_view0_rlyt;
		View add_other_head_view;
        RelativeLayoutForGridView gv_recomend_hide;
		View add_other_bottom_view;

        RelativeLayout add_view1_rlyt;
		View add_hot_head_view;
		RelativeLayoutForGridView gv_recomend;
		View add_hot_bottom_view;

        RelativeLayout add_view2_rlyt;
		View free_bottom_view;
		GridView gv_free;

        ApkInfo apkInfo;
		int position;
        PackageState packageState;

		/**
		 * Looks up any existing download task for the package at once and attaches it to the item,
		 * so the first refresh already sees it.
		 */
		public MyViewHolder(ApkInfo info, int position) {
			this.apkInfo = info;
            taskInfo = downloadManager.getTask(info.getPackName());
            apkInfo.taskInfo = taskInfo;
			this.position = position;
		}

		@Override
		public void viewInject(View view) {
			super.viewInject(view);
            normal_item_rlyt = obtainView(R.id.normal_item_rlyt);
			iv_icon = obtainView(R.id.iv_icon);
            free_app_all_tv = obtainView(R.id.free_app_all_tv);
			tv_appName = obtainView(R.id.tv_appName);
			tv_appType = obtainView(R.id.tv_type);
			tv_good_type = obtainView(R.id.tv_good_type);
			tv_count = obtainView(R.id.tv_dowm_count);
			rb_rank = obtainView(R.id.rb_rank);
			tv_appSize = obtainView(R.id.tv_size);
			tv_description = obtainView(R.id.tv_description);
			diliver = obtainView(R.id.diliver);
			btn_down = obtainView(R.id.btn_down);

            add_view0_rlyt = obtainView(R.id.add_view0_rlyt);
			add_other_bottom_view = obtainView(R.id.add_other_bottom_view);
			gv_recomend_hide = obtainView(R.id.gv_recomend_hide);

            add_view1_rlyt = obtainView(R.id.add_view1_rlyt);
			add_hot_bottom_view = obtainView(R.id.add_hot_bottom_view);
			gv_recomend = obtainView(R.id.gv_recomend);

            add_view2_rlyt = obtainView(R.id.add_view2_rlyt);
			free_bottom_view = obtainView(R.id.free_bottom_view);
			gv_free = obtainView(R.id.gv_free);
            // Reads from the outer otherRecommandGridViewAppAdapter field, which whichever holder
            // bound last replaces. The tapped item therefore comes from the most recently built
            // other adapter.
            gv_recomend_hide.setOnItemClickListener(new GridItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ApkInfo app = (ApkInfo) otherRecommandGridViewAppAdapter.getItem(position);
                    Intent intent = new Intent(mContext, AppDetailActivity.class);
                    intent.putExtra("apk_detail", app.getDetailUrl());
                    intent.putExtra("apk_package", app.getPackName());
                    mContext.startActivity(intent);
                }
            });

            // One handler serves the download button, through onClick below. The other listeners
            // are fixed per view and read the holder's current apkInfo when they run.
            btn_down.setOnClickListener(this);
            free_app_all_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsUtil.onEvent(mContext,"s_nodataall");
                    Intent intent=new Intent(mContext,NotInstalledListActivity.class);
                    mContext.startActivity(intent);
                }
            });
            normal_item_rlyt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the grid clicks, only the detail URL is passed here, not the package
                    // name.
                    Intent intent = new Intent(mContext, AppDetailActivity.class);
                    intent.putExtra("apk_detail", apkInfo.getDetailUrl());
                    mContext.startActivity(intent);
                }
            });
		}

		@Override
		public void onClick(View v) {
            // Rows 0 to 4 send events Click_Hot01 to Click_Hot05. For example, position 2 sends
            // "Click_Hot0" + 3 = "Click_Hot03"; later rows are only logged.
            if (position <= 4){
                StatisticsUtil.onEvent(mContext,"Click_Hot0"+(position+1));
                LogUtil.d(TAG, "className:"+CLASSNAME+" method:download describe: umeng statistic about discovery hotListView button" + (position + 1));
            }else{
                LogUtil.d(TAG, "className:"+CLASSNAME+" method:download describe: umeng statistic about discovery hotListView button  Beyond the scope of statistical");
            }

            // packageState is whatever the last refresh computed. getView always runs refresh
            // (directly or through update) before a row is shown, so the state matches what the
            // button displays.
            switch (packageState) {
                case NEEDUPDATE:
                case NOEXIST:
					try {

                        // Only the first tap after add() opens the other grid, anchored under this
                        // row. Later taps skip it because isShowOther stays true.
                        if (mAllRecommendList.size() > 0 && !isShowOther) {
                            isShowOther = true;
                            showOtherPosition = position;
                            showOtherRecommend();
                        }
						// The new task is stored both on the holder and on the item so that
						// refresh and reflashViewItem find it. The button label is not refreshed
						// here; it changes on the next refresh, for example the one after
						// notifyDataSetChanged.
						taskInfo = downloadManager.addNewDownload(apkInfo);
                        apkInfo.taskInfo = taskInfo;
					} catch (DbException e) {
						e.printStackTrace();
					}
					break;
                case CANCEL:
                case FAIL:
                    try {
                        if (taskInfo != null) {
                            downloadManager.resumeDownload(taskInfo);
                        }
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                    // Redraws at once so the button leaves the canceled or failed label as soon as
                    // the task resumes.
                    refresh();
                    break;
                case WAITING:
                case LOADING:
                    try {
                        // A null task means there is nothing to pause, so the tap does nothing.
                        if (taskInfo != null) {
                            downloadManager.stopDownload(taskInfo);
                        }
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                    break;
				case SUCCESS:
                    // A finished download is handed to the installer; an installed app is
                    // launched.
                    AppUtil.installApk(mContext , taskInfo);
					break;
				case INSTALLED:
					AppUtil.launchApp(apkInfo);
					break;
                default:
                    break;
			}
		}

        /**
         * 更新数据
         * @param info
         */
        public void update(ApkInfo info,int position) {
            // Used for recycled rows: the holder takes the new item and position, then does the
            // same bind and refresh as a fresh row.
            this.apkInfo = info;
            this.position = position;
            bindData(position);
            refresh();
        }
        /**
         * Binds every field of the row, then decides which embedded grids this position shows. It
         * reads the shared flags and lists, so results differ once the other grid is open.
         */
        public void bindData(int position) {
            LogUtil.log(this,"apk vercode:"+apkInfo.getVerCode());
		    BitmapHelper.display(iv_icon, apkInfo.getIcon() , R.drawable.ic_launcher);
            rb_rank.setEnabled(false);
			tv_appName.setText(apkInfo.getAppName() , 6);
            // 此处局部更新，判断底下的布局设置
            boolean showDownCount = false ;
            // The download count replaces the rating only when the list is inside MainActivity and
            // its current tab index is 2. Any other host shows the rating.
            if( mContext instanceof MainActivity ){
                showDownCount = ((MainActivity)mContext).getCurrentTab() == 2;
            }
            if( showDownCount ){
                tv_count.setVisibility(View.VISIBLE);
                rb_rank.setVisibility(View.GONE);
                long mDownCount= apkInfo.getDownCount();
                String  mDownCountStr="";
                // Counts of ten thousand or more are divided by 10000 with integer division.
                // Example: 25000 becomes 2 followed by the ten-thousand suffix, while 9999 is
                // shown whole.
                if (mDownCount >= 10000) {
                    mDownCount /= 10000;
                    mDownCountStr = mDownCount + mContext.getString(R.string.download_count_ten_thousand);
                } else {
                    mDownCountStr = mDownCount + mContext.getString(R.string.download_count);
                }
                tv_count.setText(mDownCountStr);
            } else {
                tv_count.setVisibility(View.GONE);
                rb_rank.setVisibility(View.VISIBLE);
                // The grade is halved for the rating bar; for example a grade of 7 shows 3.5
                // stars.
                rb_rank.setRating(apkInfo.getGrade()/2.0f);
            }
			tv_appSize.setText(apkInfo.getSize()+"MB");
            if (TextUtils.isEmpty(apkInfo.getContent())) {
                tv_description.setText("");
            } else {
                // The description is HTML and is rendered as styled text; an empty or null one
                // clears the field.
                tv_description.setText(Html.fromHtml(apkInfo.getContent()));
            }
			// Type 1 shows the type label but keeps its space when hidden (INVISIBLE). The cost
			// label is removed entirely (GONE) unless isCost is 1.
			if (apkInfo.getType() == 1) {
				tv_appType.setVisibility(View.VISIBLE);
			} else {
				tv_appType.setVisibility(View.INVISIBLE);
			}
			if (apkInfo.getIsCost()==1) {
				tv_good_type.setVisibility(View.VISIBLE);
			} else {
				tv_good_type.setVisibility(View.GONE);
			}

            // A recycled row may still carry the panel of earlier results; only its own row keeps it.
            if (!(isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0)) {
                add_view0_rlyt.setVisibility(View.GONE);
            }
            // Places the grids by list size. One result: hot and free under row 0. Two: both under
            // row 1. Three: hot under row 1, free under row 2. Four or more: hot under row 1, free
            // under row 3. Other rows go to hideChildrenView. For sizes one to three the other
            // grid is never made visible here; that is left to showOtherRecommend.
            if (mList.size()==1){
                if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                    add_other_bottom_view.setVisibility(View.INVISIBLE);
                }
                showHotApp();
                add_hot_bottom_view.setVisibility(View.GONE);
                // false keeps the free grid's bottom separator hidden when no free apps exist;
                // only the four-or-more layout passes true.
                showFreeData(false);
            }else if (mList.size() ==2){
                if (position == 1){
                    if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                        add_other_bottom_view.setVisibility(View.INVISIBLE);
                    }
                    showHotApp();
                    add_hot_bottom_view.setVisibility(View.GONE);
                    showFreeData(false);
                }else{
                    hideChildrenView(position);
                }
            }else if (mList.size() ==3){
                if (position == 1){
                    if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                        add_other_bottom_view.setVisibility(View.INVISIBLE);
                    }
                    showHotApp();
                    add_view2_rlyt.setVisibility(View.GONE);
                }else if (position == 2){
                    if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                        add_other_bottom_view.setVisibility(View.INVISIBLE);
                    }
                    showFreeData(false);
                    add_view1_rlyt.setVisibility(View.GONE);
                }else{
                    hideChildrenView(position);
                }
            }else if (mList.size() >=4){
                if (position == 1){
                    showHotApp();
                    add_view2_rlyt.setVisibility(View.GONE);
                    if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                        add_other_bottom_view.setVisibility(View.INVISIBLE);
                        add_view0_rlyt.setVisibility(View.VISIBLE);
                        // A new adapter is built on every bind of the open row, replacing the
                        // shared field that the other grid's click listener reads.
                        otherRecommandGridViewAppAdapter = new RecomandGridViewAppAdapter(mContext, mOtherRecommenList, 2);
                        gv_recomend_hide.setAdapter(otherRecommandGridViewAppAdapter);
                    }else{
                        add_view0_rlyt.setVisibility(View.GONE);
                    }
                }else if (position == 3){
                    showFreeData(true);
                    add_view1_rlyt.setVisibility(View.GONE);
                    if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                        add_other_bottom_view.setVisibility(View.INVISIBLE);
                        add_view0_rlyt.setVisibility(View.VISIBLE);
                        otherRecommandGridViewAppAdapter = new RecomandGridViewAppAdapter(mContext, mOtherRecommenList, 2);
                        gv_recomend_hide.setAdapter(otherRecommandGridViewAppAdapter);
                    }else{
                        add_view0_rlyt.setVisibility(View.GONE);
                    }
                }else{
                    hideChildrenView(position);
                }
            }else{
                hideChildrenView(position);
            }
		}

        /**
         * Row without hot or free grid: both are removed and the bottom separators shown. The
         * other grid appears only if this row is the one whose grid was opened, and it is rebuilt
         * from the shared list.
         */
        private void hideChildrenView(int position){
            if (isShowOther && showOtherPosition == position && mOtherRecommenList.size() > 0) {
                add_view0_rlyt.setVisibility(View.VISIBLE);
                add_other_bottom_view.setVisibility(View.VISIBLE);
                otherRecommandGridViewAppAdapter = new RecomandGridViewAppAdapter(mContext, mOtherRecommenList, 2);
                gv_recomend_hide.setAdapter(otherRecommandGridViewAppAdapter);
            } else{
                add_other_bottom_view.setVisibility(View.VISIBLE);
                add_view0_rlyt.setVisibility(View.GONE);
            }
            add_hot_bottom_view.setVisibility(View.VISIBLE);
            add_view1_rlyt.setVisibility(View.GONE);
            add_view2_rlyt.setVisibility(View.GONE);
        }

        /**
         * Picks the hot items once and shows the grid whenever the list has entries. A new adapter
         * and listener are attached on each call, so every row hosting the grid shows the same
         * shared items.
         */
        public void showHotApp(){

            // More than four recommendations copies the first four. Four or fewer copies them all.
            if (mAllRecommendList.size() > 4 && mHotRecommenList.size() == 0) {
                add_view1_rlyt.setVisibility(View.VISIBLE);
                for (int i = 0; i <4; i++) {
                    mHotRecommenList.add(mAllRecommendList.get(i));
                }
            } else if (mAllRecommendList.size() > 0 && mAllRecommendList.size() <= 4 && mHotRecommenList.size() == 0) {
                add_view1_rlyt.setVisibility(View.VISIBLE);
                mHotRecommenList.addAll(mAllRecommendList);
            } else if (mHotRecommenList.size() == 0) {
                add_view1_rlyt.setVisibility(View.GONE);
            }else{
                add_view1_rlyt.setVisibility(View.VISIBLE);
            }
            recomandGridViewAppAdapter = new RecomandGridViewAppAdapter(mContext, mHotRecommenList, 1);
            gv_recomend.setAdapter(recomandGridViewAppAdapter);
            // The listener reads the outer recomandGridViewAppAdapter field, replaced on every
            // showHotApp call. All of these adapters wrap the same hot list, so the tapped index
            // maps to the same item.
            gv_recomend.setOnItemClickListener(new GridItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ApkInfo app = (ApkInfo) recomandGridViewAppAdapter.getItem(position);
                    Intent intent = new Intent(mContext, AppDetailActivity.class);
                    intent.putExtra("apk_detail", app.getDetailUrl());
                    intent.putExtra("apk_package", app.getPackName());
                    mContext.startActivity(intent);
                }
            });
        }

        /**
         * Opens the other grid under showOtherPosition, and on first use picks its items from the
         * recommendations left after the hot ones. Example: fifteen recommendations minus four hot
         * leave eleven, and the first eight are taken. Ten leave six, which are used as they are.
         * Four leave none and the grid is hidden.
         */
        public void showOtherRecommend(){
            if (mOtherRecommenList.size() == 0) {
                // Changes the caller's recommendation list in place, so the hot items no longer
                // appear in it afterwards.
                mAllRecommendList.removeAll(mHotRecommenList);
            }

            if (mAllRecommendList.size() > 8 && mOtherRecommenList.size() == 0) {
                // Rows 1 and 3 can host the hot and free grids, so their bottom separator is
                // hidden when the other grid is open under them.
                if (showOtherPosition == 1||showOtherPosition==3){
                    add_other_bottom_view.setVisibility(View.INVISIBLE);
                }else{
                    add_other_bottom_view.setVisibility(View.VISIBLE);
                }
                add_view0_rlyt.setVisibility(View.VISIBLE);
                for (int i = 0; i < 8; i++) {
                    mOtherRecommenList.add(mAllRecommendList.get(i));
                }
            } else if (mAllRecommendList.size() > 0 && mAllRecommendList.size() <= 8 && mOtherRecommenList.size() == 0) {
                if (showOtherPosition == 1||showOtherPosition==3){
                    add_other_bottom_view.setVisibility(View.INVISIBLE);
                }else{
                    add_other_bottom_view.setVisibility(View.VISIBLE);
                }
                add_view0_rlyt.setVisibility(View.VISIBLE);
               // From here both fields name one list object, so the size checks above see it as
               // already filled and skip later picks.
               mOtherRecommenList=mAllRecommendList;
            } else if (mOtherRecommenList.size() == 0) {
                add_view0_rlyt.setVisibility(View.GONE);
            }else{
                if (showOtherPosition == 1||showOtherPosition==3){
                    add_other_bottom_view.setVisibility(View.INVISIBLE);
                }else{
                    add_other_bottom_view.setVisibility(View.VISIBLE);
                }
                add_view0_rlyt.setVisibility(View.VISIBLE);
            }
            otherRecommandGridViewAppAdapter = new RecomandGridViewAppAdapter(mContext, mOtherRecommenList, 2);
            gv_recomend_hide.setAdapter(otherRecommandGridViewAppAdapter);
            // Redraws every row so bindData can place or hide the other grid by position, not just
            // in this holder's views.
            notifyDataSetChanged();
        }
        /**
         * Shows up to four not-installed apps and hides the grid when there are none. showhide
         * only decides whether the bottom separator stays when the grid is hidden. Example: six
         * apps show the first four, two show both.
         */
        public void showFreeData(boolean showhide){
            mFreeApplist = model.loadNotInstalledList();
            List<ApkInfo> newFreeApplist = new ArrayList<ApkInfo>();
            if (mFreeApplist.size() > 4 ) {
                for (int i = 0; i < 4; i++) {
                    newFreeApplist.add(mFreeApplist.get(i));
                }
            } else {
                // With four or fewer apps, the loaded list itself is given to the grid rather than
                // a copy.
                newFreeApplist = mFreeApplist;
            }
            boolean hasFreeApps = mFreeApplist != null & mFreeApplist.size() > 0;
            if (hasFreeApps) {
                add_view2_rlyt.setVisibility(View.VISIBLE);
                free_bottom_view.setVisibility(View.GONE);
            } else {
                if(showhide){
                    free_bottom_view.setVisibility(View.VISIBLE);
                }else{
                    free_bottom_view.setVisibility(View.GONE);
                }
                add_view2_rlyt.setVisibility(View.GONE);
            }
            // Any exception while building or setting the adapter is ignored, and the grid keeps
            // whatever adapter it had before.
            try {
                freeAppGridViewAppAdapter = new FreeGridViewAppAdapter(mContext, newFreeApplist);
                gv_free.setAdapter(freeAppGridViewAppAdapter);
            } catch (Exception e) {
            }
        }

        /**
         * 刷新进度
         */
        @Override
        public void refresh() {
            // 获取执行任务
            if (taskInfo == null || !taskInfo.getPackageName().equals(apkInfo.getPackName())) {
                taskInfo = downloadManager.getTask(apkInfo.getPackName());
                LogUtil.log(this,"get task-->"+taskInfo);
            }

            apkInfo.taskInfo = taskInfo;
            LogUtil.log(this,"get task2-->"+apkInfo.taskInfo);

            // A version code of 0 is passed as 1 when working out whether the app is installed,
            // outdated or absent.
            if (apkInfo.getVerCode()==0){
                packageState = AppUtil.getPackageState(mContext , apkInfo ,1);
            }else{
                packageState = AppUtil.getPackageState(mContext , apkInfo ,apkInfo.getVerCode());
            }
            LogUtil.log(this,"apk name-->"+apkInfo.getAppName()+",packageState-->"+packageState);
            // Each state sets label, text color and background together, so a recycled button
            // never keeps another state's colors. States not listed leave the button as it was.
            switch (packageState) {
                case INSTALLED:
                    btn_down.setText(R.string.installed);
                    btn_down.setTextColor(mContext.getResources().getColor(R.color.detail_desc));
                    btn_down.setBackgroundResource(R.drawable.btn_install);
                    break;
                case NOEXIST:
                    btn_down.setText(R.string.download);
                    btn_down.setTextColor(mContext.getResources().getColor(R.color.detail_version));
                    btn_down.setBackgroundResource(R.drawable.btn_install_bg);
                    break;
                case NEEDUPDATE:
                    btn_down.setText(R.string.update);
                    btn_down.setTextColor(mContext.getResources().getColor(R.color.detail_version));
                    btn_down.setBackgroundResource(R.drawable.btn_install_bg);
                    break;
                case CANCEL:
                    btn_down.setText(R.string.redownload);
                    btn_down.setTextColor(mContext.getResources().getColor(R.color.detail_version));
                    btn_down.setBackgroundResource(R.drawable.btn_install_bg);
                    break;
                case WAITING:
                    btn_down.setText(R.string.detail_desc);
                    btn_down.setTextColor(mContext.getResources().getColor(R.color.detail_version));
                    btn_down.setBackgroundResource(R.drawable.btn_install_bg);
                    break;
                case SUCCESS:
                    btn_down.setText(R.string.install);
                    btn_down.setTextColor(mContext.getResources().getColor(R.color.detail_desc));
                    btn_down.setBackgroundResource(R.drawable.btn_install);
                    break;
                case LOADING:
                    // Progress is shown as a percentage of file length. Example: 3 of 12 gives 3 *
                    // 100 / 12 = 25%. A zero or unknown length shows 0% and avoids dividing by
                    // zero.
                    if (taskInfo.getFileLength() > 0) {
                        btn_down.setText(taskInfo.getProgress() * 100/ (taskInfo.getFileLength()) + "%");
                    } else {
                        btn_down.setText( "0%");
                    }
                    btn_down.setTextColor(mContext.getResources().getColor(R.color.white));
                    btn_down.setBackgroundResource(R.drawable.btn_download_selector);
                    break;
                case FAIL:
                    btn_down.setText(R.string.failed_retry);
                    btn_down.setTextColor(mContext.getResources().getColor(R.color.shop_text2));
                    btn_down.setBackgroundResource(R.drawable.common_download_btn_selector);
                    break;
                default:
                    break;
            }
        }
	}

    /**
     * Pushes an update for one package to the hot, other and free grid adapters, then to the list
     * row bound to that package. Grids and row are looked up independently, so one call can update
     * several views.
     */
    public void reflashViewItem(String packName) {
        // hot list
        if (recomandGridViewAppAdapter != null) {
            recomandGridViewAppAdapter.reflashViewItem(packName);
        }
        // other list
        if (otherRecommandGridViewAppAdapter != null) {
            otherRecommandGridViewAppAdapter.reflashViewItem(packName);
        }
        // free list
        if (freeAppGridViewAppAdapter!= null) {
            // Only the free adapter reports whether it changed anything; when it does, the whole
            // list is redrawn so the free grid rebinds.
            if(freeAppGridViewAppAdapter.reflashViewItem(packName)) {
                notifyDataSetChanged();
            }
        }
        // item 下载更新
        final ViewHolder holder = positionMap.get(packName);
        LogUtil.log(this, "reflashViewItem-->view" + holder);
        if (holder != null) {
            holder.refresh();
        }
    }
}
