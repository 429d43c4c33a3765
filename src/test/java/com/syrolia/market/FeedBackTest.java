package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.syrolia.market.activity.FeedBackActivity;
import com.syrolia.market.view.InputCountter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    FeedBackActivity a;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
        a = Host.launch(FeedBackActivity.class, null);
    }

    /**
     * Inserts the text at the start of the counter field's Editable, so on a second call the
     * earlier text is still behind it; then it sets the email, taps submit and runs the looper
     * long enough for the reply.
     */
    void submit(String text) {
        ((InputCountter) a.findViewById(R.id.et_feedback)).getText().replace(0, 0, text);
        ((EditText) a.findViewById(R.id.et_email)).setText("me@mail.example");
        a.findViewById(R.id.btn_submit).performClick();
        Host.pump(1000);
    }

    @Test
    public void aGoodFeedbackIsPostedAndThanked() throws Exception {
        int before = Host.server().feedbacks().size();
        submit("下载很快，界面也清楚好用");
        List<Map<String, String>> all = Host.server().feedbacks();
        assertEquals(before + 1, all.size());
        assertEquals("下载很快，界面也清楚好用", all.get(before).get("contents"));
        assertEquals("me@mail.example", all.get(before).get("email"));
        assertEquals(a.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tooShortOrFailedFeedback() throws Exception {
        int before = Host.server().feedbacks().size();
        submit("  太短了      ");
        assertEquals(a.getString(R.string.main_pressmore), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Host.server().feedbacks().size());

        // The finally puts the proxy back even if submit throws, so later tests still reach the
        // server.
        Host.serverDown();
        try {
            submit("服务器不在的时候发的反馈");
        } finally {
            Host.server().setAsProxy();
        }
        assertEquals(a.getString(R.string.submit_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(before, Host.server().feedbacks().size());
    }
}
