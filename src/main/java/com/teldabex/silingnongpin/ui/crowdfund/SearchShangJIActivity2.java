/*
 * Same search-history screen as SearchShangJIActivity, but storage goes through an ORMLite DAO
 * taken from the DatabaseHelperSearchShangJI that OrmLiteBaseActivity manages. The trade type also
 * arrives as two separate extras, sell_flea_type and buy_flea_type. initView reads the extras,
 * gets the DAO, binds the views and loads all stored SearchShangJi rows into the adapter; the
 * listeners then use that DAO and list. Searches send both type extras, area_idInfo, cate_idInfo
 * and the keyword (as "keyword" and "gc_name") to SearchShangJiListActivity, which picks the type
 * from whichever extra is set.
 */
package com.teldabex.silingnongpin.ui.crowdfund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.adapter.SearchShangJiListViewAdapter;
import com.teldabex.silingnongpin.bean.SearchShangJi;
import com.teldabex.silingnongpin.common.DatabaseHelperSearchShangJI;

import java.util.List;

/**
 * OrmLiteBaseActivity supplies getHelper(), so the DAO can be fetched during onCreate, and it
 * releases the helper when the activity is destroyed.
 */
public class SearchShangJIActivity2 extends OrmLiteBaseActivity<DatabaseHelperSearchShangJI> {
	private EditText editSearch;//搜索内容输入框
    private TextView textSearchButton;//确定搜索按钮
    private TextView search_clean;//清空搜索记录
    private ImageView imageBack;//返回键
    private ListView searchListView;//最近搜索记录列表

    private SearchShangJiListViewAdapter adapter;
    private List<SearchShangJi> sList;

    /**
     * DAO keyed by Integer ids; RuntimeExceptionDao rethrows SQL errors as unchecked exceptions,
     * and no listener here catches them.
     */
    private RuntimeExceptionDao<SearchShangJi,Integer> searchDAO;
    //传过来的值
    private String sell_flea_type;
    /**
     * Both type extras are passed on unchanged, null included; the list screen uses sell_flea_type
     * when it is non-null and otherwise this one.
     */
    private String buy_flea_type;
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
		          if(!keyword.equals("")&&!keyword.equals("")&&keyword!=null){
		              //启动到搜索的 ListViewActivity,同时将搜索的内容存储到数据库
		              Intent intent=new Intent(SearchShangJIActivity2.this,SearchShangJiListActivity.class);
		              intent.putExtra("keyword", keyword);
                      intent.putExtra("gc_name", keyword);
                      intent.putExtra("sell_flea_type", sell_flea_type);
                      intent.putExtra("buy_flea_type", buy_flea_type);
                      intent.putExtra("area_idInfo", area_idInfo);
                      intent.putExtra("cate_idInfo", cate_idInfo);
		              startActivity(intent);
		              // finish() does not stop this handler, so the save below still runs after
		              // the list screen has been started.
		              finish();
		              //保存到数据库

		              searchDAO.createIfNotExists(new SearchShangJi(keyword));

		          }else{
		              Toast.makeText(SearchShangJIActivity2.this, "内容不能为空", Toast.LENGTH_SHORT).show();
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
				// Reuses the stored keyword of the tapped row; this path does not write to the
				// DAO.
				SearchShangJi bean=(SearchShangJi)searchListView.getItemAtPosition(arg2);
				 Intent intent=new Intent(SearchShangJIActivity2.this,SearchShangJiListActivity.class);
	                intent.putExtra("keyword", bean.getSearchKeyWord());
	                intent.putExtra("gc_name", bean.getSearchKeyWord());
	                intent.putExtra("sell_flea_type", sell_flea_type);
	                intent.putExtra("buy_flea_type", buy_flea_type);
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
				searchDAO.delete(sList);
				//清除適配器
				sList.clear();
				// delete(sList) removed the rows whose ids match the entries loaded in initView,
				// which is the whole table, since this screen adds nothing while it is open; the
				// view is then redrawn from the cleared list.
				adapter.notifyDataSetChanged();
			}
		});
	}
	 //初始化页面，并将存储的数据加载显示出来
    private void initView(){
      //获取传输过来的值
    	Intent intent = getIntent();
    	sell_flea_type=intent.getStringExtra("sell_flea_type");
    	buy_flea_type=intent.getStringExtra("buy_flea_type");
    	area_idInfo = intent.getStringExtra("area_idInfo");
    	cate_idInfo = intent.getStringExtra("cate_idInfo");
        //初始化数据库操作对象
        searchDAO=getHelper().getSearchDataDaoShangJi();
        editSearch=(EditText)this.findViewById(R.id.editSearch);
        textSearchButton=(TextView)this.findViewById(R.id.textSearchButton);
        search_clean=(TextView)this.findViewById(R.id.search_clean);
        imageBack=(ImageView)this.findViewById(R.id.imageBack);
        searchListView=(ListView)this.findViewById(R.id.searchListView);
        //加载适配器
        adapter=new SearchShangJiListViewAdapter(this);
        searchListView.setAdapter(adapter);
        // queryForAll returns every row of the table with no ordering applied.
        sList=queryAll();
        //查询数据库，将数据显示出来
        adapter.setSearchLists(sList);
        adapter.notifyDataSetChanged();
    }
    //查询出所有的数据
    private List<SearchShangJi> queryAll(){
    	return searchDAO.queryForAll();
    }
}
