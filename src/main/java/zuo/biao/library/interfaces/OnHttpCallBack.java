package zuo.biao.library.interfaces;

import zuo.biao.library.model.EntityBase;

/**
 * 网络数据请求回调
 */
public interface OnHttpCallBack {

  /**成功回调
   * @param url
   * @param type 类型。type
   * @param resultObject
   */
  void Success(String url, int type, EntityBase resultObject);

  /**失败回调
   * @param url http请求的网址
   * @param type 类型
   * @param e
   */
  void Error(String url, int type, Exception e);

  /**错误码回调
   * @param url
   * @param type 类型
   * @param object 错误码返回的对象
   */
  void CodeError(String url, int type, EntityBase object);

}
