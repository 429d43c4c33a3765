// Small stand-in replacement for xUtils 2 (com.lidroid.xutils, not served on Maven Central), written from the app's calls.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Request parameters. Query-string parameters always go into the URL; body parameters are sent
 * form-encoded in a POST body, and go into the URL with a GET.
 */
public class RequestParams {
    private final List<String[]> queryParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[] { name, value });
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name, value });
    }

    /** The query-string parameters (and the body ones too when withBody), URL-encoded as a=1&b=2. */
    public String encodeQuery(boolean withBody) {
        String query = encode(queryParams);
        if (!withBody) return query;
        String body = encode(bodyParams);
        return query.length() == 0 ? body : body.length() == 0 ? query : query + "&" + body;
    }

    /** The body parameters, form-encoded. */
    public String encodeBody() {
        return encode(bodyParams);
    }

    private static String encode(List<String[]> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
                if (p[1] != null) sb.append(URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
