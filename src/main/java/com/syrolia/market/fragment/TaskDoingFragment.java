/*
 * Lists the download tasks in progress, taken from the shared DownloadManager, and keeps them
 * current through EventBus. A String url event refreshes that item's row, and a
 * DownloadChangedEvent reloads the whole list. removeTask and addTask let other code change the
 * adapter directly. The button opens MainActivity on tab 2 and finishes the host activity.
 */
package com.syrolia.market.fragment;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.syrolia.market.R;
import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.adapter.ListAppDownLoadingAdapter;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.holder.DownloadChangedEvent;
import com.syrolia.market.utils.DownloadManager;

import java.util.List;

/**Fragment
 * 下载中
 */
public class TaskDoingFragment extends BaseFragment implements OnClickListener{
    private Button clearButton;
    private View emptyView;
    private ListView listView;
    /***下载列表***/
    private ListAppDownLoadingAdapter adapter;
    private DownloadManager taskManager;
    @Override
    public final int getLayoutId() {
        return R.layout.activity_down_load_list_doing;
    }
    @Override
    public final void initView() {
        taskManager=DownloadManager.getInstance();
        listView = findView(R.id.doing_listview);
        this.emptyView = this.findView(R.id.empty_download_doing);
        clearButton = findView(R.id.finish_clear_bt);
        clearButton.setOnClickListener(this);
        // The ListView switches to this view by itself whenever the adapter is empty.
        listView.setEmptyView(this.emptyView);
        List<DownLoadTaskInfo> list=taskManager.getDownloadingTasks();
        adapter=new ListAppDownLoadingAdapter(getActivity(),list,taskManager);
        listView.setAdapter(adapter);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }
	
	public void onEventMainThread(String url){
    	// A row refresh that arrives before the adapter exists is ignored.
    	if(adapter != null){
    		adapter.reflashViewItem(url);
    	}
    }
	
	public void onEventMainThread(DownloadChangedEvent event){
		// Replaces the adapter contents with a fresh query rather than applying the single change.
		adapter.addList(taskManager.getDownloadingTasks());
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
    }
    @Override
    public final void handleMessage(Message msg) {
    	
    }
    /**
     * 删除任务
     * @param info
     */
    public final void removeTask(DownLoadTaskInfo info){
    	adapter.removeItem(info);
    }
    /**
     * 添加下载中的任务
     * @param info
     */
    public final void addTask(DownLoadTaskInfo info){
    	adapter.addItem(info);
    }
    @Override
    public void onClick(View v) {
        // The only view bound to this listener is the clear button, so any click here leads back
        // to the main screen on tab 2.
        Intent intent=new Intent(getActivity(),MainActivity.class);
        intent.putExtra("main_tab", 2);
        startActivity(intent);
        getActivity().finish();
    }
}
