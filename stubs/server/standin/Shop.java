/*
 * Stand-in for the marketplace's open API and the shop analytics server: one shop (the seller's
 * nick, items with SKUs, trades with orders, logistics companies) kept in memory as loaded from
 * JSON, with the API methods that the app calls doing their real work on it. A date written as
 * "today-3 10:15:00" in the file is taken relative to the day the shop is loaded.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Shop {

	/** A call that the API refuses, answered in its error form. */
	public static class Refusal extends Exception {
		private static final long serialVersionUID = 1L;
		private final int code;
		private final String msg;
		private final String subCode;

		public Refusal(int code, String msg, String subCode, String subMsg) {
			super(subMsg);
			this.code = code;
			this.msg = msg;
			this.subCode = subCode;
		}

		Refusal(String subCode, String subMsg) {
			this(15, "Remote service error", subCode, subMsg);
		}

		JSONObject toJson() {
			try {
				return new JSONObject().put("error_response", new JSONObject().put("code", code).put("msg", msg)
						.put("sub_code", subCode).put("sub_msg", getMessage()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)? (\\d\\d:\\d\\d:\\d\\d)");
	private static final List<String> PAID = Arrays.asList("WAIT_SELLER_SEND_GOODS", "WAIT_BUYER_CONFIRM_GOODS",
			"TRADE_BUYER_SIGNED", "TRADE_FINISHED");

	private final JSONObject shop;

	public Shop(JSONObject shop) throws Exception {
		this.shop = shop;
		resolveDates(shop.getJSONArray("trades"));
	}

	private static void resolveDates(Object json) throws Exception {
		if (json instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) json).length(); i++) {
				resolveDates(((JSONArray) json).get(i));
			}
		} else if (json instanceof JSONObject) {
			JSONObject object = (JSONObject) json;
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				Matcher m = RELATIVE_DATE.matcher(String.valueOf(object.get(key)));
				if (m.matches()) {
					Calendar day = Calendar.getInstance();
					day.add(Calendar.DATE, m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
					object.put(key, new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + m.group(2));
				} else {
					resolveDates(object.get(key));
				}
			}
		}
	}

	public String nick() {
		return shop.optString("nick");
	}

	public synchronized JSONObject trade(long tid) throws Refusal {
		for (JSONObject trade : list("trades")) {
			if (trade.optLong("tid") == tid) {
				return trade;
			}
		}
		throw new Refusal("isv.trade-not-exist", "交易不存在:" + tid);
	}

	public synchronized JSONObject item(long numIid) throws Refusal {
		for (JSONObject item : list("items")) {
			if (item.optLong("num_iid") == numIid) {
				return item;
			}
		}
		throw new Refusal("isv.item-not-exist", "商品不存在:" + numIid);
	}

	/** The open API methods. */
	public synchronized JSONObject call(String method, Map<String, String> p) throws Exception {
		// Every method below answers with whole stored objects and never reads a fields argument,
		// whereas the real API returns only the fields named in it.
		JSONObject answer = new JSONObject();
		if (method.equals("taobao.trades.sold.get")) {
			// Only status and paging are honoured here; the real method's created-time range and
			// buyer filters are not read, so every matching trade in the file is listed.
			String status = p.get("status");
			List<JSONObject> trades = new ArrayList<JSONObject>();
			for (JSONObject trade : list("trades")) {
				String s = trade.getString("status");
				if (status == null || status.equals(s)
						|| status.equals("ALL_WAIT_PAY") && (s.equals("WAIT_BUYER_PAY") || s.equals("TRADE_NO_CREATE_PAY"))
						|| status.equals("ALL_CLOSED") && (s.equals("TRADE_CLOSED") || s.equals("TRADE_CLOSED_BY_TAOBAO"))) {
					trades.add(trade);
				}
			}
			trades.sort(Comparator.comparing((JSONObject t) -> t.optString("created")).reversed());
			return page(answer, trades, p, "trades", "trade");
		} else if (method.equals("taobao.trade.fullinfo.get")) {
			return answer.put("trade", trade(number(p, "tid")));
		} else if (method.equals("taobao.trade.close")) {
			JSONObject trade = tradeIn(p, "WAIT_BUYER_PAY", "TRADE_NO_CREATE_PAY");
			require(p, "close_reason");
			trade.put("status", "TRADE_CLOSED").put("end_time", now()).put("modified", now());
			return answer.put("trade", brief(trade));
		} else if (method.equals("taobao.logistics.companies.get")) {
			return answer.put("logistics_companies", new JSONObject().put("logistics_company", shop.getJSONArray("logistics_companies")));
		} else if (method.equals("taobao.logistics.offline.send")) {
			JSONObject trade = tradeIn(p, "WAIT_SELLER_SEND_GOODS");
			String outSid = require(p, "out_sid");
			JSONObject company = null;
			for (JSONObject c : list("logistics_companies")) {
				company = c.getString("code").equals(p.get("company_code")) ? c : company;
			}
			if (company == null) {
				throw new Refusal("isv.logistics-company-not-exist", "物流公司不存在:" + p.get("company_code"));
			}
			JSONArray trace = new JSONArray().put(new JSONObject().put("status_time", now()).put("status_desc", "卖家已发货"));
			trade.put("status", "WAIT_BUYER_CONFIRM_GOODS").put("consign_time", now()).put("modified", now())
					.put("logistics", new JSONObject().put("company_name", company.getString("name")).put("out_sid", outSid)
							.put("trace_list", new JSONObject().put("transit_step_info", trace)));
			return answer.put("shipping", new JSONObject().put("is_success", true));
		} else if (method.equals("taobao.logistics.trace.search")) {
			JSONObject trade = trade(number(p, "tid"));
			if (!nick().equals(p.get("seller_nick"))) {
				throw new Refusal("isv.invalid-parameter", "卖家昵称不符:" + p.get("seller_nick"));
			}
			if (!trade.has("logistics")) {
				throw new Refusal("isv.logistics-not-exist", "该订单还没有物流信息");
			}
			JSONObject logistics = trade.getJSONObject("logistics");
			for (String key : new String[] { "company_name", "out_sid", "trace_list" }) {
				answer.put(key, logistics.get(key));
			}
			return answer.put("tid", trade.get("tid"));
		} else if (method.equals("taobao.trade.receivetime.delay")) {
			JSONObject trade = tradeIn(p, "WAIT_BUYER_CONFIRM_GOODS");
			long days = number(p, "days");
			if (days != 3 && days != 5 && days != 7 && days != 10) {
				throw new Refusal("isv.invalid-parameter", "延长天数只能是3、5、7或10天");
			}
			trade.put("receive_delay_days", trade.optLong("receive_delay_days") + days).put("modified", now());
			return answer.put("trade", brief(trade));
		} else if (method.equals("taobao.trade.memo.update")) {
			JSONObject trade = trade(number(p, "tid"));
			long flag = p.containsKey("flag") ? number(p, "flag") : trade.optLong("seller_flag");
			if (flag < 0 || flag > 5) {
				throw new Refusal("isv.invalid-parameter", "旗帜只能是0到5");
			}
			boolean reset = "true".equals(p.get("reset"));
			trade.put("seller_memo", reset ? "" : p.containsKey("memo") ? p.get("memo") : trade.optString("seller_memo"))
					.put("seller_flag", reset ? 0 : flag).put("modified", now());
			return answer.put("trade", brief(trade));
		} else if (method.equals("taobao.traderate.list.add")) {
			JSONObject trade = tradeIn(p, "TRADE_FINISHED");
			if (!Arrays.asList("good", "neutral", "bad").contains(p.get("result")) || !"seller".equals(p.get("role"))) {
				throw new Refusal("isv.invalid-parameter", "评价参数错误");
			}
			if (trade.optBoolean("seller_rate")) {
				throw new Refusal("isv.trade-rated", "该订单已经评价过了");
			}
			trade.put("seller_rate", true).put("seller_rate_result", p.get("result")).put("seller_rate_content", p.get("content"));
			return answer.put("trade_rate", new JSONObject().put("tid", trade.get("tid")).put("created", now()));
		} else if (method.equals("taobao.items.onsale.get")) {
			// Every item in the file is listed, on sale or not; the real method lists only items
			// that are on sale.
			return page(answer, list("items"), p, "items", "item");
		} else if (method.equals("taobao.item.get")) {
			return answer.put("item", item(number(p, "num_iid")));
		} else if (method.equals("taobao.item.quantity.update")) {
			JSONObject item = item(number(p, "num_iid"));
			long quantity = number(p, "quantity");
			boolean increment = "2".equals(p.get("type"));
			JSONArray skus = item.has("skus") ? item.getJSONObject("skus").getJSONArray("sku") : new JSONArray();
			JSONObject target = item;
			if (p.containsKey("sku_id")) {
				target = null;
				for (int i = 0; i < skus.length(); i++) {
					target = skus.getJSONObject(i).optLong("sku_id") == number(p, "sku_id") ? skus.getJSONObject(i) : target;
				}
				if (target == null) {
					throw new Refusal("isv.sku-not-exist", "SKU不存在:" + p.get("sku_id"));
				}
			} else if (skus.length() > 0) {
				throw new Refusal("isv.invalid-parameter", "该商品有SKU，请指定sku_id");
			}
			String key = target == item ? "num" : "quantity";
			long value = (increment ? target.optLong(key) : 0) + quantity;
			if (value < 0) {
				throw new Refusal("isv.invalid-parameter", "库存数量不能小于0");
			}
			target.put(key, value);
			if (target != item) {
				long sum = 0;
				for (int i = 0; i < skus.length(); i++) {
					sum += skus.getJSONObject(i).optLong("quantity");
				}
				item.put("num", sum);
			}
			return answer.put("item", new JSONObject().put("num_iid", item.get("num_iid")).put("num", item.get("num")).put("modified", now()));
		} else if (method.equals("taobao.items.custom.get")) {
			List<String> outerIds = Arrays.asList(require(p, "outer_id").split(","));
			JSONArray items = new JSONArray();
			for (JSONObject item : list("items")) {
				if (outerIds.contains(item.optString("outer_id"))) {
					items.put(item);
				}
			}
			return items.length() == 0 ? answer : answer.put("items", new JSONObject().put("item", items));
		} else if (method.equals("taobao.items.search")) {
			List<JSONObject> items = new ArrayList<JSONObject>();
			if (Arrays.asList(String.valueOf(p.get("nicks")).split(",")).contains(nick())) {
				for (JSONObject item : list("items")) {
					boolean all = true;
					for (String word : String.valueOf(p.get("q")).trim().toLowerCase().split("\\s+")) {
						all &= item.getString("title").toLowerCase().contains(word);
					}
					if (all) {
						items.add(item);
					}
				}
			}
			JSONObject search = new JSONObject();
			page(search, items, p, "items", "item");
			return answer.put("total_results", search.remove("total_results")).put("item_search", search);
		}
		throw new Refusal(22, "Invalid method", "isv.method-not-exist", "不支持的方法:" + method);
	}

	/** The analytics methods, on the paid trades that are not closed, by the day they were created. */
	public synchronized JSONObject analytics(String method, Map<String, String> p) throws Exception {
		long days = number(p, "timerange");
		if (days < 1 || days > 90) {
			throw new Refusal("isv.invalid-parameter", "时间区间错误:" + p.get("timerange"));
		}
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, (int) -(days - 1));
		String first = dayFormat.format(day.getTime());
		// each buyer's first paid day, and the paid trades of each day of the range
		Map<String, String> firstDay = new HashMap<String, String>();
		TreeMap<String, List<JSONObject>> byDay = new TreeMap<String, List<JSONObject>>();
		for (int i = 0; i < days; i++, day.add(Calendar.DATE, 1)) {
			byDay.put(dayFormat.format(day.getTime()), new ArrayList<JSONObject>());
		}
		for (JSONObject trade : list("trades")) {
			if (PAID.contains(trade.getString("status"))) {
				String created = trade.getString("created").substring(0, 10);
				String buyer = trade.getString("buyer_nick");
				if (!firstDay.containsKey(buyer) || created.compareTo(firstDay.get(buyer)) < 0) {
					firstDay.put(buyer, created);
				}
				if (byDay.containsKey(created)) {
					byDay.get(created).add(trade);
				}
			}
		}
		if (method.equals("mbao.analytics.trade.get")) {
			JSONArray details = new JSONArray();
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (Map.Entry<String, List<JSONObject>> e : byDay.entrySet()) {
				details.put(figures(e.getValue(), e.getKey(), firstDay).put("riqi", e.getKey()));
				all.addAll(e.getValue());
			}
			return new JSONObject().put("analytics_trade_data", new JSONObject().put("timerange", String.valueOf(days))
					.put("totaldata", figures(all, first, firstDay))
					.put("detaildatas", new JSONObject().put("detaildata", details)));
		} else if (method.equals("mbao.analytics.goodstop10.get")) {
			Map<String, Long> sales = new HashMap<String, Long>();
			long total = 0;
			for (List<JSONObject> trades : byDay.values()) {
				for (JSONObject trade : trades) {
					for (JSONObject order : orders(trade)) {
						sales.merge(order.getString("title"), order.getLong("num"), Long::sum);
						total += order.getLong("num");
					}
				}
			}
			List<Map.Entry<String, Long>> ranked = new ArrayList<Map.Entry<String, Long>>(sales.entrySet());
			ranked.sort(Map.Entry.<String, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
			JSONArray top = new JSONArray();
			for (int i = 0; i < Math.min(10, ranked.size()); i++) {
				Map.Entry<String, Long> e = ranked.get(i);
				top.put(new JSONObject().put("sn", String.valueOf(i + 1)).put("goodsname", e.getKey())
						.put("sales", String.valueOf(e.getValue())).put("scale", String.format("%.1f%%", e.getValue() * 100.0 / total)));
			}
			return new JSONObject().put("goodstop10s", new JSONObject().put("goodstop10", top));
		}
		throw new Refusal(22, "Invalid method", "isv.method-not-exist", "不支持的方法:" + method);
	}

	/** Turnover, buyers, units, and new and returning buyers (returning: paid before since). */
	private JSONObject figures(List<JSONObject> trades, String since, Map<String, String> firstDay) throws Exception {
		double turnover = 0;
		long units = 0;
		Set<String> buyers = new HashSet<String>();
		for (JSONObject trade : trades) {
			turnover += Double.parseDouble(trade.getString("payment"));
			buyers.add(trade.getString("buyer_nick"));
			for (JSONObject order : orders(trade)) {
				units += order.getLong("num");
			}
		}
		int returning = 0;
		for (String buyer : buyers) {
			returning += firstDay.get(buyer).compareTo(since) < 0 ? 1 : 0;
		}
		return new JSONObject().put("cjje", String.format("%.2f", turnover)).put("cjrs", String.valueOf(buyers.size()))
				.put("cjsps", String.valueOf(units)).put("xgks", String.valueOf(buyers.size() - returning))
				.put("lgks", String.valueOf(returning));
	}

	private JSONObject page(JSONObject answer, List<JSONObject> all, Map<String, String> p, String list, String item)
			throws Exception {
		long pageNo = p.containsKey("page_no") ? number(p, "page_no") : 1;
		long pageSize = p.containsKey("page_size") ? number(p, "page_size") : 40;
		// No upper bound is put on page_size here, while the real methods cap it.
		if (pageNo < 1 || pageSize < 1) {
			throw new Refusal(41, "Invalid arguments:page_no", "isv.invalid-parameter", "页码或每页条数错误");
		}
		JSONArray page = new JSONArray();
		for (long i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
			page.put(all.get((int) i));
		}
		answer.put("total_results", all.size());
		return page.length() == 0 ? answer : answer.put(list, new JSONObject().put(item, page));
	}

	private JSONObject tradeIn(Map<String, String> p, String... statuses) throws Exception {
		JSONObject trade = trade(number(p, "tid"));
		if (!Arrays.asList(statuses).contains(trade.getString("status"))) {
			throw new Refusal("isv.trade-status-error", "当前交易状态不支持此操作:" + trade.getString("status"));
		}
		return trade;
	}

	private List<JSONObject> list(String key) {
		return objects(shop.optJSONArray(key));
	}

	private static List<JSONObject> orders(JSONObject trade) {
		return objects(trade.optJSONObject("orders").optJSONArray("order"));
	}

	private static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> objects = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			objects.add(array.optJSONObject(i));
		}
		return objects;
	}

	private static JSONObject brief(JSONObject trade) throws Exception {
		return new JSONObject().put("tid", trade.get("tid")).put("modified", trade.get("modified"));
	}

	private static String require(Map<String, String> p, String name) throws Refusal {
		String value = p.get(name);
		if (value == null || value.trim().length() == 0) {
			throw new Refusal(40, "Missing required arguments:" + name, "isv.missing-parameter", "缺少参数:" + name);
		}
		return value;
	}

	private static long number(Map<String, String> p, String name) throws Refusal {
		try {
			return Long.parseLong(require(p, name).trim());
		} catch (NumberFormatException e) {
			throw new Refusal(41, "Invalid arguments:" + name, "isv.invalid-parameter", "参数错误:" + name);
		}
	}

	private static String now() {
		// Uses the JVM's default time zone; the real API reports times in China Standard Time.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
