/*
 * Shows two ranking lists under switchable tabs. One RankingFragment is built for apps and one for
 * games. They are handed to the tab pager through a fragment pager adapter, in the same order as
 * the tab titles.
 */
package com.syrolia.market.activity;

import android.support.v4.app.Fragment;

import com.syrolia.market.R;
import com.syrolia.market.adapter.ZXFragmentPagerAdapter;
import com.syrolia.market.fragment.RankingFragment;
import com.syrolia.market.view.TabSwitchPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 排行榜
 */
public class RakingListActivity extends BaseFragmentActivity {

    private TabSwitchPagerView tabPager;
    private RankingFragment yingYonRankingFragment;
    private RankingFragment gamesRankingFragment;

    @Override
    public final int getLayoutId() {
        return R.layout.act_raking_list;
    }

    @Override
    public final void initViews() {
        initTitle(R.string.ranking_list);
        tabPager = (TabSwitchPagerView) findViewById(R.id.tabpager);
        tabPager.setTabTitle(R.string.hot_apps,R.string.hot_games);
        // The constructor strings select the ranking each fragment shows; "Ying_yon" goes with the
        // hot-apps tab and "games" with the hot-games tab.
        yingYonRankingFragment = new RankingFragment("Ying_yon");
        gamesRankingFragment = new RankingFragment("games");
        
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The list order must match the order of the titles passed to setTabTitle: index 0 is
        // apps, index 1 is games.
        fragments.add(yingYonRankingFragment);
        fragments.add(gamesRankingFragment);
        ZXFragmentPagerAdapter adapter = new ZXFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        tabPager.setPagerAdapter(adapter);
    }

}
