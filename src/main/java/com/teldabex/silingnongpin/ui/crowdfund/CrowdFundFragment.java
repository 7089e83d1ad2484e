/*
 * Shows a two-tab list of goods for buying and selling, filtered by a region and a category that
 * the user picks in two cascading dialogs. Picks are written to the "userLoginInfo"
 * SharedPreferences, and every later request reads them back from there. Each request goes through
 * loadingSellListData, which appends the parsed rows to buyList or sellList and hands that list to
 * the one shared adapter. The active tab is stored only in the enabled state of the two tab
 * TextViews. pageno is shared by all loads: it is reset whenever the filter, tab or refresh starts
 * a new list, and it is incremented by load-more.
 */
package com.teldabex.silingnongpin.ui.crowdfund;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.InvoiceAddSpinnerAdapter;
import com.teldabex.silingnongpin.adapter.InvoiceAddSpinnerAdapter1;
import com.teldabex.silingnongpin.adapter.SellListViewAdapter;
import com.teldabex.silingnongpin.bean.CityList;
import com.teldabex.silingnongpin.bean.SellList;
import com.teldabex.silingnongpin.bean.VarietyList;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.custom.MyAddress;
import com.teldabex.silingnongpin.custom.MyVariety;
import com.teldabex.silingnongpin.custom.XListView;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.SysoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tab whose TextView is disabled is the active one, so !sell.isEnabled() means the sell tab is
 * showing and sell.isEnabled() means the buy tab is showing.
 */
public class CrowdFundFragment extends Fragment implements View.OnClickListener,XListView.IXListViewListener{
    private TextView buy;//买家
	private TextView sell; //卖家
	private XListView buy_listViewID;//买家卖家的展示列表
	private TextView crow_city;//城市
	private TextView crow_variety;//品种
	
	/**
	 * Both lists feed the single adapterBuy through setList, and only the list of the active tab
	 * is shown at a time.
	 */
	private ArrayList<SellList> buyList; //买家出售的信息列表
	private ArrayList<SellList> sellList; //卖家出售的信息列表
	private SellListViewAdapter adapterBuy;//买卖出售的适配数据器
	private SellListViewAdapter adapterSell;//买卖出售的适配数据器
	/**
	 * Index 0 is the province, 1 the city and 2 the district. An ID of "0" with the name "全部"
	 * marks a level that has no choice.
	 */
	private String[] addressINFO =new String[3];//地址信息数组（例如：浙江 杭州 临兰区）
	private String[] addressID = new String[3];;//地名所在的编号（例如：32、333、23）
	/**
	 * Only the address confirm button writes this field. Other code paths read the persisted
	 * "area_idInfo" from sp instead.
	 */
	private String area_idInfo = "0";//(选择城市)返回的地区编号
	private String city_id="-1";//返回的城市编号
	private String area_id="-1";//返回的区的编号
	private MyAddress myAddressDialog;//购买的时候所选地址的对话框
	private MyVariety myVarietyDialog; //购买的时候所选品种的对话框
	
	/**
	 * Uses the same three-level layout and the same "0"/"全部" convention as the address arrays.
	 */
	private String[] varietyINFO = new String[3];;//品种信息数组（例如：蔬菜 海鲜 鱼虾 等大类别）
	private String[] varietyID = new String[3];;//品种所在的编号（例如：1、12、123）
	private String cate_idInfo = "0";//(选择品种)返回的品种编号
	private String variety1_id="-1";//返回的大品种编号
	private String variety_id="-1";//返回的小品种编号
	
	/**
	 * Sent as flea_type to the list request and passed on to the detail and search screens. The
	 * buy tab uses "2" and the sell tab uses "1".
	 */
	private static String BUY_FLEA_TYPE="2";//买的类型id
	private static String SELL_FLEA_TYPE="1";//卖的类型id
	private MyShopApplication myApplication;
	private  Handler mXLHandler;
	/**
	 * The 1-based page sent as curpage. It is reset to 1 before any new list and raised by
	 * onLoadMore, so the rows of each reply are appended.
	 */
	private int pageno =1;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
	public CrowdFundFragment(){
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
        myApplication = (MyShopApplication) getActivity().getApplicationContext();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_crowdfound_view, null);
        // These preferences keep the chosen filters and labels, so the filters survive recreating
        // the fragment and are shared by every request method.
        sp = getActivity().getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
        edit = sp.edit();
		
		mXLHandler = new Handler();
		sellList = new ArrayList<SellList>();
		buyList = new ArrayList<SellList>();

		initView(view);
		return view;
	}
	/**初始化数据与控件*/
	private void initView(View view){
		buy = (TextView) view.findViewById(R.id.buy);
		sell = (TextView) view.findViewById(R.id.sell);
		crow_city = (TextView) view.findViewById(R.id.crowd_city);
		crow_variety =(TextView) view.findViewById(R.id.crow_variety);
		buy_listViewID = (XListView) view.findViewById(R.id.crow_listViewID);//XListView 
        LinearLayout ll_searchID = (LinearLayout) view.findViewById(R.id.ll_searchID);//搜索跳转按钮，进入跳转请求
		buy_listViewID.setXListViewListener(this);
		
		adapterBuy = new SellListViewAdapter(getActivity());
		buy_listViewID.setAdapter(adapterBuy);
		
		// These locals hold the saved filters. When nothing has been saved, "0" is used for both.
		String area_idInfo = sp.getString("area_idInfo","0"); // 地点编号
		String cate_idInfo = sp.getString("cate_idInfo","0"); // 品种默认全部
		// The first load always uses the buy type, which matches the buy tab being the active one
		// at start.
		loadingSellListData(BUY_FLEA_TYPE,area_idInfo,cate_idInfo);
		
		myAddressDialog = new MyAddress(getActivity());
		myVarietyDialog = new MyVariety(getActivity());
		
		crow_city.setOnClickListener(this);
		crow_variety.setOnClickListener(this);
	    sell.setOnClickListener(this);
		buy.setOnClickListener(this);
        ll_searchID.setOnClickListener(this);//(查询按钮)
        //地址修改事件
        String  address = sp.getString("addressINFO","全国");
        String  type = sp.getString("varietyINFO","全部");
        // A label is replaced only when the saved text is not the default wording, so the layout's
        // own text stays otherwise.
        if(!address.equals("全国"))
             crow_city.setText(address);
        if(!type.equals("全部"))
             crow_variety.setText(type);
		
		// The dialog listeners are wired once here. The dialogs appear only later, when their
		// network or data replies arrive.
		showAddressData();
		showVarietyData();
		
	  //点击每条记录，跳转到详情界面
		buy_listViewID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
				SellList bean = (SellList) buy_listViewID.getItemAtPosition(position);
				if(bean != null){
					Intent intent = new Intent(getActivity(), SellGoodsDetailsActivity.class);
					intent.putExtra("goods_id", bean.getGoods_id());
					// The detail screen receives the type of the tab showing at tap time, which is
					// not necessarily the type of the row's request.
					if(!sell.isEnabled()){
						intent.putExtra("flea_type", SELL_FLEA_TYPE);
					}else {
						intent.putExtra("flea_type", BUY_FLEA_TYPE);
					}
					startActivity(intent);
				}
			}
		});
	}
	/**品种选择对话框数据显示，确定按钮执行操作*/
	private void showVarietyData(){
		myVarietyDialog.gc_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// This is the top category level. Its child categories come from the bean's
				// embedded "son" JSON, with no network call.
				VarietyList bean = (VarietyList) myVarietyDialog.gc_name.getItemAtPosition(arg2);
				variety1_id = bean.getId(); //大品种返回的值
				varietyID[0] = bean.getId();
				varietyINFO[0] = bean.getGc_name();
				// 下一级还没选出（或没有下一级）时按“全部”算，不留上一次选的
				varietyID[1] = varietyID[2] = "0";
				varietyINFO[1] = varietyINFO[2] = "全部";
				SysoUtils.syso("varietyID[0]是："+varietyID[0]+"varietyInfo[0]是："+
				varietyINFO[0]);
				// A "0" entry means all categories, so no child list is built and the second
				// spinner keeps whatever adapter it had.
				if(!varietyID[0].equals("0")){
				try {
						String son = bean.getSon();
				    	JSONArray objJSON = new JSONArray(son);
				    	ArrayList<VarietyList> CList = VarietyList.newInstanceList(objJSON);
				    	// Giving the second spinner a new adapter makes it report its first item,
				    	// so the cascade reaches the lower levels without any user action.
				    	loadingGetTypeData(myVarietyDialog.parentId, CList);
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
		myVarietyDialog.parentId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				VarietyList bean = (VarietyList) myVarietyDialog.parentId.getItemAtPosition(arg2);
				variety_id = bean.getId(); //小品种返回的值
				varietyID[1] = bean.getId();
				varietyINFO[1] = bean.getGc_name();
				varietyID[2] = "0";
				varietyINFO[2] = "全部";
				SysoUtils.syso("varietyID[1]是："+varietyID[1]+"varietyInfo[1]是："+
						varietyINFO[1]);
				
				// If the child JSON cannot be parsed, level 2 stays at "0"/"全部" from the reset
				// above.
				try {
					String son = bean.getSon();
					JSONArray objJSON = new JSONArray(son);
					ArrayList<VarietyList> CList = VarietyList.newInstanceList(objJSON);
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
		myVarietyDialog.id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				VarietyList bean = (VarietyList) myVarietyDialog.id.getItemAtPosition(arg2);
				varietyINFO[2] = bean.getGc_name();
				varietyID[2] = bean.getId();
				SysoUtils.syso("varietyID[2]是："+varietyID[2]+"varietyInfo[2]是："+
						varietyINFO[2]);		
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		myVarietyDialog.btu_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myVarietyDialog.dismiss();
				
			}
		});
		
		// This confirm button turns the three picked levels into one category ID, saves it, and
		// reloads page 1 of the active tab.
		myVarietyDialog.btu_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				myVarietyDialog.dismiss();
				sellList.clear();//先清除以前数据再加载新的数据
				buyList.clear();
				pageno = 1;
				
				// The deepest level that is not "0" wins. For example, {"5","12","0"} gives
				// cate_idInfo "12", and {"5","0","0"} gives "5".
				if(varietyID[0].equals("0")){
					cate_idInfo ="0";
				}else if(varietyID[1].equals("0")){
					cate_idInfo = varietyID[0];
				}else if(varietyID[2].equals("0")){
					cate_idInfo = varietyID[1];
				}else 
				    cate_idInfo = varietyID[2];
		        SysoUtils.syso("分类的详情是：varietyID[0]=="+varietyID[0]+"~~~~varietyID[1]=="+varietyID[1]+
		        		"~~~~varietyID[2]=="+varietyID[2]);
		        SysoUtils.syso("cate_idInfo是："+cate_idInfo);
		        // The label follows the same deepest-level rule through the names, falling back to
		        // "全部" when the top level is unset.
		        if(varietyINFO[0].equals("全部")){
		        	crow_variety.setText("全部");
		        	
		        }else if(varietyINFO[1].equals("全部")){
		        	crow_variety.setText(varietyINFO[0]);
		        }else if(varietyINFO[2].equals("全部")){
		        	crow_variety.setText(varietyINFO[1]);
		        }else {
		        	crow_variety.setText(varietyINFO[2]);
		        }
				
				// The label and ID are saved before the request, so refresh, load-more and search
				// all use this category.
				edit.putString("varietyINFO",crow_variety.getText().toString().trim()); //品种数据
				edit.putString("cate_idInfo",cate_idInfo); //品种对应的编码
		        edit.commit();
		        
				// This local is the saved address filter, not the field that the address confirm
				// writes.
				String area_idInfo = sp.getString("area_idInfo","0"); // 地点编号
				if(!sell.isEnabled()){
					SysoUtils.syso("请求的是卖的方法");
					loadingSellListData(SELL_FLEA_TYPE,area_idInfo,cate_idInfo);				
				}else{
					SysoUtils.syso("请求的是买的方法");
					loadingSellListData(BUY_FLEA_TYPE,area_idInfo,cate_idInfo);
				}
				
				// The list was cleared above, so this empties the view until the reply arrives.
				adapterBuy.notifyDataSetChanged();
				
			}
		});
		
		
	}
	
	/**地址选择对话框数据显示，确定按钮执行操作*/
	private void showAddressData(){
		myAddressDialog.spinner_shengID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
			    CityList bean = (CityList) myAddressDialog.spinner_shengID.getItemAtPosition(arg2);//获得当前的省份信息
			    // Picking a province starts a network load of its cities. The reply sets a new
			    // adapter on the city spinner, which cascades down to the district spinner.
			    loadingGetCityData(myAddressDialog.spinner_shiID,bean.getArea_id());//填充下一级城市列表
				addressINFO[0] = bean.getArea_name();//正在选择的省份名
				addressID[0] = bean.getArea_id(); //正在选择的省份id，接口的请求参数之一
				// 下一级还没选出（或没有下一级）时按“全部”算，不留上一次选的
				addressID[1] = addressID[2] = "0";
				addressINFO[1] = addressINFO[2] = "全部";
					
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		myAddressDialog.spinner_shiID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0,	View arg1, int arg2, long arg3) {
				CityList bean = (CityList) myAddressDialog.spinner_shiID.getItemAtPosition(arg2);//获得当前的城市id
				// A district list that comes back empty fires no selection, so addressID[2] stays
				// "0" from the reset just below.
				loadingGetCityData(myAddressDialog.spinner_quID,bean.getArea_id());//填充下一级区县列表
				city_id = bean.getArea_id();//城市id，接口的请求参数之一
				addressINFO[1] = bean.getArea_name();//正在选择的城市名
				addressID[1] = bean.getArea_id(); //正在选择的城市id，接口的请求参数之一
				addressINFO[2] = "全部";
				addressID[2] = "0";
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		myAddressDialog.spinner_quID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				CityList bean = (CityList) myAddressDialog.spinner_quID.getItemAtPosition(arg2);//获得当前的区县id
				area_id = bean.getArea_id();
				addressINFO[2] = bean.getArea_name();//正在选择的区县名
				addressID[2] = bean.getArea_id(); //正在选择的城区id，接口的请求参数之一
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		myAddressDialog.btu_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myAddressDialog.dismiss();
				
			}
		});
		
		// This confirm button mirrors the category one: it picks the deepest chosen region, saves
		// it with its label, and reloads page 1.
		myAddressDialog.btu_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myAddressDialog.dismiss();

				sellList.clear();//先清除以前数据再加载新的数据
				buyList.clear();
				pageno = 1;
				
				// For example, {"11","1101","0"} gives area_idInfo "1101" and the label
				// addressINFO[1]. {"0",…} gives "0" and the label "全国".
				if(addressID[0].equals("0")){
				   
					area_idInfo ="0";
				}else if(addressID[1].equals("0")){
					area_idInfo = addressID[0];
				}else if(addressID[2].equals("0")){
					area_idInfo = addressID[1];
				}else 
				    area_idInfo = addressID[2];

				if(addressINFO[0].equals("全部")){
					crow_city.setText("全国");
					
				}else if(addressINFO[1].equals("全部")){
					crow_city.setText(addressINFO[0]);
				}else if(addressINFO[2].equals("全部")){
					crow_city.setText(addressINFO[1]);
				}else {
					crow_city.setText(addressINFO[2]);
				}
				SysoUtils.syso("area_idInfo是："+area_idInfo);
				edit.putString("addressINFO",crow_city.getText().toString().trim()); // 地点
				edit.putString("area_idInfo",area_idInfo); // 地点编号
				edit.commit();//提交参数数据
				
				// The category is read back from sp, so a confirmed category survives a change of
				// address.
				String cate_idInfo = sp.getString("cate_idInfo","0"); // 品种默认全部
				if(!sell.isEnabled()){
					SysoUtils.syso("请求的是卖的方法");
					loadingSellListData(SELL_FLEA_TYPE,area_idInfo,cate_idInfo);				
				}else{
					SysoUtils.syso("请求的是买的方法");
					loadingSellListData(BUY_FLEA_TYPE,area_idInfo,cate_idInfo);
				}

				adapterBuy.notifyDataSetChanged();
				
			}
		});
	}
	/** *********************************************** 登录的判断 ***************************************** */
	public void IsCheckLogin() {
		myApplication.getLoginKey();

	}
	/**卖和买列表的数据请求渲染*/
	private void loadingSellListData(final String flea_type,String area_idInfo,String cate_idInfo){
		// Area, category and type go in the query string and are repeated as POST parameters. The
		// page number travels only in the POST parameters.
		String url ="https://www.mall.example/mobile/index.php?act=flea_class&data_id="+cate_idInfo+"&area_id="+area_idInfo+"&flea_type="+flea_type;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("area_id",area_idInfo);//地点ID 请求参数之一
		params.put("cate_id",cate_idInfo);//类型ID 请求参数之一
		params.put("curpage",String.valueOf(pageno));//第几页
		
		SysoUtils.syso("买卖的请求地址url是："+url);
		SysoUtils.syso("请求分类网络请求时的cate_id是："+cate_idInfo+"~~地区id area_id 是："+area_idInfo+"~~买卖类型是："+flea_type);
		//获取跟显示时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 可以方便地修改日期格式  
	    String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		buy_listViewID.setRefreshTime(updataTime);
		
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,new RemoteDataHandler.Callback() {		
			@Override
			public void dataLoaded(ResponseData data) {
				// Both loading indicators stop on every reply, including stale and failed ones.
				buy_listViewID.stopLoadMore();
				buy_listViewID.stopRefresh();
				// 已切到另一个标签时，这个标签晚到的结果不要了
				if(flea_type.equals(SELL_FLEA_TYPE) == sell.isEnabled()){
					return;
				}
				if(data.getCode() == 200 ){
					String json = data.getJson();
					int page = data.getPage_total();
					SysoUtils.syso("page == "+page);
					// The reply's has-more flag decides whether pull-to-load-more stays available
					// for the next page.
					if(!data.isHasMore()){
						buy_listViewID.setPullLoadEnable(false);
					}else {
						buy_listViewID.setPullLoadEnable(true);
					}
					if(pageno==0){
						sellList.clear();   ////刷新的时候,把数据清空
						buyList.clear();
					}
					// A page total of zero or less is treated as no results, and the list of the
					// active tab is emptied.
					if(page > 0){
						try {
							JSONObject obj = new JSONObject(json);
							JSONArray array = obj.getJSONArray("listgoods"); //字符变成json对象
							for (int i = 0; i < array.length(); i++) {
								SellList bean = new SellList();//新建一个bean对象，为了存储数据
								JSONObject json1 = array.getJSONObject(i);
								bean.setGoods_store_price(json1.getString("goods_store_price"));
								bean.setImage_url(json1.getString("image_url"));
								bean.setGoods_name(json1.getString("goods_name"));
								bean.setGoods_id(json1.getString("goods_id"));
								bean.setMember_id(json1.getString("member_id"));
								// Each row is appended to the list matching the request type, and
								// that list becomes the adapter's data. Rows from earlier pages
								// stay, which is what makes load-more append.
								if(flea_type.equals(SELL_FLEA_TYPE)){
									sellList.add(bean);
									adapterBuy.setList(sellList);//刷新数据，只能刷新里面的数据，组建不能刷新的
								}else {
									buyList.add(bean);
									adapterBuy.setList(buyList);
								}
							}
							SysoUtils.syso("买家的sellList的长度是："+sellList.size()+"~~buyList的长度是："+buyList.size());
							adapterBuy.notifyDataSetChanged();
						} catch (JSONException e) {
							// On a parse error, rows added before the failing item remain in the
							// list.
							e.printStackTrace();
						}
					}else{
						// After the staleness check, the active tab always matches flea_type, so
						// this clears the list the request was for.
						if(!sell.isEnabled()){
							sellList.clear();
							adapterBuy.setList(sellList);
						}else {
							buyList.clear();
							adapterBuy.setList(buyList);
						}
						adapterBuy.notifyDataSetChanged();
					}
				}
			}
		});
		
	}
	
	
	/**请求城市列表区域数据*/
	public void loadingGetCityData(final Spinner view,String area_id) {
		String url ="https://www.mall.example/mobile/index.php?act=member_address&op=area_list";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key",myApplication.getLoginKey());//登录key 请求参数之一
	    params.put("area_id",area_id);//地点ID 请求参数之一
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,new RemoteDataHandler.Callback() {		
			@Override
			public void dataLoaded(ResponseData data) {
				// Every reply shows the address dialog, even a failed one. That is how the dialog
				// first appears after the province request.
				myAddressDialog.show();
				if(data.getCode() == 200 ){
					String json = data.getJson();
					try{
						JSONObject jsonObj = new JSONObject(json);
						String area_list = jsonObj.getString("area_list");
						
				    	ArrayList<CityList> CList =new ArrayList<CityList>();
				        // A "[]" area_list yields an empty adapter rather than a parse attempt, so
				        // levels with no children end up as empty spinners.
				        if(!area_list.equals("[]")){
				    	  CList = CityList.newInstanceList(area_list);
				        }
				    	InvoiceAddSpinnerAdapter addSpinnerAdapter = new InvoiceAddSpinnerAdapter(getActivity());
				    	addSpinnerAdapter.setDatas(CList);
				    	view.setAdapter(addSpinnerAdapter);
				    	addSpinnerAdapter.notifyDataSetChanged();
					} catch(JSONException e){
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	
	/**用品种列表填充下拉框*/
	public void loadingGetTypeData(final Spinner view,ArrayList<VarietyList> CList) {
	
		InvoiceAddSpinnerAdapter1 addSpinnerAdapter = new InvoiceAddSpinnerAdapter1(getActivity());
		addSpinnerAdapter.setDatas(CList);
		view.setAdapter(addSpinnerAdapter);
		addSpinnerAdapter.notifyDataSetChanged();
		
	}
	
	/**请求品种列表数据*/
	public void loadingGetTypeData(final Spinner view) {
		String url ="https://www.mall.example/mobile/index.php?act=flea";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key",myApplication.getLoginKey());//登录key 请求参数之一
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,new RemoteDataHandler.Callback() {		
			@Override
			public void dataLoaded(ResponseData data) {
				myVarietyDialog.show();
				if(data.getCode() == 200 ){
					String json = data.getJson();
					try {
						// The reply body must itself be a JSON array, otherwise the parse fails
						// and the dialog is left unfilled.
						JSONArray objJSON = new JSONArray(json);//为JSONArray不可能为null
						ArrayList<VarietyList> CList = VarietyList.newInstanceList(objJSON);
						InvoiceAddSpinnerAdapter1 addSpinnerAdapter = new InvoiceAddSpinnerAdapter1(getActivity());
						addSpinnerAdapter.setDatas(CList);
						view.setAdapter(addSpinnerAdapter);
						addSpinnerAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		
		// The saved filters are read on every click, so each branch below uses the most recent
		// confirmed choices.
		String area_idInfo = sp.getString("area_idInfo","0"); // 地点编号
		String cate_idInfo = sp.getString("cate_idInfo","0"); // 品种默认全部
		switch (v.getId()) {
		case R.id.ll_searchID: //查询
			Intent intent =new Intent(getActivity(),SearchShangJIActivity.class);
			// The search screen receives the active tab's type together with the current filters.
			if(!sell.isEnabled()){
				intent.putExtra("flea_type", SELL_FLEA_TYPE);//去卖的
			}else {
				intent.putExtra("flea_type", BUY_FLEA_TYPE);//去买的
			}
			intent.putExtra("area_idInfo",area_idInfo);
			intent.putExtra("cate_idInfo",cate_idInfo);
			startActivity(intent);
			break;
		case R.id.buy: //买
			// Only the list of the newly chosen tab is cleared. The other list keeps its rows
			// until that tab is chosen again.
			buyList.clear();
			pageno =1;
			// Disabling the tapped TextView is what marks it as the active tab for every other
			// method.
			buy.setEnabled(false);
			sell.setEnabled(true);
			buy.setTextColor(getActivity().getResources().getColor(R.color.text_green));
			sell.setTextColor(getActivity().getResources().getColor(R.color.text_gray));
			
			loadingSellListData(BUY_FLEA_TYPE,area_idInfo,cate_idInfo);	
			adapterBuy.notifyDataSetChanged();
			break;
		case R.id.sell: //卖
			sellList.clear();
			pageno =1;
			buy.setEnabled(true);
			sell.setEnabled(false);
			buy.setTextColor(getActivity().getResources().getColor(R.color.text_gray));
			sell.setTextColor(getActivity().getResources().getColor(R.color.text_green));
			
			loadingSellListData(SELL_FLEA_TYPE,area_idInfo,cate_idInfo);	
			adapterBuy.notifyDataSetChanged();
			break;
		case R.id.crowd_city: //城市选择
			// The region dialog needs a login key because the area request sends it. The category
			// dialog below is opened without this check.
			boolean notLoggedIn = TextUtils.isEmpty(myApplication.getLoginKey()) ;
			if(notLoggedIn)
				Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
			else 
				loadingGetCityData(myAddressDialog.spinner_shengID,"0");//请求省份数据，初始0是全部数据都请求，对话框显示数据也在网络请求中完成（请注意）
			break;
		case R.id.crow_variety: //品种选择
			loadingGetTypeData(myVarietyDialog.gc_name);//请求品种数据，对话框显示数据也在网络请求中完成（请注意）
			break;
		}
		
	}
	@Override
	public void onRefresh() {
		// The reload starts after a one-second delay through the handler created in onCreateView.
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Pull-to-load is re-enabled here, and the reply's has-more flag can switch it off
				// again.
				pageno = 1;
				buy_listViewID.setPullLoadEnable(true);

				String area_idInfo = sp.getString("area_idInfo","0"); // 地点编号
				String cate_idInfo = sp.getString("cate_idInfo","0"); // 品种默认全部
				if(!sell.isEnabled()){
					sellList.clear();
					loadingSellListData(SELL_FLEA_TYPE,area_idInfo,cate_idInfo);	
					SysoUtils.syso("sell被点击的加载数据");
				}else{
					buyList.clear();
					loadingSellListData(BUY_FLEA_TYPE,area_idInfo,cate_idInfo);
					SysoUtils.syso("buy被点击的加载数据");
				}
			}
		}, 1000);
		
	}
	/**加载更多*/
	@Override
	public void onLoadMore() {
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The next page is requested without clearing the list, so its rows are appended
				// after the current ones.
				pageno++;
				
				String area_idInfo = sp.getString("area_idInfo","0"); // 地点编号
				String cate_idInfo = sp.getString("cate_idInfo","0"); // 品种默认全部

				if(!sell.isEnabled()){
					loadingSellListData(SELL_FLEA_TYPE,area_idInfo,cate_idInfo);	
					SysoUtils.syso("sell被点击的加载数据");
				}else{
					loadingSellListData(BUY_FLEA_TYPE,area_idInfo,cate_idInfo);
					SysoUtils.syso("buy被点击的加载数据");
				}
			}
		}, 1000);
		
	}
	
}
