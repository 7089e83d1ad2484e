/*
 * Shows a four-page image guide on the first run and otherwise goes straight to WelcomeActivity.
 * The choice rests on the "isFirstRun" boolean in the private "setting" preferences, which
 * defaults to true. While the guide is shown, a page listener keeps four dot images in step with
 * the selected page. Reaching the last page clears the flag and reveals a skip control that opens
 * WelcomeActivity.
 */
package com.teldabex.silingnongpin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.silingnongpin.adapter.ViewPagerAdapter;

public class LeadActivity extends Activity{
		private ViewPager leadViewPager;
		/**
		 * One dot per guide page, in the same order as the four pages added at the end of
		 * onCreate.
		 */
		ImageView[] imgs=new ImageView[4];
		private TextView skipID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Final so the page and click listeners below can write the flag through it.
		final SharedPreferences sp = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		boolean isFirstRun = sp.getBoolean("isFirstRun", true);
		if(!isFirstRun){
			startActivity(new Intent(LeadActivity.this,WelcomeActivity.class));
			finish();
		}else{
			setContentView(R.layout.lead_layout);
			leadViewPager=(ViewPager) findViewById(R.id.lead_VewPager);
			ViewPagerAdapter adapter=new ViewPagerAdapter(this);
			leadViewPager.setAdapter(adapter);
			imgs[0]=(ImageView) findViewById(R.id.lead_img0);
			imgs[1]=(ImageView) findViewById(R.id.lead_img1);
			imgs[2]=(ImageView) findViewById(R.id.lead_img2);
			imgs[3]=(ImageView) findViewById(R.id.lead_img3);
			skipID=(TextView) findViewById(R.id.lead_skip);
			leadViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageScrollStateChanged(int arg0) {			
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {			
				}
				
				@Override
				public void onPageSelected(int arg0) {
					// arg0 is the selected page index, 0 to 3, and is compared directly with each
					// dot index, so exactly one dot turns white.
					for (int i = 0; i < imgs.length; i++) {
						if(i==arg0){
							imgs[i].setImageResource(R.drawable.white_dot);
						} else {
							imgs[i].setImageResource(R.drawable.gray_dot);
						}
					}
					if(arg0==(imgs.length-1)){
						skipID.setVisibility(View.VISIBLE);
						// Each time the last page is selected, a new listener replaces the
						// previous one; its commit repeats the one just below.
						skipID.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor = sp.edit();
								editor.putBoolean("isFirstRun", false);
								editor.commit();
								startActivity(new Intent(LeadActivity.this,WelcomeActivity.class));
								finish();
							}
						});
						// The flag is cleared as soon as the last page is shown, not only on
						// tapping skip, so a later launch goes straight to WelcomeActivity even if
						// the guide is left here.
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("isFirstRun", false);
						editor.commit();
					}else{
						skipID.setVisibility(View.GONE);
					}				
				}
			});
			ImageView img1=new ImageView(this);
			img1.setImageResource(R.drawable.a2);
			img1.setScaleType(ImageView.ScaleType.FIT_XY);
			adapter.addView(img1);
			
			ImageView img2=new ImageView(this);
			img2.setImageResource(R.drawable.a3);
			img2.setScaleType(ImageView.ScaleType.FIT_XY);
			adapter.addView(img2);
			
			ImageView img3=new ImageView(this);
			img3.setImageResource(R.drawable.a4);
			img3.setScaleType(ImageView.ScaleType.FIT_XY);
			adapter.addView(img3);
			
			ImageView img4=new ImageView(this);
			img4.setImageResource(R.drawable.a5);
			img4.setScaleType(ImageView.ScaleType.FIT_XY);
			adapter.addView(img4);
			// The false argument skips the scroll animation, and notifyDataSetChanged makes the
			// pager reread the adapter after the four addView calls.
			leadViewPager.setCurrentItem(0, false);
			adapter.notifyDataSetChanged();
		}
	}
	
	

}
