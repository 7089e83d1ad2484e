/*
 * Fills rows of the point-history list from PointList beans set through setPointLists. Each row
 * shows the entry's description, its point amount and a month-day date. Rows are recycled through
 * a ViewHolder kept in the row's tag, and the date is formatted in GMT+8 from the bean's add time.
 */
package com.teldabex.silingnongpin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.bean.PointList;
import com.teldabex.silingnongpin.common.AnimateFirstDisplayListener;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.common.SystemHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class PointAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<PointList> pointLists;
	private MyShopApplication myApplication;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public PointAdapter(Context context) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		// The application object must be a MyShopApplication, or this cast throws
		// ClassCastException.
		myApplication=(MyShopApplication) context.getApplicationContext();
	}
	
	
	@Override
	public int getCount() {
		return pointLists == null ? 0 : pointLists.size();
	}

	@Override
	public Object getItem(int position) {
		return pointLists.get(position);
	}
	 public ArrayList<PointList> getPointLists() {
			return pointLists;
	}

	public void setPointLists(ArrayList<PointList> pointLists) {
		this.pointLists  = pointLists;
	}
	 
	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and looked up; recycled rows reuse the holder stored in their
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_point_item, null);
			holder = new ViewHolder();
			holder.p_iten_particulars = (TextView) convertView.findViewById(R.id.p_iten_particulars);
			holder.p_iten_money = (TextView) convertView.findViewById(R.id.p_iten_money);
			holder.p_iten_time  = (TextView)convertView.findViewById(R.id.p_iten_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getCount is 0 until setPointLists supplies a list, so rows are only requested once one
		// is set.
		PointList bean  = pointLists.get(position);
		holder.p_iten_particulars.setText(bean.getPl_desc());
		holder.p_iten_money.setText(bean.getPl_points());
		String time = bean.getPl_addtime();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		// The zone is fixed at GMT+8, so the shown date does not follow the device's zone.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); 
		// pl_addtime is not null-checked and must hold Unix seconds: parseLong throws
		// NumberFormatException on null or non-numeric text. For example, "1000000" becomes
		// 1000000000 ms, which is 1970-01-12 21:46:40 in GMT+8, shown as "01-12".
		Timestamp timestamp = new Timestamp(Long.parseLong(time) * 1000);
		String updataTime = sdf.format(timestamp);

		Calendar cd = Calendar.getInstance();  
        cd.setTime(timestamp);
        holder.p_iten_time.setText(updataTime);
		
		
		
		return convertView;
	}
	
	/**
	 * Caches the row's TextViews so getView can bind recycled rows without repeating findViewById.
	 */
	class ViewHolder {
		TextView p_iten_particulars;
		TextView p_iten_money;
		TextView p_iten_operation;
		TextView p_iten_time;
	}
}
