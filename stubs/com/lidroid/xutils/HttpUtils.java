// Small stand-in replacement for xUtils 2 (com.lidroid.xutils, not served on Maven Central), written from the app's calls.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Starts requests and file downloads in the background; downloads run at most three at a time. */
public class HttpUtils {
    private static final ExecutorService REQUESTS = Executors.newCachedThreadPool(HttpUtils::daemon);
    private static final ExecutorService DOWNLOADS = Executors.newFixedThreadPool(3, HttpUtils::daemon);

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    }

    public HttpHandler<String> send(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        HttpHandler<String> handler = new HttpHandler<String>(method, url, params, null, false, callBack);
        REQUESTS.execute(handler);
        return handler;
    }

    /** Downloads url (GET) into the file target; with autoResume an existing file is continued by a Range request. autoRename is accepted and not used: the file keeps the target name. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(HttpMethod.GET, url, null, new File(target), autoResume, callBack);
        DOWNLOADS.execute(handler);
        return handler;
    }
}
