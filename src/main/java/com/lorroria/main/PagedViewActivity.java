/*
 * Shows two buttons, one opening the login screen and one the register screen. It makes no web
 * request, so BaseActivity's request and reply hooks are left empty.
 */
package com.lorroria.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Landing screen for a client who is not remembered: it opens the login and the register screens.
 */
public class PagedViewActivity extends BaseActivity {

	Button btnlogin, btnregister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the listeners are set, because it finds the two buttons they attach to.
		setContentActivityView(R.layout.paged_view);

		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PagedViewActivity.this, AppLoginActivity.class));
			}
		});
		btnregister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PagedViewActivity.this, AppRegisterActivity.class));
			}
		});
	}

	@Override
	public void setContentActivityView(int layout) {
		viewcontroller = inflater.inflate(layout, null);
		layoutcontroller.addView(viewcontroller);
		btnlogin = (Button) findViewById(R.id.pagedviewlogin);
		btnregister = (Button) findViewById(R.id.pagedviewregister);
	}

	/**
	 * Empty because this screen loads nothing from the network.
	 */
	@Override
	public void doRequest() {
	}

	@Override
	public void parseJsonResponse(String response) {
	}
}
