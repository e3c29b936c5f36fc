/*
 * Shows trade statistics for the signed-in session over the last 7 or 30 days, as five totals, a
 * line chart and a table. onCreate builds the views and the handler, then getData starts a worker
 * thread that calls TradeGet and posts the response, or null on error, to UIMessageHandler on the
 * UI thread. The handler fills analyticsTrade, the chart's x labels and resultList, then
 * changeTabAndShowData redraws whichever tab is selected. The title button toggles the range and
 * fetches again. The single XYSeries in mDataset is reused for every chart tab, and the chart view
 * is added to the layout on the first resume only.
 */
package mobi.ixnodor.module.analytics;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.api.ApiException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.ixnodor.MBaoApplication;
import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;
import mobi.ixnodor.component.GalleryTab;
import mobi.ixnodor.component.OnGalleryTabSelectedListener;
import mobi.ixnodor.component.TabAdapter;
import mobi.ixnodor.domain.AnalyticsTradeData;
import mobi.ixnodor.domain.DetailData;
import mobi.ixnodor.domain.TotalData;
import mobi.ixnodor.request.AnalyticsTradeRequest;
import mobi.ixnodor.response.AnalyticsTradeResponse;
import mobi.ixnodor.tbutil.TaobaoHttp;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 
 * 交易分析
 *
 */
public class AnalyticsChartActivity extends BaseActivity {
	/**
	 * Latest successful response data; it stays null until the first fetch completes, which
	 * showDetailChart checks before plotting.
	 */
	AnalyticsTradeData analyticsTrade = null;
	/**
	 * Tab captions in tab order; indexes 0 to 4 choose the DetailData getter that showDetailChart
	 * plots and also give the series its title.
	 */
	private static final String[] TAB_NAMES = {"成交金额","成交人数","新顾客数","老顾客数","成交商品数","数据报表"};
	/**
	 * Tab position that shows the table instead of the chart, which is the last entry of
	 * TAB_NAMES.
	 */
	private static int SELECT_DATATABLE = 5;

    /**
     * Table rows, one map per DetailData, keyed to match the columns bound in showDataTable; the
     * handler rebuilds them on each fetch.
     */
    private List<Map<String,Object>> resultList = new ArrayList<Map<String,Object>>();
    private TabAdapter textAdapter;

	/**
	 * Created here so setupView can style them before onResume passes them to ChartFactory.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private GraphicalView mChartView;
	private XYSeries mCurrentSeries;
	private XYSeriesRenderer mCurrentRenderer;
	private String mDateFormat;

	private TextView tv_v_cjje = null;
	private TextView tv_v_cjrs = null;
	private TextView tv_v_xgks = null;
	private TextView tv_v_lgks = null;
	private TextView tv_v_cjsps= null;
	
	private GalleryTab gallerytab = null;
	private ListView lv_trade = null;
	private LinearLayout chart_view = null;
	private LinearLayout table_view = null;
	
	private UIMessageHandler uimsgHandler = null;
	private ProgressDialog waitDialog =null;
	private Thread dataGetThread = null;
	
	/**
	 * The caption names the range now shown: "7天" becomes "30天" and loads 30 days, and any other
	 * caption is reset to "7天" and loads 7 days.
	 */
	@Override
  	protected void onFuncBtnClick(View v){
    	super.onFuncBtnClick(v);
    	String caption = ((Button)v).getText().toString();
    	if (caption.equalsIgnoreCase("7天")){
    		((Button)v).setText("30天");
    		getData(30);
    	}
    	else{
    		((Button)v).setText("7天");
    		getData(7);
    	}
    }

	/**
	 * Reads back the chart objects that onSaveInstanceState writes; the keys in both methods must
	 * match.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		mDataset = (XYMultipleSeriesDataset) savedState.getSerializable("dataset");
		mRenderer = (XYMultipleSeriesRenderer) savedState.getSerializable("renderer");
		mCurrentSeries = (XYSeries) savedState.getSerializable("current_series");
		mCurrentRenderer = (XYSeriesRenderer) savedState.getSerializable("current_renderer");
		mDateFormat = savedState.getString("date_format");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("dataset", mDataset);
		outState.putSerializable("renderer", mRenderer);
		outState.putSerializable("current_series", mCurrentSeries);
		outState.putSerializable("current_renderer", mCurrentRenderer);
		outState.putString("date_format", mDateFormat);
	}

    /**
     * Day count read by the worker thread; it is set before the thread starts, so each run uses
     * the range of the call that started it.
     */
    private int QueryDayCount = 7;
    /**
     * Shows an indeterminate, cancelable progress dialog and fetches on a new thread because
     * TradeGet makes a network call. The result returns through uimsgHandler as message 1, the
     * only code handleMessage acts on.
     */
    private void getData(int daycount){
    	QueryDayCount = daycount;
    	waitDialog = ProgressDialog.show(this, "", "正在分析中，请稍候...", true, true);
    	dataGetThread = new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = 1;
				// TradeGet returns null on any exception, and the handler treats null as a network
				// failure.
				message.obj = TradeGet(MBaoApplication.getUserSessionKey(),QueryDayCount);
				uimsgHandler.sendMessage(message);
			}
		};
		dataGetThread.start();
    }
    
	/**
	 * Order matters here: uimsgHandler and the views must exist before getData, because the worker
	 * posts to the handler and the handler writes to the views and mCurrentSeries.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.chartanalytics,"7天");
		
		uimsgHandler = new UIMessageHandler();
		waitDialog = new ProgressDialog(this);
		setupView();

    	getData(7);
	}

	/**
	 * Shows each of the five totals as text through String.valueOf.
	 */
	private void showTotalData(TotalData totalData){
		tv_v_cjje.setText(String.valueOf(totalData.getCjje()));
		tv_v_cjrs.setText(String.valueOf(totalData.getCjrs()));
		tv_v_xgks.setText(String.valueOf(totalData.getXgks()));
		tv_v_lgks.setText(String.valueOf(totalData.getLgks()));
		tv_v_cjsps.setText(String.valueOf(totalData.getCjsps()));
	}
	
	/**
	 * Shows the chart pane and replots the chosen metric: each DetailData becomes point (i + 1,
	 * value), so the first day sits at x = 1, which matches the x text labels the handler adds.
	 * Values go through Double.parseDouble, so a non-numeric string throws. Before any data
	 * arrives, only the panes switch.
	 */
	private void showDetailChart(int index){
		chart_view.setVisibility(LinearLayout.VISIBLE);
		table_view.setVisibility(LinearLayout.GONE);
		if (analyticsTrade != null){
			List<DetailData> detailDataList = analyticsTrade.getDetailDatas();
			
			String seriesTitle = TAB_NAMES[index];
			// The one series is cleared and refilled for every tab.
			mCurrentSeries.clear();
			mCurrentSeries.setTitle(seriesTitle);
			for (int i = 0; i < detailDataList.size(); i++) {
				DetailData dd = detailDataList.get(i);
				switch (index){
					case 0:
						mCurrentSeries.add(i + 1, Double.parseDouble(dd.getCjje()));
						break;
					case 1:
						mCurrentSeries.add(i + 1, Double.parseDouble(dd.getCjrs()));
						break;
					case 2:
						mCurrentSeries.add(i + 1, Double.parseDouble(dd.getXgks()));
						break;
					case 3:
						mCurrentSeries.add(i + 1, Double.parseDouble(dd.getLgks()));
						break;
					case 4:
						mCurrentSeries.add(i + 1, Double.parseDouble(dd.getCjsps()));
						break;
                    default:
                    	break;
				}
			}
			mChartView.repaint();
		}
	}
	
	/**
	 * Shows the table pane with a new adapter over the given rows. The key and id arrays pair up
	 * by position, and the "sn" key in each row is not bound to any view.
	 */
	public void showDataTable(List<Map<String,Object>> _resultList){
    	chart_view.setVisibility(LinearLayout.GONE);
    	table_view.setVisibility(LinearLayout.VISIBLE);
		SimpleAdapter saItems = new SimpleAdapter(
				this, 
				_resultList, 
				R.xml.itemdataanalytics,
				new String[] { "riqi","cjje","cjrs","xgks","lgks","cjsps"},
				new int[] { R.id.tv_v_riqi, R.id.tv_v_cjje,R.id.tv_v_cjrs,
					R.id.tv_v_xgks,R.id.tv_v_lgks,R.id.tv_v_cjsps});
		lv_trade.setAdapter(saItems);
	}
	
	/**
	 * The first resume creates the chart view and adds it to chart_view; later resumes only
	 * repaint it. The renderer is shared by reference, so the click and custom-label settings made
	 * after creation still apply.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mChartView == null) {
			mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
			mChartView.setBackgroundColor(Color.TRANSPARENT);
			
			mRenderer.setClickEnabled(true);
			mRenderer.setShowCustomLabels(true);
			chart_view.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		} else {
			mChartView.repaint();
		}
	}

	/**
	 * Routes the current tab selection: the last tab shows the table, and every other tab plots
	 * its metric.
	 */
	private void changeTabAndShowData() {
		int selected = gallerytab.getSelection();
		if (SELECT_DATATABLE == selected) {
			showDataTable(resultList);
		} else {
			showDetailChart(selected);
		}
	}
	
	/**
	 * Binds the views, builds the one series renderer and the chart styling, and adds the single
	 * series that showDetailChart refills. It also wires tab selection to changeTabAndShowData.
	 */
	private void setupView() {
		tv_v_cjje = (TextView)findViewById(R.id.tv_v_cjje);
		tv_v_cjrs = (TextView)findViewById(R.id.tv_v_cjrs);
		tv_v_xgks = (TextView)findViewById(R.id.tv_v_xgks);
		tv_v_lgks = (TextView)findViewById(R.id.tv_v_lgks);
		tv_v_cjsps= (TextView)findViewById(R.id.tv_v_cjsps);
		
		lv_trade = (ListView) findViewById(R.id.lv_trade);
		chart_view = (LinearLayout)findViewById(R.id.chart_view);
		table_view = (LinearLayout)findViewById(R.id.table_view);
		
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.BLUE);
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(0xDDFFDD);
		renderer.setFillPoints(true);
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setLineWidth(2);
		mRenderer.addSeriesRenderer(renderer);

		mRenderer.setShowGrid(true);
		mRenderer.setYLabels(10);
		mRenderer.setPanEnabled(true, true);
		mRenderer.setMargins(new int[] {20, 20, 10, 10});
		// Alpha zero makes the margin area transparent, like the chart background.
		mRenderer.setMarginsColor(Color.argb(0x00, 0xff, 0, 0));
		mRenderer.setBackgroundColor(Color.TRANSPARENT);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setAxisTitleTextSize(16);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLegendTextSize(15);
		
		// Created once with an empty title; showDetailChart sets its title for each tab.
		mCurrentSeries = new XYSeries("");
		mDataset.addSeries(mCurrentSeries);
		
		gallerytab = (GalleryTab)findViewById(R.id.gallerytab);
		textAdapter = new TabAdapter(this, Arrays.asList(TAB_NAMES));
		gallerytab.setAdapter(textAdapter);
		gallerytab.setOnGalleryTabSelectedListener(new OnGalleryTabSelectedListener() {
			@Override
			public void onGalleryTabSelected(AdapterView<?> parent, View view, int position, long id) {
				changeTabAndShowData();
			}
		});
	}

	/**
	 * Builds the request from the detail and total field lists, with the day count as a string (30
	 * becomes "30"). It returns the response, or null after logging if the call throws.
	 */
	public AnalyticsTradeResponse TradeGet(String sessionkey,int daycount) {
		AnalyticsTradeResponse response = null;
		try{
		 	AnalyticsTradeRequest request = new AnalyticsTradeRequest();
		 	request.setFields("riqi,cjje,cjrs,cjds,lgks,xgks,cjsps");
		 	request.setTotalDataFields("cjje,cjrs,cjds,lgks,xgks,cjsps");
		 	request.setTimeRange(String.valueOf(daycount));
		 	
		 	response = TaobaoHttp.getMbaoResponseWithKey(request);
		} 
		catch (ApiException e) 
		{
			Log.e("TradeGet",e.toString());
		}
		catch(Exception e)
		{
			Log.e("GoodsTopGet",e.toString());
		}
		return response;
	}
	
	/**
	 * Created on the UI thread in onCreate, so handleMessage runs there and can update views.
	 */
	class UIMessageHandler extends Handler {
		public UIMessageHandler(){
			
		}
	
		/**
		 * After trimming, drops the first five characters of strings that are ten or more
		 * characters long, so a yyyy-MM-dd value keeps only MM-dd; shorter strings are returned
		 * trimmed.
		 */
		private String trimYear(String date) {
			String newDate = date.trim();
			if (newDate.length() >= 10) {
				newDate = newDate.substring(5);
			}
			return newDate;
		}
		
		/**
		 * A null response, or one that did not succeed, dismisses the dialog, shows a toast and
		 * finishes the activity. On success for message 1, it stores the data, shows the totals,
		 * rebuilds the x labels and table rows, and redraws the selected tab; the dialog is
		 * dismissed last.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				waitDialog.dismiss();
				Toast.makeText(getApplicationContext(), "取数据失败，请检查网络是否畅通！", Toast.LENGTH_LONG).show();
				finish();
			} else {
				AnalyticsTradeResponse response = (AnalyticsTradeResponse) msg.obj;
				if (!response.isSuccess()) {
					waitDialog.dismiss();
					Toast.makeText(getApplicationContext(), response.getSubMsg(), Toast.LENGTH_LONG).show();
					finish();
				} else {
					switch (msg.what) {
						case 1:
							analyticsTrade = response.getAnalyticsTradeData();
							showTotalData(analyticsTrade.getTotalData());
							
							List<DetailData> ddList = analyticsTrade.getDetailDatas();
	
							// Cleared first so that switching between 7 and 30 days replaces the
							// rows and x labels instead of adding to them.
							resultList.clear();
							mRenderer.clearXTextLabels();
	    					for (int i = 0; i < ddList.size(); i++) {
								DetailData dd = ddList.get(i);
								// Chart labels sit at x = i + 1 to line up with showDetailChart's
								// points and come from getRiqi(i), while the table's date comes
								// from trimYear(getRiqi()).
								mRenderer.addXTextLabel(i + 1, dd.getRiqi(i));
								
								Map<String, Object> item = new HashMap<String, Object>();
								item.put("sn", i);
								item.put("riqi",trimYear(dd.getRiqi()));
								item.put("cjje", dd.getCjje());
								item.put("cjrs", dd.getCjrs());
								item.put("xgks", dd.getXgks());
								item.put("lgks", dd.getLgks());
								item.put("cjsps",dd.getCjsps());
								resultList.add(item);
							}
	    					// Redraws the current tab with the new data, whether it shows the
	    					// chart or the table.
	    					changeTabAndShowData();
							break;
	    				default:
	    					break;
					}
					waitDialog.dismiss();
				}
			}
		}
	}
}
