/*
 * Shows the award records from GetAwardController as a plain text list and closes the screen when
 * the top bar's back button is tapped. Each row is the prize name above a second line chosen by
 * award type.
 */
package com.syrolia.libdrawlottery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolia.libdrawlottery.R;
import com.syrolia.libdrawlottery.controller.GetAwardController;
import com.syrolia.libdrawlottery.entity.Award;

import java.util.ArrayList;
import java.util.List;

/**
 * The claimed awards, newest first, read again each time the screen comes to the front.
 */
public class RecordActivity extends BasicActivity implements View.OnClickListener {
	private ListView recordList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_activity_record);
		((TextView) findViewById(R.id.top_bar_title)).setText(R.string.lottery_record_title);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		recordList = (ListView) findViewById(R.id.lottery_record_list);
		// When the adapter has no rows, the list is hidden and the lottery_record_empty view is
		// shown instead.
		recordList.setEmptyView(findViewById(R.id.lottery_record_empty));
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<String> rows = new ArrayList<>();
		for (Award award : new GetAwardController(this).getAwardRecords()) {
			String info;
			// A lottery award shows account, password and lottery site, a charge award shows the
			// phone number, and the remaining type, thing, shows the receiver's name and address.
			switch (award.getAwardType()) {
				case lottery:
					info = getString(R.string.lottery_record_lottery, award.getAccount(), award.getPassword(), award.getLotteryNet());
					break;
				case charge:
					info = getString(R.string.lottery_record_charge, award.getMobileNum());
					break;
				default:
					info = getString(R.string.lottery_record_thing, award.getUserName(), award.getAddress());
					break;
			}
			rows.add(award.getPrizeName() + "\n" + info);
		}
		// A new adapter is built on each resume, so it replaces the rows from the last visit
		// instead of adding to them.
		recordList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
