/*
 * Shows the saved search history for business-opportunity keywords and turns a typed or tapped
 * keyword into a launch of SearchShangJiListActivity. initView must run first: it reads the
 * flea_type, area_idInfo and cate_idInfo extras, opens the DBShangJiHelper, binds the views and
 * fills the adapter from helper.quaryAll(). The click listeners set up afterwards rely on those
 * fields. Each search passes the three filter extras on unchanged, sends the keyword as both
 * "keyword" and "gc_name", and then closes this screen.
 */
package com.teldabex.silingnongpin.ui.crowdfund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.SearchShangJiListViewAdapter;
import com.teldabex.silingnongpin.bean.SearchShangJi;
import com.teldabex.silingnongpin.common.DBShangJiHelper;

import java.util.List;

public class SearchShangJIActivity extends Activity{
	private EditText editSearch;//搜索内容输入框
    private TextView textSearchButton;//确定搜索按钮
    private TextView search_clean;//清空搜索记录
    private ImageView imageBack;//返回键
    private ListView searchListView;//最近搜索记录列表
    private SearchShangJiListViewAdapter adapter;
    /**
     * History rows read from the database once in initView; the clear button empties this list
     * after deleting the table rows.
     */
    private List<SearchShangJi> sList;
    private DBShangJiHelper helper;
    //传过来的值
    private String flea_type;
    private String area_idInfo;
    private String cate_idInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchshangji_view);
		initView();
		textSearchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		          //判断搜索内容是否为空
				 String keyword=editSearch.getText().toString();
		          // Only a non-empty keyword starts a search; an empty box shows a toast, and
		          // nothing is launched or saved.
		          if(!keyword.equals("")&&!keyword.equals("")&&keyword!=null){
		              //启动到搜索的 ListViewActivity,同时将搜索的内容存储到数据库
		              Intent intent=new Intent(SearchShangJIActivity.this,SearchShangJiListActivity.class);
		              intent.putExtra("keyword", keyword);
                      // The same keyword is sent as both "keyword" and "gc_name", and the list
                      // screen reads both extras.
                      intent.putExtra("gc_name", keyword);
                      intent.putExtra("flea_type", flea_type);
                      intent.putExtra("area_idInfo", area_idInfo);
                      intent.putExtra("cate_idInfo", cate_idInfo);
		              startActivity(intent);
		              // finish() only marks this activity to close, so the handler keeps running
		              // and the keyword is still written to history on the next line.
		              finish();
		              helper.insertSearchShangJi(new SearchShangJi(keyword));
		              
		          }else{
		              Toast.makeText(SearchShangJIActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
		          }
			}
		});
		//返回键
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		//设置列表点击监听事件
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A tapped history entry re-runs its stored keyword with the current filters;
				// unlike a typed search, it is not inserted again.
				SearchShangJi bean=(SearchShangJi)searchListView.getItemAtPosition(arg2);
				 Intent intent=new Intent(SearchShangJIActivity.this,SearchShangJiListActivity.class);
	                intent.putExtra("keyword", bean.getSearchKeyWord());
	                intent.putExtra("gc_name", bean.getSearchKeyWord());
	                intent.putExtra("flea_type", flea_type);
	                intent.putExtra("area_idInfo", area_idInfo);
	                intent.putExtra("cate_idInfo", cate_idInfo);
	                startActivity(intent);
	                finish();
			}
		});
		//清除按钮点击监听器
		search_clean.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//清除数据库
				helper.deleteAll();
				//清除適配器
				sList.clear();
				// Redraws the history list after the database rows and the backing list were both
				// emptied.
				adapter.notifyDataSetChanged();
			}
		});
	}
	 //初始化页面，并将存储的数据加载显示出来
    private void initView(){
      //获取传输过来的值
    	Intent intent = getIntent();
    	// Any of these extras may be absent and so left null; they are passed on to the list
    	// screen as they are.
    	flea_type=intent.getStringExtra("flea_type");
    	area_idInfo = intent.getStringExtra("area_idInfo");
    	cate_idInfo = intent.getStringExtra("cate_idInfo");
        //初始化数据库操作对象
        helper=new DBShangJiHelper(this);
        editSearch=(EditText)this.findViewById(R.id.editSearch);
        textSearchButton=(TextView)this.findViewById(R.id.textSearchButton);
        search_clean=(TextView)this.findViewById(R.id.search_clean);
        imageBack=(ImageView)this.findViewById(R.id.imageBack);
        searchListView=(ListView)this.findViewById(R.id.searchListView);
        //加载适配器
        adapter=new SearchShangJiListViewAdapter(this);
        searchListView.setAdapter(adapter);
        // History is loaded only here, so entries saved by later searches appear only when this
        // screen is created again.
        sList=queryAll();
        //查询数据库，将数据显示出来
        adapter.setSearchLists(sList);
        adapter.notifyDataSetChanged();
    }
    //查询出所有的数据
    private List<SearchShangJi> queryAll(){
    	return helper.quaryAll();
    }
}
