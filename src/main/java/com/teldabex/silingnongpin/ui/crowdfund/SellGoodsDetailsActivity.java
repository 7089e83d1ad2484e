/*
 * Shows one listing, chosen by the goods_id and flea_type extras, and lets a logged-in user send a
 * quote or order for it. onCreate reads the extras, initView wires the views and builds the quote
 * dialog, and loadingGoodsData posts a request whose callback fills the text and image views and
 * stores the seller number in callNumber. onClick closes the screen, dials the stored number after
 * a confirmation, or opens the dialog, or the login screen when there is no login key. The
 * dialog's confirm button checks its four fields and leaves them in fields for loadingBaoJiaData,
 * which posts them with flea_type as the order type.
 */
package com.teldabex.silingnongpin.ui.crowdfund;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.AnimateFirstDisplayListener;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.common.SystemHelper;
import com.teldabex.silingnongpin.custom.BaoJiaDialog;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.RemoteDataHandler.Callback;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.ui.mine.LoginActivity;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SellGoodsDetailsActivity extends Activity implements OnClickListener {

	MyShopApplication myApplication;
	ImageView avatar, goodsImage, callID;
	/**
	 * Both come straight from the launching intent and are null when the extra is absent; goods_id
	 * then ends up as "null" in the detail URL.
	 */
	String goods_id;
	String flea_type;
	Button sell_buyStepID;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	TextView goodsNameID, goodsPriceID, goodsClickID, flea_quantityID, specNameID, addressID, callNumID;
	private BaoJiaDialog baoJiaDialog;
	/**
	 * Set only by the dialog's confirm handler, immediately before loadingBaoJiaData reads them.
	 */
	private String price;
	private String name;
	private String phone;
	private String text;
	/**
	 * Starts empty, so the dial handler always has a string to trim; before the details load, it
	 * dials just "tel:".
	 */
	private String callNumber = ""; // 卖家电话，详情加载后才有

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sell_goods_details_view);

		// The cast holds only while the manifest names MyShopApplication as the application class;
		// otherwise it throws ClassCastException.
		myApplication = (MyShopApplication) this.getApplicationContext();

		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		flea_type = intent.getStringExtra("flea_type");
		SysoUtils.syso("接收的goods是：" + goods_id + "~~flea_type是：" + flea_type);

		// initView must run first, because the detail callback writes into the views it looks up.
		initView();
		loadingGoodsData();

	}

	private void initView() {
		goodsNameID = (TextView) findViewById(R.id.goodsNameID);
		goodsPriceID = (TextView) findViewById(R.id.goodsPriceID);
		goodsClickID = (TextView) findViewById(R.id.goodsClickID);
		flea_quantityID = (TextView) findViewById(R.id.flea_quantityID);
		specNameID = (TextView) findViewById(R.id.specNameID);
		addressID = (TextView) findViewById(R.id.addressID);
		callNumID = (TextView) findViewById(R.id.callNumID);
		callID = (ImageView) findViewById(R.id.callID);
		avatar = (ImageView) findViewById(R.id.avatar);
		goodsImage = (ImageView) findViewById(R.id.goodsImage);
		sell_buyStepID = (Button) findViewById(R.id.sell_buyStepID);

		ImageView back = (ImageView) findViewById(R.id.imageBack);
		// One dialog is created per activity and shown again on each tap of the order button.
		baoJiaDialog = new BaoJiaDialog(this);

		back.setOnClickListener(this);
		callID.setOnClickListener(this);
		sell_buyStepID.setOnClickListener(this);

		// Only "1" and "2" relabel the button and the dialog title; any other value keeps the
		// layout's default text.
		if (flea_type != null) {
			if (flea_type.equals("1")) {
				// 我想买
				sell_buyStepID.setText("我想买，现在下单");
				baoJiaDialog.title.setText("我想买，现在下单");
			}
			if (flea_type.equals("2")) {
				// 我有货
				sell_buyStepID.setText("我有货，现在报价");
				baoJiaDialog.title.setText("我有货，现在报价");
			}
		}
		baoJiaDialog.baojia_btn_off.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baoJiaDialog.dismiss();
			}
		});
		baoJiaDialog.baojia_btn_on.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are trimmed, so whitespace-only input counts as empty. They are checked
				// in the order price, name, phone, text, and only the first empty one is reported
				// while the dialog stays open.
				price = baoJiaDialog.baojiaPrice.getText().toString().trim();
				name = baoJiaDialog.baojiaName.getText().toString().trim();
				phone = baoJiaDialog.baojiaPhone.getText().toString().trim();
				text = baoJiaDialog.baojiaText.getText().toString().trim();
				if (TextUtils.isEmpty(price)) {
					ToastUtil.show(SellGoodsDetailsActivity.this, "价格不能为空", Toast.LENGTH_SHORT);
				} else {
					if (TextUtils.isEmpty(name)) {
						ToastUtil.show(SellGoodsDetailsActivity.this, "名字不能为空", Toast.LENGTH_SHORT);
					} else {
						if (TextUtils.isEmpty(phone)) {
							ToastUtil.show(SellGoodsDetailsActivity.this, "联系方式不能为空", Toast.LENGTH_SHORT);
						} else {
							if (TextUtils.isEmpty(text)) {
								ToastUtil.show(SellGoodsDetailsActivity.this, "描述不能为空", Toast.LENGTH_SHORT);
							} else {
								// Runs only after all four fields pass, and reads the values just
								// stored above.
								loadingBaoJiaData();
								baoJiaDialog.dismiss();
							}
						}
					}
				}
			}
		});
		// Returning false lets the click still reach onClick; this listener only swaps the
		// background for the pressed and released states.
		sell_buyStepID.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.color.evalute_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.recharge_chongzhi);
				}
				return false;
			}
		});

	}
	private void loadingBaoJiaData() {
		final String url = "https://www.shop.example/mobile/index.php?act=flea_goods&op=baojiaDone";
		final HashMap<String, String> params = new HashMap<String, String>();
		// The login key is not checked again here; the order button already required one before
		// showing the dialog.
		params.put("key", myApplication.getLoginKey());
		params.put("id", goods_id);
		params.put("price", price);
		params.put("username", name);
		params.put("phone", phone);
		params.put("note", text);
		// flea_type is sent unchanged, so the server gets the same value that chose the button
		// text.
		params.put("ordertype", flea_type);

		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				// A non-200 response shows nothing. With 200, only the exact body "succ" counts as
				// success, and any other text shows the failure toast.
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("请求商品价格的json是：" + json);
					
					if(json.equals("succ")){
						Toast.makeText(SellGoodsDetailsActivity.this, "提交成功", Toast.LENGTH_SHORT).show();						
					}else {
						Toast.makeText(SellGoodsDetailsActivity.this, "提交失败", Toast.LENGTH_LONG).show();
					}
					
				}

			}
		});

	}

	private void loadingGoodsData() {
		// goods_id is sent twice, in the query string and in the posted body.
		final String url = "https://www.shop.example/mobile/index.php?act=flea_goods&op=info&goods_id=" + goods_id;
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		params.put("goods_id", goods_id);
		SysoUtils.syso("商家详情的url是：" + url);

		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("卖家的数据json是：" + json);

					try {
						// If any key below is missing, getString throws and the catch leaves the
						// later views unset. callNumber is assigned before the address and image
						// keys, so it can change even when the fill stops partway.
						JSONObject obj = new JSONObject(json);
						String goodsName = obj.getString("goods_name");
						String goodsPrice = obj.getString("goods_store_price");
						String goodsQuantity = obj.getString("flea_quantity");
						String goodsMeas = obj.getString("flea_meas");
						String goodsClick = obj.getString("goods_click");
						String callName = obj.getString("flea_pname");
						callNumber = obj.getString("flea_pphone");
						String address = obj.getString("flea_area_name");

						String member_avatar = obj.getString("member_avatar");
						String goods_image = obj.getString("goods_image");

						goodsNameID.setText(goodsName == null ? "" : goodsName);
						goodsPriceID.setText("￥" + (goodsPrice == null ? "0.00" : goodsPrice));
						goodsClickID.setText("已有" + (goodsClick == null ? "0" : goodsClick) + "人看过");
						// Quantity and unit are joined by a space, for example quantity 10 and
						// unit kg give "起订量： 10 kg".
						flea_quantityID.setText("起订量： " + (goodsQuantity == null ? "1" : goodsQuantity) + " " + (goodsMeas == null ? "" : goodsMeas));
						addressID.setText(address == null ? "" : address);
						specNameID.setText("商家： " + (callName == null ? "" : callName));
						callNumID.setText("联系方式： " + (callNumber == null ? "" : callNumber));

						imageLoader.displayImage(member_avatar, avatar, options, animateFirstListener); // 头像
						// FIT_XY stretches the product image to the view bounds, ignoring its
						// aspect ratio.
						goodsImage.setScaleType(ImageView.ScaleType.FIT_XY);
						imageLoader.displayImage(goods_image, goodsImage, options, animateFirstListener); // 产品图片

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});

	}

	public void onClick(View v) {
		// A builder is made on every click, though only the call case uses it.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.callID:
			alert.setTitle("提示：");
			alert.setMessage("您确认拨打电话？");
			// ACTION_CALL places the call directly rather than opening the dialer, and needs the
			// CALL_PHONE permission.
			final Intent intentCall = new Intent(Intent.ACTION_CALL);
			alert.setNegativeButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The number is the one loadingGoodsData last read, without the label that
					// the screen shows before it.
					intentCall.setData(Uri.parse("tel:" + callNumber.trim()));
					startActivity(intentCall);
				}
			});
			alert.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alert.show();
			break;
		case R.id.sell_buyStepID:
			// With a null or empty key the user is sent to login, and the dialog is not opened;
			// they must tap again after logging in.
			if (TextUtils.isEmpty(myApplication.getLoginKey())) {
				// 如果未登录
				Intent intent = new Intent(SellGoodsDetailsActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			Window window = baoJiaDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			WindowManager windowManager = this.getWindowManager();
			Display display = windowManager.getDefaultDisplay();

			// The width is half the display height, for example 960 px on a 1920 px tall display.
			lp.width = (int) (display.getHeight() * 0.5); // 宽度
			lp.height = LayoutParams.WRAP_CONTENT;
			// The soft keyboard is asked to show as soon as the dialog appears.
			lp.softInputMode = LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE; // 软键盘
			// Plain assignment replaces every flag the window had with dim-behind alone.
			lp.flags = LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(lp);
			// Attributes are set before show, on each open, so the size also applies when the
			// dialog is reopened.
			baoJiaDialog.show();
			break;
		}
	}
}
