/*
 * Draws the first row of the search-recommendation list in the second highlighted style, and maps
 * taps on its button to download-manager actions. It follows the same cycle as the other holders:
 * constructor, viewInject, bindData then refresh, with update for a recycled view. This style
 * toggles two dividers by list size, always shows the rating, and keeps the button's text colors
 * as inflated so each refresh can restore them. refresh and onClick share the stored task and
 * PackageState, and the task is also mirrored onto the app record.
 */
package com.syrolia.market.adapter;

import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.syrolia.market.R;
import com.syrolia.market.bean.PackageState;
import com.syrolia.market.bean.ViewHolder;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.StatisticsUtil;
import com.syrolia.market.view.LimitLengthTextView;

/**
 * Holder for view type 2, which the adapter gives only to row 0.
 */
public class SearchRecommendListAPPAdapter$MyViewHolder_style_two extends ViewHolder
  implements View.OnClickListener
{
  Button btn_down;
  /**
   * The button's text colors as inflated, captured once in viewInject.
   */
  ColorStateList btnTextColors;
  View diliver;
  View diliver_single;
  ImageView iv_icon;
  /**
   * Saved by refresh and read by onClick; null until the first refresh.
   */
  PackageState packageState;
  RatingBar rb_rank;
  LimitLengthTextView tv_appName;
  TextView tv_appSize;
  TextView tv_appType;
  TextView tv_count;
  TextView tv_description;
  TextView tv_good_type;
  TextView tv_recommend_type;
  /**
   * Owning adapter; viewInject and bindData also read its item list.
   */
  final SearchRecommendListAPPAdapter adapter;
  ApkInfo apkInfo;
  int position;
  
  @Override
  public void viewInject(View view)
  {
    super.viewInject(view);
    this.iv_icon = obtainView(R.id.iv_icon);
    this.tv_appName = obtainView(R.id.tv_appName);
    this.tv_appType = obtainView(R.id.tv_appType);
    this.tv_recommend_type = obtainView(R.id.tv_recommend_type);
    this.tv_good_type = obtainView(R.id.tv_good_type);
    this.tv_count = obtainView(R.id.tv_count);
    this.rb_rank = obtainView(R.id.rb_rank);
    this.tv_appSize = obtainView(R.id.tv_appSize);
    this.tv_description = obtainView(R.id.tv_description);
    this.diliver = obtainView(R.id.diliver);
    this.diliver_single = obtainView(R.id.diliver_single);
    this.btn_down = obtainView(R.id.btn_down);
    this.btn_down.setOnClickListener(this);
    // Taken right after inflation, before any state has recolored the button.
    this.btnTextColors = this.btn_down.getTextColors();
    // INVISIBLE hides the divider but keeps its space. bindData sets both dividers again on
    // every bind, so this only affects a view before its first bind.
    if ((this.adapter.mList != null) && (this.adapter.mList.size() == 1)) {
      this.diliver.setVisibility(View.INVISIBLE);
    }
  }
  
  @Override
  public void refresh()
  {
    // The task is looked up again when none is held or the held one is for another package, as
    // after update.
    if ((this.taskInfo == null) || (!this.taskInfo.getPackageName().equals(this.apkInfo.getPackName())))
    {
      this.taskInfo = this.adapter.downloadManager.getTaskByPackName(this.apkInfo.getPackName());
      LogUtil.debug(this, "get task-->" + this.taskInfo);
    }
    // Keeps the app record's task the same as the holder's.
    this.apkInfo.taskInfo = this.taskInfo;
    LogUtil.debug(this, "get task2-->" + this.apkInfo.taskInfo);
    // A version code of 0 is sent as 1; other codes pass through unchanged.
    if (this.apkInfo.getVerCode() == 0) {
      this.packageState = AppUtil.getPackageState(this.adapter.mContext, this.apkInfo, 1);
    } else {
      this.packageState = AppUtil.getPackageState(this.adapter.mContext, this.apkInfo, this.apkInfo.getVerCode());
    }
    Log.e("fresh", "apk name-->" + this.apkInfo.getAppName() + ",packageState-->" + this.packageState);
    LogUtil.debug(this, "apk name-->" + this.apkInfo.getAppName() + ",packageState-->" + this.packageState);
    // Restoring the saved colors first stops the green set by an earlier NEEDUPDATE pass from
    // staying on a later state.
    this.btn_down.setTextColor(this.btnTextColors);
    switch (this.packageState)
    {
    // Only this state sets its own text color. The other states keep the button's first color.
    case NEEDUPDATE:
      this.btn_down.setText(R.string.market_update);
      this.btn_down.setTextColor(this.adapter.mContext.getResources().getColor(R.color.color_57be17));
      this.btn_down.setBackgroundResource(R.drawable.market_btn_round_border_57be17);
      break;
    case INSTALLED:
      this.btn_down.setText(R.string.market_open);
      this.btn_down.setBackgroundResource(R.drawable.btn_round_noborder_6fc9e9);
      break;
    case NOEXIST:
      this.btn_down.setText(R.string.market_download);
      this.btn_down.setBackgroundResource(R.drawable.btn_round_noborder_57be17);
      break;
    case CANCEL:
      this.btn_down.setText(R.string.market_resume);
      this.btn_down.setBackgroundResource(R.drawable.btn_round_noborder_57be17);
      break;
    case WAITING:
      this.btn_down.setText(R.string.market_waiting);
      this.btn_down.setBackgroundResource(R.drawable.btn_round_noborder_57be17);
      break;
    case LOADING:
      // Truncating integer percent: 1 of 3 gives 100 / 3 = 33, shown as "33%". A non-positive
      // length shows "0%".
      if (this.taskInfo.getFileLength() > 0L) {
        this.btn_down.setText(this.taskInfo.getProgress() * 100L / this.taskInfo.getFileLength() + "%");
      } else {
        this.btn_down.setText("0%");
      }
      this.btn_down.setBackgroundResource(R.drawable.btn_round_noborder_999999);
      break;
    case SUCCESS:
      this.btn_down.setText(R.string.market_install);
      this.btn_down.setBackgroundResource(R.drawable.btn_round_noborder_6fc9e9);
      break;
    case FAIL:
      this.btn_down.setText(R.string.market_retry);
      this.btn_down.setBackgroundResource(R.drawable.btn_round_noborder_fe9e8a);
      break;
    default:
      break;
    }
  }
  
  /**
   * Moves the holder to a new app and row, then redraws data and button.
   */
  public void update(ApkInfo apkInfo, int position)
  {
    this.apkInfo = apkInfo;
    this.position = position;
    bindData();
    refresh();
  }
  
  public void bindData()
  {
    LogUtil.debug(this, "apk vercode:" + this.apkInfo.getVerCode());
    BitmapHelper.display(this.iv_icon, this.apkInfo.getIcon(), R.drawable.icon_app_defaul);
    this.rb_rank.setEnabled(false);
    this.tv_appName.setText(this.apkInfo.getAppName(), 6);
    // The count is always hidden and the rating shown, whatever tab is current.
    this.tv_count.setVisibility(View.GONE);
    this.rb_rank.setVisibility(View.VISIBLE);
    // The grade is halved, so a grade of 6 shows 3 stars.
    this.rb_rank.setRating(this.apkInfo.getGrade() / 2.0F);
    // The size value is shown as given, followed by "MB".
    this.tv_appSize.setText(this.apkInfo.getSize() + "MB");
    // As a row-0-only style, the list size decides in practice: two or more items show diliver,
    // and a single item shows diliver_single instead.
    if ((this.position == 0) && (this.adapter.mList.size() > 1))
    {
      this.diliver.setVisibility(View.VISIBLE);
      this.diliver_single.setVisibility(View.INVISIBLE);
    }
    else
    {
      this.diliver.setVisibility(View.INVISIBLE);
      this.diliver_single.setVisibility(View.VISIBLE);
    }
    // Null or empty content clears the text; otherwise it is parsed as HTML.
    if (TextUtils.isEmpty(this.apkInfo.getContent())) {
      this.tv_description.setText("");
    } else {
      this.tv_description.setText(Html.fromHtml(this.apkInfo.getContent()));
    }
    // Only a type value of 1 shows the type label.
    if (this.apkInfo.getType() == 1) {
      this.tv_appType.setVisibility(View.VISIBLE);
    } else {
      this.tv_appType.setVisibility(View.GONE);
    }
    // The recommendation tag also needs both adapter flags set.
    if ((this.position == 0) && (this.adapter.isfromSearchRecommend) && (this.adapter.ishaveRecommend)) {
      this.tv_recommend_type.setVisibility(View.VISIBLE);
    } else {
      this.tv_recommend_type.setVisibility(View.GONE);
    }
    // The paid tag needs a cost flag of 1 and a search-recommendation list.
    if ((this.apkInfo.getIsCost() == 1) && (this.adapter.isfromSearchRecommend)) {
      this.tv_good_type.setVisibility(View.VISIBLE);
    } else {
      this.tv_good_type.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    // Rows 0 to 4 send events numbered 1 to 5; for example row 4 sends "Click_Hot05". Other rows
    // only log.
    if (this.position <= 4)
    {
      StatisticsUtil.onEvent(this.adapter.mContext, "Click_Hot0" + (1 + this.position));
      LogUtil.info("STATISTICS", "className:" + SearchRecommendListAPPAdapter.CLASSNAME + " method:" + "download" + " describe: " + "umeng statistic about discovery hotListView button" + (1 + this.position));
    }
    else
    {
      LogUtil.info("STATISTICS", "className:" + SearchRecommendListAPPAdapter.CLASSNAME + " method:" + "download" + " describe: " + "umeng statistic about discovery hotListView button " + " Beyond the scope of statistical");
    }
    // Rows 0 and 1 of a search-recommendation list each send one more event.
    if ((this.adapter.isfromSearchRecommend) && (this.position == 0)) {
      StatisticsUtil.onEvent(this.adapter.mContext, "s_firstapp");
    } else if ((this.adapter.isfromSearchRecommend) && (this.position == 1)) {
      StatisticsUtil.onEvent(this.adapter.mContext, "s_downreally");
    }
    switch (this.packageState)
    {
    // Creates a task and shares it with the app record. A database error prints the trace and
    // leaves the previous task in place.
    case NEEDUPDATE:
    case NOEXIST:
      try
      {
        this.taskInfo = this.adapter.downloadManager.createTask(this.apkInfo);
        this.apkInfo.taskInfo = this.taskInfo;
      }
      catch (DbException e)
      {
        e.printStackTrace();
      }
      break;
    case INSTALLED:
      AppUtil.launchApp(this.apkInfo);
      break;
    // Cancels the held task when there is one, then redraws immediately.
    case CANCEL:
    case FAIL:
      try
      {
        if (this.taskInfo != null) {
          this.adapter.downloadManager.cancelTask(this.taskInfo);
        }
      }
      catch (DbException e)
      {
        LogUtils.e(e.getMessage(), e);
      }
      refresh();
      break;
    // Pauses the held task; the label only changes at a later refresh.
    case WAITING:
    case LOADING:
      try
      {
        if (this.taskInfo != null) {
          this.adapter.downloadManager.pauseTask(this.taskInfo);
        }
      }
      catch (DbException e)
      {
        LogUtils.e(e.getMessage(), e);
      }
      break;
    // Installs from the held task.
    case SUCCESS:
      AppUtil.installApk(this.adapter.mContext, this.taskInfo);
      break;
    default:
      break;
    }
  }
  
  /**
   * The adapter is set first because viewInject reads adapter.mList. Any existing task for the
   * package is attached to the app record.
   */
  public SearchRecommendListAPPAdapter$MyViewHolder_style_two(SearchRecommendListAPPAdapter adapter, ApkInfo apkInfo, int position)
  {
    this.adapter = adapter;
    this.apkInfo = apkInfo;
    this.taskInfo = adapter.downloadManager.getTaskByPackName(apkInfo.getPackName());
    this.apkInfo.taskInfo = this.taskInfo;
    this.position = position;
  }
}
