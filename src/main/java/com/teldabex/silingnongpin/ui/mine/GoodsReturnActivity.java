/*
 * Collects a return or refund request for one order item and posts it to the member_refund
 * add_refund endpoint. Order and goods identifiers arrive as Intent extras in onCreate and are
 * sent back unchanged with the form. The two type buttons set flag, which is sent as refund_type.
 * The arrow opens a dropdown of preset reasons, and tapping one copies its text into the reason
 * field. Commit checks that reason and amount are non-empty before posting; a save-success body
 * shows a toast and closes the screen, and any error field in the reply is shown as a toast.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货
 *
 */
public class GoodsReturnActivity extends Activity implements View.OnClickListener{
	private ImageView arrow_buttom;
	private MyShopApplication myApplication;
	/**
	 * 0 until a type is tapped, then 1 for type1 and 2 for type2; if neither is tapped the request
	 * carries refund_type "0".
	 */
	private int flag;
	private TextView typeTitle,cause1,cause2,cause3,cause4,cause5,
					type1,type2,causeTitle,moneyTitle,explan_title;
	private EditText cause_edt,money_edt,explan_edt;
	/**
	 * Holds the most recent dropdown; each reason click dismisses it.
	 */
	private PopupWindow window;
	private Button return_commit;//提交退货
	private String order_id,order_sn,goods_price,goods_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens even though it holds edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_goods_return);
		Intent intent=getIntent();
		// An extra the caller omits stays null, and string concatenation then puts the text "null"
		// into the request URL.
		order_id = intent.getStringExtra("order_id");
		order_sn =intent.getStringExtra("order_sn");
		goods_price =intent.getStringExtra("goods_price");
		goods_id =intent.getStringExtra("goods_id");
		initView();
	}

	private void initView() {
		myApplication = (MyShopApplication) getApplicationContext();
		ImageView back=(ImageView) findViewById(R.id.imageBack);
		
		arrow_buttom=(ImageView) findViewById(R.id.d_arrow_buttom);
		
		typeTitle=(TextView) findViewById(R.id.typeTitle);
		type1=(TextView) findViewById(R.id.type1);
		type2=(TextView) findViewById(R.id.type2);
		causeTitle=(TextView) findViewById(R.id.causeTitle);
		cause_edt=(EditText) findViewById(R.id.cause_edt);
		moneyTitle=(TextView) findViewById(R.id.moneyTitle);
		money_edt=(EditText) findViewById(R.id.money_edt);
		explan_title=(TextView) findViewById(R.id.explan_title);
		explan_edt=(EditText) findViewById(R.id.explan_edt);
		return_commit=(Button)findViewById(R.id.return_commit);
		TextAppearanceSpan span_default=new TextAppearanceSpan(this, R.style.goodsReturn_default);
		TextAppearanceSpan span_red=new TextAppearanceSpan(this, R.style.goodsReturn_red);
		SpannableString span=new SpannableString(typeTitle.getText().toString().trim());
		//星号在第几位就是几 都是从零开始数起
		span.setSpan(span_red, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		typeTitle.setText(span);
		SpannableString span1=new SpannableString(causeTitle.getText().toString().trim());
		//星号在第几位就是几 都是从零开始数起
		span1.setSpan(span_red, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		causeTitle.setText(span1);
		SpannableString span2=new SpannableString(moneyTitle.getText().toString().trim());
		//星号在第几位就是几 都是从零开始数起
		span2.setSpan(span_red, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		moneyTitle.setText(span2);
		SysoUtils.syso("goods_price:"+goods_price);
		SysoUtils.syso("edt.dfdfa:"+money_edt.getText().toString());
		
		back.setOnClickListener(this);
		type1.setOnClickListener(this);
		type2.setOnClickListener(this);
		arrow_buttom.setOnClickListener(this);
		cause_edt.setOnClickListener(this);
		return_commit.setOnClickListener(this);
		// Returning false lets the touch go on to the click listener, so the press colors change
		// without blocking onClick.
		return_commit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.color.evalute_pressed);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.color.evalute_nor);
				}
				return false;
			}
		});
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.return_commit:
			String cause=cause_edt.getText().toString().trim();
			String money=money_edt.getText().toString().trim();
			String explan=explan_edt.getText().toString().trim();
			if(TextUtils.isEmpty(cause)){
				Toast.makeText(GoodsReturnActivity.this, "请输入退款原因。", Toast.LENGTH_LONG).show();
				
			}else if(TextUtils.isEmpty(money)){
				Toast.makeText(GoodsReturnActivity.this, "请输入退款金额", Toast.LENGTH_LONG).show();
			}else{
				loadData(cause,money,explan);
			}
			break;
		case R.id.type1:
			flag=1;
			// Disabling the chosen button keeps it from being tapped again, and the colors swap to
			// mark which type is selected.
			type1.setEnabled(false);
			type2.setEnabled(true);
			type1.setTextColor(getResources().getColor(R.color.evalute_nor));
			type2.setTextColor(getResources().getColor(R.color.goodsReturn_black));
			break;
		case R.id.type2:
			flag=2;
			type2.setEnabled(false);
			type1.setEnabled(true);
			type2.setTextColor(getResources().getColor(R.color.evalute_nor));
			type1.setTextColor(getResources().getColor(R.color.goodsReturn_black));
			break;
		case R.id.d_arrow_buttom:
			showPopupWindow();
			break;
		// These ids get this listener only after showPopupWindow has inflated the dropdown, so
		// window is set whenever these cases run.
		case R.id.cause1:
			cause_edt.setText(cause1.getText().toString().trim());
			window.dismiss();
			break;
		case R.id.cause2:
			cause_edt.setText(cause2.getText().toString().trim());
			window.dismiss();
			break;
		case R.id.cause3:
			cause_edt.setText(cause3.getText().toString().trim());
			window.dismiss();
			break;
		case R.id.cause4:
			cause_edt.setText(cause4.getText().toString().trim());
			window.dismiss();
			break;
		case R.id.cause5:
			cause_edt.setText(cause5.getText().toString().trim());
			window.dismiss();
			break;
		default:
			break;
		}
	}
	private void showPopupWindow() {
		View view=LayoutInflater.from(this).inflate(R.layout.goods_return_cause_popupwindow, null);
		// The dropdown takes the reason field's width; that width is zero if the view has not been
		// laid out yet.
		int width=cause_edt.getWidth();
		// The last argument makes the popup focusable, so it takes touch and key input while it is
		// shown.
		window=new PopupWindow(view, width, LayoutParams.WRAP_CONTENT,true);
		window.setContentView(view);
		window.setTouchable(true);
		cause1=(TextView) view.findViewById(R.id.cause1);
		cause2=(TextView) view.findViewById(R.id.cause2);
		cause3=(TextView) view.findViewById(R.id.cause3);
		cause4=(TextView) view.findViewById(R.id.cause4);
		cause5=(TextView) view.findViewById(R.id.cause5);
		cause1.setOnClickListener(this);
		cause2.setOnClickListener(this);
		cause3.setOnClickListener(this);
		cause4.setOnClickListener(this);
		cause5.setOnClickListener(this);
		
		window.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false passes every touch on to the popup's own views, so the reason
				// rows still receive clicks.
				return false;
			}
		});
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Anchored directly under the reason field with no offset.
		window.showAsDropDown(cause_edt, 0, 0);
	}
	/**
	 * 退货提交数据
	 */
	private void loadData(String cause,String money,String explan) {
		// The login key from the application object is the only credential sent with the refund
		// form.
		String key=myApplication.getLoginKey();
		String url="https://www.shop.example/mobile/index.php?act=member_refund&op=add_refund&order_id="+order_id+"&goods_id="+goods_id;
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("key", key);
		params.put("order_id", order_id);
		params.put("goods_id", goods_id);
		params.put("refund_amount",money);
		params.put("refund_type", String.valueOf(flag));
		params.put("buyer_message", explan);
		params.put("reason_info", cause);
		SysoUtils.syso("退货的url："+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json=data.getJson();
					SysoUtils.syso("退货的json："+json);
					// On success the screen finishes, but the JSON parse below still runs; the
					// plain success string is not JSON, so it throws and is caught.
					if(json.equals("nc_common_save_succ")){
						ToastUtil.show(GoodsReturnActivity.this, "提交成功。");
						finish();
					}
					try {
						String error = new JSONObject(json).getString("error");
						if (error != null) {
							ToastUtil.show(GoodsReturnActivity.this, error);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(data.getCode()==201){
					String json=data.getJson();
					try {
						String error = new JSONObject(json).getString("error");
						if (error != null) {
							ToastUtil.show(GoodsReturnActivity.this, error);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.show(GoodsReturnActivity.this, "网络异常，请稍后再试");
				}
			}
		});
	}
}
