/*
 * Drives the certification screens under Robolectric against a local replacement server and checks
 * both what the screens show and what the server ends up holding. Each test logs in as one seeded
 * account, fills in or reloads the company or personal form, and submits it, with offline used to
 * simulate a network failure. Server state is read back through detail, which posts the logged-in
 * account's uid to the check/detail endpoint apart from any screen, so results can be checked even
 * after the activity is destroyed. sendAndLeave types into the form, submits it and tears the
 * activity down, in that order, then waits on detail before settling.
 */
package com.privavo.seller;

import static com.privavo.seller.TestSupport.assertServedPicture;
import static com.privavo.seller.TestSupport.click;
import static com.privavo.seller.TestSupport.login;
import static com.privavo.seller.TestSupport.next;
import static com.privavo.seller.TestSupport.offline;
import static com.privavo.seller.TestSupport.photo;
import static com.privavo.seller.TestSupport.pickPhoto;
import static com.privavo.seller.TestSupport.settle;
import static com.privavo.seller.TestSupport.start;
import static com.privavo.seller.TestSupport.text;
import static com.privavo.seller.TestSupport.toast;
import static com.privavo.seller.TestSupport.type;
import static com.privavo.seller.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavo.seller.activity.AuthActivity;
import com.privavo.seller.activity.AuthManageActivity;
import com.privavo.seller.activity.MainActiviy;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.server.ReplacementServer;
import com.privavo.seller.ui.LoginStatusDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Certification jobs B1-B4 (issue 13) through AuthActivity, its two fragments, AuthManageActivity
 * and HomeFragment's LoginStatusDialog, with the licence and ID photos picked from the gallery
 * (issue 8).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationJobsTest {

	/**
	 * Each test starts from a freshly reset server, so one test's submissions are not seen by
	 * another; login is left to each test because the tests use different accounts.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ReplacementServer.reset();
	}

	/** B1, with the form check and a network failure (J8) on the way; then the form loads it back. */
	@Test
	public void certifyAsCompany() throws Exception {
		login("newshop");
		AuthActivity auth = start(AuthActivity.class);
		// The empty form is refused on the device: the toast is asserted at once, without
		// waitUntil.
		click(auth, R.id.auth_submit);
		assertEquals(auth.getString(R.string.auth_perfect_message), toast());

		type(auth, R.id.auth_company_name_edit, "新店贸易有限公司");
		type(auth, R.id.auth_register_addres_edit, "广州市天河区体育西路1号");
		type(auth, R.id.auth_corporation_edit, "陈一");
		type(auth, R.id.auth_document_type_edit, "营业执照");
		type(auth, R.id.auth_register_num_edit, "914401010000000099");
		type(auth, R.id.auth_contacts_edit, "陈二");
		type(auth, R.id.auth_contacts_phone_edit, "13800000002");
		type(auth, R.id.auth_service_edit, "020-12345678");
		// The photo's colour is kept so that assertServedPicture can later match the server's
		// stored licence against it.
		String licence = photo("licence.jpg", 0x2060C0);
		click(auth, R.id.auth_update_layout);
		pickPhoto(auth, licence);
		// The picked file's name appears in the document field, which shows that the pick reached
		// the form.
		assertEquals("licence.jpg", text(auth, R.id.auth_document_update_edit));

		// Submitting while offline must show the timeout message and leave the screen open, so the
		// filled form is still there for the retry below.
		offline(() -> {
			click(auth, R.id.auth_submit);
			waitUntil(() -> auth.getString(R.string.net_error_timeoutmsg).equals(toast()));
		});
		assertFalse(auth.isFinishing());

		click(auth, R.id.auth_submit);
		waitUntil(() -> auth.getString(R.string.auth_success).equals(toast()));
		// A successful submission finishes AuthActivity and opens AuthManageActivity, which next
		// checks.
		assertTrue(auth.isFinishing());
		next(AuthManageActivity.class);

		JSONObject held = detail();
		assertEquals("新店贸易有限公司", held.getString("company"));
		assertEquals("020-12345678", held.getString("stationPhone"));
		assertServedPicture(held.getString("license"), 0x2060C0);

		// A fresh form loads the stored certification without blocking, so the test waits for one
		// loaded field before asserting the others.
		AuthActivity again = start(AuthActivity.class);
		waitUntil(() -> "914401010000000099".equals(text(again, R.id.auth_register_num_edit)));
		assertEquals("陈一", text(again, R.id.auth_corporation_edit));
	}

	/**
	 * B2, through its three checks: empty fields, fewer than two ID photos, an ID of the wrong
	 * length; the screen turned (made again) on the personal tab keeps that form alone, its tab
	 * marked, and takes its photos.
	 */
	@Test
	public void certifyAsPerson() throws Exception {
		login("newshop");
		// A controller is used instead of start so the activity can be recreated, as it would be
		// when the screen turns.
		ActivityController<AuthActivity> screen = Robolectric.buildActivity(AuthActivity.class).setup();
		click(screen.get(), R.id.auth_personal);
		AuthActivity auth = screen.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Only one fragment after recreation means only the personal form was restored, not both
		// tabs' forms.
		assertEquals(1, auth.getSupportFragmentManager().getFragments().size());
		// The personal tab's label takes the title_bg colour, which marks it as the selected tab.
		assertEquals(auth.getResources().getColor(R.color.title_bg),
				((TextView) ((ViewGroup) auth.findViewById(R.id.auth_personal)).getChildAt(0)).getCurrentTextColor());
		click(auth, R.id.auth_submit);
		assertEquals(auth.getString(R.string.auth_perfect_message), toast());

		type(auth, R.id.auth_name_edit, "周八");
		// This number is only 10 characters long, so once both photos are given, the length check
		// is the one that fails.
		type(auth, R.id.auth_document_num_edit, "4401061990");
		type(auth, R.id.auth_document_type_edit, "身份证");
		type(auth, R.id.auth_address_edit, "广州市越秀区北京路5号");
		type(auth, R.id.auth_contacts_phone2_edit, "13800000002");
		type(auth, R.id.auth_project_edit, "零售");
		type(auth, R.id.auth_company_address_edit, "广州市越秀区北京路5号");
		type(auth, R.id.auth_service_edit, "020-87654321");
		click(auth, R.id.auth_update_buttton);
		pickPhoto(auth, photo("front.jpg", 0xC02020));
		click(auth, R.id.auth_submit);
		// The checks run in order: empty fields first, then the photo count, then the ID length.
		// With one photo, the photo message is shown.
		assertEquals("请上传身份证正反面！", toast());

		click(auth, R.id.auth_update_buttton);
		pickPhoto(auth, photo("back.jpg", 0x20A020));
		click(auth, R.id.auth_submit);
		assertEquals(auth.getString(R.string.auth_document_num_message), toast());

		// An 18-character number passes the last check.
		type(auth, R.id.auth_document_num_edit, "440106199001011234");
		click(auth, R.id.auth_submit);
		waitUntil(() -> auth.getString(R.string.auth_success).equals(toast()));
		assertTrue(auth.isFinishing());
		next(AuthManageActivity.class);

		JSONObject held = detail();
		assertEquals("周八", held.getString("realname"));
		assertEquals("440106199001011234", held.getString("card"));
		// cardpic holds both photo addresses joined by a comma, in the order they were picked:
		// front, then back.
		String[] cards = held.getString("cardpic").split(",");
		assertServedPicture(cards[0], 0xC02020);
		assertServedPicture(cards[1], 0x20A020);

		AuthActivity again = start(AuthActivity.class);
		click(again, R.id.auth_personal);
		waitUntil(() -> "440106199001011234".equals(text(again, R.id.auth_document_num_edit)));
		assertEquals("零售", text(again, R.id.auth_project_edit));
	}

	/** B3: the note reaches the server (J18) and the screen closes. */
	@Test
	public void sendCertificationNote() throws Exception {
		login("pending");
		AuthManageActivity manage = start(AuthManageActivity.class);
		type(manage, R.id.auth_message_edit, "执照原件已寄出，请查收");
		click(manage, R.id.auth_submit_button);
		// The screen is already finishing right after the click, before the server has the note;
		// the test then polls detail. optString is used because message is absent until the note
		// is stored.
		assertTrue(manage.isFinishing());
		waitUntil(() -> "执照原件已寄出，请查收".equals(detail().optString("message")));
	}

	/** B4: a rejected account sees the reason on the home tab, and its confirm opens the form. */
	@Test
	public void rejectedAccountSeesTheReason() throws Exception {
		login("rejected");
		MainActiviy main = start(MainActiviy.class);
		// The dialog appears as MainActiviy starts, so the latest dialog can be read without any
		// click.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoginStatusDialog);
		assertTrue(dialog.isShowing());
		assertEquals("营业执照照片不清晰，请重新上传", text(dialog.getWindow().getDecorView(), R.id.call_phone));
		dialog.findViewById(R.id.respond).performClick();
		next(AuthActivity.class);
		assertFalse(dialog.isShowing());
	}

	/** B1 and B2, the screen left while the form is sent: the server takes it, and the reply that comes after is let go. */
	@Test
	public void formsSentAsTheScreenIsLeft() throws Exception {
		login("seller");
		ActivityController<AuthActivity> company = Robolectric.buildActivity(AuthActivity.class).setup();
		// The seeded seller account already holds a company certification. Waiting for its
		// register number to load ensures the form sent below is the loaded one.
		waitUntil(() -> "914401010000000001".equals(text(company.get(), R.id.auth_register_num_edit)));
		sendAndLeave(company, R.id.auth_contacts_edit, "contacts", "王二");

		login("pending");
		ActivityController<AuthActivity> person = Robolectric.buildActivity(AuthActivity.class).setup();
		click(person.get(), R.id.auth_personal);
		waitUntil(() -> "510104199001011234".equals(text(person.get(), R.id.auth_document_num_edit)));
		sendAndLeave(person, R.id.auth_project_edit, "project", "零售");
		// Neither late reply shows a toast once its screen has been destroyed.
		assertNull(toast());
	}

	/** Changes one field of the loaded form, sends it, leaves the screen at once, and lets the reply come once the server holds it. */
	private static void sendAndLeave(ActivityController<AuthActivity> screen, int field, String key, String value) {
		type(screen.get(), field, value);
		screen.get().findViewById(R.id.auth_submit).performClick();
		// The activity is paused, stopped and destroyed right after the click, while the request
		// is still in flight.
		screen.pause().stop().destroy();
		// The test waits until the server holds the new value; settle then lets the pending reply
		// arrive at the destroyed screen.
		waitUntil(() -> value.equals(detail().getString(key)));
		settle();
	}

	/** The certification the server holds for the logged-in account (check/detail, as the form loads it). */
	private static JSONObject detail() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(NetworkConstants.USER_HOST + "?mod=check&act=detail").openConnection();
		try {
			// setDoOutput makes the request a POST, which carries the token in its body.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				// The token is the uid of the latest login, so detail always reads the account
				// that is currently logged in.
				out.write(("token=" + PrivaVo.getInstance().getUid()).getBytes("UTF-8"));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				byte[] buf = new byte[4096];
				// The loop reads in 4 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			// Only the resultCode object is returned. A reply without it throws JSONException,
			// which fails the calling test.
			return new JSONObject(body.toString("UTF-8")).getJSONObject("resultCode");
		} finally {
			// The connection is disconnected even when reading or parsing throws.
			c.disconnect();
		}
	}
}
