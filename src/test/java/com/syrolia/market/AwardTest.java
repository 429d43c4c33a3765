/*
 * Robolectric tests of the lottery library's prize-claim screens. Each claim test opens
 * GetAwardActivity for one award type and fills in or clicks its form. It then checks what the
 * server from Host.server recorded (through claimed), the toast shown, and whether the screen ends
 * by opening RecordActivity, whose list records reads back. One test checks the library's init on
 * its own.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrolia.libdrawlottery.AppStore;
import com.syrolia.libdrawlottery.R;
import com.syrolia.libdrawlottery.activity.GetAwardActivity;
import com.syrolia.libdrawlottery.activity.RecordActivity;
import com.syrolia.libdrawlottery.entity.Award;
import com.syrolia.libdrawlottery.entity.Award.AwardType;
import com.syrolia.libdrawlottery.entity.RegionsBean;
import com.syrolia.libdrawlottery.util.PreferUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AwardTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
        // A previous test may have left the image loader set up; destroying it lets the init test
        // see init do that setup itself.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    private static GetAwardActivity claim(AwardType type, long logId, String mobile) {
        // The award name is "奖品" followed by the type name, which the tests below look for on
        // screen and in the records.
        Award award = new Award(type, logId, "奖品" + type, "http://store.example/img/icon_prize.png", mobile);
        // Not made visible: Robolectric's spinners report a selection at once and again on layout, which
        // a device does once; the library's region replies go by the last request's level.
        Intent intent = new Intent(Host.app(), GetAwardActivity.class).putExtra("award_type", award);
        // Created, started and resumed by hand without being made visible, as the note above
        // explains.
        GetAwardActivity a = Robolectric.buildActivity(GetAwardActivity.class, intent).create().start().resume().get();
        Host.pump(300);
        return a;
    }

    private static Map<String, String> claimed(String logId) throws Exception {
        // Scans every submission the server received for the given log id; null means nothing was
        // claimed under it.
        for (Map<String, String> p : Host.server().awards()) if (logId.equals(p.get("logId"))) return p;
        return null;
    }

    private static void endsInRecords(Activity a) {
        // Leaving a claim both finishes the screen and starts RecordActivity next.
        assertTrue(a.isFinishing());
        assertEquals(RecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static String records() {
        RecordActivity r = Host.launch(RecordActivity.class, null);
        // Host.texts gathers the list's text into one string, so checks can search the records
        // with contains.
        return Host.texts(r.findViewById(R.id.lottery_record_list));
    }

    /** Init sets up the library's context, preferences and image loader, once. */
    @Test
    public void initSetsUpTheLibraryOnce() {
        AppStore.init(Host.app());
        assertSame(Host.app(), AppStore.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        AppStore.mPreferUtil.putString("k", "v");
        assertEquals("v", PreferUtil.getInstance().getString("k", null));
        // The second call, with a wrapper, leaves getInstance on the first context while
        // mMobileImei takes the new value.
        AppStore.init(new ContextWrapper(Host.app()), "imei", "imsi");
        assertSame(Host.app(), AppStore.getInstance());
        assertEquals("imei", AppStore.mMobileImei);
    }

    /** A lottery ticket's account comes from the server and lands in the records. */
    @Test
    public void lotteryTicketGetsAnAccountAndShowsInTheRecords() throws Exception {
        GetAwardActivity a = claim(AwardType.lottery, 7001, "13800000001");
        assertEquals("奖品lottery", ((TextView) a.findViewById(R.id.tv_ticket_award)).getText().toString());
        a.findViewById(R.id.bt_ticket_create).performClick();
        Host.pump(1500);
        String account = ((TextView) a.findViewById(R.id.tv_ticket_sub_account)).getText().toString().trim();
        // Passing account as the message shows the actual text if the prefix check fails.
        assertTrue(account, account.startsWith("cp1008"));
        assertEquals("http://store.example/lottery", ((TextView) a.findViewById(R.id.tv_ticket_sub_web)).getText().toString().trim());
        endsInRecords(a);
        String records = records();
        // The record must show both the prize and the account the server handed out.
        assertTrue(records, records.contains("奖品lottery") && records.contains(account));
    }

    /** Phone charge: the claim goes to the server; one without a number is refused and says so. */
    @Test
    public void phoneChargeIsSubmittedAndARefusalSaysSo() throws Exception {
        // With no mobile number the claim is refused.
        GetAwardActivity a = claim(AwardType.charge, 7101, null);
        a.findViewById(R.id.bt_call_submit).performClick();
        Host.pump(1500);
        assertEquals(a.getString(R.string.award_dialog_text7), ShadowToast.getTextOfLatestToast());
        // A refusal keeps the screen open, records no claim for 7101 and leaves no dialog showing.
        assertTrue(!a.isFinishing() && claimed("7101") == null && !ShadowDialog.getLatestDialog().isShowing());

        a = claim(AwardType.charge, 7102, "13800000002");
        a.findViewById(R.id.bt_call_submit).performClick();
        Host.pump(1500);
        // The number given with the award is what reaches the server as mobileNum.
        assertEquals("13800000002", claimed("7102").get("mobileNum"));
        assertEquals(a.getString(R.string.award_dialog_text4), ShadowToast.getTextOfLatestToast());
        endsInRecords(a);
        assertTrue(records().contains("13800000002"));
    }

    /** A thing: spinners filled level by level, empty name or address refused, then submitted; later leaves. */
    @Test
    public void thingNeedsNameAndAddressAndSubmitsTheChosenRegion() throws Exception {
        GetAwardActivity a = claim(AwardType.thing, 7201, "13800000003");
        Host.pump(1500);
        Spinner province = a.findViewById(R.id.et_prize_province), city = a.findViewById(R.id.et_prize_city),
                block = a.findViewById(R.id.et_prize_block);
        // Three provinces come from the server; choosing one loads its cities, and choosing a city
        // loads its blocks, each after a pump.
        assertEquals(3, province.getCount());
        province.setSelection(1);
        Host.pump(1500);
        assertEquals("深圳市", ((RegionsBean) city.getItemAtPosition(1)).getName());
        city.setSelection(1);
        Host.pump(1500);
        assertEquals("福田区", ((RegionsBean) block.getSelectedItem()).getName());
        // Block index 1 is the one whose name appears in the submitted address below.
        block.setSelection(1);

        EditText name = a.findViewById(R.id.et_prize_name), address = a.findViewById(R.id.et_prize_address);
        a.findViewById(R.id.bt_prize_submit).performClick();
        // An empty field is flagged by switching its background to the red edit drawable; the name
        // is checked before the address.
        assertEquals(R.drawable.red_edit_bg, shadowOf(name.getBackground()).getCreatedFromResId());
        name.setText("张三");
        a.findViewById(R.id.bt_prize_submit).performClick();
        assertEquals(R.drawable.red_edit_bg, shadowOf(address.getBackground()).getCreatedFromResId());
        Host.pump(500);
        // Neither refused submit reaches the server or leaves the screen.
        assertTrue(claimed("7201") == null && !a.isFinishing());

        address.setText("科技园1号");
        a.findViewById(R.id.bt_prize_submit).performClick();
        Host.pump(1500);
        assertEquals("张三", claimed("7201").get("userName"));
        // The address is province, city, block and the typed street joined with no separators.
        assertEquals("广东省深圳市南山区科技园1号", claimed("7201").get("address"));
        endsInRecords(a);

        // A province whose cities fail to load keeps no city or block of the earlier choice.
        a = claim(AwardType.thing, 7203, "13800000005");
        Host.pump(1500);
        // With the server down, the city request for the new province fails; the server is back as
        // proxy before the submit.
        Host.serverDown();
        ((Spinner) a.findViewById(R.id.et_prize_province)).setSelection(2);
        Host.pump(1500);
        Host.server().setAsProxy();
        ((EditText) a.findViewById(R.id.et_prize_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_prize_address)).setText("文三路2号");
        a.findViewById(R.id.bt_prize_submit).performClick();
        Host.pump(1500);
        // So the address is just the province name followed directly by the street.
        assertEquals("浙江省文三路2号", claimed("7203").get("address"));

        a = claim(AwardType.thing, 7202, "13800000004");
        // "Later" leaves without claiming and still ends in the records.
        a.findViewById(R.id.bt_prize_later2).performClick();
        endsInRecords(a);
    }
}
