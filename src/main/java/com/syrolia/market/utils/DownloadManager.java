package com.syrolia.market.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.syrolia.market.R;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.activity.DownLoadTaskActivity;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.entity.UpdateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The download tasks, one per package. They are rows of download.db, so they survive a restart,
 * and each runs through HttpUtils into the download folder with a DownloadCallback. The callback's
 * messages (obj: the task) are 11 started, 12 stopped, 13 finished, 14 failed. Each action has one
 * implementation; the other names the callers use call it.
 */
public class DownloadManager {
    private static DownloadManager instance;

    final Context context;
    final DbUtils dbUtils;
    /** Every task, finished ones too, in the order they were added. */
    public final List<DownLoadTaskInfo> downloadTaskList;
    /** Packages whose download runs now, and those that failed since all downloads last ended. */
    final Set<String> downloadingPackages = new HashSet<String>();
    final Set<String> failedPackages = new HashSet<String>();
    private final Set<Handler> handlers = Collections.newSetFromMap(new WeakHashMap<Handler, Boolean>());
    private final HttpUtils httpUtils = new HttpUtils();

    /**
     * Takes the callback's messages and passes each on to the registered handlers; a finished task
     * also moves to the done tab of an open DownLoadTaskActivity.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            for (Handler h : new ArrayList<Handler>(handlers)) {
                Message.obtain(h, msg.what, msg.obj).sendToTarget();
            }
            // A task whose file was no APK is gone from the list by now.
            if (msg.what == 13 && downloadTaskList.contains(msg.obj)) {
                for (Activity activity : new ArrayList<Activity>(AppCleaner.getInstance().activities)) {
                    if (activity instanceof DownLoadTaskActivity) {
                        ((DownLoadTaskActivity) activity).notifyTaskUpdated((DownLoadTaskInfo) msg.obj);
                    }
                }
            }
        }
    };

    private DownloadManager(Context context) {
        this.context = context;
        ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new StateColumnConverter(this));
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
        daoConfig.setDbName("download.db");
        dbUtils = DbUtils.create(daoConfig);
        List<DownLoadTaskInfo> saved = null;
        try {
            saved = dbUtils.findAll(DownLoadTaskInfo.class);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        downloadTaskList = saved != null ? saved : new ArrayList<DownLoadTaskInfo>();
        // A download that ran when the app last ended stands stopped, ready to resume.
        for (DownLoadTaskInfo task : downloadTaskList) {
            HttpHandler.State state = task.getState();
            if (state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
                    || state == HttpHandler.State.LOADING) {
                task.setState(HttpHandler.State.CANCELLED);
            }
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager(BaseApplication.getAppContext());
        }
        return instance;
    }

    /** Registers a handler for the download messages; several can be registered at once. */
    public void setHandler(Handler h) {
        handlers.add(h);
    }

    public void addHandler(Handler h) {
        setHandler(h);
    }

    public void removeHandler(Handler h) {
        handlers.remove(h);
    }

    /** The task of the package, or null. */
    public DownLoadTaskInfo getTask(String packName) {
        for (DownLoadTaskInfo task : downloadTaskList) {
            if (TextUtils.equals(packName, task.getPackageName())) {
                return task;
            }
        }
        return null;
    }

    public DownLoadTaskInfo getTaskByPackName(String packName) {
        return getTask(packName);
    }

    public DownLoadTaskInfo findTask(String packName) {
        return getTask(packName);
    }

    /** The tasks not finished: running, waiting, stopped or failed. */
    public List<DownLoadTaskInfo> getDownloadingTasks() {
        List<DownLoadTaskInfo> list = new ArrayList<DownLoadTaskInfo>();
        for (DownLoadTaskInfo task : downloadTaskList) {
            if (task.getState() != HttpHandler.State.SUCCESS) {
                list.add(task);
            }
        }
        return list;
    }

    public int getTaskCount() {
        return getDownloadingTasks().size();
    }

    /**
     * Starts a new download of the package into the download folder. A task the package already
     * has is reused (same record), unless it is running: then that one is returned.
     */
    public DownLoadTaskInfo addNewDownload(String url, String appName, String packName, String iconUrl,
            String versionName, int versionCode, String classCode, String source, long fileLength) throws DbException {
        DownLoadTaskInfo task = getTask(packName);
        if (task != null && downloadingPackages.contains(packName)) {
            return task;
        }
        if (task == null) {
            task = new DownLoadTaskInfo();
            downloadTaskList.add(task);
        }
        task.setDownloadUrl(url);
        task.setFileName(appName);
        task.setPackageName(packName);
        task.setIconUrl(iconUrl);
        task.setVersionName(versionName);
        task.setVersionCode(versionCode);
        task.setClassCode(classCode);
        task.setSource(source);
        task.setFileLength(fileLength);
        task.setProgress(0);
        task.setRate(0);
        task.setType(0);
        task.setAutoResume(true);
        task.setAutoRename(false);
        task.setFileSavePath(AppUtil.getDownloadDir() + packName + ".apk");
        // A new download starts from an empty file; resuming continues the one it left.
        new File(task.getFileSavePath()).delete();
        start(task);
        return task;
    }

    public DownLoadTaskInfo addNewDownload(ApkInfo info) throws DbException {
        return addNewDownload(info.getDownUrl(), info.getAppName(), info.getPackName(), info.getIcon(),
                info.getVerName(), info.getVerCode(), info.getClassCode(), info.getSource(), info.getByteSize());
    }

    public DownLoadTaskInfo createTask(ApkInfo info) throws DbException {
        return addNewDownload(info);
    }

    public DownLoadTaskInfo startDownload(ApkInfo info) throws DbException {
        return addNewDownload(info);
    }

    /** The market's own upgrade. */
    public DownLoadTaskInfo download(UpdateInfo info) throws DbException {
        return addNewDownload(info.getDownUrl(), info.getAppName(), info.getPackName(), info.getIcon(),
                info.getVerName(), info.getVerCode(), info.getClassCode(), info.getSource(), info.getByteSize());
    }

    /** One-key upgrade: a download for each app of the list. */
    public void downloadAll(List<ApkInfo> list) throws DbException {
        for (ApkInfo info : list) {
            addNewDownload(info);
        }
    }

    /** Continues a stopped or failed download from what its file holds. */
    public void resumeDownload(DownLoadTaskInfo task) throws DbException {
        start(task);
    }

    /** The CANCEL and FAIL buttons of the search lists, which read "resume" and "retry". */
    public void cancelTask(DownLoadTaskInfo task) throws DbException {
        resumeDownload(task);
    }

    private void start(DownLoadTaskInfo task) throws DbException {
        HttpHandler<File> h = httpUtils.download(task.getDownloadUrl(), task.getFileSavePath(), task.isAutoResume(),
                task.isAutoRename(), new DownloadCallback(this, task));
        task.setHandler(h);
        task.setState(h.getState());
        dbUtils.saveOrUpdate(task);
        downloadingPackages.add(task.getPackageName());
        ActivityUtil.showDownloadingNotification(context,
                context.getString(R.string.utils_notify_download_start, task.getFileName()), downloadingPackages.size());
    }

    /** Stops a running or waiting download; the file keeps what it holds. */
    public void stopDownload(DownLoadTaskInfo task) throws DbException {
        HttpHandler<File> h = task.getHandler();
        if (h != null) {
            h.cancel();
            task.setState(h.getState());
        }
        dbUtils.saveOrUpdate(task);
        downloadingPackages.remove(task.getPackageName());
        showDownloadingCount();
    }

    public void pauseTask(DownLoadTaskInfo task) throws DbException {
        stopDownload(task);
    }

    /** Stops the task and drops it with its record; the file stays. */
    public void removeDownload(final DownLoadTaskInfo task) throws DbException {
        HttpHandler<File> h = task.getHandler();
        if (h != null) {
            h.cancel();
            // A cancel is reported on the main thread later, and DownloadCallback stores the task
            // again then: the record goes once more after that.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dbUtils.delete(task);
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }
            });
        }
        downloadTaskList.remove(task);
        downloadingPackages.remove(task.getPackageName());
        failedPackages.remove(task.getPackageName());
        dbUtils.delete(task);
        showDownloadingCount();
    }

    public void removeTask(DownLoadTaskInfo task) throws DbException {
        removeDownload(task);
    }

    private void showDownloadingCount() {
        if (downloadingPackages.isEmpty()) {
            ActivityUtil.cancelNotification(context, ActivityUtil.ID_DOWNLOADING);
        } else {
            ActivityUtil.showDownloadingNotification(context, null, downloadingPackages.size());
        }
    }

    /** True when the file is an APK the package manager can read. */
    public static boolean isValidApkFile(Context context, String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }
}
