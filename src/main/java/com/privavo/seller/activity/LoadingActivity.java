package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privavo.seller.PrivaVo;
import com.privavo.seller.mode.UserPrivacyModule;
import com.privavo.seller.mode.intercepter.UserPrivacy;

/**
 * The launcher, and the screen logout returns to. A stored login (its uid, the server's token) is
 * restored into PrivaVo and the app goes on as LoginActivity does after a login; without one the
 * login screen opens. This screen shows nothing; it stays at the root of the task, so that logout's
 * CLEAR_TOP closes the screens above it, and closes itself when the user comes back to it.
 */
public class LoadingActivity extends BaseActivity {

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// stored user privacy data loaded
			case UserPrivacyModule.GET_USER_CACHE:
				UserPrivacy userPrivacy = (UserPrivacy) msg.obj;
				if (TextUtils.isEmpty(userPrivacy.getUid())) {
					startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
				} else {
					PrivaVo.getInstance().setUid(userPrivacy.getUid());
					PrivaVo.getInstance().setUname(userPrivacy.getUserName());
					if ("1".equals(userPrivacy.getStatus())) {
						startActivity(new Intent(LoadingActivity.this, SelectBranchActivity.class));
					} else {
						Intent intent = new Intent(LoadingActivity.this, MainActiviy.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded in the background, where AsyncTasks run one after another: logout's clearing of
		// the stored login, started just before this screen, is done first.
		new UserPrivacyModule(handler).execute(UserPrivacyModule.GET_USER_CACHE);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		finish();
	}

}
