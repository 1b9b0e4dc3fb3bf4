/*
 * Sends GET or JSON POST requests through HttpManager's shared OkHttpClient and parses each 2xx
 * body with Gson into the class given to the constructor. Parsing runs on OkHttp's background
 * thread. The store into data and the callback run later on the main looper through HttpManager's
 * handler. Transport failures, non-2xx statuses, and unreadable or empty bodies all end in
 * cb.Error. A parsed reply goes to Success or CodeError depending on its code.
 */
package com.y635481979.wiy.manager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import zuo.biao.library.interfaces.OnHttpCallBack;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;

/**
 * One request at a time against the server: the reply is parsed into T and kept for getData(),
 * then the callback runs on the main thread.
 */
public class HttpModel<T extends EntityBase> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * Target class for Gson's fromJson; fields missing from the reply JSON stay at their defaults.
     */
    private final Class<T> clazz;
    private T data;

    public HttpModel(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * The last reply parsed, set before Success or CodeError is called.
     */
    public T getData() {
        return data;
    }

    public void get(String url, int requestCode, OnHttpCallBack cb) {
        Request request = new Request.Builder().url(url).get().build();
        enqueue(request, url, requestCode, cb);
    }

    /**
     * Posts body as JSON; an empty body is sent as "{}".
     */
    public void post(String body, String url, int requestCode, OnHttpCallBack cb) {
        String json = body == null || body.isEmpty() ? "{}" : body;
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        enqueue(request, url, requestCode, cb);
    }

    private void enqueue(Request request, final String url, final int requestCode, final OnHttpCallBack cb) {
        HttpManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(url, requestCode, cb, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T result;
                // try-with-resources closes the response body on every path, including the
                // IOExceptions thrown inside.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    // A malformed body makes Gson throw a RuntimeException, which is caught below
                    // and routed to Error like an I/O failure.
                    result = GsonUtil.getGson().fromJson(body.string(), clazz);
                    // Gson returns null for an empty body, so that case becomes an error here
                    // instead of a null reply reaching the callback.
                    if (result == null) {
                        throw new IOException("Empty reply " + url);
                    }
                } catch (IOException | RuntimeException e) {
                    error(url, requestCode, cb, e);
                    return;
                }
                HttpManager.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the main thread just before the callback, so getData called
                        // inside Success or CodeError returns this reply.
                        data = result;
                        if (result.getCode() == EntityBase.SUCCESS) {
                            cb.Success(url, requestCode, result);
                        } else {
                            cb.CodeError(url, requestCode, result);
                        }
                    }
                });
            }
        });
    }

    private static void error(final String url, final int requestCode, final OnHttpCallBack cb, final Exception e) {
        HttpManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                cb.Error(url, requestCode, e);
            }
        });
    }
}
