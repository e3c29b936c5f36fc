/*
 * Shows a pie chart and a color legend of the best-selling goods over a 7- or 30-day window.
 * onCreate picks a layout by orientation, builds the renderer and empty series in setupView, then
 * calls getData, which fetches on a worker thread and posts the response to UIMessageHandler. The
 * handler either finishes the activity on failure or calls showDetailChart, which refills the
 * shared series, renderers and legend rows in place. onResume attaches a pie view bound to that
 * same series and renderer, so later refills need only a repaint. The title button toggles the
 * window and fetches again.
 */
package mobi.ixnodor.module.analytics;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.taobao.api.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.ixnodor.MBaoApplication;
import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.component.LegendAdapter;
import mobi.ixnodor.domain.GoodsTop10;
import mobi.ixnodor.request.GoodsTop10Request;
import mobi.ixnodor.response.GoodsTop10Response;
import mobi.ixnodor.tbutil.TaobaoHttp;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class GoodsTop10Activity extends BaseActivity{
	private GraphicalView mChartView;     
	/**
	 * Eleven fixed slice colors, indexed by an item's position in the response list rather than by
	 * the count of slices drawn, so a skipped zero-sales item leaves its color unused.
	 */
	int[] colors = new int[] { Color.argb(0xff, 0xff, 0, 0), 
			Color.argb(0xff, 0xff, 0x90, 0x20),  
			Color.argb(0xff, 0xff, 0x60, 0x80), 
			Color.argb(0xff, 0xff, 0x30, 0xe0), 
			Color.argb(0xff, 0, 0xff, 0), 
			Color.argb(0xff, 0xe0, 0xff, 0x30),
			Color.argb(0xff, 0x80, 0xff, 0x60), 
			Color.argb(0xff, 0x20, 0xff, 0x90), 
			Color.argb(0xff, 0x30, 0, 0xff), 			
			Color.argb(0xff, 0x60, 0x60, 0xff), 
			Color.argb(0xff, 0x90, 0x20, 0xff), 
			};
	/**
	 * Rows for the legend list, rebuilt on each chart refresh; each map holds sn, scale, goodsname
	 * and color.
	 */
	private List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
	
	GoodsTop10Response goodsTop10Response=null;
	private DefaultRenderer mRenderer = null;
	private LinearLayout chart_view=null;
	private ListView lv_legend=null;
	private UIMessageHandler uimsgHandler=null;
	private ProgressDialog waitDialog = null;
	private Thread dataGetThread = null;	
	/**
	 * Current query window in days; it is read by the worker thread in getData and is also the
	 * number shown on the title button.
	 */
	private int QueryDayCount=7;	
	
	@Override
	protected void onFuncBtnClick(View v){
		super.onFuncBtnClick(v);
		// The button shows the current window, so a label of 7天 switches to 30 days and any other
		// label, such as 30天, switches back to 7.
		if (((Button) v).getText().toString().equalsIgnoreCase("7天")) {
			getData(30);
		}
		else
			getData(7);		
	}
	
	private void getData(int daycount){
		QueryDayCount=daycount;
		setFuncButtonText(QueryDayCount+"天");
		// Indeterminate, cancelable dialog that UIMessageHandler dismisses once a result arrives.
		waitDialog = ProgressDialog.show(this, "", "正在分析中，请稍候...", true,true);
		dataGetThread = new Thread()
		{                   
			public void run()
			{   
				Message message = Message.obtain();
				message.what = 1;
				// The network call runs off the UI thread; a null result means the request threw,
				// and the handler treats it as a failure.
				message.obj = GoodsTopGet(MBaoApplication.getUserSessionKey(),QueryDayCount);
				uimsgHandler.sendMessage(message);
			}
		};
		dataGetThread.start();		
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();//获取设置的配置信息   
        // Only landscape and portrait choose a layout; both start with the 7天 label, matching the
        // QueryDayCount default.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
        	setContentView_CustomTitle(R.layout.goodstop10_land,"7天");
        else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
        	setContentView_CustomTitle(R.layout.goodstop10,"7天");
        		
        uimsgHandler=new UIMessageHandler();
        waitDialog = new ProgressDialog(this);
        // setupView must run before getData so the renderer, series and list view exist when the
        // handler draws.
        setupView();	   
        getData(QueryDayCount);
    }

    private void showDetailChart(){         
		// mDataset and mRenderer are the objects the chart view was built on, so they are emptied
		// and refilled rather than replaced.
		mDataset.clear();
		resultList.clear();
		int series_count=mRenderer.getSeriesRendererCount();
		// Removing index 0 once per original count strips every renderer, because the list shrinks
		// after each removal.
		for( int ii=0; ii<series_count; ii++)
		{		
			SimpleSeriesRenderer r = mRenderer.getSeriesRendererAt(0);
			mRenderer.removeSeriesRenderer(r);
		}
					
        for (int ii=0; ii<goodsTop10Response.getGoodsTop10s().size();ii++){
        	GoodsTop10 goods=goodsTop10Response.getGoodsTop10s().get(ii);
        	int sales=Integer.parseInt(goods.getSales());
        	// Zero or negative sales are left out of both the pie and the legend; slices and
        	// renderers are added in pairs so each slice gets its own color.
        	if (sales<=0)
        		continue;
        	int color=colors[ii];
        	SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();  
        	seriesRenderer.setColor(color);          
        	mRenderer.addSeriesRenderer(seriesRenderer); 
        	mRenderer.setLabelsColor(Color.BLACK);
        	mDataset.add(goods.getScale(),sales);
        	
        	Map<String, Object> item = new HashMap<String, Object>();
        	// The rank is zero-padded to two digits and followed by a square swatch, e.g. sn "3"
        	// becomes "03■".
        	String text_sn=String.format("%02d■",Integer.parseInt(goods.getSn())); 
        	item.put("sn", text_sn);
        	item.put("scale", goods.getScale());
        	item.put("goodsname", goods.getGoodsName());
        	item.put("color", color);
 
    		resultList.add(item);
        }
				
    	LegendAdapter legendAdapter = new LegendAdapter(this, resultList);
    	lv_legend.setAdapter(legendAdapter);
        
		mChartView.repaint();
    }

    private CategorySeries     mDataset=null;			
    @Override
    protected void onResume() {
        super.onResume();
        // The view is created once and bound to the shared series and renderer; later resumes only
        // repaint it.
        if (mChartView == null) {
            mChartView = ChartFactory.getPieChartView(this, mDataset, mRenderer);
            mChartView.setBackgroundColor(Color.TRANSPARENT);
    		chart_view.addView(mChartView, new LinearLayout.LayoutParams(       
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
             
        } else {
            mChartView.repaint();
        }
    }
        
    private void  setupView(){
    	chart_view=(LinearLayout)findViewById(R.id.chart_view);
    	lv_legend = (ListView)findViewById(R.id.lv_legend);
        mRenderer = new  DefaultRenderer();            
        mRenderer.setShowLabels(true );
        mRenderer.setShowLegend(false );  
        mDataset=new CategorySeries("热销宝贝排名");
    }
    
	public GoodsTop10Response GoodsTopGet(String sessionkey,int daycount) {
        GoodsTop10Request request;
		try {
			request = new GoodsTop10Request();
			request.setFields("riqi,cjje,cjrs,cjds,lgks,xgks,cjsps");
			request.setTimeRange(daycount+"");
			// Any exception is logged and the method returns null, which the handler reports as a
			// network failure before closing the screen.
			return TaobaoHttp.getMbaoResponseWithKey(request);
		} catch (ApiException e) {
			Log.e("GoodsTopGet", e.toString());			
		}catch (Exception e) {
			Log.e("GoodsTopGet", e.toString());			
        }  
       return null;
	}
	
	class UIMessageHandler extends Handler {
		public UIMessageHandler()
		{
			super();
		}
		@Override
		public void handleMessage(Message msg)
		{
			// Both a null result and an unsuccessful response dismiss the dialog, show a toast and
			// finish the activity.
			if (msg.obj == null){
				waitDialog.dismiss();
				Toast.makeText(getApplicationContext(), "取数据失败，请检查网络是否畅通！", Toast.LENGTH_LONG).show();
				GoodsTop10Activity.this.finish();
			}
			else{
				goodsTop10Response=(GoodsTop10Response) msg.obj;
				if (!goodsTop10Response.isSuccess()){
					waitDialog.dismiss();
					Toast.makeText(getApplicationContext(), goodsTop10Response.getSubMsg(), Toast.LENGTH_LONG).show();
					GoodsTop10Activity.this.finish();
				}
				else{
					switch(msg.what){
					case 1:
						showDetailChart();
						break;
					}
					// The dialog is dismissed only after drawing, so it stays up while the chart
					// and legend are rebuilt.
					waitDialog.dismiss();
				}
			}
		}
	}	

}
