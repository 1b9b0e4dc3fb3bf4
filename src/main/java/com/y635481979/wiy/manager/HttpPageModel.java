/*
 * Wraps one HttpModel and turns its Success, Error and CodeError into paging events. refreshPost
 * and loadMorePost differ only in the page requested and in which success or error events follow.
 * The page counter moves only when a request succeeds.
 */
package com.y635481979.wiy.manager;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.interfaces.OnHttpCallBack;
import zuo.biao.library.interfaces.OnHttpPageCallBack;
import zuo.biao.library.model.EntityBase;

/**
 * Paged list requests: keeps the page number (first page 1) and the page size, asks the callback
 * for each request body and hands the items back. It never calls Success on the callback.
 */
public class HttpPageModel<T extends EntityBase, I> {

    private static final int PAGE_COUNT = 10;
    private static final int REQUEST_CODE = -1;

    private final HttpModel<T> httpModel;
    private int page = 1;

    public HttpPageModel(Class<T> clazz) {
        httpModel = new HttpModel<>(clazz);
    }

    /**
     * Loads page 1 again.
     */
    public void refreshPost(String url, OnHttpPageCallBack<T, I> cb) {
        request(url, 1, true, cb);
    }

    /**
     * Loads the page after the last one loaded.
     */
    public void loadMorePost(String url, OnHttpPageCallBack<T, I> cb) {
        request(url, page + 1, false, cb);
    }

    private void request(String url, final int pageNum, final boolean refresh, final OnHttpPageCallBack<T, I> cb) {
        String body = cb.getRequestJsonStr(pageNum, PAGE_COUNT);
        httpModel.post(body, url, REQUEST_CODE, new OnHttpCallBack() {
            @Override
            public void Success(String url, int type, EntityBase resultObject) {
                // Only a successful reply moves the counter. If loading page 3 fails, page stays 2
                // and the next loadMorePost asks for 3 again. An empty load-more reply still
                // advances the counter.
                page = pageNum;
                List<I> items = cb.getList(httpModel.getData());
                if (items == null) {
                    items = new ArrayList<>();
                }
                // A refresh always reports its list, even an empty one, so the screen can be
                // cleared. A load more with no items reports nothing except the no-more event
                // below.
                if (refresh) {
                    cb.refreshSuccessPagingList(items);
                    if (items.isEmpty()) {
                        cb.emptyPagingList();
                    }
                } else if (!items.isEmpty()) {
                    cb.loadMoreSuccessPagingList(items);
                }
                // A page shorter than 10 ends paging: 4 items trigger noMorePagingList, while
                // exactly 10 do not, so the next load may come back empty and end paging then.
                if (items.size() < PAGE_COUNT) {
                    cb.noMorePagingList();
                }
            }

            @Override
            public void Error(String url, int type, Exception e) {
                // The error is passed on with REQUEST_CODE, then the matching paging error ends
                // the refresh or the load more.
                cb.Error(url, REQUEST_CODE, e);
                pagingError(refresh, cb);
            }

            @Override
            public void CodeError(String url, int type, EntityBase object) {
                cb.CodeError(url, REQUEST_CODE, object);
                pagingError(refresh, cb);
            }
        });
    }

    private void pagingError(boolean refresh, OnHttpPageCallBack<T, I> cb) {
        if (refresh) {
            cb.refreshErrorPagingList();
        } else {
            cb.loadMoreErrorPagingList();
        }
    }
}
