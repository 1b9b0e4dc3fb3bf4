package com.y635481979.wiy.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Sets up the HTTP client shared by every HttpModel and HttpPageModel. Built once by the
 * application; the instance itself is not kept.
 */
public class HttpManager {

    private static OkHttpClient client;
    private static Handler handler;

    public HttpManager(Context context) {
        handler = new Handler(Looper.getMainLooper());
        client = new OkHttpClient.Builder()
                .cookieJar(new MemoryCookieJar())
                .build();
    }

    static OkHttpClient getClient() {
        return client;
    }

    /**
     * Handler on the main looper: every callback is handed over through it.
     */
    static Handler getHandler() {
        return handler;
    }

    /**
     * Keeps the cookies the server sets (the SESSION cookie) in memory for as long as the process
     * lives and sends them back on matching requests.
     */
    private static class MemoryCookieJar implements CookieJar {

        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
            for (Cookie cookie : newCookies) {
                Iterator<Cookie> iterator = cookies.iterator();
                while (iterator.hasNext()) {
                    Cookie old = iterator.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        iterator.remove();
                    }
                }
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                Cookie cookie = iterator.next();
                if (cookie.expiresAt() <= System.currentTimeMillis()) {
                    iterator.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
