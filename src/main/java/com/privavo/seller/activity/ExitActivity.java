/*
 * Finishes itself as soon as it is created, then ends the whole process with System.exit(0).
 */
package com.privavo.seller.activity;

import android.app.Activity;
import android.os.Bundle;

public class ExitActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.finish();
		System.exit(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
