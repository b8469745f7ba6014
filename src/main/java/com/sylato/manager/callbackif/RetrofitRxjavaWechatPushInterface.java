/*
 * Listener that receives boolean outcomes for WeChat follow and push-status requests.
 */
package com.sylato.manager.callbackif;

public interface RetrofitRxjavaWechatPushInterface {
    //关注微信公众号回调
    void attentionVelbevoWechatCallback(boolean isSuccess);
    //获取微信推送状态回调函数
    void getWechatPushStatusCallback(boolean isSuccess);
}
