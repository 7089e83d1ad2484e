/*
 * Help-and-feedback screen with three actions: back closes it, the feedback entry opens
 * FeekBaskActivity, and the phone entry hands off to CallCustomerServices.callServices. It also
 * has a static callServices that builds a confirmation dialog and, on confirm, starts an
 * ACTION_CALL intent to a fixed number.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.CallCustomerServices;

/**
 * 我的 - 帮助与反馈
 */
public class Holp_and_feekActivity extends Activity implements View.OnClickListener{
    private ImageView imageBack;
    private TextView online_customer_service,feedback,customer_service_phone;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holp_and_feek);
        initViewID();
    }

    private void initViewID() {
        feedback=(TextView) findViewById(R.id.feedback);
        customer_service_phone=(TextView) findViewById(R.id.customer_service_phone);
        imageBack=(ImageView)findViewById(R.id.imageBack);
        feedback.setOnClickListener(this);
        customer_service_phone.setOnClickListener(this);
        imageBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                finish();
                break;
            case R.id.feedback:
                intent=new Intent(Holp_and_feekActivity.this,FeekBaskActivity.class);
                startActivity(intent);
                break;
            case R.id.customer_service_phone:
                CallCustomerServices.callServices(this);
                break;
        }
    }

    /**
     * Shows a confirmation dialog. The call is placed only from the "确认" button, which is
     * registered as the dialog's negative button; "取消" is the neutral button and just dismisses
     * the dialog. ACTION_CALL dials directly, so the app needs the CALL_PHONE permission.
     */
    public static void callServices(Context context)
    {
        //确认拨打客服
        AlertDialog.Builder alert=new AlertDialog.Builder(context);
        alert.setTitle("提示：");
        alert.setMessage("请确认拨打客服电话400-000-0000");
        // The intent is created up front and final so the button listener can reach it; its tel:
        // data is set only when the user confirms.
        final Intent intentCall=new Intent(Intent.ACTION_CALL);
        alert.setNegativeButton("确认",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                intentCall.setData(Uri.parse("tel:4000000000"));
                context.startActivity(intentCall);
            }
        });
        alert.setNeutralButton("取消",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog,int which){
                //do nothing

            }
        });
        alert.show();
    }
}
