/*
 * Download task screen with two tabs, in progress and finished, each backed by its own fragment in
 * a ZXFragmentPagerAdapter. Callers move a task from the first list to the second with
 * notifyTaskUpdated or add a running one with notifyDoingTask; both need initViews to have created
 * the fragments.
 */
package com.syrolia.market.activity;

import android.support.v4.app.Fragment;

import com.syrolia.market.R;
import com.syrolia.market.adapter.ZXFragmentPagerAdapter;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.fragment.TaskDoingFragment;
import com.syrolia.market.fragment.TaskDoneFragment;
import com.syrolia.market.view.TabSwitchPagerView;

import java.util.ArrayList;

public class DownLoadTaskActivity extends BaseFragmentActivity{
	private TabSwitchPagerView tabView;
	private TaskDoingFragment doingFragment;
	private TaskDoneFragment doneFragment;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_my_task;
	}

	@Override
	public final void initViews() {
		setTopBarTitle(R.string.task_manage);
		tabView = (TabSwitchPagerView) findViewById(R.id.vp_my_task);
		tabView.setTabTitle(R.string.task_doing, R.string.task_done);
		doneFragment = new TaskDoneFragment();
		doingFragment = new TaskDoingFragment();

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// Order matches the tab titles: in progress first, finished second.
		fragments.add(doingFragment);
		fragments.add(doneFragment);
		ZXFragmentPagerAdapter adapter = new ZXFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		tabView.setPagerAdapter(adapter);
	}

	public final void notifyTaskUpdated(DownLoadTaskInfo value) {
		// The task leaves the in-progress list before it is added to the finished one.
		doingFragment.removeTask(value);
		doneFragment.addTask(value);
	}

	public final void notifyDoingTask(DownLoadTaskInfo value) {
		doingFragment.addTask(value);
	}
}
