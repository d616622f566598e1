/*
 * Dialog that announces a new app version with its update log and, on confirm, starts downloading
 * the APK from the UpdateVo's path. Below Gingerbread the URL is handed to a viewing activity.
 * Otherwise, if external storage is mounted, a DownloadManager request saves the file to the
 * public download directory. Both buttons dismiss the dialog.
 */
package com.privavo.seller.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.UpdateVo;

/**
 * 版本更新
 * 
 */
public class UpdateAppDialog extends Dialog implements View.OnClickListener {

	private static int theme = R.style.Dialog;
	private DownloadManager downloadManager;
	private String url;
	private String versionName;

	public UpdateAppDialog(Context context, UpdateVo updateVo) {
		super(context, theme);
		setContentView(R.layout.update_app_layout);
		this.url = updateVo.getPath();
		this.versionName = updateVo.getVersionName();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The width is PrivaVo.windowWidth less 60 times PrivaVo.dip, as in the other dialogs.
		p.width = (int) (PrivaVo.windowWidth - 60 * PrivaVo.dip);
		getWindow().setAttributes(p);
		TextView update_app_version = (TextView) findViewById(R.id.update_app_version);
		TextView update_app_context = (TextView) findViewById(R.id.update_app_context);
		update_app_version.setText(context.getString(R.string.update_app_version, "" + updateVo.getVersionName()));
		update_app_context.setText(updateVo.getUpdate_log());
		Button cancel = (Button) findViewById(R.id.cancel);
		Button confirm = (Button) findViewById(R.id.confirm);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// The download is queued before dismiss, so the dialog's context is still available to
			// it.
			download();
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}

	/** 下载APP **/
	private void download() {
		Uri uri = Uri.parse(url);
		// DownloadManager exists only from API 9 (Gingerbread), so older devices open the URL with
		// ACTION_VIEW instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(downloadIntent);
		} else {
			// With no mounted external storage, nothing is downloaded and no message is shown.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					DownloadManager.Request request = new DownloadManager.Request(uri);
					// Either Wi-Fi or mobile data may be used, but not while roaming.
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
					request.setAllowedOverRoaming(false);
					MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
					// The MIME type is looked up from the URL's file extension.
					String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
					request.setMimeType(mimeString);
					request.setShowRunningNotification(true);
					request.setVisibleInDownloadsUi(true);
					// The file name joins "semonkey", the version name, "_", the TimeUtil date and
					// ".apk"; version "2.1" gives "semonkey2.1_" followed by the date and ".apk".
					request.setDestinationInExternalPublicDir("/download/", "semonkey" + versionName + "_" + TimeUtil.getTimeForYYMMDD(System.currentTimeMillis()) + ".apk");
					request.setTitle("扫电猴商家版");
					downloadManager.enqueue(request);
				} catch (Exception e) {
					Toast.makeText(getContext(), "目录创建失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
