/*
 * Checks DetailData.getRiqi per mode on fixed dates. As the cases show, "2026-02-29" in mode 1
 * rolls over to "3-1", and text that is not a date, such as "昨天", comes back unchanged.
 */
package mobi.ixnodor.domain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DetailDataTest {

	private static String riqi(String date, int mode) {
		DetailData data = new DetailData();
		data.setRiqi(date);
		return data.getRiqi(mode);
	}

	@Test
	public void riqiModes() {
		assertEquals("3-15", riqi("2026-03-15", 0));
		assertEquals("15", riqi("2026-03-15", 1));
		assertEquals("3-1", riqi("2026-03-01", 2));
		assertEquals("3-1", riqi("2026-02-29", 1));
		assertEquals("昨天", riqi("昨天", 1));
	}
}
