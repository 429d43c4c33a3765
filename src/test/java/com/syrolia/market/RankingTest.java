/*
 * Opens RakingListActivity and, after a pump, reads each tab's list through the pager adapter's
 * fragments. names keeps the app names of a page's ApkInfo rows, so the tests can compare the list
 * sizes and the first entries of the apps and games pages. A tap on the second tab must then page
 * the pager and move the selected state to that tab.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrolia.market.activity.RakingListActivity;
import com.syrolia.market.entity.ApkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    private static List<String> names(ViewPager pager, int page) {
        ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.classic_list);
        List<String> out = new ArrayList<>();
        // Positions whose item is not an ApkInfo are skipped, so only app rows count.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) instanceof ApkInfo) out.add(((ApkInfo) list.getItemAtPosition(i)).getAppName());
        return out;
    }

    /** Two tabs, hot apps and hot games, each ranked by downloads from the server; a tab tap pages. */
    @Test
    public void rankingShowsAppsAndGamesTabsFromTheServer() throws Exception {
        RakingListActivity a = Host.launch(RakingListActivity.class, null);
        Host.pump(1500);
        ViewGroup tabs = a.findViewById(R.id.view_tab_bar);
        ViewPager pager = a.findViewById(R.id.view_tab_pager);
        // Host.texts gives the two tab labels in brackets, and the first tab starts out selected.
        assertEquals("[热门应用] [热门游戏] ", Host.texts(tabs));
        assertTrue(tabs.getChildAt(0).isSelected());

        List<String> apps = names(pager, 0), games = names(pager, 1);
        // The apps page has thirteen entries led by 畅聊 and the games page has seven led by 欢乐斗地主.
        // The chat app must not appear among the games, so the two lists are kept separate.
        assertEquals(13, apps.size());
        assertEquals("畅聊", apps.get(0));
        assertEquals(7, games.size());
        assertEquals("欢乐斗地主", games.get(0));
        assertFalse(games.contains("畅聊"));

        // Tapping the second tab pages to 1, marks that tab selected and unselects the first.
        tabs.getChildAt(1).performClick();
        Host.pump(200);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
