package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syrolia.market.activity.GiftDetailActivity;
import com.syrolia.market.activity.GiftsListActivity;
import com.syrolia.market.entity.GiftsListData.GiftInfo;
import com.syrolia.market.model.GiftListControler;
import com.syrolia.market.view.LoadmoreListView;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GiftsTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    /**
     * Searches linearly by id; the instanceof check skips items that are not gifts, and null comes
     * back when no gift has the id.
     */
    private static GiftInfo gift(ListAdapter a, long id) {
        for (int i = 0; i < a.getCount(); i++)
            if (a.getItem(i) instanceof GiftInfo && ((GiftInfo) a.getItem(i)).getId() == id) return (GiftInfo) a.getItem(i);
        return null;
    }

    private static GiftDetailActivity detail(GiftInfo g) {
        Intent i = new Intent();
        i.putExtra("giftinfo", g);
        GiftDetailActivity d = Host.launch(GiftDetailActivity.class, i);
        Host.pump(1500);
        return d;
    }

    /**
     * Finds the on-screen child whose adapter item is the very object gift() returns for the id,
     * comparing identity at firstVisiblePosition plus the child index; null when that row is out
     * of view.
     */
    private static View row(LoadmoreListView lv, long id) {
        for (int i = 0; i < lv.getChildCount(); i++)
            if (gift(lv.getAdapter(), id) == lv.getItemAtPosition(lv.getFirstVisiblePosition() + i)) return lv.getChildAt(i);
        return null;
    }

    private static String dialogText() {
        return Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The list, a code taken from a row, its dialog, the detail with related gifts shows the same code. */
    @Test
    public void aCodeTakenFromTheListIsTheOneTheDetailShows() throws Exception {
        GiftsListActivity list = Host.launch(GiftsListActivity.class, null);
        Host.pump(1500);
        LoadmoreListView lv = list.findViewById(R.id.gift_list);
        assertEquals(5, lv.getAdapter().getCount());
        View row = row(lv, 1);
        String before = Host.texts(row);
        assertTrue(before, before.contains("欢乐斗地主新手礼包") && before.contains("[领取]"));

        row.findViewById(R.id.button).performClick();
        Host.pump(1500);
        String code = gift(lv.getAdapter(), 1).getKey();
        assertTrue(code, code.startsWith("DDZ-") && dialogText().contains(code));
        String after = Host.texts(row(lv, 1));
        assertTrue(after, after.contains("[查看]"));
        // The replaceAll keeps only the "剩余N%" part, for example "剩余80%", so the check is that the
        // remaining share changed after the take.
        assertNotEquals(before.replaceAll(".*(剩余\\d+%).*", "$1"), after.replaceAll(".*(剩余\\d+%).*", "$1"));
        // Two rows tapped before the first reply: each row shows its own code.
        row(lv, 2).findViewById(R.id.button).performClick();
        row(lv, 3).findViewById(R.id.button).performClick();
        Host.pump(1500);
        assertTrue(Host.texts(row(lv, 2)).contains("[查看]") && Host.texts(row(lv, 3)).contains("[查看]"));

        // Under Robolectric the row tap only records the started intent; followStarted launches it
        // as Android would.
        lv.performItemClick(row(lv, 1), 0, 0);
        GiftDetailActivity d = (GiftDetailActivity) Host.followStarted();
        Host.pump(1500);
        assertEquals(4, ((GridView) d.findViewById(R.id.gv_related_gifts)).getAdapter().getCount());
        Button get = d.findViewById(R.id.btn_gift_geting);
        assertEquals(d.getString(R.string.gift_key_view), get.getText().toString());
        // There is no pump before the assertion, so the dialog has to show the code the detail
        // already holds.
        get.performClick();
        assertTrue(dialogText().contains(code));
    }

    /** The detail's code reaches the list row through the event bus; an empty stock says so. */
    @Test
    public void detailCodeRefreshesTheListAndAnEmptyStockSaysSo() throws Exception {
        GiftsListActivity list = Host.launch(GiftsListActivity.class, null);
        Host.pump(1500);
        LoadmoreListView lv = list.findViewById(R.id.gift_list);
        // The take happens on the detail screen only; the list's adapter object and its row are
        // then read to see the result arrive.
        GiftDetailActivity d = detail(gift(lv.getAdapter(), 2));
        d.findViewById(R.id.btn_gift_geting).performClick();
        Host.pump(1500);
        assertTrue(gift(lv.getAdapter(), 2).getKey().startsWith("PP-"));
        assertTrue(Host.texts(row(lv, 2)).contains("[查看]"));

        // The status is checked at 1 and then set to 0 before the detail is launched with this
        // gift, so the detail starts from status 0 for a gift the list reported at 1.
        GiftInfo stale = gift(lv.getAdapter(), 4);
        assertEquals(1, stale.getStatus());
        stale.setStatus(0);
        d = Host.launch(GiftDetailActivity.class, new Intent().putExtra("giftinfo", stale));
        d.findViewById(R.id.btn_gift_geting).performClick();
        Host.pump(1500);
        assertEquals(d.getString(R.string.gift_key_not_enough), ShadowToast.getTextOfLatestToast());
        assertFalse(d.findViewById(R.id.btn_gift_geting).isEnabled());

        // Closed other than by the back key, both screens leave the event bus.
        ActivityController<GiftsListActivity> listScreen = Robolectric.buildActivity(GiftsListActivity.class).setup();
        ActivityController<GiftDetailActivity> detailScreen = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent(Host.app(), GiftDetailActivity.class).putExtra("giftinfo", stale)).setup();
        listScreen.destroy();
        detailScreen.destroy();
        assertFalse(EventBus.getDefault().isRegistered(listScreen.get()) || EventBus.getDefault().isRegistered(detailScreen.get()));
    }

    /** No network: both screens offer a reload that loads; the list then pages to its end; an empty page shows the empty view. */
    @Test
    public void withoutNetworkBothScreensReloadAndTheListPagesToItsEnd() throws Exception {
        // The real network info is saved so it can be restored after both screens have come up
        // with none.
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        GiftsListActivity list = Host.launch(GiftsListActivity.class, null);
        GiftInfo bare = new GiftInfo();
        bare.setId(3);
        GiftDetailActivity d = Host.launch(GiftDetailActivity.class, new Intent().putExtra("giftinfo", bare));
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_nonet_layout).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.view_nonet_layout).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(net);
        // The list controller's page size is set to 2 through reflection, before the reload tap,
        // so the five gifts arrive as pages of 2, 2 and 1: the reload loads the first page, and
        // each of the two scroll rounds below loads one more.
        Field ctl = GiftsListActivity.class.getDeclaredField("controller"), size = GiftListControler.class.getDeclaredField("pageSize");
        ctl.setAccessible(true);
        size.setAccessible(true);
        size.set(ctl.get(list), 2);
        list.findViewById(R.id.view_reload_btn).performClick();
        d.findViewById(R.id.view_reload_btn).performClick();
        Host.pump(3000);
        LoadmoreListView lv = list.findViewById(R.id.gift_list);
        assertEquals(View.GONE, list.findViewById(R.id.loading_view).getVisibility());
        for (int i = 0; i < 2; i++) {
            lv.scrollListBy(2000);
            Host.pump(1000);
        }
        // With the footer added, the adapter is a HeaderViewListAdapter, so the gifts are counted
        // in the wrapped adapter.
        assertEquals(5, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(Host.texts(lv).contains(list.getString(R.string.view_load_full)));
        assertEquals(View.GONE, d.findViewById(R.id.loading_view).getVisibility());
        assertTrue(Host.texts(d.getWindow().getDecorView()).contains("极限赛车改装礼包"));

        // Calling showFirstListData with an empty list straight on the activity, with no server
        // reply, checks the empty view on its own.
        list.showFirstListData(new ArrayList<GiftInfo>());
        assertEquals(View.VISIBLE, list.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_empty_text).getVisibility());
    }
}
