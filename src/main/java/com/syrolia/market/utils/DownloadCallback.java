/*
 * Receives the xUtils download lifecycle for one DownLoadTaskInfo and keeps the shared
 * DownloadManager in step with it. Each stage may message manager.handler with a stage code (11
 * start, 12 cancelled, 13 success, 14 failure), copies the HttpHandler state into the task, posts
 * the package name on EventBus and persists the task through manager.dbUtils. Success and failure
 * also update downloadingPackages and failedPackages, which drive the notifications.
 */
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
    /**
     * The one task this callback reports on; its progress field holds the last byte count seen,
     * which onLoading uses to work out the rate.
     */
    private DownLoadTaskInfo task; 

    public DownloadCallback(DownloadManager manager,
            DownLoadTaskInfo task) {
        this.manager = manager;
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
        HttpHandler<File> httpHandler = task.getHandler();
        if (httpHandler != null) {
            // State comes from the task's HttpHandler, so the task only reflects it once a handler
            // is attached; without one, no EventBus event is posted either.
            task.setState(httpHandler.getState());
            EventBus.getDefault().post(task.getPackageName());
        }
        try {
            // Persisting on start keeps the stored row in step with the new state; a database
            // failure is only logged.
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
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
        HttpHandler<File> httpHandler = task.getHandler();
        if (httpHandler != null) {
            task.setState(httpHandler.getState());
            EventBus.getDefault().post(task.getPackageName());
        }
        try {
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {
        LogUtil.d(this, "downloading  total" + total + ",current:" + current);
        HttpHandler<File> httpHandler = task.getHandler();
        if (httpHandler != null) {
            task.setState(httpHandler.getState());
            EventBus.getDefault().post(task.getPackageName());
        }
        // Rate is the bytes gained since the previous call: with stored progress 1000 and current
        // 1500 it is 500; if current is not above the stored progress, rate is clamped to 0.
        int rate = (int)(current - task.getProgress());
        if (rate <= 0)
            task.setRate(0);
        else
            task.setRate(rate);
        task.setFileLength(total);
        task.setProgress(current);
        try {
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public final void onSuccess(ResponseInfo<File> info) {
        LogUtil.d(this, "download suceess" + task);
        if (task != null) {
            // The task is marked with type 1 and saved by DownloadTaskManager before any validity
            // check on the file.
            task.setType(1);
            DownloadTaskManager.getInstance().saveTask(task);
        }
        if (manager.handler != null) {
            Message message = manager.handler.obtainMessage();
            message.what = 13;
            message.obj = task;
            manager.handler.sendMessage(message);
        }
        HttpHandler<File> httpHandler = task.getHandler();
        // Taking the package out of both sets before counting means a success also clears an
        // earlier failure entry for it.
        manager.downloadingPackages.remove(task.getPackageName());
        manager.failedPackages.remove(task.getPackageName());
        if (httpHandler != null) {
            task.setState(httpHandler.getState());
            // A downloaded file that fails the APK check is not installed: the user sees an error
            // toast, the download record is removed and the file deleted before listeners are
            // told.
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
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                AppUtil.installApk(manager.context, task);
            }
        }
        // When no package is left downloading, the progress notification is replaced by a
        // completion one carrying the failure count, then the failed set is emptied; two downloads
        // where one failed leave running 0 and failed 1.
        int running = manager.downloadingPackages.size();
        if (running == 0) {
            ActivityUtil.cancelNotification(manager.context, ActivityUtil.ID_DOWNLOADING);
            int failed = manager.failedPackages.size();
            ActivityUtil.showCompleteNotification(manager.context, failed);
            manager.failedPackages.clear();
        } else {
            ActivityUtil.showDownloadingNotification(manager.context, null, running);
        }
    }  
    

    @Override
    public final void onFailure(HttpException error, String msg) {
        LogUtil.d(this, "download error:" + msg);
        if (manager.handler != null) {
            Message message = manager.handler.obtainMessage();
            message.what = 14;
            message.obj = task;
            manager.handler.sendMessage(message);
        }
        HttpHandler<File> httpHandler = task.getHandler();
        if (httpHandler != null) {
            task.setState(httpHandler.getState());
            EventBus.getDefault().post(task.getPackageName());
        }
        try {
            manager.dbUtils.saveOrUpdate(task);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        // The package moves from the downloading set to the failed set, so it is counted in the
        // completion notification once the last download ends.
        manager.failedPackages.add(task.getPackageName());
        manager.downloadingPackages.remove(task.getPackageName());
        int running = manager.downloadingPackages.size();
        if (running == 0) {
            ActivityUtil.cancelNotification(manager.context, ActivityUtil.ID_DOWNLOADING);
            int failed = manager.failedPackages.size();
            ActivityUtil.showCompleteNotification(manager.context, failed);
            manager.failedPackages.clear();
        } else {
            ActivityUtil.showDownloadingNotification(manager.context, null, running);
        }
    }
}
