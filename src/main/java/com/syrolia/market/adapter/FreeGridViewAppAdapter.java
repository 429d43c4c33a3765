/*
 * Lists apps that can be installed from an APK file, one row each with icon, name, size in MB and
 * an install button. Pressing the button builds a DownLoadTaskInfo for a file named after the
 * package in the app data directory and hands it to AppUtil.installApk. It then records a
 * statistics event for the first four rows. reflashViewItem removes a row by package name and
 * tells the caller whether the list is now empty.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.StatisticsUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：免流量程序适配器
 */
public class FreeGridViewAppAdapter extends ZXBaseAdapter<ApkInfo>
{
    /**
     * Maps each package name to the holder of the row that showed it. reflashViewItem acts only on
     * packages with an entry here, meaning ones already bound by getView.
     */
    private HashMap<String, ViewHolder> positionMap = new HashMap<String, ViewHolder>();
    int mPosition = -1;
    Context cxt;
    public FreeGridViewAppAdapter(Context context, List<ApkInfo> list) {
        super(context, list);
        cxt = context;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_list_free_flow;
    }

    @Override
    public View getView(final int position, final View convertView,
                        ViewGroup parent, ViewHolder holder) {
        final ApkInfo apkInfo = mlist.get(position);

        ImageView appIconimg = holder.obtainView(convertView, R.id.app_icon_img);
        TextView appnametv = holder.obtainView(convertView, R.id.app_name_tv);
        TextView appsizetv = holder.obtainView(convertView, R.id.app_size_tv);
        Button appDowninstallbtn = holder.obtainView(convertView, R.id.appdown_install_btn);
        appDowninstallbtn.setText(R.string.string_install);//显示为安装
        appDowninstallbtn.setTextColor(cxt.getResources().getColor(R.color.white));//字体颜色为白色
        // Every row gets the same install label, white text and checked background.
        appDowninstallbtn.setBackgroundResource(R.drawable.app_free_checked);


        positionMap.put(apkInfo.getPackName(), holder);
        //应用的图标是从apk中获取的
        appIconimg.setImageBitmap(apkInfo.getPackIcon());
        // The size in bytes is divided by 1024 twice and printed with two decimals, e.g. 5,452,595
        // bytes gives 5.20MB. The pattern requires no integer digit, so 0.5 MB prints as .50MB.
        DecimalFormat df = new DecimalFormat("####.00");
        appsizetv.setText(df.format(apkInfo.getSize()/1024f/1024f)+"MB");
        appnametv.setText(apkInfo.getAppName());

        appDowninstallbtn.setTag(position);
        mPosition = position;
        appDowninstallbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The path is built by plain concatenation, <dataDir><package>.apk, so
                // getDataDir's result has to end with a separator for the file name to join
                // correctly.
                String dataDir = AppUtil.getDataDir();//APK安装本地存储路径

                String file_save_path = dataDir + apkInfo.getPackName()+".apk";
                if("com.shyz.desktop".equalsIgnoreCase(AppUtil.getPackageName())){
                    file_save_path = dataDir + apkInfo.getPackName()+".apk";
                }
                LogUtil.info("market","zy= "+"免流量--"+" file_save_path-- "+" "+file_save_path);


                DownLoadTaskInfo downLoadTaskeInfo = new DownLoadTaskInfo();
                downLoadTaskeInfo.setFileSavePath(file_save_path);
                downLoadTaskeInfo.setPackageName(apkInfo.getPackName());

                downLoadTaskeInfo.setFileName(apkInfo.getAppName());

                // The application context is used for installing rather than the row's context.
                AppUtil.installApk(BaseApplication.getAppContext(), downLoadTaskeInfo);

               // Only the first four positions report an event, each with its own id; later rows
               // report nothing.
               if(position == 0){
            	   StatisticsUtil.uploadEvent(cxt, "s_nodata01");
               }else if(position == 1){
            	   StatisticsUtil.uploadEvent(cxt, "s_nodata02");
               }else if(position == 2){
            	   StatisticsUtil.uploadEvent(cxt, "s_nodata03");
               }else if(position == 3){
            	   StatisticsUtil.uploadEvent(cxt, "s_nodata04");
               }
            }
        });

        return convertView;
    }

    /**
     * 类描述：FreeAppsActivity Activity 刷新
     * 功能描述：当单个应用下载了 刷新列表
     *@return 列表是否已清空
     */
    public boolean reflashViewItem(String packName) {
        // A package that was never bound to a row has no holder and is left alone, returning
        // false.
        ViewHolder holder = positionMap.get(packName);
        if (holder != null) {
            for (ApkInfo apkInfo : mlist) {
                if (apkInfo.getPackName().equals(packName)) {
                    // The loop breaks right after this removal, so the iterator is never advanced
                    // over the changed list.
                    mlist.remove(apkInfo);
                    this.notifyDataSetChanged();
                    // Returns true only when this removal emptied the list.
                    if (mlist.size() == 0) {
                        return true;
                    }
                    break;
                }
            }

        }
        return false;
    }

}
