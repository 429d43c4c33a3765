/*
 * Gives the ranking list its class code from the "kind" argument: "games" maps to SC_RankGame, and
 * any other value, null included, maps to SC_RankApp.
 */
package com.syrolia.market.fragment;

import android.os.Bundle;

/**
 * 排行榜列表："games" ranks games, any other kind ranks apps.
 */
public class RankingFragment extends ClassicFragment {

	public RankingFragment() {
	}

	public RankingFragment(String kind) {
		Bundle args = new Bundle();
		args.putString("kind", kind);
		setArguments(args);
	}

	@Override
	protected String getClassCode() {
		// The literal comes first in the equals call, so a missing "kind" gives false and selects
		// the app ranking.
		return "games".equals(getArguments().getString("kind")) ? "SC_RankGame" : "SC_RankApp";
	}
}
