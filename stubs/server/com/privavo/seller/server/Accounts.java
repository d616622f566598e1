// Stand-in: part of the replacement of the shop's backend server, which can't be had here (see ReplacementServer).
package com.privavo.seller.server;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.privavo.seller.server.ReplacementServer.Fail;
import com.privavo.seller.server.ReplacementServer.Req;

import static com.privavo.seller.server.ReplacementServer.fail;
import static com.privavo.seller.server.ReplacementServer.ok;
import static com.privavo.seller.server.ReplacementServer.pick;

/**
 * Part of the replacement of the shop's server (see ReplacementServer): accounts and sessions
 * (UserModule), certification (AuthModule), feedback, withdrawals, recharge accounts and the
 * version check. Account status: "0" not certified, "2" pending, "1" approved, "3" rejected with a
 * reason.
 */
class Accounts {

	private final ReplacementServer s;
	private final List<JSONObject> accounts = new ArrayList<>();
	private final Map<String, JSONObject> tokens = new HashMap<>();
	/** the last SMS code issued per mobile */
	private final Map<String, String> codes = new HashMap<>();
	private final List<JSONObject> feedback = new ArrayList<>();
	private final List<JSONObject> withdrawals = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();

	Accounts(ReplacementServer s, JSONObject seed) throws JSONException {
		this.s = s;
		for (JSONObject a : ReplacementServer.list(seed.getJSONArray("accounts"))) {
			accounts.add(pick(a, "id", "uname", "passwd", "mobile", "status", "reason", "stationPhone", "money", "imgUrl", "certification"));
		}
	}

	JSONObject handle(String key, Req r) throws Fail, JSONException {
		switch (key) {
		case "login":
			return login(r);
		case "register":
			return register(r);
		case "getcode":
			return getcode(r);
		case "logout":
			me(r);
			tokens.remove(r.p("token"));
			return ok(null);
		case "resetpassword":
			return resetPassword(r);
		case "resetpassword2":
			return resetPassword2(r);
		case "message/add":
			return feedback(r);
		case "advance/add":
		case "advancepersion/add":
			return withdraw(key, r);
		case "pay":
			me(r);
			return ok(s.seed.getJSONArray("rechargeAccounts"));
		case "checkversion":
			return checkVersion(r);
		case "checkcompany":
			return checkCompany(r);
		case "checkpersion":
			return checkPersonal(r);
		case "checkmessage":
			// A note to the staff about the certification submitted; check/detail carries it.
			JSONObject cert = me(r).optJSONObject("certification");
			if (cert == null) {
				throw fail("尚未提交认证资料");
			}
			cert.put("message", r.need("message", "请输入留言内容"));
			return ok(null);
		case "check/detail":
			JSONObject c = me(r).optJSONObject("certification");
			if (c == null) {
				throw fail("尚未提交认证资料");
			}
			return ok(c);
		default:
			return null;
		}
	}

	/**
	 * The account of the token sent, or the failure the app answers with its re-login dialog.
	 */
	JSONObject me(Req r) throws Fail {
		JSONObject a = tokens.get(r.p("token"));
		if (a == null) {
			throw new Fail("20001", ReplacementServer.INVALID_TOKEN);
		}
		return a;
	}

	private JSONObject find(String key, String value) {
		for (JSONObject a : accounts) {
			if (a.optString(key).equals(value)) {
				return a;
			}
		}
		return null;
	}

	private JSONObject login(Req r) throws Fail, JSONException {
		String uname = r.need("uname", "请输入用户名");
		String passwd = r.need("passwd", "请输入密码");
		JSONObject a = find("uname", uname);
		if (a == null || !a.optString("passwd").equals(passwd)) {
			throw fail("用户名或密码错误");
		}
		return ok(session(a));
	}

	/**
	 * A new token for the account, with what login and register answer.
	 */
	private JSONObject session(JSONObject a) throws JSONException {
		String token = new BigInteger(130, random).toString(32);
		tokens.put(token, a);
		JSONObject o = pick(a, "id", "uname", "mobile", "money", "status", "stationPhone", "reason", "imgUrl");
		o.put("token", token);
		return o;
	}

	private JSONObject register(Req r) throws Fail, JSONException {
		String uname = r.need("uname", "请输入用户名");
		String mobile = r.need("mobile", "请输入手机号码");
		String passwd = r.need("passwd", "请输入密码");
		String code = r.need("code", "请输入验证码");
		if (!code.equals(codes.get(mobile))) {
			throw fail("验证码错误");
		}
		if (find("uname", uname) != null) {
			throw fail("该用户名已被注册");
		}
		if (find("mobile", mobile) != null) {
			throw fail("该手机号码已注册");
		}
		codes.remove(mobile);
		JSONObject a = new JSONObject();
		a.put("id", s.nextId());
		a.put("uname", uname);
		a.put("passwd", passwd);
		a.put("mobile", mobile);
		a.put("status", "0");
		a.put("reason", "");
		a.put("stationPhone", s.seed.optString("stationPhone"));
		a.put("money", 0);
		a.put("imgUrl", "");
		accounts.add(a);
		return ok(session(a));
	}

	private JSONObject getcode(Req r) throws Fail, JSONException {
		String mobile = r.p("mobile").trim();
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		s.log("SMS to " + mobile + ": " + code);
		return ok("验证码已发送");
	}

	/**
	 * /sms?mobile=: what the phone would have received.
	 */
	JSONObject sms(Req r) throws Fail, JSONException {
		String code = codes.get(r.p("mobile").trim());
		if (code == null) {
			throw fail("没有发给该号码的验证码");
		}
		return ok(code);
	}

	/**
	 * /review?uname=&status=1|3&reason=: the staff's decision on a certification.
	 */
	JSONObject review(Req r) throws Fail, JSONException {
		JSONObject a = find("uname", r.p("uname"));
		if (a == null) {
			throw fail("账号不存在");
		}
		String status = r.p("status");
		if (!"1".equals(status) && !"3".equals(status)) {
			throw fail("审核结果只能是1（通过）或3（驳回）");
		}
		if (a.optJSONObject("certification") == null) {
			throw fail("尚未提交认证资料");
		}
		a.put("status", status);
		a.put("reason", "3".equals(status) ? r.need("reason", "请填写驳回原因") : "");
		return ok(pick(a, "uname", "status", "reason"));
	}

	private JSONObject resetPassword(Req r) throws Fail, JSONException {
		JSONObject a = find("mobile", r.p("mobile").trim());
		if (a == null) {
			throw fail("账号不存在");
		}
		if (!a.optString("passwd").equals(r.p("oldpasswd"))) {
			throw fail("原密码错误");
		}
		return newPassword(a, r);
	}

	private JSONObject resetPassword2(Req r) throws Fail, JSONException {
		String mobile = r.need("mobile", "请输入手机号码");
		JSONObject a = find("mobile", mobile);
		if (a == null) {
			throw fail("该手机号码未注册");
		}
		if (!r.need("code", "请输入验证码").equals(codes.get(mobile))) {
			throw fail("验证码错误");
		}
		codes.remove(mobile);
		return newPassword(a, r);
	}

	private JSONObject newPassword(JSONObject a, Req r) throws JSONException {
		a.put("passwd", r.p("password").trim());
		return ok(null);
	}

	private JSONObject feedback(Req r) throws Fail, JSONException {
		JSONObject a = me(r);
		JSONObject f = new JSONObject();
		f.put("id", s.nextId());
		f.put("mid", a.get("id"));
		f.put("content", r.need("content", "请输入反馈内容"));
		f.put("tel", r.p("tel").trim());
		f.put("type", r.p("type").trim());
		f.put("add_time", s.now());
		feedback.add(f);
		return ok(pick(f, "id"));
	}

	/**
	 * advance/add (company) and advancepersion/add (personal). The company form's num is optional
	 * (rule S4), so a request is kept as it is.
	 */
	private JSONObject withdraw(String key, Req r) throws Fail, JSONException {
		JSONObject a = me(r);
		JSONObject w = new JSONObject();
		w.put("id", s.nextId());
		w.put("mid", a.get("id"));
		w.put("kind", "advance/add".equals(key) ? "company" : "personal");
		w.put("name", r.need("name", "advance/add".equals(key) ? "请输入公司名称" : "请输入姓名"));
		w.put("bank", r.need("bank", "请输入开户银行"));
		w.put("bankNum", r.need("bankNum", "请输入银行账号"));
		if ("advance/add".equals(key)) {
			w.put("bankAddress", r.need("bankAddress", "请输入开户行地址"));
			w.put("contact", r.need("contact", "请输入联系人"));
		}
		w.put("tel", r.need("tel", "请输入联系电话"));
		w.put("add_time", s.now());
		withdrawals.add(w);
		return ok(pick(w, "id"));
	}

	/**
	 * The update keys are at the top level of the reply, not in resultCode. "version" may be a
	 * version code or a version name.
	 */
	private JSONObject checkVersion(Req r) throws JSONException {
		JSONObject v = s.seed.getJSONObject("version");
		String sent = r.p("version").trim();
		boolean newer;
		if (sent.matches("\\d+")) {
			newer = v.getInt("versionCode") > Long.parseLong(sent);
		} else {
			newer = compare(v.getString("versionName"), sent) > 0;
		}
		JSONObject o = ok(null);
		o.put("message", newer ? "发现新版本" : "已是最新版本");
		o.put("update", newer ? "1" : "0");
		o.put("path", v.getString("path"));
		o.put("size", v.getString("size"));
		o.put("versionCode", v.getInt("versionCode"));
		o.put("versionName", v.getString("versionName"));
		o.put("update_log", v.getString("update_log"));
		return o;
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? Math.max(0, ReplacementServer.id(x[i])) : 0;
			long q = i < y.length ? Math.max(0, ReplacementServer.id(y[i])) : 0;
			if (p != q) {
				return p > q ? 1 : -1;
			}
		}
		return 0;
	}

	/**
	 * Company certification; license[0] comes only with a newly picked photo, else the stored one
	 * stays. A submission puts the account in "2" (pending).
	 */
	private JSONObject checkCompany(Req r) throws Fail, JSONException {
		JSONObject a = me(r);
		JSONObject c = new JSONObject();
		c.put("type", 1);
		c.put("company", r.need("company", "请输入企业名称"));
		c.put("address", r.need("address", "请输入注册地址"));
		c.put("legalPersion", r.need("legalPersion", "请输入法人代表"));
		c.put("cardType", r.need("cardType", "请输入证件类型"));
		c.put("registrId", r.need("registrId", "请输入注册号"));
		c.put("contacts", r.need("contacts", "请输入联系人"));
		c.put("tel", r.need("tel", "请输入联系电话"));
		c.put("stationPhone", r.p("stationPhone").trim());
		JSONObject old = a.optJSONObject("certification");
		String saved = s.save(r, "license[0]", "license");
		c.put("license", saved != null ? saved : old != null && old.optInt("type") == 1 ? old.optString("license") : "");
		return submitted(a, c);
	}

	/**
	 * Personal certification; cardpic[0] and cardpic[1] replace the stored photos of their slots.
	 */
	private JSONObject checkPersonal(Req r) throws Fail, JSONException {
		JSONObject a = me(r);
		JSONObject c = new JSONObject();
		c.put("type", 2);
		c.put("realname", r.need("realname", "请输入真实姓名"));
		c.put("card", r.need("card", "请输入证件号码"));
		c.put("cardType", r.need("cardType", "请输入证件类型"));
		c.put("address", r.need("address", "请输入地址"));
		c.put("tel", r.need("tel", "请输入联系电话"));
		c.put("businessAddress", r.need("businessAddress", "请输入经营地址"));
		c.put("project", r.need("project", "请输入经营项目"));
		c.put("stationPhone", r.p("stationPhone").trim());
		JSONObject old = a.optJSONObject("certification");
		String[] pics = old != null && old.optInt("type") != 1 ? (old.optString("cardpic") + ",").split(",") : new String[0];
		String[] slots = { pics.length > 0 ? pics[0] : "", pics.length > 1 ? pics[1] : "" };
		for (int i = 0; i < 2; i++) {
			String saved = s.save(r, "cardpic[" + i + "]", "card");
			slots[i] = saved != null ? saved : slots[i];
		}
		c.put("cardpic", slots[0] + "," + slots[1]);
		return submitted(a, c);
	}

	private JSONObject submitted(JSONObject a, JSONObject c) throws JSONException {
		c.put("add_time", s.now());
		a.put("certification", c);
		a.put("status", "2");
		a.put("reason", "");
		if (!c.optString("stationPhone").isEmpty()) {
			a.put("stationPhone", c.optString("stationPhone"));
		}
		return ok(null);
	}
}
