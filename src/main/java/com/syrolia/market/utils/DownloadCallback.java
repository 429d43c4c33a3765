package com.syrolia.market.utils;

import de.greenrobot.event.EventBus;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.syrolia.market.R;
import com.syrolia.market.entity.DownLoadTaskInfo;

import java.io.File;

public final class DownloadCallback extends RequestCallBack<File> { 
    final DownloadManager manager;
    private DownLoadTaskInfo task; 

    public DownloadCallback(DownloadManager downloadmanager,
            DownLoadTaskInfo task) {
        super();
        manager = downloadmanager;
        this.task = task;
    }

    @Override
    public final void onStart() {
        if (manager.handler != null) {
            Message message = manager.handler.obtainMessage();
            message.what = 11;
            message.obj = task;
            manager.handler.sendMessage(message);
        }
        HttpHandler<File> httphandler = task.getHandler();
        if (httphandler != null) {
            task.setState(httphandler.getState());
            EventBus.getDefault().post(task.getPackageName());
        }
        try {
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e1) {
            LogUtils.e(e1.getMessage(), e1);
        }
    }

    @Override
    public final void onCancelled() {
    	if (manager.handler != null) {
            Message message = manager.handler.obtainMessage();
            message.what = 12;
            message.obj =task;
            manager.handler.sendMessage(message);
        }
        HttpHandler<File> httphandler1 = task.getHandler();
        if (httphandler1 != null) {
            task.setState(httphandler1.getState());
            EventBus.getDefault().post(task.getPackageName());
        }
        try {
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public final void onLoading(long l, long l1, boolean flag) {
        LogUtil.d(this, "downloading  total" + l + ",current:" + l1);
        HttpHandler<File> httphandler = task.getHandler();
        if (httphandler != null) {
            task.setState(httphandler.getState());
            EventBus.getDefault().post(task.getPackageName());
        }
        int i = (int)(l1 - task.getProgress());
        if (i <= 0)
            task.setRate(0);
        else
            task.setRate(i);
        task.setFileLength(l);
        task.setProgress(l1);
        try {
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e1) {
            LogUtils.e(e1.getMessage(), e1);
        }
    }

    @Override
    public final void onSuccess(ResponseInfo<File> info) {
        LogUtil.d(this, "download suceess" + task);
        if (task != null) {
            task.setType(1);
            DownloadTaskManager.getInstance().saveTask(task);
        }
        if (manager.handler != null) {
            Message message = manager.handler.obtainMessage();
            message.what = 13;
            message.obj = task;
            manager.handler.sendMessage(message);
        }
        HttpHandler<File> httphandler = task.getHandler();
        manager.downloadingPackages.remove(task.getPackageName());
        manager.failedPackages.remove(task.getPackageName());
        if (httphandler != null) {
            task.setState(httphandler.getState());
            if (!DownloadManager.isValidApkFile(manager.context,task.getFileSavePath())){
                try {
                    Toast.makeText(manager.context, manager.context.getString(R.string.error_download), Toast.LENGTH_LONG).show();
                    manager.removeDownload(task);
                    // The rows show 下载 again, and the bad file is not installed.
                    new File(task.getFileSavePath()).delete();
                    EventBus.getDefault().post(task.getPackageName());
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }else{
                EventBus.getDefault().post(task.getPackageName());
                try {
                    manager.dbUtils.saveOrUpdate(task);
                } catch (DbException e1) {
                    LogUtils.e(e1.getMessage(), e1);
                }
                AppUtil.installApk(manager.context, task);
            }
        }
        int i = manager.downloadingPackages.size();
        if (i == 0) {
            ActivityUtil.cancelNotification(manager.context, 9001);
            int j = manager.failedPackages.size();
            ActivityUtil.showCompleteNotification(manager.context, j);
            manager.failedPackages.clear();
        } else {
            ActivityUtil.showDownloadingNotification(manager.context, null, i);
        }
    }  
    

    @Override
    public final void onFailure(HttpException httpexception, String s) {
        LogUtil.d(this, "download error:" + s);
        if (manager.handler != null) {
            Message message = manager.handler.obtainMessage();
            message.what = 14;
            message.obj = task;
            manager.handler.sendMessage(message);
        }
        HttpHandler<File> httphandler = task.getHandler();
        if (httphandler != null) {
            task.setState(httphandler.getState());
            EventBus.getDefault().post(task.getPackageName());
        }
        try {
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e1) {
            LogUtils.e(e1.getMessage(), e1);
        }
        manager.failedPackages.add(task.getPackageName());
        manager.downloadingPackages.remove(task.getPackageName());
        int i = manager.downloadingPackages.size();
        if (i == 0) {
            ActivityUtil.cancelNotification(manager.context, 9001);
            int j = manager.failedPackages.size();
            ActivityUtil.showCompleteNotification(manager.context, j);
            manager.failedPackages.clear();
        } else {
            ActivityUtil.showDownloadingNotification(manager.context, null, i);
        }
    }
}
