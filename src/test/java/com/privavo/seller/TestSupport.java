package com.privavo.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.privavo.seller.activity.AddAdvertActivity;
import com.privavo.seller.activity.SelectPhotoActivity;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.mode.UserModule;
import com.privavo.seller.server.ReplacementServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the replacement server, waiting for replies while the main looper runs,
 * following the screens the app starts, tapping and reading what they show, and pictures under
 * /storage/ as a phone's gallery holds them.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static void startServer() {
		ReplacementServer.ensureStarted();
	}

	/** Logs in as a seeded account (password 123456) through the app's own module; waits for the token. */
	public static void login(String uname) {
		login(uname, "123456");
	}

	/** Logs in through the app's own module, in place of any account logged in before; waits for the token. */
	public static void login(String uname, String password) {
		PrivaVo.getInstance().setUid("");
		UserModule.getInstance().login(new Handler(Looper.getMainLooper()), uname, password);
		waitUntil(() -> !PrivaVo.getInstance().getUid().isEmpty());
	}

	/** Runs the action with the app's API at a loopback port where nothing listens. */
	public static void offline(Runnable action) {
		String host = NetworkConstants.USER_HOST;
		NetworkConstants.USER_HOST = "http://127.0.0.1:1/manager/index.php";
		try {
			action.run();
		} finally {
			NetworkConstants.USER_HOST = host;
		}
	}

	/**
	 * Checks that the replacement server serves, under HTTP_PATH + path, the picture made by
	 * photo(name, rgb) and uploaded by the app: decodable, 40x30, about that colour.
	 */
	public static void assertServedPicture(String path, int rgb) {
		byte[] bytes;
		try (InputStream in = new URL(NetworkConstants.HTTP_PATH + path).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			bytes = out.toByteArray();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertNotNull("not a picture: " + path, picture);
		assertEquals(40, picture.getWidth());
		assertEquals(30, picture.getHeight());
		int pixel = picture.getPixel(20, 15);
		for (int shift = 0; shift <= 16; shift += 8) {
			if (Math.abs((pixel >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 16) {
				fail("served picture " + path + " is not the one picked");
			}
		}
	}

	/** Runs the main looper until the condition holds (replies of the server arrive on it), at most 15 s. */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("condition not reached in time");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets pending replies arrive for a while when a test expects nothing to change. */
	public static void settle() {
		long end = System.currentTimeMillis() + 800;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public static Intent intent(Class<? extends Activity> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, intent(type));
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The intent of the next screen the app started, checked to be of the given class. */
	public static Intent started(Class<? extends Activity> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next screen the app started, checked to be of the given class, opened as the phone would. */
	public static <T extends Activity> T next(Class<T> type) {
		return start(type, started(type));
	}

	/** The next screen the app starts once a reply has arrived. */
	public static <T extends Activity> T nextScreen(Class<T> type) {
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next(type);
	}

	/** Hands the finished screen's result to the screen that started it, as the phone would. */
	public static void returnTo(Activity caller, Activity finished) {
		assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A region advert of the seller's branch storeId, made through the app's module as the advert form makes it; returns its aid. */
	public static String advert(String title, String storeId) {
		String aid = (String) reply(h -> HomeModule.getInstance().addAdvert(h, "1", title, storeId, "天河路100号", "13800000001", "seller_wx", null,
				"http://", ""), AddAdvertActivity.ADD_ADVERT_SUCCESS);
		reply(h -> HomeModule.getInstance().getAdvertising(h, aid, "21"), 0);
		return aid;
	}

	/** What a module call hands its handler: the obj of the expected what. */
	public static Object reply(Consumer<Handler> call, int what) {
		Message[] got = new Message[1];
		call.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		});
		waitUntil(() -> got[0] != null);
		assertEquals(String.valueOf(got[0].obj), what, got[0].what);
		return got[0].obj;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view to click", view);
		click(view);
	}

	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the shell's tab at index, as the user does. */
	public static void tab(Activity shell, int index) {
		click(((TabHost) shell.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index));
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text view under root that reads text, or null. */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Whether the screen shows a text view that reads text. */
	public static boolean shows(Activity activity, String text) {
		View found = find(activity.getWindow().getDecorView(), text);
		return found != null && found.isShown();
	}

	/** The list's row at position, as the screen lays it out. */
	public static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A picture file under /storage/, where a phone keeps the pictures its gallery hands out. */
	public static String photo(String name, int color) {
		File dir = new File("/storage/seller-test");
		dir.mkdirs();
		File file = new File(dir, name);
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(color));
		g.fillRect(0, 0, 40, 30);
		try {
			ImageIO.write(image, "jpg", file);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Answers the photo picker the caller has just started for a result: SelectPhotoActivity opens,
	 * the user chooses the gallery, the gallery hands back the file at path, and the picker's result
	 * goes back to the caller.
	 */
	public static void pickPhoto(Activity caller, String path) {
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		assertNotNull("no picker started", asked);
		assertEquals(SelectPhotoActivity.class.getName(), asked.intent.getComponent().getClassName());
		Activity picker = start(SelectPhotoActivity.class, asked.intent);
		click(picker, R.id.select_photo_album);
		Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(caller).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
