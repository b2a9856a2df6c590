package com.evdelix.union.dl_base.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道支付接口
 */

public interface IChannelPayAPI {


    /**
     * 初始化配置信息
     */
    void initCfg();

    /**
     * 初始化渠道信息
     */
    void init(Activity context,boolean isBridge,IDispatcherCb callback);

    /**
     * 游戏支付
     *
     * @param productId	   商品ID
     * @param productName  商品名称
     * @param roleId	   角色ID
     * @param roleName	   角色名称
     * @param serverId	   区服ID
     * @param realPayMoney 价格
     * @param extension	   扩展数据 （游戏方自定义字段）
     */
    void buy(Activity context,String cpOrderId, String roleId,
             String roleName, String roleLevel, String serverId,
             String serverName, String productName, String productId, String payInfo,
             int productCount, int realPayMoney, String callBackUrl, String extension,IDispatcherCb callback);

    /**
     * 获取Token
     */
    String getPayToken();


    /**
     * @param orderId      	游戏订单号
     * @param productId		CP方产品ID
     * @param productName	CP方产品名称
     * @param productDesc	CP方产品描述
     * @param roleID		游戏角色ID
     * @param serverID		游戏服务器ID
     * @param realMoney		现金
     * @param extension		自定义的信息
     */
    void charge(Activity context,String orderId, String productId,
                String productName, String productDesc,
                String roleID, String serverID, int realMoney,
                int callbackUrlIndex, boolean isShowMsg, String extension,IDispatcherCb callback);



    /*游戏退出*/
    void exit(Activity context, IDispatcherCb callback);

    /**
     * 通知渠道SDK各个生命周期
     */
    void onApplicationEvent(int event,Object... args);


    /**
     * 通知渠道SDK各个生命周期
     */
    void onActivityResult(Activity context,int requestCode, int resultCode, Intent data);
}
