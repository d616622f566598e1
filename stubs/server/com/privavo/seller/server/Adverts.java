// Stand-in: part of the replacement of the shop's backend server, which can't be had here (see ReplacementServer).
package com.privavo.seller.server;

import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.privavo.seller.server.ReplacementServer.Fail;
import com.privavo.seller.server.ReplacementServer.Req;

import static com.privavo.seller.server.ReplacementServer.fail;
import static com.privavo.seller.server.ReplacementServer.money;
import static com.privavo.seller.server.ReplacementServer.ok;
import static com.privavo.seller.server.ReplacementServer.page;
import static com.privavo.seller.server.ReplacementServer.pick;

/**
 * Part of the replacement of the shop's server (see ReplacementServer): adverts with their
 * pictures, regions, location and video, the red-packet price and orders, invoices (tax) and the
 * payment order strings (HomeModule), and the payment provider's notification. Payment ids are
 * "A<id>" for advert orders and "T<id>" for invoices; an order or an invoice becomes paid only
 * through notify.
 */
class Adverts {

	private final ReplacementServer s;
	private final Map<Long, JSONObject> adverts = new LinkedHashMap<>();
	private final Map<String, JSONObject> orders = new LinkedHashMap<>();
	private final Map<String, JSONObject> taxes = new LinkedHashMap<>();
	private KeyPair signingKey;

	Adverts(ReplacementServer s) {
		this.s = s;
	}

	JSONObject handle(String key, Req r) throws Fail, JSONException {
		switch (key) {
		case "advertising/add":
		case "advertising/update":
			return saveAdvert(key, r);
		case "advertising/region":
			return regions(r);
		case "location":
			return location(r);
		case "advertising/area":
			JSONObject a = advert(s.mid(r), r.p("aid"));
			// Without a radius the stored one stays (rule S10).
			String radius = r.p("radius").trim();
			if (!radius.isEmpty()) {
				a.put("radius", radius);
			}
			return ok(null);
		case "adpic/add":
			return addPicture(r);
		case "adpic/del":
			JSONArray pics = advert(s.mid(r), r.p("aid")).getJSONArray("pics");
			for (int i = 0; i < pics.length(); i++) {
				if (pics.getJSONObject(i).optString("id").equals(r.p("id").trim())) {
					pics.remove(i);
					return ok(null);
				}
			}
			throw fail("图片不存在");
		case "advertising":
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject ad : Shop.own(adverts, s.mid(r))) {
				list.add(item(ad));
			}
			Collections.reverse(list);
			return ok(page(list, r));
		case "advertising/detail":
			return detail(r);
		case "advertising/del":
			adverts.remove(advert(s.mid(r), r.p("aid")).getLong("id"));
			return ok(null);
		case "advertising/pub":
			return republish(r);
		case "advideo/add":
			JSONObject video = new JSONObject();
			JSONObject ad = advert(s.mid(r), r.p("aid"));
			video.put("vid", r.need("vid", "视频上传失败，请重试"));
			video.put("description", r.p("description").trim());
			video.put("add_time", s.now());
			ad.getJSONArray("videos").put(video);
			return ok(null);
		case "payrecord/price":
			s.mid(r);
			return ok(new JSONObject().put("price", s.seed.getDouble("redPacketPrice")));
		case "payrecord/add":
			return addOrder(r);
		case "adorder":
			return orders(r);
		case "adorder/cancel":
			JSONObject order = orders.get(r.p("payId").trim());
			if (order == null || order.optLong("mid") != s.mid(r)) {
				throw fail("订单不存在");
			}
			orders.remove(order.getString("payId"));
			return ok(null);
		case "tax/add":
			return addTax(r);
		case "payrecord":
			return invoiceable(r);
		case "tax/money":
			JSONObject tax = tax(s.mid(r), r.p("taxId"));
			double m = money(r.decimal("money", "请输入正确的金额"));
			if (m <= 0) {
				throw fail("请选择要开票的记录");
			}
			tax.put("money", m);
			return ok(null);
		case "alipay":
			return alipay(r);
		case "wxpay":
			return wxpay(r);
		default:
			return null;
		}
	}

	/**
	 * The seller's advert with that id, or a failure.
	 */
	JSONObject advert(long mid, String aid) throws Fail {
		JSONObject a = adverts.get(ReplacementServer.id(aid));
		if (a == null || a.optLong("mid") != mid) {
			throw fail("广告不存在");
		}
		return a;
	}

	/**
	 * advertising/add and advertising/update (multipart). The pic part (the QR code) comes only
	 * with a newly picked file; update keeps the old one. ad_Type is kept as adType (rule S5).
	 */
	private JSONObject saveAdvert(String key, Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		boolean update = "advertising/update".equals(key);
		JSONObject a = update ? advert(mid, r.p("aid")) : new JSONObject();
		String title = r.need("title", "请输入广告标题");
		long storeId = s.shop.branch(mid, r.need("storeId", "请选择门店")).getLong("id");
		String address = r.need("address", "请输入地址");
		String tel = r.need("tel", "请输入联系电话");
		String weixin = r.need("weixin", "请输入微信号");
		if (!update) {
			a.put("id", s.nextId());
			a.put("mid", mid);
			a.put("pic", "");
			a.put("adType", "");
			a.put("status", "0");
			a.put("regions", new JSONArray());
			a.put("regionName", "");
			a.put("pics", new JSONArray());
			a.put("videos", new JSONArray());
			a.put("add_time", s.now());
		} else {
			a.put("adType", r.p("ad_Type").trim());
		}
		a.put("subType", r.p("subType").trim());
		a.put("title", title);
		a.put("storeId", storeId);
		a.put("address", address);
		a.put("tel", tel);
		a.put("weixin", weixin);
		a.put("link", r.p("link").trim());
		a.put("pubtime", r.p("pubtime").trim());
		String pic = s.save(r, "pic", "advert");
		if (pic != null) {
			a.put("pic", pic);
		}
		if (update) {
			return ok(null);
		}
		adverts.put(a.getLong("id"), a);
		return ok(new JSONObject().put("aid", a.getLong("id")));
	}

	/**
	 * advertising/region: a comma list of region ids; 3418 (全国) stands for the whole country.
	 */
	private JSONObject regions(Req r) throws Fail, JSONException {
		JSONObject a = advert(s.mid(r), r.p("aid"));
		JSONArray ids = new JSONArray();
		for (String id : r.need("regionId", "请选择投放区域").split(",")) {
			if (s.shop.region(id) == null) {
				throw fail("投放区域不存在");
			}
			ids.put(id.trim());
		}
		a.put("regions", ids);
		return ok(null);
	}

	/**
	 * location: a resent point of 0.0, 0.0 keeps the stored one (rule S10).
	 */
	private JSONObject location(Req r) throws Fail, JSONException {
		JSONObject a = advert(s.mid(r), r.p("aid"));
		double longitude = r.decimal("longitude", "经纬度不正确");
		double latitude = r.decimal("latitude", "经纬度不正确");
		if (longitude != 0 || latitude != 0) {
			a.put("longitude", longitude);
			a.put("latitude", latitude);
		}
		if (!r.p("regionName").trim().isEmpty()) {
			a.put("regionName", r.p("regionName").trim());
		}
		return ok(null);
	}

	private JSONObject addPicture(Req r) throws Fail, JSONException {
		JSONObject a = advert(s.mid(r), r.p("aid"));
		String description = r.need("description", "请输入图片描述");
		String pic = s.save(r, "pic", "adpic");
		if (pic == null) {
			throw fail("请选择图片");
		}
		JSONObject p = new JSONObject();
		p.put("id", s.nextId());
		p.put("aid", a.getLong("id"));
		p.put("pic", pic);
		p.put("description", description);
		a.getJSONArray("pics").put(p);
		return ok(pick(p, "id", "pic"));
	}

	/**
	 * A list item: adpic is the first picture; region_names come from the stored regions.
	 */
	private JSONObject item(JSONObject a) throws JSONException {
		JSONObject o = pick(a, "id", "mid", "title", "pic", "add_time", "address", "link", "pubtime", "regionName", "status", "storeId", "subType", "tel", "weixin");
		JSONArray pics = a.getJSONArray("pics");
		o.put("adpic", pics.length() > 0 ? pics.getJSONObject(0).getString("pic") : "");
		JSONArray names = s.shop.regionNames(a.getJSONArray("regions"));
		StringBuilder region = new StringBuilder();
		for (int i = 0; i < names.length(); i++) {
			region.append(i > 0 ? "," : "").append(names.getJSONObject(i).getString("region_name"));
		}
		o.put("region", region.toString());
		o.put("region_names", names);
		return o;
	}

	private JSONObject detail(Req r) throws Fail, JSONException {
		JSONObject a = advert(s.mid(r), r.p("aid"));
		JSONObject o = item(a);
		o.put("adType", a.getString("adType"));
		o.put("pics", a.getJSONArray("pics"));
		JSONArray regions = new JSONArray();
		for (int i = 0; i < a.getJSONArray("regions").length(); i++) {
			regions.put(new JSONObject().put("regionId", a.getJSONArray("regions").getString(i)));
		}
		o.put("regions", regions);
		o.put("longitude", a.optDouble("longitude", 0));
		o.put("latitude", a.optDouble("latitude", 0));
		o.put("radius", a.optString("radius"));
		o.put("videos", a.getJSONArray("videos"));
		return ok(o);
	}

	/**
	 * advertising/pub: an advert of the seller is published again; a product id (the product
	 * list's resend button) republishes that product (rule S1).
	 */
	private JSONObject republish(Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		JSONObject product = s.market.product(mid, r.p("aid"));
		if (product != null) {
			product.put("add_time", s.now());
		} else {
			advert(mid, r.p("aid")).put("pub_time", s.now());
		}
		return ok(new JSONObject().put("aid", r.p("aid").trim()));
	}

	/**
	 * payrecord/add: an unpaid order for packet red packets; the money is computed here from the
	 * price.
	 */
	private JSONObject addOrder(Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		JSONObject product = s.market.product(mid, r.p("aid"));
		JSONObject target = product != null ? product : advert(mid, r.p("aid"));
		int packet = r.integer("packet", "红包数量不正确");
		double total = money(packet * s.seed.getDouble("redPacketPrice"));
		JSONObject o = new JSONObject();
		long id = s.nextId();
		o.put("id", id);
		o.put("payId", "A" + id);
		o.put("mid", mid);
		o.put("aid", target.getLong("id"));
		o.put("title", target.optString("title"));
		o.put("packet", String.valueOf(packet));
		o.put("money", total);
		o.put("status", 0);
		o.put("istax", 0);
		o.put("add_time", s.now());
		orders.put(o.getString("payId"), o);
		return ok(o.getString("payId"));
	}

	/**
	 * adorder&status=0 the unpaid orders, any other status the paid ones; an order shows its
	 * advert as the advert list does.
	 */
	private JSONObject orders(Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		boolean unpaid = "0".equals(r.p("status").trim());
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : orders.values()) {
			if (o.optLong("mid") == mid && (o.optInt("status") == 0) == unpaid) {
				JSONObject row = pick(o, "id", "add_time", "payId", "mid", "aid", "money", "packet", "status", "istax", "title");
				JSONObject a = adverts.get(o.optLong("aid"));
				if (a != null) {
					JSONObject ad = item(a);
					row.put("title", ad.getString("title"));
					row.put("pic", ad.getString("adpic").isEmpty() ? ad.getString("pic") : ad.getString("adpic"));
					row.put("content", a.getJSONArray("pics").length() > 0 ? a.getJSONArray("pics").getJSONObject(0).getString("description") : "");
					row.put("region", ad.getString("region"));
					row.put("subType", ad.getString("subType"));
					row.put("regionName", ad.getString("regionName"));
				} else {
					JSONObject p = s.market.product(mid, o.optString("aid"));
					row.put("pic", p != null ? p.optString("pic") : "");
					row.put("content", "");
					row.put("region", "");
					row.put("subType", "");
					row.put("regionName", "");
				}
				list.add(row);
			}
		}
		Collections.reverse(list);
		return ok(page(list, r));
	}

	private JSONObject addTax(Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		JSONObject t = new JSONObject();
		long id = s.nextId();
		t.put("id", id);
		t.put("taxId", "T" + id);
		t.put("mid", mid);
		t.put("name", r.need("name", "请输入发票抬头"));
		t.put("number", r.need("number", "请输入纳税人识别号"));
		t.put("bank", r.need("bank", "请输入开户银行"));
		t.put("bankaddress", r.need("bankaddress", "请输入开户行地址"));
		t.put("address", r.need("address", "请输入收件地址"));
		t.put("addressName", r.need("addressName", "请输入收件人"));
		t.put("tel", r.need("tel", "请输入联系电话"));
		t.put("money", 0);
		t.put("status", 0);
		t.put("add_time", s.now());
		taxes.put(t.getString("taxId"), t);
		return ok(t.getString("taxId"));
	}

	/**
	 * The seller's unpaid invoice with that id, or a failure.
	 */
	private JSONObject tax(long mid, String taxId) throws Fail {
		JSONObject t = taxes.get(taxId.trim());
		if (t == null || t.optLong("mid") != mid || t.optInt("status") != 0) {
			throw fail("发票申请不存在或已支付");
		}
		return t;
	}

	/**
	 * payrecord: the seller's paid payments not invoiced yet, whatever status is asked (rule S7).
	 */
	private JSONObject invoiceable(Req r) throws Fail, JSONException {
		List<JSONObject> records = new ArrayList<>();
		for (JSONObject o : paidNotInvoiced(s.mid(r))) {
			records.add(pick(o, "id", "add_time", "money"));
		}
		Collections.reverse(records);
		JSONObject o = new JSONObject();
		o.put("records", page(records, r));
		o.put("tax_rate", s.seed.getDouble("taxRate"));
		return ok(o);
	}

	private List<JSONObject> paidNotInvoiced(long mid) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : orders.values()) {
			if (o.optLong("mid") == mid && o.optInt("status") != 0 && o.optInt("istax") == 0) {
				l.add(o);
			}
		}
		return l;
	}

	/**
	 * What a payment is for: the seller's unpaid advert order (payType 1) or invoice (payType 2).
	 */
	private JSONObject payable(Req r) throws Fail {
		long mid = s.mid(r);
		if ("2".equals(r.p("payType").trim())) {
			return tax(mid, r.p("payId"));
		}
		JSONObject o = orders.get(r.p("payId").trim());
		if (o == null || o.optLong("mid") != mid || o.optInt("status") != 0) {
			throw fail("订单不存在或已支付");
		}
		return o;
	}

	/**
	 * The signed order string handed to the Alipay SDK (PayTask.pay), signed with a key of this
	 * server (SHA1withRSA); notify_url points at this server's notify.
	 */
	private JSONObject alipay(Req r) throws Fail, JSONException {
		JSONObject o = payable(r);
		JSONObject pay = s.seed.getJSONObject("payment");
		boolean tax = o.has("taxId");
		String payId = tax ? o.getString("taxId") : o.getString("payId");
		String info = "partner=\"" + pay.getString("alipayPartner") + "\"&seller_id=\"" + pay.getString("alipaySeller")
				+ "\"&out_trade_no=\"" + payId + "\"&subject=\"" + (tax ? "发票税费" : "红包广告：" + o.optString("title"))
				+ "\"&body=\"" + (tax ? "发票：" + o.optString("name") : "红包" + o.optString("packet") + "个")
				+ "\"&total_fee=\"" + String.format("%.2f", o.getDouble("money")) + "\"&notify_url=\"" + s.base + "notify"
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		try {
			if (signingKey == null) {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				signingKey = g.generateKeyPair();
			}
			Signature sign = Signature.getInstance("SHA1withRSA");
			sign.initSign(signingKey.getPrivate());
			sign.update(info.getBytes("UTF-8"));
			String signed = Base64.getEncoder().encodeToString(sign.sign());
			return ok(info + "&sign=\"" + URLEncoder.encode(signed, "UTF-8") + "\"&sign_type=\"RSA\"");
		} catch (Exception e) {
			throw fail("签名失败");
		}
	}

	/**
	 * The WeChat pay request: sign is the MD5 of the sorted fields and the merchant key, as the
	 * WeChat SDK expects.
	 */
	private JSONObject wxpay(Req r) throws Fail, JSONException {
		JSONObject o = payable(r);
		JSONObject pay = s.seed.getJSONObject("payment");
		String payId = o.has("taxId") ? o.getString("taxId") : o.getString("payId");
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String noncestr = md5(payId + System.nanoTime()).substring(0, 32);
		String prepayId = "wx" + timestamp + md5(payId).substring(0, 18);
		String sign = md5("appid=" + pay.getString("wxAppId") + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=" + pay.getString("wxPartnerId")
				+ "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + pay.getString("wxKey")).toUpperCase();
		JSONObject w = new JSONObject();
		w.put("appid", pay.getString("wxAppId"));
		w.put("noncestr", noncestr);
		w.put("packageValue", "Sign=WXPay");
		w.put("partnerId", pay.getString("wxPartnerId"));
		w.put("prepayId", prepayId);
		w.put("sign", sign);
		w.put("timestamp", timestamp);
		return ok(w);
	}

	private static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * /notify: the payment provider's notification. TRADE_SUCCESS pays an advert order (its advert
	 * is then published) or an invoice (the paid, not invoiced payments its tax covers, oldest
	 * first, are then invoiced).
	 */
	JSONObject notify(Req r) throws Fail, JSONException {
		String payId = r.p("out_trade_no").trim();
		JSONObject o = orders.containsKey(payId) ? orders.get(payId) : taxes.get(payId);
		if (o == null) {
			throw fail("订单不存在");
		}
		if (o.optInt("status") == 0 && "TRADE_SUCCESS".equals(r.p("trade_status").trim())) {
			o.put("status", 1);
			o.put("pay_time", s.now());
			if (o.has("taxId")) {
				double covered = 0, rate = s.seed.getDouble("taxRate");
				for (JSONObject p : paidNotInvoiced(o.getLong("mid"))) {
					if (money((covered + p.getDouble("money")) * rate) > o.getDouble("money") + 0.005) {
						break;
					}
					covered += p.getDouble("money");
					p.put("istax", 1);
				}
			} else if (adverts.containsKey(o.optLong("aid"))) {
				adverts.get(o.optLong("aid")).put("status", "1");
			}
		}
		JSONObject result = new JSONObject();
		result.put("payId", payId);
		result.put("status", o.optInt("status"));
		return ok(result);
	}
}
