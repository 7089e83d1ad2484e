/*
 * Holds the app's shared settings as static constants: server address parts, request endpoints,
 * page size, integer and string codes, and cache directory paths. Most endpoints are built by
 * joining PROTOCOL, HOST and APP with an index.php query whose act and op parameters pick the
 * server action; the rest are written out as full literals. The cache paths are worked out once,
 * when the class is initialized, choosing external storage if it is mounted and the system root
 * otherwise. The class is final with a private constructor, so it is only ever used through its
 * static members.
 */
package com.teldabex.silingnongpin.common;

import android.os.Environment;

public final class Constants {
    /**
     * ADD_ADDRESS_SUCC, SELECT_INVOICE and SELECT_ADDRESS hold 5, 4 and 6. Keep them distinct so
     * one code can be told from another. As compile-time int constants, their values are copied
     * into every class that uses them, so those classes must be rebuilt after a value changes.
     */
    public static final int ADD_ADDRESS_SUCC = 5;
    
    /**
     * This is a separate literal, not built from HOST, so changing the server address leaves it
     * untouched.
     */
    public final static String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信开放平台审核通过的APPID
    
    //网络请求
    
    public static final String SYSTEM_INIT_FILE_NAME = "sysini";
    
    // 分页每页显示
    public static final int PAGESIZE = 10;
    
    /**
     * HOST must be a bare domain with no scheme, port or slash, because the composed URLs put it
     * directly after PROTOCOL and before APP. All of these are compile-time constants, so classes
     * that read them hold a copy of the text and need recompiling when HOST changes.
     */
    public static final String HOST = "www.shop.example";// 服务器
    
    public static final String PORT = "80";// 端口号

    public static final String PROTOCOL = "https://";
    
    public static final String XINLANG_APP_KEY = "YOUR_WEIBO_APP_KEY";// 与新浪微博对应的appkey
    
    /**
     * This is a full literal URL on its own host and is not derived from PROTOCOL or HOST.
     */
    public static final String XINLANG_APP_URL = "http://www.sina.com";
    
    public static final int SELECT_INVOICE = 4;
    
    public static final int SELECT_ADDRESS = 6;
    
    
    // 移动端路径
    public static final String APP = "/mobile";

    public static final String IM_HOST = PROTOCOL + HOST + ":9501";
    
    // 应用的项目路径
    public static final String URL_CONTEXTPATH = PROTOCOL + HOST + APP + "/index.php?";

    /**
     * LOGIN_SUCCESS_URL through IM_FRIENDS_LIST_UPDATA_UI are short string codes taking the values
     * 2, 3, 4, 7, 8, 9, 10 and 11. No two are equal, so String.equals can tell them apart. A new
     * code should avoid the values already taken.
     */
    public static final String LOGIN_SUCCESS_URL = "2";


    public static final String SHOW_CART_URL = "3";

    public static final String SHOW_Mine_URL = "4";

    public static final String PAYMENT_SUCCESS = "7";

    public static final String SHOW_HOME_URL = "9";

    /**
     * VPAYMENT_SUCCESS is 8 and PAYMENT_SUCCESS is 7, but they are not declared in numeric order.
     * Check the existing values rather than their position before picking a new one.
     */
    public static final String VPAYMENT_SUCCESS = "8";

    public static final String IM_UPDATA_UI = "10";

    public static final String IM_FRIENDS_LIST_UPDATA_UI = "11";
    
    /**
     * This field is not final because the static block below picks its value at runtime. Java runs
     * static initializers in textual order, so it is set before any later field initializer reads
     * it.
     */
    public static String CACHE_DIR;

    static {
        // Only the MEDIA_MOUNTED state counts as usable. Any other state, such as read-only or
        // removed, goes to the else branch.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // For example, with external storage at /storage/emulated/0 this gives
            // /storage/emulated/0/ShopNC/, which ends in a slash.
            CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShopNC/";
        } else {
            // SD卡不可用时使用系统根目录
            CACHE_DIR = Environment.getRootDirectory().getAbsolutePath() + "/ShopNC/";
        }
    }
    
    /**
     * This must stay below the static block. Textual order guarantees CACHE_DIR is already set
     * here; declared above it, the concatenation would read null and produce null/smiley. The
     * value is fixed at class initialization, so a later assignment to CACHE_DIR does not change
     * it.
     */
    public static final String CACHE_DIR_SMILEY = CACHE_DIR + "/smiley";
    
    /**
     * The same ordering rule as CACHE_DIR_SMILEY applies: CACHE_DIR followed directly by /pic.
     */
    public static final String CACHE_DIR_IMAGE = CACHE_DIR + "/pic";

    /**
     * The same ordering rule applies: CACHE_DIR followed directly by /uploading_img.
     */
    public static final String CACHE_DIR_UPLOADING_IMG = CACHE_DIR + "/uploading_img";
    

    
    // 登陆
    public static final String URL_LOGIN = PROTOCOL + HOST + APP + "/index.php?act=login";
    
    // 充值下单
    public static final String URL_ADD_ORDER_SN = PROTOCOL + HOST + APP + "/index.php?act=predeposit&op=recharge_add";
    
    // 会员信息获取与保存
    public static final String URL_GETMYINFO = PROTOCOL + HOST + APP + "/index.php?act=member_information&op=index";

    /**
     * This shares act=member_information with URL_GETMYINFO and differs only in op, so reading and
     * saving member info reach the same server action.
     */
    public static final String URL_SAVEMYINFO = PROTOCOL + HOST + APP + "/index.php?act=member_information&op=member";
    
    // 验证码
    public static final String URL_SENDSMS = PROTOCOL + HOST + APP + "/index.php?act=member_security&op=send_auth_code";
    
    // 绑定手机号判断
    public static final String URL_SAFEJADGE = PROTOCOL + HOST + APP + "/index.php?act=member_security&op=requ_mobile";
    
    // 校验验证码
    public static final String URL_CHECKSMSCODE = PROTOCOL + HOST + APP + "/index.php?act=member_security&op=check_auth_code";
    
    // 绑定手机号
    public static final String URL_SENDSMS_BINDINGPHONENUM = PROTOCOL + HOST + APP + "/index.php?act=member_security&op=send_modify_mobile";

    /**
     * This shares act=member_security with the SMS-sending and code-checking URLs above; only the
     * op value selects the step.
     */
    public static final String URL_BINDINGPHONENUM = PROTOCOL + HOST + APP + "/index.php?act=member_security&op=modify_mobile";
    
    // 积分记录
    public static final String URL_POINT = PROTOCOL + HOST + APP + "/index.php?act=member_points&op=points_log";
    
    // 我的代金券
    public static final String URL_VOUCHER = PROTOCOL + HOST + APP + "/index.php?act=member_voucher&op=voucher_list";
    
    // 专场
    public static final String URL_SPECIAL = PROTOCOL + HOST + APP + "/index.php?act=index&op=special";
    
    // 品牌
    public static final String URL_BRAND = PROTOCOL + HOST + APP + "/index.php?act=brand&op=index";

    // 微信支付
    public static final String URL_MEMBER_WX_PAYMENT = PROTOCOL + HOST + APP + "/index.php?act=member_payment&op=wx_app_pay";
    
    // 虚拟订单微信支付
    public static final String URL_MEMBER_WX_VPAYMENT = PROTOCOL + HOST + APP + "/index.php?act=member_payment&op=wx_app_vr_pay3";
    // 忘记支付密码发送短信验证
    public static final String URL_PAY_PWDSMS = PROTOCOL + HOST + APP + "/index.php?act=paypwd&op=sendMsgMobile";
    // 修改支付密码的验证短信码验证
    public static final String URL_PAYPWDNEXT = PROTOCOL + HOST + APP + "/index.php?act=paypwd&op=pass_save";
    // 忘记登录密码发送短信验证
    public static final String URL_FORGETPWD_SENDMSG = PROTOCOL + HOST + APP + "/index.php?act=fgtpwd&op=sendMsgMobile";
    // 修改登录密码的验证短信码验证
    public static final String URL_FORGETPWD_NEXTSTEP = PROTOCOL + HOST + APP + "/index.php?act=fgtpwd&op=newpass_save";
    // 充值卡余额充值
    public static final String URL_RECHARGECARD_ADD = PROTOCOL + HOST + APP + "/index.php?act=predeposit&op=rechargecard_add";
    
    // 验证码
    public static final String URL_REGISTER_PHONEMSG = PROTOCOL + HOST + APP + "/index.php?act=login&op=sendMsgMobile";
    // 判断手机号是否已经注册
    public static final String URL_REGISTER_PHONE = PROTOCOL + HOST + APP
            + "/index.php?act=login&op=sendMessageRes";
    
    public static final String URL_CASH_ADD = PROTOCOL + HOST + APP
            + "/index.php?act=predeposit&op=pd_cash_add";
    
    // 退出
    public static final String URL_LOGIN_OUT = PROTOCOL + HOST + APP + "/index.php?act=logout";
    
    // 注册
    public static final String URL_REGISTER = PROTOCOL + HOST + APP + "/index.php?act=login&op=register";
    
    // 城市地址
    public static final String URL_CITYADDRESS = PROTOCOL + HOST + APP + "/index.php?act=city&op=city";

    // 修改支付密码
    public static final String URL_MODIFY_PAYPWD = PROTOCOL + HOST + APP + "/index.php?act=paypwd&op=fgt_next";

    // 修改登陆密码
    public static final String URL_CHANGEPWD = PROTOCOL + HOST + APP + "/index.php?act=fgtpwd&op=fgt_next";

    // 修改密码
    public static final String URL_MODIFYPWD = PROTOCOL + HOST + APP + "/index.php?act=member_security&op=modify_pwd";
    
    // 动态首页新版
    public static final String URL_HOME2 = PROTOCOL + HOST + APP + "/index.php?act=index&op=index2";

    // 动态首页
    public static final String URL_HOME = PROTOCOL + HOST + APP + "/index.php?act=index&op=index";

    // 版本更新
    public static final String URL_VERSION_UPDATE = PROTOCOL + HOST + APP + "/index.php?act=index&op=apk_version";

    // 商品分类
    public static final String URL_GOODSCLASS = PROTOCOL + HOST + APP + "/index.php?act=goods_class";

    // 商品列表
    public static final String URL_GOODSLIST = PROTOCOL + HOST + APP + "/index.php?act=goods&op=goods_list";
    
    // 商品详情
    public static final String URL_GOODSDETAILS = PROTOCOL + HOST + APP + "/index.php?act=goods&op=goods_detail";

    /**
     * This uses the same act=goods as URL_GOODSDETAILS, with op=goods_body in place of
     * goods_detail.
     */
    public static final String URL_GOODS_DETAILS_WEB = PROTOCOL + HOST + APP + "/index.php?act=goods&op=goods_body";

    /**
     * This is a full literal on a different host, mobile.shop.example, so it does not follow HOST.
     * It ends with store_id=, so the caller appends the store id; for id 12 the result ends in
     * store_id=12.
     */
    public static final String URL_STORE_INFO = "https://mobile.shop.example/index.php?act=show_store&op=index&store_id=";

    // 搜索上几
    public static final String URL_SHANGJI_SEARCH = PROTOCOL + HOST + APP + "/index.php?act=flea_class";

    /**
     * This carries act=flea with no op parameter. URL_GET_CITY below targets a different action,
     * member_address with op=area_list.
     */
    public static final String URL_GET_CITY1 = PROTOCOL + HOST + APP + "/index.php?act=flea";

    // 发布采购
    public static final String URL_FLEA_ADD = PROTOCOL + HOST + APP + "/index.php?act=member_flea&op=flea_add";

    // 地区列表
    public static final String URL_GET_CITY = PROTOCOL + HOST + APP + "/index.php?act=member_address&op=area_list";

    // 添加商品到购物车
    public static final String URL_ADD_CART = PROTOCOL + HOST + APP + "/index.php?act=member_cart&op=cart_add";
    
    // 添加商品到收藏
    public static final String URL_ADD_FAV = PROTOCOL + HOST + APP + "/index.php?act=member_favorites&op=favorites_add";
    /**
     * This uses op=favorites_addall on the same act as URL_ADD_FAV. URL_ADD_FAVORITES below
     * resolves to exactly the same address as URL_ADD_FAV, so a change to one needs the same
     * change to the other.
     */
    public static final String URL_ADD_ALLFAV = PROTOCOL + HOST + APP + "/index.php?act=member_favorites&op=favorites_addall";

    // 添加商品到收藏
    public static final String URL_ADD_FAVORITES = PROTOCOL + HOST + APP + "/index.php?act=member_favorites&op=favorites_add";
    
    // 收藏店铺
    public static final String URL_STORE_ADD_FAVORITES = PROTOCOL + HOST + APP + "/index.php?act=member_favorites&op=favorites_store_add&key=";

    // 删除收藏商品
    public static final String URL_DELETE_FAV = PROTOCOL + HOST + APP + "/index.php?act=member_favorites&op=favorites_del";

    // 添加地址
    public static final String URL_ADDRESS_ADD = PROTOCOL + HOST + APP + "/index.php?act=member_address&op=address_add";

    // 获取地址列表
    public static final String URL_ADDRESS_LIST = PROTOCOL + HOST + APP + "/index.php?act=member_address&op=address_list";
    
    // 获取地址信息
    public static final String URL_ADDRESS_DETAILS = PROTOCOL + HOST + APP + "/index.php?act=member_address&op=address_info";
    
    // 删除收货地址
    public static final String URL_ADDRESS_DETELE = PROTOCOL + HOST + APP + "/index.php?act=member_address&op=address_del";

    // 修改收货地址
    public static final String URL_ADDRESS_EDIT = PROTOCOL + HOST + APP + "/index.php?act=member_address&op=address_edit";
    
    // 新增购买流程 默认
    public static final String URL_BUY_STEP1 = PROTOCOL + HOST + APP + "/index.php?act=member_buy&op=buy_step1";
    
    // 普通商品购买结果 提交订单成功跳转
    public static final String URL_BUY_STEP2 = PROTOCOL + HOST + APP + "/index.php?act=member_buy&op=buy_step2";
    
    // 交易安全密码验证
    public static final String URL_CHECK_PASSWORD = PROTOCOL + HOST + APP + "/index.php?act=member_buy&op=check_password";

    //虚拟商品结果提交返回订单ID
    public static final String URL_MEMBER_VR_BUY = PROTOCOL + HOST + APP + "/index.php?act=member_vr_buy&op=buy_step2";
    //虚拟商品结果提交返回订单ID
    public static final String URL_MEMBER_VR_BUY3 = PROTOCOL + HOST + APP + "/index.php?act=member_vr_buy&op=buy_step3";
    
    // 发物流网址
    public static final String URL_COST = "http://track.example:18081/wap/slwap/index.html";
    
    // 查询物流
    public static final String URL_QUERY_DELIVER = PROTOCOL + HOST + APP + "/index.php?act=member_order&op=search_deliver";
    
    // 帮助
    public static final String URL_HELP = "https://www.shop.example/mobile/help.html";
    
    //更新收货地址
    public static final String URL_UPDATE_ADDRESS = "https://www.shop.example/mobile/index.php?act=member_buy&op=change_address";
    //在线支付
    public static final String URL_ORDER_PAYMENT = "https://www.shop.example/mobile/index.php?act=member_payment&op=pay";
    
    //虚拟订单在线支付
    public static final String URL_VIRTUAL_ORDER_PAYMENT = "https://www.shop.example/mobile/index.php?act=member_payment&op=vr_pay";
    
    
  //余额账单
    
    public static final String URL_PREDEPOSIT = "https://www.shop.example/mobile/index.php?act=predeposit&op=pd_log_list";

    //充值卡余额记录
    public static final String URL_AVAILABLERCBALANCE = "https://www.shop.example/mobile/index.php?act=predeposit&op=rcb_log_list";
    
    //购物车列表
    public static final String URL_CART_LIST = "https://www.shop.example/mobile/index.php?act=member_cart&op=cart_list";
    
    //删除购物车项
    public static final String URL_CART_DETELE = "https://www.shop.example/mobile/index.php?act=member_cart&op=cart_del";
  //删除所有项
    public static final String URL_DELETE_ALLCART = "https://www.shop.example/mobile/index.php?act=member_cart&op=cart_delall";

    //购物车项+-商品数量
    public static final String URL_CART_EDIT_QUANTITY = "https://www.shop.example/mobile/index.php?act=member_cart&op=cart_edit_quantity";
    
    //查找发票内容
    public static final String URL_INVOICE_CONTEXT_LIST = "https://www.shop.example/mobile/index.php?act=member_invoice&op=invoice_content_list";
    
    //保存新发票
    public static final String URL_INVOICE_ADD = "https://www.shop.example/mobile/index.php?act=member_invoice&op=invoice_add";
    
    //发票列表
    public static final String URL_INVOICE_LIST = "https://www.shop.example/mobile/index.php?act=member_invoice&op=invoice_list";
    
  //发票删除
    public static final String URL_INVOICE_DELETE = "https://www.shop.example/mobile/index.php?act=member_invoice&op=invoice_del";
    
    //收藏店铺
    public static final String URL_STORE_FAV_LIST = "https://www.shop.example/mobile/index.php?act=member_favorites&op=favorites_store_list";
    
    //收藏店铺 删除收藏
    public static final String URL_STORE_DELETE = "https://www.shop.example/mobile/index.php?act=member_favorites_store&op=favorites_del";
    
    
    //收藏列表
    public static final String URL_FAVORITES_LIST = "https://www.shop.example/mobile/index.php?act=member_favorites&op=favorites_list";
    
    //删除
    public static final String URL_FAVORITES_DELETE = "https://www.shop.example/mobile/index.php?act=member_favorites&op=favorites_del";
    
    //添加反馈
    public static final String URL_FEEDBACK_ADD = "https://www.shop.example/mobile/index.php?act=member_feedback&op=feedback_add";
    
    //买家全部订单列表
    public static final String URL_ORDER_LIST = "https://www.shop.example/mobile/index.php?act=member_order&op=order_list";
    
    /**
     * Like the neighbouring full literals, this address is written out rather than composed from
     * PROTOCOL, HOST and APP, so editing HOST leaves it unchanged. It shares act=member_flea with
     * URL_FLEA_ADD.
     */
    public static final String URL_ORDER_BUY_SELL = "https://www.shop.example/mobile/index.php?act=member_flea&op=flea_orderlist";
    
    //取消
    public static final String URL_ORDER_CANCEL = "https://www.shop.example/mobile/index.php?act=member_order&op=order_cancel";
    
    //待付款列表
    public static final String URL_ORDER_PAYMENT_LIST = "https://www.shop.example/mobile/index.php?act=member_payment&op=payment_list";
    
    //确认收货
    public static final String URL_ORDER_RECEIVE = "https://www.shop.example/mobile/index.php?act=member_order&op=order_receive";

    //代发货列表
    public static final String URL_ORDER_LIST_FAHUO = "https://www.shop.example/mobile/index.php?act=member_order&op=order_shoufa";

    //店铺商品列表
    public static final String URL_STORE_GOODS_LIST = PROTOCOL + HOST + APP + "/index.php?act=store&op=store_goods";

    //店铺商品分类
    public static final String URL_STORE_GOODS_CLASS = PROTOCOL + HOST + APP + "/index.php?act=store&op=store_goods_class";

    //会员虚拟订单列表
    public static final String URL_MEMBER_VR_ORDER = "https://www.shop.example/mobile/index.php?act=member_vr_order&op=order_list";

    //会员虚拟订单兑换码列表
    public static final String URL_MEMBER_VR_ODER = "https://www.shop.example/mobile/index.php?act=member_vr_order&op=indate_code_list";
    //买家虚拟订单取消
    public static final String URL_MEMBER_VR_ORDER_CANCEL = "https://www.shop.example/mobile/index.php?act=member_vr_order&op=order_cancel";
    
    //我的店铺
    public static final String URL_MYSTOIRE = "https://www.shop.example/mobile/index.php?act=member_index";
    
    //商品评价
    public static final String URL_EVALUATE_GOODS = "https://www.shop.example/mobile/index.php?act=member_evaluate&op=add";
    //店铺评价
    public static final String URL_EVALUATE_STORE = "https://www.shop.example/mobile/index.php?act=member_evaluate&op=addstore";
    
    //会员即时通相关
    
    //获取好友列表
    public static final String URL_MEMBER_CHAT_GET_USER_LIST = "https://www.shop.example/mobile/index.php?act=member_chat&op=get_user_list";

    //获取会员信息
    public static final String URL_MEMBER_CHAT_GET_USER_INFO = "https://www.shop.example/mobile/index.php?act=member_chat&op=get_info";
    
    //发消息
    public static final String URL_MEMBER_CHAT_SEND_MSG = "https://www.shop.example/mobile/index.php?act=member_chat&op=send_msg";
    
    //获取聊天记录
    public static final String URL_MEMBER_CHAT_GET_LOG_INFO = "https://www.shop.example/mobile/index.php?act=member_chat&op=get_chat_log";

    /**
     * This ends with key=, so the caller appends the key value. URL_IM_MEMBER_INFO below holds the
     * same address as URL_MEMBER_CHAT_GET_USER_INFO, so both must be edited together.
     */
    public static final String URL_MEMBER_CHAT = "https://www.shop.example/mobile/index.php?act=member_chat&op=get_node_info&key=";
    
    //删除好友
    public static final String URL_IM_FRIENDS_DELETE = "https://www.shop.example/mobile/index.php?act=member_snsfriend&op=friend_del";
    
    //获取会员信息
    public static final String URL_IM_MEMBER_INFO = "https://www.shop.example/mobile/index.php?act=member_chat&op=get_info";

    /**
     * This path is /zc/wap/ on the same domain but outside the APP prefix /mobile, and it is
     * written as a literal.
     */
    public static final String URL_CROWDFOUND = "https://www.shop.example/zc/wap/";

    /**
     * The private constructor stops instantiation, so the class is only used through its static
     * members.
     */
    private Constants() {}
    
}
