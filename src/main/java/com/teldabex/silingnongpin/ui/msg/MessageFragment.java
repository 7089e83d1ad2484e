/*
 * Builds a screen with a buy panel and a sell panel, and posts a purchase request from the buy
 * form. Tapping the category or region row loads options from the server into a three-level
 * spinner dialog (MyVariety or MyAddress). Each spinner's selection listener fills the next
 * spinner and records ids and names in shared fields. The dialog's confirm button turns those
 * fields into the displayed text, and cate_idInfo for categories. commitBuy then reads every
 * field, checks them in a fixed order, and sends the filled form together with the stored ids and
 * login key.
 */
package com.teldabex.silingnongpin.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.InvoiceAddSpinnerAdapter;
import com.teldabex.silingnongpin.adapter.InvoiceAddSpinnerAdapter1;
import com.teldabex.silingnongpin.bean.CityList;
import com.teldabex.silingnongpin.bean.VarietyList;
import com.teldabex.silingnongpin.common.Constants;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.custom.MyAddress;
import com.teldabex.silingnongpin.custom.MyVariety;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.RemoteDataHandler.Callback;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.ui.mine.LoginActivity;
import com.teldabex.silingnongpin.util.SysoUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements OnClickListener {
	/**
	 * Created once in initView, and its spinners get their listeners once in showAddressDialog, so
	 * later loads only swap adapters.
	 */
	private MyAddress myAddressDialog;
	private MyVariety myVarietyDialog;
	private LinearLayout ll_typeBuy, ll_addressbuy;
	/**
	 * Province, city and district names, indexed by spinner depth, joined by the address dialog's
	 * confirm button.
	 */
	private String[] addressINFO = new String[3];
	/**
	 * Stay "-1" until the city and district spinners report a selection; commitBuy sends whatever
	 * values they hold.
	 */
	private String city_id = "-1", area_id = "-1";
	/**
	 * Category ids by depth; "0" marks the "all" entry, which the confirm button uses to find the
	 * deepest real choice.
	 */
	private String[] varietyID = new String[3];
	private String[] varietyINFO = new String[3];
	/**
	 * Category id sent with a purchase; stays "0" until the category dialog's confirm button
	 * recomputes it.
	 */
	private String cate_idInfo = "0";
	private String variety1_id = "-1";
	private String variety_id = "-1";
	private Button btn_commitbuy;
	private TextView btn_buy, btn_sell, addressbuy, edt_typebuy, edt_unitbuy,
			minPrice;
	private EditText edt_amountbuy, edt_productNamebuy, edt_explainbuy,
			edt_peopleNamebuy, edt_phoneNobuy, edt_contactAddressbuy;
	private LinearLayout needbuy_view, needsell_view;
	private MyShopApplication myApplication;
	/**
	 * Null until IsCheckLogin copies the login key from the application object; commitBuy sends
	 * whatever it holds.
	 */
	private String key;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout params are not applied.
		View view = inflater.inflate(R.layout.main_message_view, null);
		// Cached before initView, because every request built later reads the login key from this
		// object.
		myApplication = (MyShopApplication) getActivity()
				.getApplicationContext();
		initView(view);
		return view;
	}

	private void initView(View view) {
		btn_buy = (TextView) view.findViewById(R.id.btn_buy);
		btn_sell = (TextView) view.findViewById(R.id.btn_sell);
		needbuy_view = (LinearLayout) view.findViewById(R.id.needbuy_view);
		needsell_view = (LinearLayout) view.findViewById(R.id.needsell_view);
		addressbuy = (TextView) view.findViewById(R.id.addressbuy);
		edt_typebuy = (TextView) view.findViewById(R.id.edt_typebuy);
		edt_amountbuy = (EditText) view.findViewById(R.id.edt_amountbuy);
		edt_productNamebuy = (EditText) view
				.findViewById(R.id.edt_productNamebuy);

		edt_explainbuy = (EditText) view.findViewById(R.id.edt_explainbuy);
		minPrice = (EditText) view.findViewById(R.id.minPrice);
		edt_peopleNamebuy = (EditText) view
				.findViewById(R.id.edt_peopleNamebuy);
		edt_phoneNobuy = (EditText) view.findViewById(R.id.edt_phoneNobuy);
		edt_contactAddressbuy = (EditText) view
				.findViewById(R.id.edt_contactAddressbuy);
		edt_unitbuy = (TextView) view.findViewById(R.id.edt_unitbuy);
		btn_commitbuy = (Button) view.findViewById(R.id.btn_commitbuy);

		ll_typeBuy = (LinearLayout) view.findViewById(R.id.ll_typeBuy);
		ll_addressbuy = (LinearLayout) view.findViewById(R.id.ll_addressbuy);
		myAddressDialog = new MyAddress(getActivity());
		myVarietyDialog = new MyVariety(getActivity());

		btn_commitbuy.setOnClickListener(this);
		ll_typeBuy.setOnClickListener(this);

		ll_addressbuy.setOnClickListener(this);
		// Listeners are attached here, before any adapter is set, so the first data load already
		// cascades through them.
		showAddressDialog();

		showVarietyData();

		btn_buy.setOnClickListener(this);
		btn_sell.setOnClickListener(this);
	}

	/**
	 * The only place key is assigned, so the login check in onClick sees null until this runs;
	 * TextUtils.isEmpty treats null as empty.
	 */
	public void IsCheckLogin() {
		key = myApplication.getLoginKey();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy:
			needbuy_view.setVisibility(View.VISIBLE);
			needsell_view.setVisibility(View.GONE);
			break;
		case R.id.btn_sell:
			needbuy_view.setVisibility(View.GONE);
			needsell_view.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_typeBuy:
			// Only the top category spinner is loaded from the network; the lower two are filled
			// from the chosen item's children.
			loadingGetTypeData(myVarietyDialog.gc_name);
			break;
		case R.id.ll_addressbuy:
			// An empty key shows a login prompt and opens LoginActivity; the province list request
			// below runs on either branch.
			if (!TextUtils.isEmpty(key)) {
			} else {
				Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
				
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			// Parent id "0" is what the province spinner is loaded with; later levels pass the id
			// of the item chosen one level up.
			loadingGetCityData(myAddressDialog.spinner_shengID, "0");
			
			break;
		case R.id.btn_commitbuy:
			commitBuy();
			break;

		default:
			break;
		}
	}

	/**
	 * Reads every form field, trimmed, and checks them in nesting order. The first field that
	 * fails shows its own toast and nothing is sent.
	 */
	private void commitBuy() {
		String productNameBuy = edt_productNamebuy.getText().toString().trim();
		String typeBuy = edt_typebuy.getText().toString().trim();
		String addressBuy = addressbuy.getText().toString().trim();
		String amountBuy = edt_amountbuy.getText().toString().trim();
		String unit = edt_unitbuy.getText().toString().trim();
		String min_Price = minPrice.getText().toString().trim();
		String explainBuy = edt_explainbuy.getText().toString().trim();
		String peopleNameBuy = edt_peopleNamebuy.getText().toString().trim();
		String phoneNoBuy = edt_phoneNobuy.getText().toString().trim();
		String contactAddressBuy = edt_contactAddressbuy.getText().toString()
				.trim();

		// A field counts as filled only when it is neither empty nor still its placeholder text
		if (!TextUtils.isEmpty(productNameBuy)
				&& !productNameBuy.equals("输入产品名称")) {
			if (!TextUtils.isEmpty(typeBuy)) {
				if (!TextUtils.isEmpty(addressBuy)) {
					if (!TextUtils.isEmpty(amountBuy)
							&& !amountBuy.equals("输入采购量")) {
						if (!TextUtils.isEmpty(unit) && !unit.equals("单位")) {
							if (!TextUtils.isEmpty(min_Price)
									&& !min_Price.equals("价格")) {
								if (!TextUtils.isEmpty(explainBuy)
										&& !explainBuy
												.equals("填写您需要补充的信息")) {
									if (!TextUtils.isEmpty(peopleNameBuy)
											&& !peopleNameBuy
													.equals("请输入您的名字")) {
										if (!TextUtils.isEmpty(phoneNoBuy)
												&& !phoneNoBuy
														.equals("请输入手机号码")) {
											if (!TextUtils
													.isEmpty(contactAddressBuy)
													&& !contactAddressBuy
															.equals("请输入联系地址")) {
												// Text fields go as typed, while the category, city
												// and district ids come from the fields the dialogs
												// set, not from the displayed text.
												HashMap<String, String> params = new HashMap<String, String>();
												params.put("key", key);
												params.put("goods_name", productNameBuy);
												params.put("cate_id", cate_idInfo);
												params.put("city_id", city_id);
												params.put("area_id", area_id);
												params.put("flea_quantity", amountBuy);
												params.put("flea_meas", unit);
												params.put("goods_store_price", min_Price);
												params.put("goods_description", explainBuy);
												params.put("flea_pname", peopleNameBuy);
												params.put("flea_pphone", phoneNoBuy);
												params.put("flea_paddress", contactAddressBuy);
												loadingCommitBuy(params);
											} else {
												Toast.makeText(getActivity(), "联系地址不能为空", Toast.LENGTH_LONG).show();
											}
										}else {
											Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_LONG).show();
										}
									}else {
										Toast.makeText(getActivity(), "名字不能为空", Toast.LENGTH_LONG).show();
									}
								}else {
									Toast.makeText(getActivity(), "备注不能为空", Toast.LENGTH_LONG).show();
								}
							}else {
								Toast.makeText(getActivity(), "价格不能为空", Toast.LENGTH_LONG).show();
							}
						}else {
							Toast.makeText(getActivity(), "单位不能为空", Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(getActivity(), "采购量不能为空", Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(getActivity(), "货源地不能为空", Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(getActivity(), "产品分类不能为空", Toast.LENGTH_LONG).show();
			}
		}else {
			Toast.makeText(getActivity(), "商品名称不能为空", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Posts the form to Constants.URL_FLEA_ADD and reports the outcome only through toasts; the
	 * form is not cleared on success.
	 */
	private void loadingCommitBuy(HashMap<String, String> params) {
		RemoteDataHandler.asyncLoginPostDataString(Constants.URL_FLEA_ADD, params,
				myApplication, new Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						String json = data.getJson();
						SysoUtils.syso("发布采购的json是：" + json);
						if (data.getCode() == 200) {
							Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_LONG).show();
						} else {
							// On a non-200 code the server's "error" string is shown; if the body
							// is not JSON or has no "error" key, a generic busy message is shown
							// instead.
							try {
								String error = new JSONObject(json).getString("error");
								Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
							} catch (JSONException e) {
								Toast.makeText(getActivity(), "网络繁忙，请稍后再试", Toast.LENGTH_LONG).show();
							}
						}
					}
				});
	}

	/**
	 * Loads the child regions of area_id into the given spinner. The area_id parameter shadows the
	 * field of the same name, so this request never touches the stored district id.
	 */
	public void loadingGetCityData(final Spinner view, String area_id) {
		final String url = "https://www.shop.example/mobile/index.php?act=member_address&op=area_list";
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		params.put("area_id", area_id);
		RemoteDataHandler.asyncLoginPostDataString(url, params,
				myApplication, new Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// The dialog is shown on every response, including non-200 ones, which
						// leave the spinner's previous adapter in place.
						myAddressDialog.show();
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso(json);
							try {
								JSONObject objJSON = new JSONObject(json);
								String area_list = objJSON
										.getString("area_list");
								ArrayList<CityList> CList = new ArrayList<CityList>();
								// A literal "[]" skips parsing, so the spinner gets an empty
								// adapter instead of a stale one.
								if (!area_list.equals("[]")) {
									CList = CityList.newInstanceList(area_list);
								}
								// A fresh adapter per load replaces the whole list, so the spinner
								// shows only the children of the latest parent.
								InvoiceAddSpinnerAdapter addSpinnerAdapter = new InvoiceAddSpinnerAdapter(
										getActivity());
								addSpinnerAdapter.setDatas(CList);
								view.setAdapter(addSpinnerAdapter);
								addSpinnerAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
						}
					}
				});
	}

	/**
	 * Chains the three address spinners: a province choice loads cities, and a city choice loads
	 * districts. Confirm writes the names joined by tabs, for example "A\tB\tC".
	 */
	private void showAddressDialog() {
		myAddressDialog.spinner_shengID
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						CityList bean = (CityList) myAddressDialog.spinner_shengID
								.getItemAtPosition(arg2);
						// The province id is used only to fetch cities; no province id is kept for
						// the request.
						loadingGetCityData(myAddressDialog.spinner_shiID,
								bean.getArea_id());
						addressINFO[0] = bean.getArea_name();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		myAddressDialog.spinner_shiID
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						CityList bean = (CityList) myAddressDialog.spinner_shiID
								.getItemAtPosition(arg2);
						loadingGetCityData(myAddressDialog.spinner_quID,
								bean.getArea_id());
						// Only the city and district ids are kept, since those are what commitBuy
						// sends.
						city_id = bean.getArea_id();
						addressINFO[1] = bean.getArea_name();
						// The district name is cleared so a district from the previous city is not
						// shown before a new one is selected.
						addressINFO[2] = "";
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
		myAddressDialog.spinner_quID
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						CityList bean = (CityList) myAddressDialog.spinner_quID
								.getItemAtPosition(arg2);
						area_id = bean.getArea_id();
						addressINFO[2] = bean.getArea_name();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
		myAddressDialog.btu_off.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myAddressDialog.dismiss();
			}
		});
		myAddressDialog.btu_on.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myAddressDialog.dismiss();
				// Only the displayed text is set here; city_id and area_id were already updated by
				// the spinner listeners.
				addressbuy.setText(addressINFO[0] + "\t" + addressINFO[1]
						+ "\t" + addressINFO[2]);
			}
		});
	}

	/**
	 * Fetches the top-level category array and fills the given spinner. The response body must be
	 * a JSON array; anything else is only logged.
	 */
	public void loadingGetTypeData(final Spinner view) {
		final String url = "https://www.shop.example/mobile/index.php?act=flea";
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncLoginPostDataString(url, params,
				myApplication, new Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// As with the address dialog, it opens on any response, even when the code
						// is not 200.
						myVarietyDialog.show();
						if (data.getCode() == 200) {
							String json = data.getJson();
							try {
								JSONArray objJSON = new JSONArray(json);
								ArrayList<VarietyList> CList = VarietyList
										.newInstanceList(objJSON);
								InvoiceAddSpinnerAdapter1 addSpinnerAdapter = new InvoiceAddSpinnerAdapter1(
										getActivity());
								addSpinnerAdapter.setDatas(CList);
								view.setAdapter(addSpinnerAdapter);
								addSpinnerAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
						}
					}
				});
	}

	/**
	 * Wires the three category spinners. Each level's item carries its children as JSON in getSon,
	 * so the lower levels fill without another request.
	 */
	private void showVarietyData() {
		myVarietyDialog.gc_name
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						
						VarietyList bean = (VarietyList) myVarietyDialog.gc_name
								.getItemAtPosition(arg2);
						variety1_id = bean.getId();
						varietyID[0] = bean.getId();
						varietyINFO[0] = bean.getGc_name();
						// 下一级还没选出（或没有下一级）时按“全部”算，不留上一次选的
						varietyID[1] = varietyID[2] = "0";
						varietyINFO[1] = varietyINFO[2] = "全部";
						SysoUtils.syso("varietyID[0]是："+varietyID[0]
								+"varietyInfo[0]是："+varietyINFO[0]);
						
						// A top entry with id "0" has no children to show, so the second spinner
						// keeps its previous adapter while the ids above already read "all".
						if (!varietyID[0].equals("0")) {
							JSONArray objJSON;
							try {
								// Catches Exception rather than JSONException, so a missing or
								// non-array child field is logged and the next spinner is left as
								// it was.
								objJSON = new JSONArray(bean.getSon());
								ArrayList<VarietyList> CList = VarietyList
										.newInstanceList(objJSON);
								loadingGetTypeData(myVarietyDialog.parentId,
										CList);
							} catch (Exception e) {
								e.printStackTrace();
								SysoUtils.syso("son-----1 "+e.getMessage());
							}
						} 
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		myVarietyDialog.parentId
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						VarietyList bean = (VarietyList) myVarietyDialog.parentId
								.getItemAtPosition(arg2);
						variety_id = bean.getId();
						varietyID[1] = bean.getId();
						varietyINFO[1] = bean.getGc_name();
						// Choosing a new second-level item resets only the third level, keeping
						// the top choice.
						varietyID[2] = "0";
						varietyINFO[2] = "全部";
						SysoUtils.syso("varietyID[1]是："+varietyID[1]
								+"varietyInfo[1]是："+varietyINFO[1]);
						
						JSONArray objJSON;
						try {
							objJSON = new JSONArray(bean.getSon());
							ArrayList<VarietyList> CList = VarietyList
									.newInstanceList(objJSON);
							// Fills the third spinner from this item's children; its listener then
							// records the final id and name.
							loadingGetTypeData(myVarietyDialog.id, CList);
						} catch (Exception e) {
							e.printStackTrace();
							SysoUtils.syso("son-----2 "+e.getMessage());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		myVarietyDialog.id.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				VarietyList bean = (VarietyList) myVarietyDialog.id
						.getItemAtPosition(arg2);
				varietyINFO[2] = bean.getGc_name();
				varietyID[2] = bean.getId();
				SysoUtils.syso("varietyID[2]是："+varietyID[2]
						+"varietyInfo[2]是："+varietyINFO[2]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		myVarietyDialog.btu_off.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myVarietyDialog.dismiss();
			}
		});
		myVarietyDialog.btu_on.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myVarietyDialog.dismiss();
				// Use the deepest level whose id is not "0" (the "all" entry)
				if (varietyID[0].equals("0")) {
					cate_idInfo = "0";
				} else if (varietyID[1].equals("0")) {
					cate_idInfo = varietyID[0];
				} else if (varietyID[2].equals("0")){
					cate_idInfo = varietyID[1];
				}else {
					cate_idInfo = varietyID[2];
				}
				SysoUtils.syso("分类的详情是：varietyID[0]=="+varietyID[0]+"~~~~varietyID[1]=="+varietyID[1]+"~~~~varietyID[2]=="+ varietyID[2]);
				SysoUtils.syso("cate_idInfo是："+cate_idInfo);
				
				// Mirrors the id rule with names, so the shown category matches the id that will
				// be sent.
				if (varietyINFO[0].equals("全部")) {
					edt_typebuy.setText("全部");
				} else if(varietyINFO[1].equals("全部")){
					edt_typebuy.setText(varietyINFO[0]);
				}else if(varietyINFO[2].equals("全部")){
					edt_typebuy.setText(varietyINFO[1]);
				}else {
					edt_typebuy.setText(varietyINFO[2]);
				}
				
			}
		});
	}

	/**
	 * Fills a spinner from a list already parsed in memory, with no network call; this is how the
	 * two lower category levels are filled.
	 */
	public void loadingGetTypeData(final Spinner view,
			ArrayList<VarietyList> CList) {
		InvoiceAddSpinnerAdapter1 addSpinnerAdapter = new InvoiceAddSpinnerAdapter1(getActivity());
		addSpinnerAdapter.setDatas(CList);
		view.setAdapter(addSpinnerAdapter);
		addSpinnerAdapter.notifyDataSetChanged();
	}
}
