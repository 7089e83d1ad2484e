/*
 * Shows the member's profile summary and sends taps on it to account screens. Each resume checks
 * the login key held by the application. With no key, the view is reset to a guest look. Otherwise
 * member data is requested, and its callback fills in the name, avatar, counts and order badges. A
 * broadcast receiver registered in onStart starts the same request when a login succeeds. Taps
 * reach onClick, which calls the intentJump helpers; most of them send guests to LoginActivity
 * instead of the target screen.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.bean.Mine;
import com.teldabex.silingnongpin.common.AnimateFirstDisplayListener;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.common.SystemHelper;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.LoginUtils;
import com.teldabex.silingnongpin.util.SysoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {

    private ImageView userPicID;
    private TextView loginNameID, settingID;
    private TextView aboutID;
    private LinearLayout ll_waitPayID, jinQuanID;
    private LinearLayout waitSendGoodsID;
    private LinearLayout waitValuateID, ll_goodsCollects;
    private TextView buysOrderID, sellsOrderID;
    private TextView goodsCollects, storesCollects;
    private TextView buyGoodsID;
    private TextView sellGoodsID;
    private TextView holp_and_feekID;
    private LinearLayout afterMarketID, ll_storesCollects;
    private LinearLayout userLayoutID, ll_buyGoodsID, ll_sellGoodsID;
    private LinearLayout pointID, predepoitID, availableRcBalanceID;
    private RelativeLayout rl_allOrderID, rl_allMyMoneyID;
    private TextView waitPayNum, waitSendGoodsNum, waitValuateNum;
    /**
     * Cast from the application context, so the host app's Application must be a
     * MyShopApplication; onCreateView sets it before any other method reads the login key.
     */
    private MyShopApplication myApplication;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rounded display options used only for the avatar load in loadingMyStoreData.
     */
    private DisplayImageOptions options = SystemHelper.getRoundedBitmapDisplayImageOptions(100);
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.main_mine_view, container, false);
        myApplication = (MyShopApplication) getActivity().getApplicationContext();

        // Binds every widget field; onResume later calls IsCheckLogin, which reads these fields,
        // so this must run first.
        initViewID(viewLayout);
        return viewLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the header and counts are refreshed each time,
        // not just on creation.
        IsCheckLogin();
    }

    /**
     * Looks up each widget by id and registers this fragment as the one click listener, which
     * onClick tells apart by view id; the counters and avatar get no listener and are
     * display-only.
     */
    public void initViewID(View view) {
        userPicID = (ImageView) view.findViewById(R.id.userPicID);
        userLayoutID = (LinearLayout) view.findViewById(R.id.userLayoutID);
        loginNameID = (TextView) view.findViewById(R.id.loginNameID);
        settingID = (TextView) view.findViewById(R.id.settingID);
        ll_goodsCollects = (LinearLayout) view.findViewById(R.id.ll_goodsCollects);
        goodsCollects = (TextView) view.findViewById(R.id.goodsCollects);
        ll_storesCollects = (LinearLayout) view.findViewById(R.id.ll_storesCollects);
        storesCollects = (TextView) view.findViewById(R.id.storesCollects);
        ll_sellGoodsID = (LinearLayout) view.findViewById(R.id.ll_sellGoodsID);
        sellGoodsID = (TextView) view.findViewById(R.id.sellGoodsID);
        buyGoodsID = (TextView) view.findViewById(R.id.buyGoodsID);
        ll_waitPayID = (LinearLayout) view.findViewById(R.id.ll_waitPayID);
        waitSendGoodsID = (LinearLayout) view.findViewById(R.id.waitSendGoodsID);
        waitValuateID = (LinearLayout) view.findViewById(R.id.waitValuateID);
        afterMarketID = (LinearLayout) view.findViewById(R.id.afterMarketID);
        buysOrderID = (TextView) view.findViewById(R.id.buysOrderID);
        sellsOrderID = (TextView) view.findViewById(R.id.sellsOrderID);
        rl_allOrderID = (RelativeLayout) view.findViewById(R.id.rl_allOrderID);
        rl_allMyMoneyID = (RelativeLayout) view.findViewById(R.id.rl_allMyMoneyID);
        pointID = (LinearLayout) view.findViewById(R.id.pointID);
        predepoitID = (LinearLayout) view.findViewById(R.id.predepoitID);
        availableRcBalanceID = (LinearLayout) view.findViewById(R.id.availableRcBalanceID);
        jinQuanID = (LinearLayout) view.findViewById(R.id.jinQuanID);
        waitPayNum = (TextView) view.findViewById(R.id.waitPayNum);
        waitSendGoodsNum = (TextView) view.findViewById(R.id.waitSendGoodsNum);
        waitValuateNum = (TextView) view.findViewById(R.id.waitValuateNum);
        holp_and_feekID = (TextView) view.findViewById(R.id.holp_and_feekID);
        aboutID = (TextView) view.findViewById(R.id.aboutID);

        loginNameID.setOnClickListener(this);
        userLayoutID.setOnClickListener(this);
        settingID.setOnClickListener(this);
        ll_goodsCollects.setOnClickListener(this);
        ll_storesCollects.setOnClickListener(this);
        ll_waitPayID.setOnClickListener(this);
        waitSendGoodsID.setOnClickListener(this);
        waitValuateID.setOnClickListener(this);
        afterMarketID.setOnClickListener(this);
        buysOrderID.setOnClickListener(this);
        sellsOrderID.setOnClickListener(this);
        rl_allOrderID.setOnClickListener(this);
        rl_allMyMoneyID.setOnClickListener(this);
        pointID.setOnClickListener(this);
        predepoitID.setOnClickListener(this);
        availableRcBalanceID.setOnClickListener(this);
        jinQuanID.setOnClickListener(this);//金券
        holp_and_feekID.setOnClickListener(this);
        aboutID.setOnClickListener(this);

    }

    // 判断是否登录
    public void IsCheckLogin() {
        // A null or empty key counts as a guest, and the static LoginUtils.LOGIN_STATUS flag
        // records the outcome as 0 or 1.
        String key = myApplication.getLoginKey();
        if (key == null || key.equals("")) {
            LoginUtils.LOGIN_STATUS = 0;
            loginNameID.setText("点击登录");
            // Guests get an enabled header, so tapping it opens the login screen; a successful
            // load disables it again.
            userLayoutID.setEnabled(true);
            userPicID.setImageResource(R.drawable.loading_hdpi);
            goodsCollects.setText("0");
            storesCollects.setText("0");
            buyGoodsID.setText("0");
            sellGoodsID.setText("0");
            // INVISIBLE keeps the badges' layout space, unlike the GONE used by the request
            // callback.
            waitPayNum.setVisibility(View.INVISIBLE);
            waitSendGoodsNum.setVisibility(View.INVISIBLE);
            waitValuateNum.setVisibility(View.INVISIBLE);
        } else {
            userLayoutID.setVisibility(View.VISIBLE);
            loadingMyStoreData();
            // The flag becomes 1 as soon as a key exists, before the asynchronous request answers,
            // and the request's failure branch does not reset it.
            LoginUtils.LOGIN_STATUS = 1;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onDestroy; both use the host activity as the context.
        registerBoradcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses getActivity(), so this relies on the fragment still being attached when onDestroy
        // runs.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Listens only for the Constants.LOGIN_SUCCESS_URL action, so a completed login refreshes this
     * screen without waiting for onResume.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constants.LOGIN_SUCCESS_URL);
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //定义广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already admits only this action, so the check is a second guard; the
            // reload uses whatever key the application holds at that moment.
            if (intent.getAction().equals(Constants.LOGIN_SUCCESS_URL)) {
                loadingMyStoreData();
            }
        }

    };


    /**
     * 获取用户数据信息
     */
    public void loadingMyStoreData() {
        String url = "https://www.shop.example/mobile/index.php?act=member_index";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        SysoUtils.syso("我的请求地址url是：" + url);
        // The request is asynchronous, and all widget updates happen in dataLoaded once a response
        // arrives.
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Only a code of 200 is read as member data; any other code resets the screen to
                // the guest look.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    SysoUtils.syso("我的json是："+json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws if member_info is missing, which jumps to the catch and
                        // leaves the previous values on screen.
                        String objJson = jsonObject.getString("member_info");
                        // A null bean also skips every update, leaving earlier values in place.
                        Mine bean = Mine.newInstanceList(objJson);
                        if(bean != null){
                            // Each field falls back to an empty name or a count of "0" when the
                            // bean leaves it null, so setText never receives null.
                            loginNameID.setText(bean.getUsername() == null ? "" : bean.getUsername());// 昵称
                            goodsCollects.setText(bean.getFagoodscunt() == null ? "0" : bean.getFagoodscunt());// 商品收藏
                            storesCollects.setText(bean.getFstorecount() == null ? "0" : bean.getFstorecount());// 店铺收藏
                            buyGoodsID.setText(bean.getFmaicunt() == null ? "0" : bean.getFmaicunt());// 我买的
                            sellGoodsID.setText(bean.getFbuycunt() == null ? "0" : bean.getFbuycunt());// 我卖的
                            imageLoader.displayImage(bean.getAvator(), userPicID, options, animateFirstListener);// 用户头像

                            waitPayNum.setText(bean.getDaifukuan() == null ? "0" : bean.getDaifukuan());// 待付款
                            waitSendGoodsNum.setText(bean.getDaishouhuo() == null ? "0" : bean.getDaishouhuo());// 待收货
                            waitValuateNum.setText(bean.getDaipinjia() == null ? "0" : bean.getDaipinjia());// 待评价

                            // Disabling the header stops further taps from opening the login
                            // screen once member data is shown.
                            userLayoutID.setEnabled(false);

                            // A badge is hidden when its trimmed text is exactly "0": "3" shows,
                            // and "0" or " 0 " hides. An empty string is not "0", so it leaves a
                            // visible but blank badge.
                            if (waitPayNum.getText().toString().trim().equals("0")) {
                                waitPayNum.setVisibility(View.GONE);
                            } else {
                                waitPayNum.setVisibility(View.VISIBLE);
                            }

                            if (waitSendGoodsNum.getText().toString().trim().equals("0")) {
                                waitSendGoodsNum.setVisibility(View.GONE);
                            } else {
                                waitSendGoodsNum.setVisibility(View.VISIBLE);
                            }

                            if (waitValuateNum.getText().toString().trim().equals("0")) {
                                waitValuateNum.setVisibility(View.GONE);
                            } else {
                                waitValuateNum.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The JSON is parsed again in a separate try, so a missing member_info and a
                    // missing error key fail independently; the toast can still appear when the
                    // member block failed.
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws when "error" is absent, so the toast appears only when
                        // the response carries that key, and only while the fragment is attached.
                        String error = jsonObject.getString("error");
                        if (error != null && getActivity() != null) {
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Resets the header and counts like the guest branch of IsCheckLogin, but
                    // hides the badges with GONE and leaves LoginUtils.LOGIN_STATUS untouched.
                    loginNameID.setText("点击登录");
                    userPicID.setImageResource(R.drawable.loading_hdpi);
                    userLayoutID.setEnabled(true);
                    goodsCollects.setText("0");
                    storesCollects.setText("0");
                    buyGoodsID.setText("0");
                    sellGoodsID.setText("0");

                    waitPayNum.setVisibility(View.GONE);
                    waitSendGoodsNum.setVisibility(View.GONE);
                    waitValuateNum.setVisibility(View.GONE);
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Passed into the helpers only to be replaced, since each helper builds its own Intent.
        Intent intent = null;
        // Read once per tap; a null or empty key makes the guarded helpers open LoginActivity
        // instead of the target.
        String key = myApplication.getLoginKey();
        switch (v.getId()) {
            case R.id.ll_goodsCollects:// 商品收藏。
                intentJump(key, intent, getActivity(), FavGoodsListActivity.class);
                break;
            case R.id.ll_storesCollects:// 店铺收藏。
                intentJump(key, intent, getActivity(), FavStoreListActivity.class);
                break;

            // Opens the login screen with no key check; a disabled view takes no clicks, so this
            // fires only while the header is enabled, which happens in the guest and failed-load
            // states.
            case R.id.userLayoutID:// 登录或用户信息。
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;

            case R.id.loginNameID:// 点击登录：只有游客时。
                if (TextUtils.isEmpty(key)) {
                    intentJump(intent, getActivity(), LoginActivity.class);
                }
                break;

            case R.id.settingID:// 设置。
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_allOrderID:// 全部订单。
                // The state extra picks the order list filter, matching the case labels: 0 all, 1
                // awaiting payment, 2 awaiting shipment, 3 awaiting review.
                intentJump(key, intent, getActivity(), OrderListActivity.class, 0);
                break;

            case R.id.ll_waitPayID:// 待付款。
                intentJump(key, intent, getActivity(), OrderListActivity.class, 1);
                break;

            case R.id.waitSendGoodsID:// 待发货。
                intentJump(key, intent, getActivity(), OrderListActivity.class, 2);//判断是否已经登录
                break;

            case R.id.waitValuateID:// 待评价。
                intentJump(key, intent, getActivity(), OrderListActivity.class, 3);//判断是否已经登录
                break;

            case R.id.afterMarketID:// 售后。
                intentJump(key, intent, getActivity(), GoodsReturnListActivity.class);//判断是否已经登录
                break;

            case R.id.buysOrderID:// 买家中心。
                // Both centers open BuyOrderActivity and differ only by flea_type: "2" for the
                // buyer center, "1" for the seller center.
                intentJumpToOrder(key, intent, getActivity(), BuyOrderActivity.class, "2");//判断是否已经登录
                break;

            case R.id.sellsOrderID:// 卖家中心。
                intentJumpToOrder(key, intent, getActivity(), BuyOrderActivity.class, "1");//判断是否已经登录
                break;

            case R.id.pointID:// 积分。
                intentJump(key, intent, getActivity(), PointActivity.class);//判断是否已经登录
                break;

            case R.id.predepoitID:// 预存款。
                intentJump(key, intent, getActivity(), PreDepositActivity.class);//判断是否已经登录
                break;

            case R.id.availableRcBalanceID:// 可用充值卡。
                intentJump(key, intent, getActivity(), AvailableRcBalanceActivity.class);//判断是否已经登录
                break;
            case R.id.jinQuanID:
                intentJump(key, intent, getActivity(), VoucherListActivity.class);//判断是否已经登录
                break;
            case R.id.holp_and_feekID:// 帮助与反馈。
                intentJump(key, intent, getActivity(), Holp_and_feekActivity.class);//判断是否已经登录
                break;

            case R.id.aboutID:
                // About uses the unguarded overload, as do the settings and header cases, so it
                // opens for guests too.
                intentJump(intent, getActivity(), AboutActivity.class);
                break;

        }
    }

    /**
     * Unguarded jump; the intent argument is overwritten, so callers may pass null.
     */
    private void intentJump(Intent intent, Context context, Class<?> cls) {
        intent = new Intent(context, cls);
        startActivity(intent);
    }

    /**
     * Guarded jump; TextUtils.isEmpty treats null and "" alike, so either sends the user to
     * LoginActivity.
     */
    private void intentJump(String key, Intent intent, Context context, Class<?> cls) {
        if (!TextUtils.isEmpty(key)) {
            intent = new Intent(context, cls);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Same guard, adding the order tab index as the int extra "state"; guests get a plain login
     * intent without it.
     */
    private void intentJump(String key, Intent intent, Context context, Class<?> cls, int state) {
        if (!TextUtils.isEmpty(key)) {
            intent = new Intent(context, cls);
            intent.putExtra("state", state);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Same guard, with a string flea_type extra in place of the int state.
     */
    private void intentJumpToOrder(String key, Intent intent, Context context, Class<?> cls, String flea_type) {
        if (!TextUtils.isEmpty(key)) {
            intent = new Intent(context, cls);
            intent.putExtra("flea_type", flea_type);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        startActivity(intent);
    }
}
