// Stand-in: part of the replacement of the shop's backend server, which can't be had here (see ReplacementServer).
package com.privavo.seller.server;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.privavo.seller.server.ReplacementServer.Fail;
import com.privavo.seller.server.ReplacementServer.Req;

import static com.privavo.seller.server.ReplacementServer.fail;
import static com.privavo.seller.server.ReplacementServer.ok;
import static com.privavo.seller.server.ReplacementServer.page;
import static com.privavo.seller.server.ReplacementServer.pick;

/**
 * Part of the replacement of the shop's server (see ReplacementServer): branches (store) and
 * regions, coupons and their claims, customer messages (blog), notices and the marketing figures
 * (HomeModule). Claims come from the consumers' side, so they are seed data; coupon/use verifies
 * them.
 */
class Shop {

	private static final String[] BRANCH = { "id", "pic", "add_time", "title", "address", "tel", "regionId" };
	private static final String[] COUPON = { "id", "mid", "name", "type", "add_time", "start_time", "end_time", "description", "num" };

	private final ReplacementServer s;
	private final Map<Long, JSONObject> branches = new LinkedHashMap<>();
	private final Map<String, JSONObject> regions = new LinkedHashMap<>();
	private final Map<Long, JSONObject> coupons = new LinkedHashMap<>();
	private final Map<Long, JSONObject> claims = new LinkedHashMap<>();
	private final Map<Long, JSONObject> messages = new LinkedHashMap<>();
	private final List<JSONObject> notices;
	private final Map<Long, JSONArray> views = new LinkedHashMap<>();

	Shop(ReplacementServer s, JSONObject seed) throws JSONException {
		this.s = s;
		for (JSONObject region : ReplacementServer.list(seed.getJSONArray("regions"))) {
			regions.put(region.getString("region_id"), region);
		}
		notices = byNewest(ReplacementServer.list(seed.getJSONArray("notices")));
		for (JSONObject a : ReplacementServer.list(seed.getJSONArray("accounts"))) {
			long mid = a.getLong("id");
			for (JSONObject b : ReplacementServer.list(a.optJSONArray("branches"))) {
				branches.put(b.getLong("id"), b.put("mid", mid));
			}
			for (JSONObject c : ReplacementServer.list(a.optJSONArray("coupons"))) {
				coupons.put(c.getLong("id"), c.put("mid", mid));
			}
			for (JSONObject c : ReplacementServer.list(a.optJSONArray("claims"))) {
				claims.put(c.getLong("id"), c.put("mid", mid));
			}
			for (JSONObject m : ReplacementServer.list(a.optJSONArray("messages"))) {
				messages.put(m.getLong("id"), m.put("businessId", mid));
			}
			views.put(mid, a.has("views") ? a.getJSONArray("views") : new JSONArray());
		}
	}

	JSONObject handle(String key, Req r) throws Fail, JSONException {
		switch (key) {
		case "store":
			return ok(branches(s.mid(r)));
		case "store/detail":
			return ok(pick(branch(s.mid(r), r.p("storeId")), BRANCH));
		case "store/del":
			long mid = s.mid(r);
			branches.remove(branch(mid, r.p("storeId")).getLong("id"));
			return ok(branches(mid));
		case "store/add":
		case "store/update":
			return saveBranch(key, r);
		case "store/region":
			return branchesByRegion(r);
		case "regionall":
			return ok(new JSONArray(regions.values()));
		case "region":
			return regionChildren(r);
		case "coupon":
			return r.has("type") ? couponsOfType(r) : claimsToVerify(r);
		case "coupon/add":
			return addCoupon(r);
		case "coupon_use":
			// The places a coupon can be used: the seller's branches.
			JSONArray places = new JSONArray();
			for (JSONObject b : own(branches, s.mid(r))) {
				places.put(pick(b, "id", "add_time", "address", "mid", "pic", "postmode", "regionId", "tel", "title"));
			}
			return ok(places);
		case "coupon/use":
			return verifyClaim(r);
		case "blog":
			return ok(page(byNewest(own(messages, "businessId", s.mid(r))), r));
		case "blog/replay":
			return reply(r);
		case "notice":
			s.accounts.me(r);
			return ok(page(notices, r));
		case "notice/detail":
			s.accounts.me(r);
			for (JSONObject n : notices) {
				if (n.optString("id").equals(r.p("noticeId"))) {
					return ok(n);
				}
			}
			throw fail("公告不存在");
		case "marketing":
			return marketing(r);
		default:
			return null;
		}
	}

	static List<JSONObject> own(Map<Long, JSONObject> all, long mid) {
		return own(all, "mid", mid);
	}

	static List<JSONObject> own(Map<Long, JSONObject> all, String key, long mid) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : all.values()) {
			if (o.optLong(key) == mid) {
				l.add(o);
			}
		}
		return l;
	}

	static List<JSONObject> byNewest(List<JSONObject> l) {
		Collections.sort(l, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = b.optString("add_time").compareTo(a.optString("add_time"));
				return c != 0 ? c : Long.compare(b.optLong("id"), a.optLong("id"));
			}
		});
		return l;
	}

	/**
	 * The seller's branch with that id, or a failure.
	 */
	JSONObject branch(long mid, String storeId) throws Fail {
		JSONObject b = branches.get(ReplacementServer.id(storeId));
		if (b == null || b.optLong("mid") != mid) {
			throw fail("门店不存在");
		}
		return b;
	}

	private JSONArray branches(long mid) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject b : own(branches, mid)) {
			a.put(pick(b, BRANCH));
		}
		return a;
	}

	/**
	 * store/add and store/update (multipart); update keeps the picture when no pic part comes.
	 */
	private JSONObject saveBranch(String key, Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		JSONObject b;
		if ("store/update".equals(key)) {
			b = branch(mid, r.p("storeId"));
		} else {
			b = new JSONObject();
			b.put("id", s.nextId());
			b.put("mid", mid);
			b.put("pic", "");
		}
		String title = r.need("title", "请输入门店名称");
		String regionId = r.need("regionId", "请选择所在城市");
		if (region(regionId) == null) {
			throw fail("所选地区不存在");
		}
		String address = r.need("address", "请输入详细地址");
		String tel = r.need("tel", "请输入联系电话");
		b.put("title", title);
		b.put("regionId", regionId);
		b.put("address", address);
		b.put("tel", tel);
		b.put("postmode", r.p("postmode").trim().isEmpty() ? "0" : r.p("postmode").trim());
		String pic = s.save(r, "pic", "store");
		if (pic != null) {
			b.put("pic", pic);
		}
		if (!b.has("add_time")) {
			b.put("add_time", s.now());
			branches.put(b.getLong("id"), b);
		}
		return ok(b.getLong("id"));
	}

	private JSONObject branchesByRegion(Req r) throws Fail, JSONException {
		Map<String, JSONObject> groups = new LinkedHashMap<>();
		for (JSONObject b : own(branches, s.mid(r))) {
			String regionId = b.optString("regionId");
			JSONObject g = groups.get(regionId);
			if (g == null) {
				g = new JSONObject();
				g.put("id", regionId);
				g.put("regionId", regionId);
				g.put("region_name", region(regionId) != null ? region(regionId).optString("region_name") : "");
				g.put("stores", new JSONArray());
				groups.put(regionId, g);
			}
			g.getJSONArray("stores").put(pick(b, BRANCH));
		}
		return ok(new JSONArray(groups.values()));
	}

	JSONObject region(String regionId) {
		return regions.get(regionId.trim());
	}

	/**
	 * region&regionId=: the children of a region; no id gives the top level (the provinces, under
	 * the root 3418 全国).
	 */
	private JSONObject regionChildren(Req r) throws Fail, JSONException {
		String parent = r.p("regionId").trim();
		if (parent.isEmpty()) {
			for (JSONObject region : regions.values()) {
				if ("0".equals(region.optString("parent_id"))) {
					parent = region.optString("region_id");
				}
			}
		}
		JSONArray a = new JSONArray();
		for (JSONObject region : regions.values()) {
			if (parent.equals(region.optString("parent_id"))) {
				a.put(region);
			}
		}
		return ok(a);
	}

	/**
	 * The region names for a list of region ids, for the advert lists.
	 */
	JSONArray regionNames(JSONArray ids) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject region = region(ids.getString(i));
			a.put(new JSONObject().put("region_name", region != null ? region.optString("region_name") : ""));
		}
		return a;
	}

	private JSONObject couponsOfType(Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		JSONArray a = new JSONArray();
		for (JSONObject c : byNewest(own(coupons, mid))) {
			if (c.optString("type").equals(r.p("type").trim())) {
				a.put(pick(c, COUPON));
			}
		}
		return ok(a);
	}

	/**
	 * The claimed coupons not verified yet: the claim's id, time and mobile with its coupon's
	 * fields.
	 */
	private JSONObject claimsToVerify(Req r) throws Fail, JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject c : byNewest(own(claims, s.mid(r)))) {
			if (!c.optBoolean("used")) {
				JSONObject coupon = coupons.containsKey(c.optLong("couponId")) ? coupons.get(c.optLong("couponId")) : new JSONObject();
				JSONObject o = pick(coupon, COUPON);
				o.put("id", c.get("id"));
				o.put("add_time", c.get("add_time"));
				o.put("mobile", c.get("mobile"));
				a.put(o);
			}
		}
		return ok(a);
	}

	private JSONObject verifyClaim(Req r) throws Fail, JSONException {
		JSONObject c = claims.get(ReplacementServer.id(r.p("couponId")));
		if (c == null || c.optLong("mid") != s.mid(r) || c.optBoolean("used")) {
			throw fail("礼券不存在或已核销");
		}
		c.put("used", true);
		c.put("use_time", s.now());
		return ok(null);
	}

	/**
	 * The app sends dates as year-month-day, unpadded ("2016-1-5" is 5 January 2016); they are
	 * kept as yyyy-MM-dd HH:mm:ss (rule S9).
	 */
	private JSONObject addCoupon(Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		JSONObject c = new JSONObject();
		c.put("name", r.need("name", "请输入礼券名称"));
		c.put("type", r.integer("type", "请选择礼券类型"));
		c.put("description", r.p("description").trim());
		c.put("num", r.integer("num", "请输入正确的礼券数量"));
		String start = date(r.p("start_time"));
		String end = date(r.p("end_time"));
		if (end.compareTo(start) < 0) {
			throw fail("结束时间不能早于开始时间");
		}
		c.put("start_time", start + " 00:00:00");
		c.put("end_time", end + " 23:59:59");
		String aid = r.p("aid").trim();
		if (!aid.isEmpty() && !"null".equals(aid)) {
			c.put("aid", s.adverts.advert(mid, aid).getLong("id"));
		}
		c.put("id", s.nextId());
		c.put("mid", mid);
		c.put("add_time", s.now());
		coupons.put(c.getLong("id"), c);
		return ok(pick(c, COUPON));
	}

	private static String date(String sent) throws Fail {
		Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(sent.trim());
		try {
			if (m.matches()) {
				return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).toString();
			}
		} catch (DateTimeException e) {
			// not a day of the calendar
		}
		throw fail("请选择正确的日期");
	}

	private JSONObject reply(Req r) throws Fail, JSONException {
		JSONObject m = messages.get(ReplacementServer.id(r.p("blogId")));
		if (m == null || m.optLong("businessId") != s.mid(r)) {
			throw fail("留言不存在");
		}
		m.put("reply", r.need("description", "请输入回复内容"));
		m.put("reply_time", s.now());
		return ok(null);
	}

	/**
	 * Claim records paged, the counters on every page and the daily views on page 1 (rule S8).
	 */
	private JSONObject marketing(Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		List<JSONObject> records = new ArrayList<>();
		int used = 0;
		for (JSONObject c : byNewest(own(claims, mid))) {
			records.add(pick(c, "id", "add_time", "mobile"));
			used += c.optBoolean("used") ? 1 : 0;
		}
		JSONArray days = views.containsKey(mid) ? views.get(mid) : new JSONArray();
		long read = 0;
		for (int i = 0; i < days.length(); i++) {
			read += days.getJSONObject(i).optLong("count");
		}
		JSONObject o = new JSONObject();
		o.put("readNum", String.valueOf(read));
		o.put("cardNum", String.valueOf(records.size()));
		o.put("cardUseNum", String.valueOf(used));
		o.put("list", page(records, r));
		if (r.number("pageNumber", 1) <= 1) {
			o.put("count", days);
		}
		return ok(o);
	}
}
