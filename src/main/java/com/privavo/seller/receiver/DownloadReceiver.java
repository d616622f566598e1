/*
 * Handles the download manager's completion broadcast. It looks up the finished download by its
 * id. When that download succeeded, its source URI contains the expected host string, and the file
 * is an APK of this app carrying the same signatures as the installed copy, it opens the system
 * package installer on the local file. isOwnPackage does the package-name and signature checks.
 */
package com.privavo.seller.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.Arrays;

/**
 * The lint suppression lets the DownloadManager calls build against a lower minimum SDK. The
 * SDK_INT check in onReceive guards them at run time.
 */
@SuppressLint("NewApi")
public class DownloadReceiver extends BroadcastReceiver {


	public DownloadReceiver() {
	}

	public void onReceive(Context context, Intent intent) {
		if(Build.VERSION.SDK_INT >= 9) {
			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// A missing id extra reads as 0. If no row matches, moveToFirst returns false and
				// nothing is opened.
				long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downId);
				DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				Cursor cur = dm.query(query);
				if (cur.moveToFirst()) {
					int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
					if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)) {
						String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						String uri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_URI));
						// The path of this local URI is the file that is read for the archive
						// check.
						Uri local_uri = Uri.parse(uriString);
						// only hand the app's own update packages to the installer
						if (uri.contains("app.downloads.example") && isOwnPackage(context, local_uri.getPath())) {
							Intent intentAPK = new Intent(Intent.ACTION_VIEW);
							intentAPK.setDataAndType(local_uri, "application/vnd.android.package-archive");
							// NEW_TASK is needed because a receiver's context is not an Activity.
							intentAPK.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intentAPK);
						}
					}
				}
				// The cursor is closed on every path once the query has run, including when no row
				// was found.
				cur.close();
			}
		}
	}

	/**
	 * Returns true only if the archive's package name equals this app's and its signature array is
	 * non-empty and equal, element by element and in order, to the installed app's. A null path,
	 * an unreadable archive or a failed lookup gives false.
	 */
	private static boolean isOwnPackage(Context context, String path) {
		if (path == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// The length check keeps an archive with no signatures from matching.
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	

}
