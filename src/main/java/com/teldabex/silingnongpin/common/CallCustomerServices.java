/*
 * Shows a confirmation dialog for calling the customer-service number and starts a direct call
 * when the user confirms.
 */
package com.teldabex.silingnongpin.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class CallCustomerServices {
	
	public Context context;
	public CallCustomerServices(Context context){
		this.context = context;
	}
	/**
	 * Static, so it uses the passed context rather than the instance field, and that context must
	 * be able to show a dialog. ACTION_CALL dials without opening the dialer screen, which
	 * requires the CALL_PHONE permission.
	 */
	public static void callServices(final Context context){
		 AlertDialog.Builder alert = new AlertDialog.Builder(context);
		 alert.setTitle("提示：");
		 alert.setMessage("请确认拨打客服电话400-555-0100");
		final Intent intentCall=  new Intent(Intent.ACTION_CALL);
		alert.setNegativeButton("确认", new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// This number must stay in step with the one shown in the dialog message.
				intentCall.setData(Uri.parse("tel:4005550100"));
				context.startActivity(intentCall);
		    }
		});
		// The empty handler is enough, because clicking a dialog button closes the dialog.
		alert.setNeutralButton("取消",  new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	           //放弃呼叫，关闭对话框
	        }
	    });
		alert.show();
	}
}
