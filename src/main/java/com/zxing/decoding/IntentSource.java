package com.zxing.decoding;

/**
 * 扫码界面的启动来源
 */
public enum  IntentSource {

  // 代表从原生程序来
  NATIVE_APP_INTENT,

  // 搜索
  PRODUCT_SEARCH_LINK,

  // zxing扫码
  ZXING_LINK,

  // 无
  NONE

}
