package zuo.biao.library.interfaces;

import android.content.Context;

import zuo.biao.library.model.EntityBase;

/**
 * 服务器返回异常错误对象处理传入的对象
 */
public interface IErrorCodeTool {
    void errorCode(Context context, EntityBase res);

    /**
     * 成功返回
     *
     * @param context
     * @param res
     */
    void Success(Context context, EntityBase res);

    /**
     * 失败返回
     *
     * @param context
     * @param e
     */
    void Error(Context context, Exception e);
}
