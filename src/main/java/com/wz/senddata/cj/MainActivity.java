/*
 * Sends three kinds of requests through Manager when their buttons are pressed (a lottery request,
 * a contact-info request and a redeem-code request) and shows each reply string in a TextView. The
 * reply callbacks do not touch the view directly. They post the string through the hand Handler,
 * which sets the text on the thread that created the activity. Three of the buttons are looked up
 * by raw numeric IDs instead of R constants, so those IDs must match the inflated layout or
 * findViewById returns null.
 */
package com.wz.senddata.cj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellato.KitchenStoryhd.egame.R;

@SuppressLint("HandlerLeak")
public class MainActivity extends Activity {
	private TextView tv;
	private Button isOpen;
	private Button choujiang;
	private Button sendInfo;
	private Button code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_message_pic);
		tv=findViewById(R.id.notification_img);
		isOpen=findViewById(R.id.notification_content);
		isOpen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		choujiang=findViewById(2131165186);
		choujiang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The request carries a fixed six-digit argument, and the reply is forwarded as
				// msg.obj so it reaches the UI through hand. This works whichever thread Manager
				// calls result on.
				Manager.sendLotteryRequest(MainActivity.this, "000000", new ResultInterface() {
					@Override
					public void result(String result) {
						Message msg=new Message();
						msg.obj=result;
						hand.sendMessage(msg);
					}
				});
			}
		});
		
		sendInfo=findViewById(2131165187);
		sendInfo.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Manager.sendContactInfoRequest(MainActivity.this, "000000", "13000000000", new ResultInterface() {
					@Override
					public void result(String result) {
						Message msg=new Message();
						msg.obj=result;
						hand.sendMessage(msg);
					}
				});
			}
		});
		code=findViewById(2131165188);
		code.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Manager.sendRedeemcodeRequest(MainActivity.this, "4353453", new ResultInterface() {
					@Override
					public void result(String result) {
						Message msg=new Message();
						msg.obj=result;
						hand.sendMessage(msg);
					}
				});
			}
		});
	}
	/**
	 * The field initializer runs while the activity is being constructed, so the Handler binds to
	 * that thread's looper. handleMessage casts obj to String, so every message sent here must
	 * carry a String or null.
	 */
	private Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			tv.setText((String) msg.obj);
		}
	};

}
