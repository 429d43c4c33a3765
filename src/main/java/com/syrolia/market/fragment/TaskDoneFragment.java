/*
 * Shows the download tasks whose state is SUCCESS in a list, and lets the user clear them all or
 * go to the main screen to browse apps. initView loads the view, filters the shared task list of
 * the DownloadManager singleton, builds the adapter and registers with EventBus. Later, EventBus
 * calls and addTask change the list through the adapter, and setContentVisible shows or hides the
 * clear button to match. The clear action goes through a confirm dialog before the manager removes
 * any task.
 */
package com.syrolia.market.fragment;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.syrolia.market.R;
import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.adapter.ListAppDownLoadedAdapter;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成任务fragment
 */
public class TaskDoneFragment extends BaseFragment implements View.OnClickListener{


    private ListView listView;
    ListAppDownLoadedAdapter adapter;
    List<DownLoadTaskInfo> downloadedTasks;
    private View emptyView;
    private Button browseAppsButton;
    private Button clearButton;
    private TextView tipText;
    DownloadManager taskManager;

    /**
     * Made on the first clear click and reused after that, so each click replaces its content and
     * confirm listener.
     */
    ConfirmDialog confirmDialog;

    @Override
    public final void handleMessage(Message msg) {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_doaned_task;
    }

    @Override
    public final void initView() {
        taskManager = DownloadManager.getInstance();
        listView = findView(R.id.conet_list);
        emptyView = findView(R.id.empty_layout);
        clearButton = findView(R.id.clear_btn);
        browseAppsButton = findView(R.id.browse_btn);
        tipText = findView(R.id.empty_text);
        tipText.setText(R.string.done_task_no_item);
        tipText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.note_3, 0, 0);

        browseAppsButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // The list view shows the empty layout itself when the adapter has no items, so
        // setContentVisible only has to handle the clear button and its companion view.
        listView.setEmptyView(emptyView);
        // only tasks that finished downloading
        List<DownLoadTaskInfo> successTasks = new ArrayList<>();
        // This reads the manager's live list once; tasks that finish later only show up through
        // addTask.
        for (DownLoadTaskInfo info : taskManager.downloadTaskList) {
            if (info.getState() == HttpHandler.State.SUCCESS) {
                successTasks.add(info);
            }
        }
        downloadedTasks = successTasks;
        adapter = new ListAppDownLoadedAdapter(getActivity(), downloadedTasks);
        listView.setAdapter(adapter);
        if(downloadedTasks.size() == 0) {
            setContentVisible(false);
        } else {
            setContentVisible(true);
        }
        // Registered here rather than in a constructor because initView is where the adapter is
        // made; onDestroy unregisters, so both calls must stay paired.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers each posted String here on the main thread, so the adapter can redraw the
     * row for that package safely.
     */
    public void onEventMainThread(String packageName) {
        if (adapter != null) {
            adapter.reflashViewItem(packageName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The contains check uses DownLoadTaskInfo equality to skip a task that is already listed, so
     * the same finished download is not shown twice.
     */
    public final void addTask(DownLoadTaskInfo downLoadTaskInfo) {
        if (!downloadedTasks.contains(downLoadTaskInfo)) {
            adapter.addItem(downLoadTaskInfo);
            setContentVisible(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_btn:
                if (downloadedTasks != null || downloadedTasks.size() != 0) {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(getActivity());
                        confirmDialog.setCanceledOnTouchOutside(true);
                    }
                    confirmDialog.setContent(getActivity().getString(R.string.clear_record), getActivity().getString(R.string.remove_all_download_record));
                    // A new listener is set on every show, so it always sees the current list and
                    // adapter.
                    confirmDialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.confirmbtn_confirm) {
                                try {
                                    // The manager removes each task and can throw DbException; if
                                    // that happens partway, the local list is not cleared and the
                                    // views stay as they were.
                                    for (DownLoadTaskInfo task : downloadedTasks) {
                                        taskManager.removeTask(task);
                                    }
                                    downloadedTasks.clear();
                                    adapter.notifyDataSetChanged();
                                    setContentVisible(false);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog closes on both confirm and cancel, even when removal
                            // failed.
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }
                break;
            case R.id.browse_btn:
                // Opens MainActivity with main_tab set to 2, then finishes the host activity so
                // Back does not return here.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("main_tab", 2);
                startActivity(intent);
                getActivity().finish();
                break;
        }

    }

    /**
     * findView is called on each change rather than cached, and R.id.view always takes the same
     * visibility as the clear button.
     */
    private void setContentVisible(boolean isVisible) {
        if(isVisible) {
            clearButton.setVisibility(View.VISIBLE);
            findView(R.id.view).setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
            findView(R.id.view).setVisibility(View.GONE);
        }
    }
}
