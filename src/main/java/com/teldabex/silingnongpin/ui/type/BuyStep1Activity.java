/*
 * Order confirmation screen. onCreate reads ifcart and cart_id from the starting intent, posts
 * them with the login key to the step-1 URL, and draws the reply as store groups of goods plus a
 * total price. The commit button posts the same three fields to the step-2 URL. On success it
 * opens the order list in its pending-payment state and closes this screen. Both replies take the
 * same path: codes other than 200 change nothing, an error field is toasted, and JSON exceptions
 * are only printed.
 */
package com.teldabex.silingnongpin.ui.type;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.AnimateFirstDisplayListener;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.common.SystemHelper;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.ui.mine.OrderListActivity;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 确认订单：显示要购买的商品、数量和总价，提交订单
 */
public class BuyStep1Activity extends Activity implements View.OnClickListener {

    private MyShopApplication myApplication;
    private String ifcart;//是否从购物车购买
    private String cart_id;//购物车ID|数量,购物车ID|数量
    private LinearLayout storeCartListID;//按店铺分组的商品
    private TextView textviewAllPrice;//总价
    private Button commitID;//提交订单
    /**
     * Used only by showStoreCartList; the same display options and first-display animation
     * listener serve every goods image.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_step1_view);
        myApplication = (MyShopApplication) getApplicationContext();
        // An absent extra reads as null, and that null goes into the params of both requests.
        ifcart = getIntent().getStringExtra("ifcart");
        cart_id = getIntent().getStringExtra("cart_id");
        // initViewID must run before the load, since the reply callback writes into
        // storeCartListID and textviewAllPrice.
        initViewID();
        loadingBuyStep1Data();
    }

    public void initViewID() {
        ImageView imageBack = (ImageView) findViewById(R.id.imageBack);
        storeCartListID = (LinearLayout) findViewById(R.id.storeCartListID);
        textviewAllPrice = (TextView) findViewById(R.id.textviewAllPrice);
        commitID = (Button) findViewById(R.id.commitID);
        imageBack.setOnClickListener(this);
        commitID.setOnClickListener(this);
    }

    /**
     * 加载订单的商品和总价
     */
    public void loadingBuyStep1Data() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        params.put("ifcart", ifcart);
        params.put("cart_id", cart_id);
        RemoteDataHandler.asyncLoginPostDataString(Constants.URL_BUY_STEP1, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    SysoUtils.syso("确认订单的json是：" + json);
                    try {
                        JSONObject jsonobj = new JSONObject(json);
                        // A 200 reply can still carry an error object; it is checked before
                        // store_cart_list is read, so such a reply leaves the list and price as
                        // they were.
                        if (jsonobj.has("error")) {
                            ToastUtil.show(BuyStep1Activity.this, jsonobj.getString("error"));
                            return;
                        }
                        // The list is drawn before the price, so if store_cart_list parses but
                        // total_price is missing, the goods show with no total and the exception
                        // is only printed.
                        showStoreCartList(jsonobj.getJSONArray("store_cart_list"));
                        textviewAllPrice.setText("￥" + jsonobj.getString("total_price"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 每个店铺一组，组内列出商品
     */
    private void showStoreCartList(JSONArray storeArray) throws JSONException {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Clearing first means a repeated load replaces the store groups instead of appending to
        // them.
        storeCartListID.removeAllViews();
        for (int i = 0; i < storeArray.length(); i++) {
            JSONObject store = storeArray.getJSONObject(i);
            // Inflating against the parent with attachToRoot false keeps the XML layout params,
            // while the explicit addView below does the attaching.
            View storeView = inflater.inflate(R.layout.buy_step1_playgoods_view, storeCartListID, false);
            TextView storeNameID = (TextView) storeView.findViewById(R.id.storeNameID);
            LinearLayout goodsListLayoutID = (LinearLayout) storeView.findViewById(R.id.goodsListLayoutID);
            storeNameID.setText(store.getString("store_name"));
            JSONArray goodsArray = store.getJSONArray("goods_list");
            // For example, a store_cart_list of two stores holding 3 and 1 goods yields two group
            // views with 3 and 1 rows.
            for (int j = 0; j < goodsArray.length(); j++) {
                JSONObject goods = goodsArray.getJSONObject(j);
                View goodsView = inflater.inflate(R.layout.buy_step1_playgoods_view_item, goodsListLayoutID, false);
                ImageView goodsPicID = (ImageView) goodsView.findViewById(R.id.goodsPicID);
                TextView goodsNameID = (TextView) goodsView.findViewById(R.id.goodsNameID);
                TextView goodsPriceID = (TextView) goodsView.findViewById(R.id.goodsPriceID);
                TextView goodsNumID = (TextView) goodsView.findViewById(R.id.goodsNumID);
                goodsNameID.setText(goods.getString("goods_name"));
                // Values are shown as sent: goods_price "12.50" and goods_num "2" give "￥12.50"
                // and "x2". Nothing is computed on the device.
                goodsPriceID.setText("￥" + goods.getString("goods_price"));
                goodsNumID.setText("x" + goods.getString("goods_num"));
                imageLoader.displayImage(goods.getString("goods_image_url"), goodsPicID, options, animateFirstListener);
                goodsListLayoutID.addView(goodsView);
            }
            storeCartListID.addView(storeView);
        }
    }

    /**
     * 提交订单，成功后到待付款的订单
     */
    private void buyStep2() {
        // Step 2 resends the same ifcart and cart_id from the intent, not data from the step-1
        // reply.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        params.put("ifcart", ifcart);
        params.put("cart_id", cart_id);
        RemoteDataHandler.asyncLoginPostDataString(Constants.URL_BUY_STEP2, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    SysoUtils.syso("提交订单的json是：" + json);
                    try {
                        JSONObject jsonobj = new JSONObject(json);
                        if (jsonobj.has("error")) {
                            ToastUtil.show(BuyStep1Activity.this, jsonobj.getString("error"));
                            return;
                        }
                        ToastUtil.show(BuyStep1Activity.this, "订单提交成功");
                        Intent intent = new Intent(BuyStep1Activity.this, OrderListActivity.class);
                        intent.putExtra("state", 1);//待付款
                        startActivity(intent);
                        // Finishing after startActivity takes this screen off the back stack, so
                        // back from the order list does not return here.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageBack:
            finish();
            break;
        case R.id.commitID:
            buyStep2();
            break;
        default:
            break;
        }
    }
}
