package com.syrolia.market.utils;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.syrolia.market.entity.DownLoadTaskInfo;

/**
 * The stored records of the download tasks, in the DownloadManager's database. The install and
 * launch paths pass their own task objects: they stand for the manager's task of the same
 * package, which takes their type. A package the manager has no task for gets no record.
 */
public final class DownloadTaskManager {
    private static final DownloadTaskManager instance = new DownloadTaskManager();

    public static DownloadTaskManager getInstance() {
        return instance;
    }

    public void saveTask(DownLoadTaskInfo task) {
        DownloadManager manager = DownloadManager.getInstance();
        DownLoadTaskInfo record = manager.getTask(task.getPackageName());
        if (record == null) {
            return;
        }
        record.setType(task.getType());
        try {
            manager.dbUtils.saveOrUpdate(record);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    public void updateTask(DownLoadTaskInfo task) {
        saveTask(task);
    }
}
