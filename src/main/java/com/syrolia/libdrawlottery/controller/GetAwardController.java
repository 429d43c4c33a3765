/*
 * Runs the claim screens' form POSTs on background threads and keeps the claimed awards as one
 * JSON list in PreferUtil's preferences. getRegions replies to the handler passed to it.
 * feedbackServer and getLottery go through request, which replies to the activity's own handler,
 * so BasicActivity.handleMessage receives the result on the thread that created that handler. post
 * builds the urlencoded body and reads the whole reply. The record methods read the stored list,
 * change it and write the whole list back.
 */
package com.syrolia.libdrawlottery.controller;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.syrolia.libdrawlottery.activity.BasicActivity;
import com.syrolia.libdrawlottery.entity.Award;
import com.syrolia.libdrawlottery.entity.Lottery;
import com.syrolia.libdrawlottery.entity.RegionsBean;
import com.syrolia.libdrawlottery.util.PreferUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Server calls and award records of the claim screens. Replies reach the activity's handler:
 * what 0 done (obj the reply), 1 refused by the server, 2 no usable reply (arg1 1 when the request failed).
 */
public class GetAwardController {
    private static final String URL_REGIONS = "http://store.example/Award/GetRegions";
    private static final String URL_SUBMIT = "http://store.example/Award/SubmitAward";
    private static final String URL_LOTTERY = "http://store.example/Award/GetLottery";
    /**
     * Preference key for the records, stored as a JSON array of Award.
     */
    private static final String KEY_RECORDS = "award_records";

    private final BasicActivity activity;
    private final Gson gson = new Gson();

    public GetAwardController(BasicActivity activity) {
        this.activity = activity;
    }

    /** what 0 with the List<RegionsBean> under parentId (0 = provinces) and parentId as arg1, else what 1. */
    public void getRegions(final int parentId, final Handler handler) {
        // Each call starts its own thread, and results reach the caller only as handler messages.
        new Thread() {
            @Override
            public void run() {
                try {
                    JsonObject reply = JsonParser.parseString(post(URL_REGIONS, "parentId", String.valueOf(parentId))).getAsJsonObject();
                    // A failed request, a reply that is not a JSON object and a missing status all
                    // end in the catch and then in what 1, the same as a status other than 200.
                    if (reply.get("status").getAsInt() == 200) {
                        List<RegionsBean> list = gson.fromJson(reply.get("data"), new TypeToken<List<RegionsBean>>() {}.getType());
                        // arg1 carries parentId so the receiver can tell which level this list
                        // answers. Each call runs on its own thread, so replies to several calls
                        // can arrive in any order.
                        handler.obtainMessage(0, parentId, 0, list).sendToTarget();
                        return;
                    }
                } catch (Exception e) {
                    // reported below
                }
                handler.obtainMessage(1).sendToTarget();
            }
        }.start();
    }

    public void feedbackServer(String logId, String userName, String address, String mobileNum) {
        request(URL_SUBMIT, false, "logId", logId, "userName", userName, "address", address, "mobileNum", mobileNum);
    }

    /** what 0 with the Lottery account of the award. */
    public void getLottery(String logId) {
        request(URL_LOTTERY, true, "logId", logId);
    }

    /**
     * params must be name/value pairs, read two at a time by post.
     */
    private void request(final String url, final boolean isLottery, final String... params) {
        final Handler handler = activity.getHandler();
        new Thread() {
            @Override
            public void run() {
                String reply;
                try {
                    reply = post(url, params);
                } catch (IOException e) {
                    // arg1 1 marks a request that failed to connect or read. The arg1 0 below
                    // marks a reply that arrived but could not be used.
                    handler.obtainMessage(2, 1, 0).sendToTarget();
                    return;
                }
                try {
                    JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
                    // Only status 200 counts as done. For a lottery reply the whole top-level JSON
                    // object, status included, is mapped onto Lottery.
                    if (json.get("status").getAsInt() != 200) {
                        handler.obtainMessage(1).sendToTarget();
                    } else {
                        handler.obtainMessage(0, isLottery ? gson.fromJson(json, Lottery.class) : null).sendToTarget();
                    }
                } catch (RuntimeException e) {
                    // Reaches here on malformed JSON, a non-object reply or a missing status.
                    handler.obtainMessage(2, 0, 0).sendToTarget();
                }
            }
        }.start();
    }

    /** Form POST of name/value pairs; returns the reply body. */
    private static String post(String url, String... params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Example: ("logId","7","userName",null) gives logId=7&userName= . A null value is sent
        // empty, values are URL-encoded as UTF-8, and names are sent as they stand.
        for (int i = 0; i < params.length; i += 2) {
            if (i > 0) {
                body.append('&');
            }
            body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both timeouts are 15 seconds. Running out throws an IOException, which request
            // reports as what 2 with arg1 1.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws an IOException here for an HTTP error status, so such
            // replies never reach the JSON check.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // disconnect runs whether the read succeeded or threw.
            conn.disconnect();
        }
    }

    /** Stores the award among the records, replacing an earlier record of the same logId. */
    public void updateAwardRecord(Award award) {
        List<Award> records = getAwardRecords();
        // Walks from the end so that removing an entry does not skip the next one, and every
        // earlier record with this logId is removed.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).getLogId() == award.getLogId()) {
                records.remove(i);
            }
        }
        // Inserting at index 0 keeps the list newest first.
        records.add(0, award);
        // The whole list is rewritten with commit on the calling thread.
        PreferUtil.getInstance().putString(KEY_RECORDS, gson.toJson(records));
    }

    /** The claimed awards, newest first. */
    public List<Award> getAwardRecords() {
        List<Award> records = gson.fromJson(PreferUtil.getInstance().getString(KEY_RECORDS, "[]"),
                new TypeToken<List<Award>>() {}.getType());
        // Gson can return null, for example when the stored text is null. Returning a new list
        // then means callers always get a list they can change.
        return records == null ? new ArrayList<Award>() : records;
    }
}
