/*
 * Shows the splash layout for three seconds and then closes itself. It opens
 * ProtectLuggageActivity when the login preferences hold rememberbooleankey as true, and
 * PagedViewActivity otherwise.
 */
package com.lorroria.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;

/**
 * Splash activity shows the splash screen and opens the next screen after three seconds
 */
public class SplashActivity extends Activity{
	
	ImageView imagequestion;
	SharedPreferences loginpref;
	CountDownTimer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		// Mode 0 is MODE_PRIVATE, and this login file holds the remember flag that is read when
		// the timer ends.
		loginpref=getSharedPreferences("login",0);
		imagequestion = (ImageView)findViewById(R.id.imagequestionmark);
		// Runs for 3000 ms with 1000 ms ticks. The ticks do nothing; only onFinish acts.
		timer=new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long arg0) {
			}
			@Override
			public void onFinish() {
				Log.d("Loging activity : ", "booleankey rememberbooleankey");
				// An absent key reads as false and leads to PagedViewActivity.
				boolean isremember=loginpref.getBoolean("rememberbooleankey", false);
				if(isremember){
					Intent i=new Intent(SplashActivity.this,ProtectLuggageActivity.class);
					startActivity(i);
					// finish keeps the splash off the back stack.
					finish();
				}
				else{
					Intent i=new Intent(SplashActivity.this,PagedViewActivity.class);
					startActivity(i);
					finish();
				}
			}
		};
		timer.start();
	}

	// leaving the splash screen before the timer ends opens nothing
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	
	
}
