package mobi.ixnodor.tbutil;

import com.taobao.api.ApiException;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.TaobaoRequest;
import com.taobao.api.TaobaoResponse;

import mobi.ixnodor.MBaoApplication;

/**
 * Runs a request with the logged-in seller's session key, against the open API or against the
 * shop analytics server.
 */
public class TaobaoHttp {

	public static <T extends TaobaoResponse> T getResponseWithKey(TaobaoRequest<T> request) throws ApiException {
		return getResponse(MBaoApplication.TOP_URL, request);
	}

	public static <T extends TaobaoResponse> T getMbaoResponseWithKey(TaobaoRequest<T> request) throws ApiException {
		return getResponse(MBaoApplication.MBAO_URL, request);
	}

	private static <T extends TaobaoResponse> T getResponse(String url, TaobaoRequest<T> request) throws ApiException {
		DefaultTaobaoClient client = new DefaultTaobaoClient(url, MBaoApplication.APP_KEY, MBaoApplication.APP_SECRET);
		return client.execute(request, MBaoApplication.getUserSessionKey());
	}
}
