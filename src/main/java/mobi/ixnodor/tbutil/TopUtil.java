package mobi.ixnodor.tbutil;

import com.taobao.api.domain.Trade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class TopUtil {

	public static String GetDateformat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * The shipping address: province, city, district and street, then the receiver's name and phone.
	 * Missing parts are left out.
	 */
	public static String getReceiverAddress(Trade trade) {
		String[] parts = { trade.getReceiverState(), trade.getReceiverCity(), trade.getReceiverDistrict(),
				trade.getReceiverAddress(), trade.getReceiverName(), trade.getReceiverMobile(),
				trade.getReceiverPhone() };
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null && part.length() > 0) {
				sb.append(sb.length() > 0 ? " " : "").append(part);
			}
		}
		return sb.toString();
	}

	/**
	 * The shipping type the buyer chose. An unknown code is returned as given.
	 */
	public static String GetShippingType(String shippingType) {
		if ("free".equals(shippingType)) {
			return "卖家包邮";
		} else if ("post".equals(shippingType)) {
			return "平邮";
		} else if ("express".equals(shippingType)) {
			return "快递";
		} else if ("ems".equals(shippingType)) {
			return "EMS";
		} else if ("virtual".equals(shippingType)) {
			return "虚拟发货";
		}
		return shippingType;
	}

	/**
	 * Days from b to a, with the fraction of a day.
	 */
	public static double GetDaysBetween(Date a, Date b) {
		return (a.getTime() - b.getTime()) / (24d * 60 * 60 * 1000);
	}

	/**
	 * Fills table with "pid:vid" → "name:value" from an item's props_name
	 * ("pid:vid:name:value;..."). An alias in property_alias ("pid:vid:alias;...") replaces the value.
	 */
	public static void getPropsNameList(String propsName, String propertyAlias, Hashtable<String, String> table) {
		if (propsName == null) {
			return;
		}
		Hashtable<String, String> aliases = new Hashtable<String, String>();
		if (propertyAlias != null) {
			for (String alias : propertyAlias.split(";")) {
				String[] f = alias.split(":", 3);
				if (f.length == 3) {
					aliases.put(f[0] + ":" + f[1], f[2]);
				}
			}
		}
		for (String prop : propsName.split(";")) {
			String[] f = prop.split(":", 4);
			if (f.length == 4) {
				String key = f[0] + ":" + f[1];
				String value = aliases.containsKey(key) ? aliases.get(key) : f[3];
				table.put(key, f[2] + ":" + value);
			}
		}
	}

	/**
	 * A SKU's properties ("pid:vid;pid:vid") as readable text; a pair not in table stays as given.
	 */
	public static String getPropsName(Hashtable<String, String> table, String properties) {
		StringBuilder sb = new StringBuilder();
		for (String key : properties.split(";")) {
			sb.append(sb.length() > 0 ? " " : "").append(table.containsKey(key) ? table.get(key) : key);
		}
		return sb.toString();
	}
}
