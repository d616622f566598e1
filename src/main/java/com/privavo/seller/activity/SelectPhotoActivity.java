/*
 * Either path ends with a picture path. takePhoto creates a file in the app's external pictures
 * folder, remembers its path in cameraPath and lends it to the camera through FileProvider.
 * pickPhoto asks a gallery for an image URI, which MediaUtil turns into a path. onActivityResult
 * then sets the result and finishes in every case. cameraPath is the one piece of state between
 * launching the camera and its answer, so onSaveInstanceState keeps it and onCreate restores it
 * when the screen is recreated meanwhile.
 */
package com.privavo.seller.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.util.MediaUtil;

import java.io.File;

/**
 * Lets the user take a picture with the phone's camera or choose one in its gallery, and returns
 * the picture's file path in the extra "key_photo_path". With the extra "single"="pick" the
 * gallery opens at once. Any other outcome returns no data.
 */
public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private static final String CAMERA_PATH = "cameraPath";
	/** the FileProvider (manifest) that lends the camera the file to write */
	private static final String FILE_PROVIDER = "com.privavo.seller.fileprovider";
	/**
	 * The file the camera writes; kept across a restart of this screen while the camera is open.
	 */
	private String cameraPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString(CAMERA_PATH);
		}
		if ("pick".equals(getIntent().getStringExtra("single"))) {
			// Only on a fresh start; after a recreation the gallery started earlier is still open
			// and its answer still reaches onActivityResult.
			if (savedInstanceState == null) {
				pickPhoto();
			}
			// Pick-only mode sets no layout, so the screen shows nothing of its own.
			return;
		}
		setContentView(R.layout.select_photo_layout);
		findViewById(R.id.select_photo_camera).setOnClickListener(this);
		findViewById(R.id.select_photo_album).setOnClickListener(this);
		findViewById(R.id.select_photo_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_photo_camera:
			takePhoto();
			break;
		case R.id.select_photo_album:
			pickPhoto();
			break;
		case R.id.select_photo_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void takePhoto() {
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			PrivaVo.sendToastMessage("请插入SD卡");
			return;
		}
		// The millisecond timestamp gives each shot its own file name.
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		cameraPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri output = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// These grants let the camera app write to and read the content URI, which it could not
		// open otherwise.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		try {
			startActivityForResult(intent, TAKE_PHOTO);
		} catch (ActivityNotFoundException ex) {
			PrivaVo.sendToastMessage("请安装相机");
		}
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			startActivityForResult(intent, PICK_PHOTO);
		} catch (ActivityNotFoundException ex) {
			PrivaVo.sendToastMessage("请安装相册");
			// Unlike a camera failure, this also closes the screen, since in pick-only mode there
			// is no menu to go back to.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (resultCode == RESULT_OK) {
			if (requestCode == TAKE_PHOTO) {
				// An OK answer alone is not trusted: a missing file has length 0, so an empty or
				// absent picture counts as a failure.
				if (cameraPath != null && new File(cameraPath).length() > 0) {
					path = cameraPath;
				}
			} else if (requestCode == PICK_PHOTO && data != null) {
				path = MediaUtil.getRealPath(this, data.getData());
			}
			// The toast appears only after an OK answer that yields no path; a cancelled camera or
			// gallery closes silently.
			if (path == null) {
				PrivaVo.sendToastMessage("获取图片失败");
			}
		}
		if (path != null) {
			Intent intent = new Intent();
			intent.putExtra("key_photo_path", path);
			setResult(RESULT_OK, intent);
		}
		// Finishes on every outcome, so each opening of this screen gives the caller one answer.
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(CAMERA_PATH, cameraPath);
	}

}
