package com.filter.sortlistview;

//这个是apk的后台端点
public class GlobleConnectUrlUtil {
    /**
     * Every URL below is built from URLHead once, when the class is initialised. Reassigning
     * URLHead afterwards changes none of them. No field is final, so any caller may overwrite any
     * entry. Entries ending in "=" expect one bare value appended by the caller:
     * picturedownloadUrl, gamebyShop, getGameByType, getGameByName and DownloadFileUrl. Entries
     * ending in "?" expect name=value pairs without a leading "?": OrderByPrice and
     * getGoodsBaseUrl. elsavioUrl ends in "/" and expects a path. Some names share one path:
     * createOrders and CreateOders, buyerCancelUrl and CancelByBuyer, deleteOrderByBuyer and
     * DeleteOrderBySeller. Editing one of a pair leaves the other unchanged. DownLoadUrl starts
     * empty and is not derived from URLHead.
     */
    public static String URLHead = System.getProperty("URLHead", "https://shop.example");
    // 版本号网址
    public static String UPDATEURL = URLHead + "/versions/getNow";
    // 下载网址
    public static String DownLoadUrl ="";
    // 首页面上半部分网址
    public static String hotGameUrl=URLHead+"/game/homepage";
    //首页面网址
    public static String gameByCompanyUrl=URLHead+"/game/getGameByCompany";
    // 登录网址
    public static String userLoginUrl=URLHead+"/user/login";
    //获取验证码网址
    public static String getCodeUrl=URLHead+"/user/getCode";
    //提交注册信息网址
    public static String userRegisterUrl=URLHead+"/user/register";
    //设置密码网址
    public static String settingPasswordUrl=URLHead+"/user/setPassword";
    //下载图片的网址
    public static String picturedownloadUrl=URLHead+"/file/download?path=";
    //商城第一网址
    public static String gamebyShop=URLHead+"/goods/screen?game=";
    //商品发布网址
    public static String publishShopUrl=URLHead+"/goods/publish";
    //取消订单
    public static String buyerCancelUrl=URLHead+"/order/buyerCancel";
    //根据订单状态查询
    public static String orderStatusUrl=URLHead+"/order/getOrderByStatus";
    //确定收货发放账号密码
    public static String goodsreceiptUrl=URLHead+"/order/receiving";
    //订单延期
    public static String prolongUrl=URLHead+"/order/doProlong";
    //用户完善信息-个人发布
    public static String PersonPublishUrl=URLHead+"/user/perfect";
    //用户 头像上传
    public static String userheadUrl=URLHead+"/user/uploadHead";
    //个人用户信息获取
    public static String getByIdUrl=URLHead+"/user/getUserById";
    //商品详情
    public static String getByGoodsUrl=URLHead+"/goods/getGoodsById";
    //关注点击网址
    public static String attentionUrl=URLHead+"/goods/attention";
    //取消关注网址
    public static String cancelAttentionUrl=URLHead+"/goods/cancelAttention";
    //查看我的关注网址
    public static String allAttentionUrl=URLHead+"/goods/getAttentionGoods";
    /*提交 买家信息   下单*/
    public static String buyersubmitUrl=URLHead+"/order/buyerInfo";

    //新增收货人
    public static String addAccountUrl=URLHead+"/user/addAccount";
    //查询收货人
    public static String getAccountsUrl=URLHead+"/user/gatAccounts";
    //修改收货人
    public static String setAccountsUrl=URLHead+"/user/setAccounts";
    //删除收货人
    public static String delAccountsUrl=URLHead+"/user/deleteAccount";

    //产生订单
    public static String createOrders=URLHead+"/order/createOrders";
    //产生订单
    public static String CreateOders=URLHead+"/order/createOrders";
    //价格排序网址
    public static String OrderByPrice=URLHead+"/goods/getFront?";
    //获取订单
    public static String getOrderByUser=URLHead+"/goods/getOrderByUser";
    //账户的网址头
    public static String elsavioUrl = URLHead + "/";
    //订单评论网址
    public static String orderByUser = URLHead + "/order/rated";
    //订单删除
    public static String deleteOrderByBuyer = URLHead + "/order/deleteOrder";
    //上诉
    public static String appealUrl = URLHead + "/order/appeal";
    //获取其他人订单
    public static String salesUrl= URLHead + "/order/sales";
    //获取已有评论的订单
    public static String getRatedOrders=URLHead + "/order/getRatedOrders";
    //第三方登陆
    public static String ThirdLogin = URLHead + "/user/TokenLogin";
    //绑定手机号
    public static String BoundPhone=URLHead + "/user/boundPhone";

    /* apk下载文件网址 */
    public static String DownloadFileUrl = URLHead + "/file/downloadAPK?downLoadPath=";
    /*实名认证*/
    public static String RealNameConfirm = URLHead + "/user/realName";
    /*判断是否是用户本自的设备*/
    public static String setEncryptedUrl=URLHead+"/user/setEncrypted";
    /*删除订单*/
    public static String deleteOrderUrl=URLHead+"/order/deleteOrderByBuyer";
    /*按游戏类型进行搜索*/
    public static String getGameByType=URLHead+"/game/getByGameType?type=";
    /*输入名字的搜索*/
    public static String getGameByName=URLHead+"/game/getByName?name=";
    /*查找不同种类的商品*/
    public static String getGoodsBaseUrl=URLHead+"/goods/screen?";
    /*查找全部的订单*/
    public static String getOrdersOfAll=URLHead+"/order/getOrders";
    /*下架商品*/
    public static String DownGoodsUrl=URLHead+"/goods/shelves";
    /*根据商家查找自己的商品*/
    public static String GetSellerGoodsUrl=URLHead+"/goods/getBySeller";
    /*取消订单*/
    public static String CancelOrdersUrl=URLHead+"/order/sellerCancel";
    /*根据商家取消尚未支付的订单信息*/
    public static String DeleteOrderBySeller=URLHead+"/order/deleteOrder";
    /*订单查询*/
    public static String SearchOthersOrder=URLHead+"/order/getOrdersForSeller";
    /*提交发货信息*/
    public static String SendGoodsUrl=URLHead+"/sendGoods/saveSendMSG";
    /*订单催一下*/
    public static String doHurry=URLHead+"/order/doHurry";
    /*买家取消订单*/
    public static String CancelByBuyer=URLHead+"/order/buyerCancel";
    /*买家查看竞拍订单*/
    public static String BuyerOrderOfAuction=URLHead+"/order/getAuctionForBuyer";
    
    /*添加游戏的网址*/
    public static String GetAllGameList=URLHead+"/game/getAll";
    /*获取所有的  服务器和大区的网址  上下流水的*/
    public static String GetAreaAndServer=URLHead+"/gameSpace/getServer";
    /*获取所  服务器和大区的网址   左右流水的*/
    public static String GetArea=URLHead+"/gameSpace/getSpace";
   
}
