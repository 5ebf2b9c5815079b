/*
 * Serializable record of the data returned after a seller ships goods: order id, seller phone and
 * QQ, send time as a long, the seller's account and password, and the buyer account and role name;
 * toString lists every field by name.
 */
package com.example.myorder;

import java.io.Serializable;

/**
 * Description: 卖家发货成功后返回的数据Bean
 */
public class SendMessageData implements Serializable {

    public String id;
    public String orderId;
    public String sellerPhone;
    public String sellerQQ;
    public long sendTime;
    public String sendAccount;   //商家账号
    public String sendPassword;   //商家账号密码
    public String buyerAccount;     //买家购买账号
    public String roleName;         //游戏角色名称

    /**
     * 重写toString方法，打印数据
     */
    @Override
    public String toString() {
        return "SendMessageData [id=" + id + ", orderId=" + orderId
                + ", sellerPhone=" + sellerPhone + ", sellerQQ=" + sellerQQ
                + ", sendTime=" + sendTime + ", sendAccount=" + sendAccount
                + ", sendPassword=" + sendPassword + ", buyerAccount=" + buyerAccount + ", roleName=" + roleName + "]";
    }

}
