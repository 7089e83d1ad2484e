/*
 * Fills rows of the pre-deposit log from PreDepositBean entries set through setBeanLists, using
 * the listview_predeposit_item layout. Each row shows the entry's description and an amount. When
 * lg_add_time is present, it also shows a month-day date plus a weekday label computed in GMT+8.
 * Recycled rows reuse a ViewHolder kept in their tag.
 */
package com.teldabex.silingnongpin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.bean.PreDepositBean;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class PreDepositListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PreDepositBean> beanLists;
	private LayoutInflater inflater;
	
	public PreDepositListViewAdapter(Context context) {
		this.context  = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for rows until setBeanLists
		// supplies one.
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
	 public ArrayList<PreDepositBean> getBeanLists() {
		return beanLists;
	}

	public void setBeanLists(ArrayList<PreDepositBean> beanLists) {
		this.beanLists = beanLists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups happen once per inflated row; a recycled row gets its holder back from the tag.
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
	
		PreDepositBean bean  = beanLists.get(position);
		if(bean.getLg_add_time() != null){
			String time = bean.getLg_add_time();
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); 
			// lg_add_time holds Unix seconds, and times 1000 gives milliseconds. For example, "0"
			// is 1970-01-01 08:00 in GMT+8 and is formatted "01-01". parseLong throws on
			// non-numeric text.
			Timestamp timestamp = new Timestamp(Long.parseLong(time) * 1000);
			String updataTime = sdf.format(timestamp);

			// The calendar shares the formatter's zone so weekday and date agree; for "0",
			// DAY_OF_WEEK is 5, giving 周四. Calendar numbers Sunday 1 through Saturday 7, so the
			// chain below covers every value it returns.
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
		type = bean.getLg_desc() == null ? "" : bean.getLg_desc();
		holder.textPreDepositType.setText(type);
		String money;
		// A null lg_av_amount becomes "0" and so falls through to the frozen amount.
		money  = bean.getLg_av_amount() == null ? "0" :bean.getLg_av_amount();
		
		// A value such as "0.00" parses to 0 and also shows lg_freeze_amount. A non-numeric amount
		// makes parseFloat throw NumberFormatException.
		if(Float.parseFloat(money) != 0){
			holder.textPreDepositMoney.setText(bean.getLg_av_amount());
		}else{
			holder.textPreDepositMoney.setText(bean.getLg_freeze_amount());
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
