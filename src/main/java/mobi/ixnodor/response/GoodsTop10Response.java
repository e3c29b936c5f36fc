/*
 * Reply of the top-ten call. The library's annotations map the "goodstop10s" list with its
 * "goodstop10" items into goodsTop10s, and the getter returns that list as filled.
 */
package mobi.ixnodor.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

import mobi.ixnodor.domain.GoodsTop10;

public class GoodsTop10Response extends TaobaoResponse {

	private static final long serialVersionUID = 3872539464332937233L;

	@ApiField("goodstop10")
	@ApiListField("goodstop10s")
	private List<GoodsTop10> goodsTop10s;

	public List<GoodsTop10> getGoodsTop10s() {
		return this.goodsTop10s;
	}
}
