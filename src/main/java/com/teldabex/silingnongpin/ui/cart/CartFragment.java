/*
 * Shows the signed-in user's shopping cart from the shop's mobile API and lets them select items,
 * change quantities, delete, add to favourites or go to checkout. loadingCartListData is the
 * central refresh: it posts the login key, switches between the filled and empty layouts, and
 * gives the parsed list to CartListViewAdapter, which receives this activity. Selection lives in
 * cartFlag, keyed by cart id, with sumPrice and selectNum kept beside it; the select-all box,
 * quantity edits, deletes and the edit/done toggle all change that map before the list is redrawn.
 * Checkout, batch delete and batch favourite each walk cartFlag for flagged entries and join their
 * ids into one comma-separated string. Every request goes through
 * RemoteDataHandler.asyncLoginPostDataString and is answered in a Callback.
 */
package com.teldabex.silingnongpin.ui.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.CartListViewAdapter;
import com.teldabex.silingnongpin.bean.CartGood;
import com.teldabex.silingnongpin.bean.CartList;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.custom.XListView;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.ui.type.BuyStep1Activity;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity, despite its name, that acts as the pull-to-refresh listener for its XListView and
 * as the one click handler for every button on the screen.
 */
public class CartFragment extends Activity implements XListView.IXListViewListener,View.OnClickListener{

    
    private XListView listViewID;
    private Handler mXLHandler;
    private MyShopApplication myApplication;
    private CartListViewAdapter cartListViewAdapter;
    /**
     * Replaced by a new list object on every successful load, so other code should read this field
     * again rather than keep an earlier reference.
     */
    public ArrayList<CartList> cartList;
    
    public CheckBox allCheackCartID;
    private LinearLayout cartYesDataID;//有数据时，显示的UI
    private LinearLayout cartNoDataID;//无数据时，显示的UI
    private Button settlementID;//结算
    public TextView allPriceID;//总价
    /**
     * While false, the select-all listener does nothing. cartDetele drops it around
     * setChecked(false) so that unticking the box does not clear every item's flag.
     */
    public boolean upflag=true;//标记
    
    /**
     * Entries whose flag is false stay in the map, so its size is not the number selected. Every
     * consumer filters on isFlag(). Cleared when edit mode is left.
     */
    public HashMap<String, CartGood> cartFlag=new HashMap<String, CartGood>();//主要是标记选中的商品
    
    /**
     * Sum of goodsAllPrice (unit price times quantity) over flagged entries. For example, 12.50×2
     * plus 3.00×1 gives 28.00. Rebuilt by select-all and after a single delete, and adjusted in
     * place by a quantity edit.
     */
    public double sumPrice=0.00;//主要是标记被选中的商品的总价
    
    /**
     * Sent unchanged as the "ifcart" extra to BuyStep1Activity at checkout.
     */
    private String ifcart="1";
    private TextView tv1;//总价
    private TextView tv_editID;//编辑
    /**
     * Select-all sets it to the list size or to 0. cartDetele compares it with cartList.size() to
     * decide the select-all box's state.
     */
    public int selectNum=0;//选中个数
    private Button deleteID;//删除
    private Button addFavID;//加入收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_cart_view);
        // The cast needs the manifest's application class to be MyShopApplication, or it throws
        // ClassCastException. This object supplies the login key for every request.
        myApplication=(MyShopApplication) getApplicationContext();
        initViewID();
    }
    

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the cart is fetched again after login,
        // checkout or any other screen.
        IsCheckLogin();
    }
    

    /**
     * 判断是否登录
     */
    public void IsCheckLogin(){
        String  loginKey=myApplication.getLoginKey();
        
        // A null or empty key shows the empty layout and makes no network call.
        if(loginKey!=null&&!loginKey.equals("")){
            loadingCartListData();
        }else{
            cartYesDataID.setVisibility(View.GONE);
            tv_editID.setVisibility(View.GONE);
            cartNoDataID.setVisibility(View.VISIBLE);
        }
    }
    

    public void initViewID(){
        listViewID=(XListView) findViewById(R.id.listViewCartID);
        allCheackCartID=(CheckBox) findViewById(R.id.allCheackCartID);
        allPriceID=(TextView) findViewById(R.id.allPriceID);
        cartYesDataID=(LinearLayout) findViewById(R.id.cartYesDataID);
        cartNoDataID=(LinearLayout) findViewById(R.id.cartNoDataID);
        cartListViewAdapter = new CartListViewAdapter(this,this);
        ImageView back=(ImageView) findViewById(R.id.imageBackCart);
        settlementID=(Button) findViewById(R.id.settlementID);
        Button goShoppingID=(Button) findViewById(R.id.goShoppingID);
        cartList = new ArrayList<CartList>();
        listViewID.setAdapter(cartListViewAdapter);
        // Load-more is switched off because loadingCartListData sends no page parameter, which is
        // why onLoadMore is empty.
        listViewID.setPullLoadEnable(false);
        listViewID.setXListViewListener(this);
        back.setOnClickListener(this);
        settlementID.setOnClickListener(this);
        goShoppingID.setOnClickListener(this);
        // Created in onCreate, so it posts to the main thread. onRefresh uses it to delay the
        // reload.
        mXLHandler = new Handler();
        
        //商品数据加载
        loadingCartListData();
        
        tv1 = (TextView) findViewById(R.id.tv1);
        tv_editID = (TextView) findViewById(R.id.tv_editID);
        deleteID=(Button) findViewById(R.id.deleteID);
        addFavID=(Button) findViewById(R.id.addFavID);
        
        tv_editID.setOnClickListener(this);
        deleteID.setOnClickListener(this);
        addFavID.setOnClickListener(this);
        
        // Select-all handler: it rebuilds cartFlag, sumPrice and selectNum for every row of
        // cartList, then redraws so the row boxes follow the flags.
        allCheackCartID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //只有upflag为true时才处理全选
                if(upflag){
                    CartList bean;
                    // 清除垃圾数据
                    sumPrice = 0.00;
                    double goodsPrice;
                    double goodsAllPrice;
                    int goodsNum;
                    String goodsID;
                    String goods_id;
                    for (int i = 0; i < cartList.size(); i++) {
                        // 得到总价和总数量
                        bean = cartList.get(i);
                        // A null price counts as "0.00" and a null quantity as "0". A non-numeric
                        // string throws NumberFormatException out of the listener.
                        goodsPrice = Double
                                .parseDouble(bean.getGoods_price() == null ? "0.00"
                                        : bean.getGoods_price());
                        goodsNum = Integer.parseInt(bean.getGoods_num() == null ? "0"
                                : bean.getGoods_num());
                        // For example, price "12.50" and quantity "2" give 25.0.
                        goodsAllPrice = goodsPrice * goodsNum;
                        goodsID = bean.getCart_id();
                        goods_id = bean.getGoods_id();
                        // Ticking flags every row and sets selectNum to the list size. Unticking
                        // keeps the entries but flags them false, leaving sumPrice at 0 and
                        // selectNum at 0.
                        if (isChecked) {
                            sumPrice += goodsAllPrice;
                            selectNum = cartList.size();
                            // 用来标记商品
                            cartFlag.put(bean.getCart_id(),
                                    new CartGood(goodsPrice, goodsAllPrice, goodsNum,
                                            goodsID, goods_id, true));
                        } else {//全部取消选项
                            selectNum = 0;
                            // 用来标记商品
                            cartFlag.put(bean.getCart_id(),
                                    new CartGood(goodsPrice, goodsAllPrice, goodsNum,
                                            goodsID, goods_id, false));
                        }

                    }
                    cartListViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    
    /**
     * Fetches the cart. It sets the header's refresh time, then in the callback stops the refresh
     * animation, picks the layout, and hands a freshly parsed list to the adapter.
     */
    public void loadingCartListData(){
        String url="https://www.shop.example/mobile/index.php?act=member_cart&op=cart_list";
        
        HashMap<String, String> params=new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        SysoUtils.syso("购物车的url是："+url);
        
        // The pattern gives the pull-to-refresh header a full date and 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        String updataTime=sdf.format(new Date(System.currentTimeMillis()));
        listViewID.setRefreshTime(updataTime);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            
            @Override
            public void dataLoaded(ResponseData data) {
                // Runs before any check so the pull header stops spinning on success and failure
                // alike.
                listViewID.stopRefresh();
                if(data.getCode()==200){
                    String json=data.getJson();
                    SysoUtils.syso("购物车的json是："+json);
                    try {
                        JSONObject jsonobj=new JSONObject(json);
                        // getString throws JSONException if "cart_list" is missing. The catch then
                        // leaves both the layout and the list unchanged. An empty string or "[]"
                        // counts as an empty cart.
                        String objJson=jsonobj.getString("cart_list");
                        //数据判断是否有数据
                        if(objJson!=null&&!objJson.equals("")&&!objJson.equals("[]")){
                            cartYesDataID.setVisibility(View.VISIBLE);
                            cartNoDataID.setVisibility(View.GONE);
                            tv_editID.setVisibility(View.VISIBLE);
                        }else{
                            cartYesDataID.setVisibility(View.GONE);
                            tv_editID.setVisibility(View.GONE);
                            cartNoDataID.setVisibility(View.VISIBLE);
                        }
                        
                        cartList.clear();
                        // The adapter has to receive the new list object, because the reassignment
                        // breaks its link to the old one.
                        cartList=CartList.newInstanceList(objJson);
                        cartListViewAdapter.setCartLists(cartList);
                        cartListViewAdapter.notifyDataSetChanged();
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    //判断错误
                    try {
                        // Parsed a second time only to look for "error". A normal reply has no
                        // such key, so getString throws and the exception is merely printed.
                        JSONObject jsonobj=new JSONObject(json);
                        String error=jsonobj.getString("error");
                        if(error!=null){
                            Toast.makeText(CartFragment.this, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Any code other than 200 is shown as an empty cart.
                    cartYesDataID.setVisibility(View.GONE);
                    cartNoDataID.setVisibility(View.VISIBLE);
                    tv_editID.setVisibility(View.GONE);
                }
                
            }
        });
    }
    
    /**
     * 编辑商品数量
     * @param cart_id
     * @param quantity
     * @param oldPrice 老的商品总价
     */
    public void cartEditQuantity(final String cart_id,String quantity,final double oldPrice){
        String url="https://www.shop.example/mobile/index.php?act=member_cart&op=cart_edit_quantity";
        
        HashMap<String, String> params=new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        params.put("cart_id", cart_id);
        params.put("quantity", quantity);
        Log.d("dqw", cart_id);
        Log.d("dqw", quantity);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode()==200){
                    String json=data.getJson();
                    
                    try {
                        JSONObject jsonobj=new JSONObject(json);
                        // Read only for their presence: if either key is missing, getString
                        // throws, and both the price update and the reload are skipped.
                        jsonobj.getString("quantity");
                        jsonobj.getString("goods_price");
                        String total_price=jsonobj.getString("total_price");
                        if(total_price==null){
                            total_price="0.00";
                        }
                        double dtotal_price=Double.parseDouble(total_price);
                        
                        // An unflagged or never-seen cart id leaves sumPrice untouched.
                        CartGood cartGoodsBean = cartFlag.get(cart_id);
                        //先得到被选中的，再减去原来的商品总价，然后加上新的价格
                        if (cartGoodsBean != null) {
                            if (cartGoodsBean.isFlag()) {
                                sumPrice=sumPrice-oldPrice+dtotal_price;
                            }
                        }
                        //重新加载界面
                        loadingCartListData();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    
                    //判断错误
                    try {
                        JSONObject jsonobj=new JSONObject(json);
                        String error=jsonobj.getString("error");
                        if(error!=null){
                            Toast.makeText(CartFragment.this, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
            }
        });
    }
    
    /**
     * 删除购物车中的商品
     * @param cart_id
     */
    public void cartDetele(final String cart_id){
        String url="https://www.shop.example/mobile/index.php?act=member_cart&op=cart_del";
        
        HashMap<String, String> params=new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        params.put("cart_id", cart_id);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode()==200){
                    String json=data.getJson();
                    if(json.equals("1")){
                        // Recomputed from scratch over the entries left after this id is removed,
                        // rather than by subtracting, so stale amounts cannot pile up.
                        sumPrice=0.00;
                        cartFlag.remove(cart_id);
                        Iterator<?> it = cartFlag.keySet().iterator();// 键集
                        String cartID;
                        CartGood bean;
                        while (it.hasNext()) {
                            cartID = it.next().toString();
                            bean = cartFlag.get(cartID);
                            if (bean != null) {
                                if (bean.isFlag()) {
                                    sumPrice+=bean.getGoodsAllPrice();
                                }
                            }
                        }
                        // cartList still holds the list from before the delete, since the reload
                        // has not run yet. For example, with 3 rows and selectNum 3 the box stays
                        // ticked; with selectNum 1 it is unticked while upflag is false, so the
                        // other flags survive.
                        if(selectNum<cartList.size()){
                            upflag=false;
                            allCheackCartID.setChecked(false);
                            upflag=true;
                        }else if(selectNum==cartList.size()){
                            upflag=true;
                            // If the box is already ticked, setChecked fires no listener. If it
                            // was unticked, the listener runs and flags every row again.
                            allCheackCartID.setChecked(true);
                        }
                        
                        //删除数据成功了，就需要刷新重新加载数据
                        loadingCartListData();
                    }
                    
                    
                    //判断错误
                    try {
                        // A "1" body is not a JSON object, so this parse throws and is only
                        // printed; error text is shown only for object replies.
                        JSONObject jsonobj=new JSONObject(json);
                        String error=jsonobj.getString("error");
                        if(error!=null){
                            Toast.makeText(CartFragment.this, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
            }
        });
    }

    @Override
    public void onRefresh() {
        // Waits 1000 ms before reloading so the pull header stays visible briefly.
        mXLHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingCartListData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageBackCart:
            finish();
            break;
        // The label text itself is the mode state: "编辑" means browsing and "完成" means editing, so
        // changing either string breaks the toggle.
        case R.id.tv_editID://编辑页面做操作
            final String str=tv_editID.getText().toString().trim();
            
            if(str.equals("完成")){
                tv_editID.setText("编辑");
                tv1.setVisibility(View.VISIBLE);
                allPriceID.setVisibility(View.VISIBLE);
                settlementID.setVisibility(View.VISIBLE);
                deleteID.setVisibility(View.GONE);
                addFavID.setVisibility(View.GONE);
                
                //如果点击完成，就进行数据清理
                allCheackCartID.setChecked(false);
                cartFlag.clear();
                sumPrice=0.00;
                cartListViewAdapter.notifyDataSetChanged();
            }else if(str.equals("编辑")){
                // Edit mode hides the total and checkout and shows delete and favourite, which act
                // on the same cartFlag selection.
                tv_editID.setText("完成");
                tv1.setVisibility(View.GONE);
                allPriceID.setVisibility(View.GONE);
                settlementID.setVisibility(View.GONE);
                deleteID.setVisibility(View.VISIBLE);
                addFavID.setVisibility(View.VISIBLE);
            }
            
            break;
        case R.id.goShoppingID:
            finish();
            break;
        case R.id.settlementID:
            //封装需要的数据
            int count=0;
            String cart_id="";
            Iterator<?> it = cartFlag.keySet().iterator();// 键集
            String cartID;
            CartGood bean;
            while (it.hasNext()) {
                cartID = it.next().toString();
                bean = cartFlag
                        .get(cartID);
                if (bean != null) {
                    if (bean.isFlag()) {
                        count++;
                        cart_id+=","+bean.getGoodsID()+"|"+bean.getGoodsNum();//注意中间需要添加|号
                    }
                }
            }
            
            //避免第一次点击，把“，”加在前面
            cart_id=cart_id.replaceFirst(",", "");
            
            // count stays 0 when nothing is flagged, and the joined string is then empty.
            if(count<=0){
                Toast.makeText(this, "您还没有选择购买的商品", Toast.LENGTH_SHORT).show();
            }else{
                //结算
                Intent intent=new Intent(this, BuyStep1Activity.class);
                intent.putExtra("ifcart", ifcart);
                intent.putExtra("cart_id", cart_id);
                startActivity(intent);
            }
            
            
            break;
        case R.id.deleteID://删除操作
            deleteData();
            break;
        case R.id.addFavID://加入收藏
            addFavData();
            break;

        default:
            break;
        }
    }
    
    /**
     * 加入收藏
     */
    private void addFavData(){
        String key=myApplication.getLoginKey();
        //封装需要的数据
        int count=0;
        String goods_ids="";
        Iterator<?> it = cartFlag.keySet().iterator();// 键集
        String cartID;
        CartGood bean;
        while (it.hasNext()) {
            cartID = it.next().toString();
            bean = cartFlag
                    .get(cartID);
            if (bean != null) {
                if (bean.isFlag()) {
                    count++;
                    goods_ids+=","+bean.getGoods_id();
                }
            }
        }
        
        //避免第一次点击，把“，”加在前面
        goods_ids=goods_ids.replaceFirst(",", "");
        SysoUtils.syso("goodsIDs是："+goods_ids);
        
        if(count<=0){
            ToastUtil.show(this, "您还没有选择购买的商品", Toast.LENGTH_SHORT);
        }else{
            
            String url="https://www.shop.example/mobile/index.php?act=member_favorites&op=favorites_addall&goods_id="+goods_ids;
            
            HashMap<String, String> params=new HashMap<String, String>();
            params.put("key", key);
            params.put("goods_id", goods_ids);
            SysoUtils.syso("批量收藏的url是："+url);
    
            RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if(data.getCode()==200){
                        String json=data.getJson();
                        SysoUtils.syso("批量收藏的json是："+json);
                        
                        // Code 200 with body "1" shows success. Code 201 carries a JSON error to
                        // display. Any other code is silent.
                        if(json.equals("1")){
                            ToastUtil.show(CartFragment.this, "收藏成功");
                        }
                    }else if(data.getCode()==201){
                        String json=data.getJson();
                        
                        try {
                            JSONObject jsonobj=new JSONObject(json);
                            String error=jsonobj.getString("error");
                            if(error!=null){
                                ToastUtil.show(CartFragment.this, error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
    
    /**
     * 批量删除
     */
    private void deleteData(){
        String key=myApplication.getLoginKey();
        //封装需要的数据
        int count=0;
        String goods_ids="";
        Iterator<?> it = cartFlag.keySet().iterator();// 键集
        String cartID;
        CartGood bean;
        while (it.hasNext()) {
            cartID = it.next().toString();
            bean = cartFlag
                    .get(cartID);
            if (bean != null) {
                if (bean.isFlag()) {
                    count++;
                    goods_ids+=","+bean.getGoodsID();
                }
            }
        }
        
        //避免第一次点击，把“，”加在前面
        goods_ids=goods_ids.replaceFirst(",", "");
        SysoUtils.syso("删除的goodsIDs是："+goods_ids);
        
        if(count<=0){
            ToastUtil.show(this, "您还没有选择购买的商品", Toast.LENGTH_SHORT);
        }else{
            
            String url="https://www.shop.example/mobile/index.php?act=member_cart&op=cart_delall&cart_id="+goods_ids;
            
            HashMap<String, String> params=new HashMap<String, String>();
            params.put("key", key);
            params.put("cart_id", goods_ids);
            System.out.println("批量删除的url是："+url);
    
            RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if(data.getCode()==200){
                        String json=data.getJson();
                        System.out.println("批量删除的json是："+json);
                        
                        // The list is reloaded on success. The notifyDataSetChanged that follows
                        // redraws the current rows at once, before the reload's callback replaces
                        // them.
                        if(json.equals("1")){
                            ToastUtil.show(CartFragment.this, "成功移出购物车");
                            //刷新界面
                            loadingCartListData();
                            cartListViewAdapter.notifyDataSetChanged();
                        }
                    }else if(data.getCode()==201){
                        // A 201 reply carries a JSON error message that is shown as a toast. Other
                        // non-200 codes produce no feedback.
                        String json=data.getJson();
                        
                        try {
                            JSONObject jsonobj=new JSONObject(json);
                            String error=jsonobj.getString("error");
                            if(error!=null){
                                ToastUtil.show(CartFragment.this, error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
    
}
