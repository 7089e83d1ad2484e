/*
 * Adapts a List of SearchShangJi beans to one-line rows that show each saved search keyword,
 * recycling rows through a ViewHolder in the view's tag. setSearchLists only stores the list and
 * does not redraw, so the caller must call notifyDataSetChanged. getCount reports zero while no
 * list is set.
 */
package com.teldabex.silingnongpin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.bean.SearchShangJi;

import java.util.List;

/**
 * 商机搜索记录列表的适配器: 每行一个关键字
 */
public class SearchShangJiListViewAdapter extends BaseAdapter {

	private Context context;
	private List<SearchShangJi> searchLists;
	private LayoutInflater inflater;

	public SearchShangJiListViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setSearchLists(List<SearchShangJi> searchLists) {
		this.searchLists = searchLists;
	}

	@Override
	public int getCount() {
		return searchLists == null ? 0 : searchLists.size();
	}

	@Override
	public Object getItem(int position) {
		return searchLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_search_item, null);
			holder = new ViewHolder();
			holder.searchKeyWord = (TextView) convertView.findViewById(R.id.searchKeyWord);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The keyword text is rewritten on every call because recycled rows still show their
		// previous keyword.
		holder.searchKeyWord.setText(searchLists.get(position).getSearchKeyWord());
		return convertView;
	}

	class ViewHolder {
		TextView searchKeyWord;
	}
}
