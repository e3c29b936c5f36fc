/*
 * Checks TopUtil's text helpers: property names, where aliases override matching pid:vid pairs and
 * unknown pairs pass through, shipping type labels, and days between two dates.
 */
package mobi.ixnodor.tbutil;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;

public class TopUtilTest {

	@Test
	public void propsNamesTakeAliasesAndKeepUnknownPairs() {
		Hashtable<String, String> table = new Hashtable<String, String>();
		TopUtil.getPropsNameList("1627207:28320:颜色分类:白色;20509:28314:尺码:M", "1627207:28320:本白", table);
		assertEquals("颜色分类:本白 尺码:M", TopUtil.getPropsName(table, "1627207:28320;20509:28314"));
		assertEquals("尺码:M 1:2", TopUtil.getPropsName(table, "20509:28314;1:2"));
	}

	@Test
	public void shippingTypesAndDays() {
		assertEquals("快递", TopUtil.GetShippingType("express"));
		assertEquals("cod", TopUtil.GetShippingType("cod"));
		// 31 × 12 hours is 372 hours, 15.5 days; the later date comes first.
		assertEquals(15.5, TopUtil.GetDaysBetween(new Date(31L * 12 * 3600 * 1000), new Date(0)), 1e-9);
	}
}
