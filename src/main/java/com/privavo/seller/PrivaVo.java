package com.privavo.seller;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.privavo.seller.vo.BranchManageVo;

/**
 * The application: holds the session (uid is the token every request sends, uname, money, the
 * chosen branch) in memory, the screen density and width that dialogs and adapters size
 * themselves with, and initialises the image loader before any screen shows an image.
 */
public class PrivaVo extends Application {

	private static PrivaVo instance;
	/** DisplayMetrics.density */
	public static float dip;
	/** screen width in pixels */
	public static int windowWidth;
	private static Toast toast;

	/** MyFragment reads it and sets it back to false. */
	public boolean isImmShow;
	private String uid = "";
	private String uname = "";
	private double money;
	private BranchManageVo currentBranch;

	public static PrivaVo getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		dip = dm.density;
		windowWidth = dm.widthPixels;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * One toast is reused, so a new text replaces the shown one instead of queueing behind it.
	 * Null or empty text shows nothing.
	 */
	public static void sendToastMessage(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(instance, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public BranchManageVo getCurrentBranch() {
		return currentBranch;
	}

	public void setCurrentBranch(BranchManageVo currentBranch) {
		this.currentBranch = currentBranch;
	}
}
