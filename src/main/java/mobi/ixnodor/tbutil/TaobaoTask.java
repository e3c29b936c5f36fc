package mobi.ixnodor.tbutil;

import android.os.AsyncTask;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.TaobaoResponse;

/**
 * Sends one request with the seller's session key off the UI thread. onPostExecute, which runs on
 * the UI thread, gets the response, or null when the call threw.
 */
public abstract class TaobaoTask<T extends TaobaoResponse> extends AsyncTask<String, Integer, T> {

	private final TaobaoRequest<T> request;

	public TaobaoTask(TaobaoRequest<T> request) {
		this.request = request;
	}

	@Override
	protected T doInBackground(String... params) {
		try {
			return TaobaoHttp.getResponseWithKey(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
