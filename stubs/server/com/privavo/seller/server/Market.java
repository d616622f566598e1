// Stand-in: part of the replacement of the shop's backend server, which can't be had here (see ReplacementServer).
package com.privavo.seller.server;

import java.util.ArrayList;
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
 * Part of the replacement of the shop's server (see ReplacementServer): the seller's products with
 * their pictures and the orders of the shop (MarketModule). Orders come from the buyers' side, so
 * they are seed data. Product and picture ids share the server's one sequence, so product/del
 * tells a product from a picture (rule S2).
 */
class Market {

	private final ReplacementServer s;
	private final Map<Long, JSONObject> products = new LinkedHashMap<>();
	private final List<JSONObject> orders = new ArrayList<>();

	Market(ReplacementServer s, JSONObject seed) throws JSONException {
		this.s = s;
		for (JSONObject a : ReplacementServer.list(seed.getJSONArray("accounts"))) {
			for (JSONObject o : ReplacementServer.list(a.optJSONArray("productOrders"))) {
				orders.add(o.put("mid", a.getLong("id")));
			}
		}
	}

	JSONObject handle(String key, Req r) throws Fail, JSONException {
		switch (key) {
		case "order":
			return orders(r);
		case "product/add":
		case "product/update":
			return saveProduct(key, r);
		case "product/pic":
			return addPicture(r);
		case "products":
			JSONArray list = new JSONArray();
			List<JSONObject> own = Shop.own(products, s.mid(r));
			Collections.reverse(own);
			for (JSONObject p : own) {
				list.put(pick(p, "id", "categoryId", "title", "pref_price", "pic", "rush_time"));
			}
			return ok(new JSONObject().put("productList", list));
		case "product/del":
			return delete(r);
		case "product/detail":
			JSONObject p = product(s.mid(r), r.p("productId"));
			if (p == null) {
				throw fail("商品不存在");
			}
			JSONObject o = new JSONObject();
			o.put("product", pick(p, "id", "mid", "categoryId", "title", "price", "pref_price", "pic", "spec", "num", "rush_time", "comment", "keywords", "content", "seq", "deleted", "add_time"));
			o.put("pics", p.getJSONArray("pics"));
			return ok(o);
		default:
			return null;
		}
	}

	/**
	 * The seller's product with that id, or null.
	 */
	JSONObject product(long mid, String productId) {
		JSONObject p = products.get(ReplacementServer.id(productId));
		return p != null && p.optLong("mid") == mid ? p : null;
	}

	/**
	 * product/add answers the new product's id; product/update changes the fields sent.
	 */
	private JSONObject saveProduct(String key, Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		JSONObject p;
		if ("product/update".equals(key)) {
			p = product(mid, r.p("productId"));
			if (p == null) {
				throw fail("商品不存在");
			}
		} else {
			p = new JSONObject();
			p.put("id", s.nextId());
			p.put("mid", mid);
			p.put("categoryId", "0");
			p.put("pic", "");
			p.put("comment", 0);
			p.put("keywords", "");
			p.put("content", "");
			p.put("seq", "0");
			p.put("deleted", "0");
			p.put("pics", new JSONArray());
		}
		String title = r.need("title", "请输入商品名称");
		double price = money(r.decimal("price", "请输入正确的原价"));
		double prefPrice = money(r.decimal("pref_price", "请输入正确的抢购价"));
		int num = r.integer("num", "请输入正确的库存数量");
		int rushTime = r.integer("rush_time", "请选择抢购时间");
		p.put("title", title);
		p.put("price", price);
		p.put("pref_price", prefPrice);
		p.put("num", num);
		p.put("spec", r.p("spec").trim());
		p.put("rush_time", rushTime);
		if ("product/update".equals(key)) {
			return ok(null);
		}
		p.put("add_time", s.now());
		products.put(p.getLong("id"), p);
		return ok(p.getLong("id"));
	}

	/**
	 * product/pic (multipart): one picture of the seller's product; the first one is the
	 * product's pic.
	 */
	private JSONObject addPicture(Req r) throws Fail, JSONException {
		JSONObject p = product(s.mid(r), r.p("productId"));
		if (p == null) {
			throw fail("商品不存在");
		}
		String path = s.save(r, "pic", "product");
		if (path == null) {
			throw fail("请选择图片");
		}
		JSONObject pic = new JSONObject();
		pic.put("id", s.nextId());
		pic.put("productId", p.getLong("id"));
		pic.put("type", "1");
		pic.put("pic", path);
		pic.put("description", r.p("description").trim());
		p.getJSONArray("pics").put(pic);
		p.put("pic", p.getJSONArray("pics").getJSONObject(0).getString("pic"));
		return ok(pick(pic, "id", "pic"));
	}

	/**
	 * product/del: a product of the seller, or a picture of one (rule S2).
	 */
	private JSONObject delete(Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		String id = r.p("productId").trim();
		if (product(mid, id) != null) {
			products.remove(ReplacementServer.id(id));
			return ok(null);
		}
		for (JSONObject p : Shop.own(products, mid)) {
			JSONArray pics = p.getJSONArray("pics");
			for (int i = 0; i < pics.length(); i++) {
				if (pics.getJSONObject(i).optString("id").equals(id)) {
					pics.remove(i);
					p.put("pic", pics.length() > 0 ? pics.getJSONObject(0).getString("pic") : "");
					return ok(null);
				}
			}
		}
		throw fail("商品不存在");
	}

	/**
	 * order&status=0 all orders, else the orders in that status (1 unpaid, 2 paid, 4 completed);
	 * order_sumPrice is the items' price times quantity plus the freight.
	 */
	private JSONObject orders(Req r) throws Fail, JSONException {
		long mid = s.mid(r);
		int status = (int) r.number("status", 0);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : orders) {
			if (o.optLong("mid") == mid && (status == 0 || o.optInt("status") == status)) {
				JSONObject row = pick(o, "id", "orderId", "add_time", "status", "freeprice");
				double sum = o.optDouble("freeprice", 0);
				JSONArray items = new JSONArray();
				for (JSONObject item : ReplacementServer.list(o.getJSONArray("products"))) {
					JSONObject i = pick(item, "productId", "title", "img", "price", "quantity");
					i.put("orderId", o.getString("orderId"));
					items.put(i);
					sum += item.optDouble("price") * item.optInt("quantity");
				}
				row.put("order_sumPrice", money(sum));
				row.put("products", items);
				list.add(row);
			}
		}
		return ok(page(Shop.byNewest(list), r));
	}
}
