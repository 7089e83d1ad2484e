/*
 * Shows the member's vouchers by overriding two hooks of MemberListActivity. putRow turns one
 * voucher JSON object into display strings under four keys, and newAdapter binds those same keys
 * to the row views.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.annotation.SuppressLint;
import android.widget.SimpleAdapter;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 我的代金券列表
 */
public class VoucherListActivity extends MemberListActivity {

	public VoucherListActivity() {
		super(R.layout.voucher_list_view, Constants.URL_VOUCHER, "voucher_list");
	}

	@Override
	protected SimpleAdapter newAdapter(ArrayList<HashMap<String, String>> voucherLists) {
		// The key and id arrays pair by index, so each key set in putRow needs its view at the
		// same position here.
		return new SimpleAdapter(this, voucherLists, R.layout.listivew_voucher_list_item,
				new String[] { "voucher_price", "voucher_title", "voucher_limit", "voucher_end_date" },
				new int[] { R.id.voucherPriceID, R.id.voucher_title, R.id.textVoucher, R.id.endTimeID });
	}

	// 代金券
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void putRow(JSONObject obj, HashMap<String, String> map) {
		// voucher_end_date is taken as seconds, hence the ×1000 into milliseconds; it is always
		// formatted at a fixed UTC+8 offset, whatever the device zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		map.put("voucher_price", "￥" + obj.optString("voucher_price"));
		// optString gives an empty string for a missing field, so a voucher without store_name
		// starts with a space.
		map.put("voucher_title", obj.optString("store_name") + " " + obj.optString("voucher_title"));
		map.put("voucher_limit", "满" + obj.optString("voucher_limit") + "元可用");
		map.put("voucher_end_date", "有效期至："
				+ sdf.format(new Date(obj.optLong("voucher_end_date") * 1000)));
	}
}
