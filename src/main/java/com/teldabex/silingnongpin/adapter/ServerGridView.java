/*
 * Adapts ServerBean items to grid cells that each show a drawable icon and a name, recycling cells
 * through a ViewHolder in the tag. The items are set with setServerList, and getCount stays zero
 * until then.
 */
package com.teldabex.silingnongpin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.bean.ServerBean;

import java.util.ArrayList;

/**
 * 服务页的宫格：每项一个图标和名称。
 */
public class ServerGridView extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ServerBean> serverList;

	public ServerGridView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setServerList(ArrayList<ServerBean> serverList) {
		this.serverList = serverList;
	}

	@Override
	public int getCount() {
		return serverList == null ? 0 : serverList.size();
	}

	@Override
	public Object getItem(int position) {
		return serverList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the width and height given in
			// the cell XML, which a null parent would drop.
			convertView = inflater.inflate(R.layout.gridview_server_item, parent, false);
			holder = new ViewHolder();
			holder.imgGridServerID = (ImageView) convertView.findViewById(R.id.imgGridServerID);
			holder.nameGridServerID = (TextView) convertView.findViewById(R.id.nameGridServerID);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServerBean bean = serverList.get(position);
		// getIcon is used as a drawable resource id, so it must name an existing resource.
		holder.imgGridServerID.setImageResource(bean.getIcon());
		holder.nameGridServerID.setText(bean.getName());
		return convertView;
	}

	class ViewHolder {
		ImageView imgGridServerID;
		TextView nameGridServerID;
	}
}
