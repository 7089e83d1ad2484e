/*
 * Fills rows of the listview_predeposit_item layout from AvailableRcBalanceBean entries supplied
 * through setBeanLists. Each row shows the description and an amount. When the bean has an add
 * time, it also shows a month-day date and a weekday label, both computed in GMT+8. Rows are
 * recycled with a ViewHolder kept in the row's tag.
 */
package com.teldabex.silingnongpin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.bean.AvailableRcBalanceBean;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class AvailableRcBalanceListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AvailableRcBalanceBean> beanLists;
	private LayoutInflater inflater;
	
	public AvailableRcBalanceListViewAdapter(Context context) {
		this.context  = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested before setBeanLists is called.
		return beanLists == null ? 0 : beanLists.size();
	}

	@Override
	public Object getItem(int position) {
		return beanLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 public ArrayList<AvailableRcBalanceBean> getBeanLists() {
		return beanLists;
	}

	public void setBeanLists(ArrayList<AvailableRcBalanceBean> beanLists) {
		this.beanLists = beanLists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row does the findViewById lookups; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.listview_predeposit_item, null);
			holder = new ViewHolder();
			holder.textPreDepositType = (TextView) convertView.findViewById(R.id.textPreDepositType);
			holder.textPreDepositMoney = (TextView) convertView.findViewById(R.id.textPreDepositMoney);
			holder.textPreDepositWeek = (TextView) convertView.findViewById(R.id.textPreDepositWeek);
			holder.textPreDepositDate = (TextView) convertView.findViewById(R.id.textPreDepositDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		AvailableRcBalanceBean bean  = beanLists.get(position);
		if(bean.getAdd_time() != null){
			String time = bean.getAdd_time();
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); 
			// add_time is read as Unix seconds and scaled to milliseconds. For example, "86400"
			// becomes 1970-01-02 08:00 in GMT+8 and is shown as "01-02". Non-numeric text makes
			// parseLong throw NumberFormatException.
			Timestamp timestamp = new Timestamp(Long.parseLong(time) * 1000);
			String updataTime = sdf.format(timestamp);

			// The calendar uses the formatter's zone so the weekday matches the printed date. For
			// "86400", DAY_OF_WEEK is 6, which picks 周五.
			Calendar cd = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));  
	        cd.setTime(timestamp);
	        int myDate=cd.get(Calendar.DAY_OF_WEEK);
	        String week = null;
	        if(myDate == 1){
	        	week = "周日";
	        }else if(myDate == 2){
	    		week="周一";
	        }else if(myDate == 3){
	    		week="周二";
	        }else if(myDate == 4){
	           week="周三";
	        }else if(myDate == 5){
	    		week="周四";
	        }else if(myDate == 6){
	    		week="周五";
	        }else if(myDate == 7){
	    		week="周六";
	        }
	        
			holder.textPreDepositWeek.setText(week);
			holder.textPreDepositDate.setText(updataTime);
		}else{
			// With no timestamp, the weekday field shows "0" and the date field is cleared.
			holder.textPreDepositWeek.setText("0");
			holder.textPreDepositDate.setText("");
		}
		
		String type;
		type = bean.getDescription() == null ? "" : bean.getDescription();
		holder.textPreDepositType.setText(type);
		String money;
		// A missing available amount counts as "0", which selects the frozen amount below.
		money  = bean.getAvailable_amount() == null ? "0" :bean.getAvailable_amount();
		
		// A non-zero available amount is shown as given; otherwise the frozen amount is shown. A
		// non-numeric amount makes parseFloat throw.
		if(Float.parseFloat(money) != 0){
			holder.textPreDepositMoney.setText(bean.getAvailable_amount());
		}else{
			holder.textPreDepositMoney.setText(bean.getFreeze_amount());
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView textPreDepositType;
		TextView textPreDepositWeek;
		TextView textPreDepositDate;
		TextView textPreDepositMoney;
	}
}
