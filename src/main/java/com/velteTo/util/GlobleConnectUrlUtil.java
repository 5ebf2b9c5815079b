/*
 * Holds the server endpoint addresses as public static strings. Each one is built once, when the
 * class loads, by appending a path to a base read from the URLHead system property, with a
 * built-in default when that property is unset. Because the derived fields are computed at
 * initialization, assigning URLHead later leaves them unchanged. Several entries end in '?' or in
 * a parameter name followed by '=', so callers append the value directly; in the shown code the
 * image and APK download entries are used this way. Some fields hold the same address under
 * different names.
 */
package com.velteTo.util;

/**
 * All members are static and mutable. A change to one field is therefore seen by every caller, but
 * it is not propagated to any other field.
 */
public class GlobleConnectUrlUtil {
	/**
	 * URLHead用于设置网络请求连接的头
	 */
	public static String URLHead = System.getProperty("URLHead", "https://shop.example");
	/**
	 *获取版本号的网址进行设置
	 */
	public static String UPDATEURL= URLHead+"/versions/getNow";
	/**
	 * 下载的网址
	 */
	public static String  DownLoadUrl="";
	/**
	 * 获取游戏列表
	 */
	public static String hotGameUrl=URLHead+"/game/homepage";
	/**
	 * This entry ends at the path with no query part, so a caller adds any parameters itself.
	 */
	public static String gameByCompanyUrl=URLHead+"/game/getGameByCompany";
	/**
	 * 登录的网址
	 */
	public static String userLoginUrl=URLHead+"/user/login";
	/**
	 * 获取验证码的网址
	 */
	public static String getCodeUrl=URLHead+"/user/getCode";
	/**
	 * 注册用户的网络地址
	 */
	public static String userRegisterUrl=URLHead+"/user/register";
	/**
	 * 设置密码的网络地址
	 */
	public static String settingPasswordUrl=URLHead+"/user/setPassword";
	/**
	 * 图片下载地址
	 */
	public static String picturedownloadUrl=URLHead+"/file/download?path=";
	/**
	 * 查询具体游戏下商品信息
	 */
	public static String gamebyShop=URLHead+"/goods/screen?game=";
	/**
	 * 发布商品
	 */
	public static String publishShopUrl=URLHead+"/goods/publish";
	/**
	 * 买方取消自定义商品的网络地址
	 */
	public static String buyerCancelUrl=URLHead+"/order/buyerCancel";
	/**
	 * 个人中心界面 分状态获取个人订单的网络地址
	 */
	public static String orderStatusUrl=URLHead+"/order/getOrderByStatus";
	/**
	 * 已收货订单状态改变的网络地址
	 */
	public static String goodsreceiptUrl=URLHead+"/order/receiving";
	/**
	 * 已收货订单续期的网络地址
	 */
	public static String prolongUrl=URLHead+"/order/doProlong";
	/**
	 * 完善用户资料的网络地址
	 */
	public static String PersonPublishUrl=URLHead+"/user/perfect";
	/**
	 * 用户头像上传的网路地址
	 */
	public static String userheadUrl=URLHead+"/user/uploadHead";
	/**
	 * 根据用户id查询用户信息的网络地址
	 */
	public static String getByIdUrl=URLHead+"/user/getUserById";
	/**
	 * 根据商品id查询商品信息的网络地址
	 */
	public static String getByGoodsUrl=URLHead+"/goods/getGoodsById";
	/**
	 * 关注商品的网络地址
	 */
	public static String attentionUrl=URLHead+"/goods/attention";
	/**
	 * 取消关注商品的网路地址
	 */
	public static String cancelAttentionUrl=URLHead+"/goods/cancelAttention";
	/**
	 * 获取所有关注商品的网络地址
	 */
	public static String allAttentionUrl=URLHead+"/goods/getAttentionGoods";
	/**
	 * 买方确认提交订单的网络地址
	 */
	public static String buyersubmitUrl=URLHead+"/order/buyerInfo";
	/**
	 * 买方添加账户信息的网络地址
	 */
	public static String addAccountUrl=URLHead+"/user/addAccount";
	/**
	 * 买方获取账户信息的网络地址
	 */
	public static String getAccountsUrl = URLHead + "/user/gatAccounts";
	/**
	 * 买方设置账户信息的网络地址
	 */
	public static String setAccountsUrl = URLHead + "/user/setAccounts";
	/**
	 * 买方删除账户信息的网络地址
	 */
	public static String delAccountsUrl = URLHead + "/user/deleteAccount";
	/**
	 * 买方挂单创建订单的网络地址
	 */
	public static String createOrders = URLHead + "/order/createOrders";
	/**
	 * 买方一口价下单的网络地址
	 */
	public static String CreateOders = URLHead + "/order/createOrders";
	/**
	 * Ends with a bare '?', so the caller appends the whole query string, including parameter
	 * names.
	 */
	public static String OrderByPrice = URLHead + "/goods/getFront?" ;
	/**
	 * 查询个人的所有订单信息的网络地址
	 */
	public static String getOrderByUser=URLHead+"/goods/getOrderByUser";
	/**
	 * This entry is only the base followed by a slash; the caller appends the rest of the path.
	 */
	public static String elsavioUrl=URLHead+"/";
	/**
	 * 中择订单下面的所有商品关注的网络地址
	 */
	public static String orderByUser=URLHead+"/order/rated";
	/**
	 * 删除订单信息的网络地址
	 */
	public static String deleteOrderByBuyer = URLHead+ "/order/deleteOrder";
	/**
	 * 买方申请客服介入的网络地址
	 */
	public static String appealUrl = URLHead + "/order/appeal";
	/**
	 * 买方正在拍卖的交易，选择去出售功能的网络地址
	 */
	public static String salesUrl = URLHead + "/order/sales";
	/*
	 * 根据被出售商品id得到没上架的商品信息的网络地址
	 */
	public static String getRatedOrders=URLHead+ "/order/getRatedOrders";
	/*
	 * 第三方登录的网络地址
	 */
	public static String ThirdLogin=URLHead+"/user/TokenLogin";
	/*
	 * 第三方登录返回得到token值，绑定手机号的网络地址
	 */
	public static String BoundPhone=URLHead+"/user/boundPhone";
	/*
	 * 下载客户端安装包的网络地址
	 */
	public static String DownloadFileUrl=URLHead+"/file/downloadAPK?downLoadPath=";
	/*
	 *卖家对买家的信息实名认证 
	 */
	public static String RealNameConfirm=URLHead+"/user/realName";
	/*
	 * 设置信息加密与不加密的网络地址
	 */
	public static String setEncryptedUrl=URLHead+"/user/setEncrypted";
	/*
	 * 买方删除已完成订单的网络地址
	 */
	public static String deleteOrderUrl=URLHead+"/order/deleteOrderByBuyer";
	/*
	 * 块打游戏用获取游戏列表
	 */
	public static String getGameByType=URLHead+"/game/getByGameType?type=";
	/*
	 * 根据搜索条件获取游戏数据
	 */
	public static String getGameByName=URLHead+"/game/getByName?name=";
	/**
	 * 搜索商品
	 */
	public static String getGoodsBaseUrl=URLHead+"/goods/screen?";
	/**
	 * 卖方查询所有订单
	 */
	public static String getOrdersOfAll=URLHead+"/order/getOrders";
	/*
	 * 卖方下架未拍卖商品的网络地址
	 */
	public static String DownGoodsUrl=URLHead+"/goods/shelves";
	/*
	 * 卖方根据账号名查询自己所有的商品
	 */
	public static String GetSellerGoodsUrl=URLHead+"/goods/getBySeller";
	/*
	 * 卖方取消交易
	 */
	public static String CancelOrdersUrl=URLHead+"/order/sellerCancel";
	/*
	 * 卖方删除订单
	 */
	public static String DeleteOrderBySeller=URLHead+"/order/deleteOrder";
	/*
	 * 卖家查询买家的订单
	 */
	public static String SearchOthersOrder=URLHead+"/order/getOrdersForSeller";
	/*
	 * 卖方填写物流信息发货
	 */
	public static String SendGoodsUrl=URLHead+"/sendGoods/saveSendMSG";
	/*
	 * 买方催请客服加款
	 */
	public static String doHurry=URLHead+"/order/doHurry";
	/*
	 * 买方取消在正在拍卖的订单
	 */
	public static String CancelByBuyer=URLHead+"/order/buyerCancel";
	/*
	 * 买方查询正在拍卖的订单
	 */
	public static String BuyerOrderOfAuction=URLHead+"/order/getAuctionForBuyer";

}
