// Small stand-in replacement for xUtils 2 (com.lidroid.xutils, not served on Maven Central), written from the app's calls.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One request over HttpURLConnection, run on a background thread. Its state is set on the main
 * thread right before each callback; after cancel() only onCancelled is delivered.
 */
public class HttpHandler<T> implements Runnable {
    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) return state;
            }
            return null;
        }
    }

    private static final int PROGRESS_INTERVAL_MS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;

    /** target null: the body is read as UTF-8 text; else it is written to target (appended on a resumed download). */
    public HttpHandler(HttpMethod method, String url, RequestParams params, File target, boolean autoResume, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    /** Stops the request (a download keeps what it wrote) and reports onCancelled, unless it already ended. */
    public void cancel() {
        if (cancelled || state == State.SUCCESS || state == State.FAILURE) return;
        cancelled = true;
        state = State.CANCELLED;
        main.post(() -> {
            state = State.CANCELLED;
            callBack.onCancelled();
        });
    }

    private void post(State newState, Runnable callback) {
        main.post(() -> {
            if (cancelled) return;
            state = newState;
            callback.run();
        });
    }

    @Override
    public void run() {
        if (cancelled) return;
        post(State.STARTED, callBack::onStart);
        HttpURLConnection conn = null;
        try {
            String query = params == null ? "" : params.encodeQuery(method == HttpMethod.GET);
            String fullUrl = query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            long existing = target != null && autoResume && target.exists() ? target.length() : 0;
            if (existing > 0) conn.setRequestProperty("Range", "bytes=" + existing + "-");
            if (method == HttpMethod.POST) {
                byte[] body = (params == null ? "" : params.encodeBody()).getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) throw new HttpException(code, conn.getResponseMessage());
            if (code != HttpURLConnection.HTTP_PARTIAL) existing = 0;
            long length = conn.getContentLengthLong();
            final long total = length < 0 ? -1 : length + existing;
            if (target != null && target.getParentFile() != null) target.getParentFile().mkdirs();
            long current = existing;
            OutputStream out = target != null ? new FileOutputStream(target, existing > 0) : new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                long lastReport = 0;
                for (int n; !cancelled && (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (target != null && now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        final long loaded = current;
                        // Progress is reported only for downloads, while the response is read;
                        // nothing is sent for the request body, whereas xUtils 2 reports an
                        // upload's progress through onLoading with isUploading true.
                        post(State.LOADING, () -> callBack.onLoading(total, loaded, false));
                    }
                }
            } finally {
                out.close();
            }
            if (cancelled) return;
            if (target != null) {
                final long loaded = current;
                post(State.LOADING, () -> callBack.onLoading(total, loaded, false));
            }
            @SuppressWarnings("unchecked")
            final T result = target != null ? (T) target
                    : (T) new String(((ByteArrayOutputStream) out).toByteArray(), StandardCharsets.UTF_8);
            // The ResponseInfo built here holds only the result; xUtils 2's ResponseInfo also
            // carries the status code, reason phrase, headers and content length, none of which
            // this stub passes on.
            post(State.SUCCESS, () -> callBack.onSuccess(new ResponseInfo<T>(result)));
        } catch (Exception e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(State.FAILURE, () -> callBack.onFailure(error, e.getMessage()));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
