package com.privavo.seller.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/*
 * 加载中的dialog
 * One dialog at a time: showLoading replaces the one shown, and dismiss may be called when
 * nothing is shown.
 */
public class ProgressDialogUtil {

	private static ProgressDialog dialog;

	/**
	 * Shows nothing unless ctx is a screen that is not finishing (fragments pass getActivity(),
	 * which is null once detached).
	 */
	public static void showLoading(Context ctx) {
		if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
			return;
		}
		dismiss(ctx);
		dialog = new ProgressDialog(ctx);
		dialog.setMessage("加载中…");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void dismiss(Context ctx) {
		if (dialog == null) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			// the screen that showed it is already gone
		}
		dialog = null;
	}
}
