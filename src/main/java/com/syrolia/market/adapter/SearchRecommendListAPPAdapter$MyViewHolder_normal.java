/*
 * Draws one ordinary app row in the search-recommendation list and turns taps on its button into
 * download-manager actions. The adapter builds it with an app and a row index, calls viewInject on
 * the inflated view, then bindData for the static fields and refresh for the button. A recycled
 * view goes through update, which runs the same pair. refresh looks up the app's download task,
 * derives a PackageState and styles the button from it. onClick then acts on that stored state, so
 * a tap always follows whatever the last refresh saw. The task is shared with the app record
 * through apkInfo.taskInfo.
 */
package com.syrolia.market.adapter;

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
import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.bean.PackageState;
import com.syrolia.market.bean.ViewHolder;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.StatisticsUtil;
import com.syrolia.market.view.LimitLengthTextView;

/**
 * Holder for the ordinary row layout, which the adapter uses for every row except a highlighted
 * first row.
 */
public class SearchRecommendListAPPAdapter$MyViewHolder_normal extends ViewHolder implements View.OnClickListener
{
  Button btn_down;
  ImageView iv_icon;
  /**
   * Set by each refresh and read by onClick; it stays null until refresh has run once.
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
   * Owning adapter, and the only route to the context, download manager, flags and list.
   */
  final SearchRecommendListAPPAdapter adapter;
  /**
   * Replaced, together with position, by update when the view is recycled.
   */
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
    this.btn_down = obtainView(R.id.btn_down);
    this.btn_down.setOnClickListener(this);
  }
  
  @Override
  public void refresh()
  {
    // The task is fetched again when none is held, or when the held one belongs to another
    // package, as after update moved a recycled holder to a new app. Otherwise the held task
    // object is kept.
    if ((this.taskInfo == null) || (!this.taskInfo.getPackageName().equals(this.apkInfo.getPackName())))
    {
      this.taskInfo = this.adapter.downloadManager.getTaskByPackName(this.apkInfo.getPackName());
      LogUtil.debug(this, "get task-->" + this.taskInfo);
    }
    // Copied onto the app record so code that only has the ApkInfo sees the same task.
    this.apkInfo.taskInfo = this.taskInfo;
    LogUtil.debug(this, "get task2-->" + this.apkInfo.taskInfo);
    // A version code of 0 is passed on as 1; any other value is passed on unchanged.
    if (this.apkInfo.getVerCode() == 0) {
      this.packageState = AppUtil.getPackageState(this.adapter.mContext, this.apkInfo, 1);
    } else {
      this.packageState = AppUtil.getPackageState(this.adapter.mContext, this.apkInfo, this.apkInfo.getVerCode());
    }
    Log.e("fresh", "apk name-->" + this.apkInfo.getAppName() + ",packageState-->" + this.packageState);
    LogUtil.debug(this, "apk name-->" + this.apkInfo.getAppName() + ",packageState-->" + this.packageState);
    // Each state sets a label, a text color and a bordered background; a state not listed leaves
    // the button as it was.
    switch (this.packageState)
    {
    case NEEDUPDATE:
      this.btn_down.setText(R.string.market_update);
      this.btn_down.setTextColor(this.adapter.mContext.getResources().getColor(R.color.color_57be17));
      this.btn_down.setBackgroundResource(R.drawable.market_btn_round_border_57be17);
      break;
    case INSTALLED:
      this.btn_down.setText(R.string.market_open);
      this.btn_down.setTextColor(this.adapter.mContext.getResources().getColor(R.color.color_6fc9e9));
      this.btn_down.setBackgroundResource(R.drawable.market_btn_round_border_6fc9e9);
      break;
    case NOEXIST:
      this.btn_down.setText(R.string.market_download);
      this.btn_down.setTextColor(this.adapter.mContext.getResources().getColor(R.color.color_57be17));
      this.btn_down.setBackgroundResource(R.drawable.market_btn_round_border_57be17);
      break;
    case CANCEL:
      this.btn_down.setText(R.string.market_resume);
      this.btn_down.setTextColor(this.adapter.mContext.getResources().getColor(R.color.color_57be17));
      this.btn_down.setBackgroundResource(R.drawable.market_btn_round_border_57be17);
      break;
    case WAITING:
      this.btn_down.setText(R.string.market_waiting);
      this.btn_down.setTextColor(this.adapter.mContext.getResources().getColor(R.color.color_57be17));
      this.btn_down.setBackgroundResource(R.drawable.market_btn_round_border_57be17);
      break;
    case LOADING:
      // Integer division: progress 512 of a 2048 length gives 51200 / 2048 = 25, shown as "25%". A
      // length of 0 or less shows "0%" and never divides.
      if (this.taskInfo.getFileLength() > 0L) {
        this.btn_down.setText(this.taskInfo.getProgress() * 100L / this.taskInfo.getFileLength() + "%");
      } else {
        this.btn_down.setText("0%");
      }
      this.btn_down.setTextColor(this.adapter.mContext.getResources().getColor(R.color.color_999999));
      this.btn_down.setBackgroundResource(R.drawable.market_btn_round_border_999999);
      break;
    case SUCCESS:
      this.btn_down.setText(R.string.market_install);
      this.btn_down.setTextColor(this.adapter.mContext.getResources().getColor(R.color.color_6fc9e9));
      this.btn_down.setBackgroundResource(R.drawable.market_btn_round_border_6fc9e9);
      break;
    case FAIL:
      this.btn_down.setText(R.string.market_retry);
      this.btn_down.setTextColor(this.adapter.mContext.getResources().getColor(R.color.color_fe9e8a));
      this.btn_down.setBackgroundResource(R.drawable.btn_round_border_fe9e8a);
      break;
    default:
      break;
    }
  }
  
  /**
   * Rebinds a recycled holder to another app and row. bindData and refresh both read the fields
   * set here.
   */
  public void update(ApkInfo apkInfo, int position)
  {
    this.apkInfo = apkInfo;
    this.position = position;
    bindData();
    refresh();
  }
  
  /**
   * Fills everything that does not change with download progress. Each tag and visibility is set
   * in both directions, so a recycled row drops marks left by its previous app.
   */
  public void bindData()
  {
    LogUtil.debug(this, "apk vercode:" + this.apkInfo.getVerCode());
    BitmapHelper.display(this.iv_icon, this.apkInfo.getIcon(), R.drawable.icon_app_defaul);
    this.rb_rank.setEnabled(false);
    this.tv_appName.setText(this.apkInfo.getAppName(), 6);
    // Any context other than MainActivity counts as tab 0 and so gets the rating bar.
    boolean isMainActivity = this.adapter.mContext instanceof MainActivity;
    int currentTab = 0;
    if (isMainActivity) {
      currentTab = ((MainActivity)this.adapter.mContext).getCurrentTab();
    }
    // tab 2 shows the download count, every other place the rating
    if (currentTab == 2)
    {
      this.tv_count.setVisibility(View.VISIBLE);
      this.rb_rank.setVisibility(View.GONE);
      long downCount = this.apkInfo.getDownCount();
      String downStr;
      // Counts of 10000 or more are divided by 10000 and get the _wan_count string: 123456 shows
      // 12 plus that string. 9999 shows 9999 plus the plain count string.
      if (downCount >= 10000L) {
        downStr = downCount / 10000L + this.adapter.mContext.getString(R.string.market_discovery_list_down_wan_count);
      } else {
        downStr = downCount + this.adapter.mContext.getString(R.string.market_discovery_list_down_count);
      }
      this.tv_count.setText(downStr);
    }
    else
    {
      this.tv_count.setVisibility(View.GONE);
      this.rb_rank.setVisibility(View.VISIBLE);
      // The grade is halved for the bar, so a grade of 7 shows 3.5.
      this.rb_rank.setRating(this.apkInfo.getGrade() / 2.0F);
    }
    // The size value is printed as given, with "MB" appended; nothing is converted here.
    this.tv_appSize.setText(this.apkInfo.getSize() + "MB");
    // TextUtils.isEmpty covers both null and "", so Html.fromHtml only gets non-empty text.
    if (TextUtils.isEmpty(this.apkInfo.getContent())) {
      this.tv_description.setText("");
    } else {
      this.tv_description.setText(Html.fromHtml(this.apkInfo.getContent()));
    }
    if (this.apkInfo.getType() == 1) {
      this.tv_appType.setVisibility(View.VISIBLE);
    } else {
      this.tv_appType.setVisibility(View.GONE);
    }
    // The recommendation tag shows only on the first row, and only when the list comes from search
    // recommendation and holds a recommended entry.
    if ((this.position == 0) && (this.adapter.isfromSearchRecommend) && (this.adapter.ishaveRecommend)) {
      this.tv_recommend_type.setVisibility(View.VISIBLE);
    } else {
      this.tv_recommend_type.setVisibility(View.GONE);
    }
    // The paid tag needs both a cost flag of 1 and a search-recommendation list.
    if ((this.apkInfo.getIsCost() == 1) && (this.adapter.isfromSearchRecommend)) {
      this.tv_good_type.setVisibility(View.VISIBLE);
    } else {
      this.tv_good_type.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    // Rows 0 to 4 send events numbered from 1, so row 2 sends "Click_Hot03". Later rows only write
    // a log line.
    if (this.position <= 4)
    {
      StatisticsUtil.onEvent(this.adapter.mContext, "Click_Hot0" + (1 + this.position));
      LogUtil.info("STATISTICS", "className:" + SearchRecommendListAPPAdapter.CLASSNAME + " method:" + "download" + " describe: " + "umeng statistic about discovery hotListView button" + (1 + this.position));
    }
    else
    {
      LogUtil.info("STATISTICS", "className:" + SearchRecommendListAPPAdapter.CLASSNAME + " method:" + "download" + " describe: " + "umeng statistic about discovery hotListView button " + " Beyond the scope of statistical");
    }
    // Extra events for the first two rows of a search-recommendation list.
    if ((this.adapter.isfromSearchRecommend) && (this.position == 0)) {
      StatisticsUtil.onEvent(this.adapter.mContext, "s_firstapp");
    } else if ((this.adapter.isfromSearchRecommend) && (this.position == 1)) {
      StatisticsUtil.onEvent(this.adapter.mContext, "s_downreally");
    }
    switch (this.packageState)
    {
    // Starts a download and stores the new task on both the holder and the app record. If the
    // database throws, the trace is printed and the old task is kept.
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
    // Cancels any held task, then redraws at once so the button shows the result of a fresh task
    // lookup.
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
    // Pauses the held task. The button is not redrawn here, so its label changes only on a later
    // refresh, such as one from the adapter's reflashViewItem.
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
    // Hands the held task to the installer.
    case SUCCESS:
      AppUtil.installApk(this.adapter.mContext, this.taskInfo);
      break;
    default:
      break;
    }
  }
  
  /**
   * The adapter is assigned first because viewInject and every later method read through it. Any
   * existing task for the package is attached to the app record straight away.
   */
  public SearchRecommendListAPPAdapter$MyViewHolder_normal(SearchRecommendListAPPAdapter adapter, ApkInfo apkInfo, int position)
  {
    this.adapter = adapter;
    this.apkInfo = apkInfo;
    this.taskInfo = adapter.downloadManager.getTaskByPackName(apkInfo.getPackName());
    this.apkInfo.taskInfo = this.taskInfo;
    this.position = position;
  }
}
