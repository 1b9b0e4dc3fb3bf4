package zuo.biao.library.interfaces;

import java.util.List;

import zuo.biao.library.model.EntityBase;

/**
 * 网络在线列表数据请求回调
 */
public interface OnHttpPageCallBack<T extends EntityBase, itemData> extends OnHttpCallBack{

    /**
     * 获取请求的JSON字符串
     *
     * @param pageNum   页码
     * @param pageCount 每页数量
     * @return
     */
    String getRequestJsonStr(int pageNum, int pageCount);

    /**
     * 从返回结果中得到列表
     *
     * @param result
     * @return
     */
    List<itemData> getList(T result);

    /**
     * 刷新成功
     *
     * @param list
     */
    void refreshSuccessPagingList(List<itemData> list);

    /**
     * 刷新失败
     */
    void refreshErrorPagingList();

    /**
     * 加载更多成功
     *
     * @param list
     */
    void loadMoreSuccessPagingList(List<itemData> list);

    /**
     * 加载更多失败
     */
    void loadMoreErrorPagingList();

    /**
     * 返回空数据
     */
    void emptyPagingList();

    /**
     * 没有更多数据
     */
    void noMorePagingList();
}
