/*
 * Collects a product title and opens StockListByTitleActivity with it. No search runs on this
 * screen.
 */
package mobi.ixnodor.module.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import mobi.ixnodor.R;
import mobi.ixnodor.common.BaseActivity;

public class StockTitleSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private Button[] mRadioButtons;

	private EditText et_spbt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_CustomTitle(R.layout.stocktitlesearch);

		setupveiws();
	}

	private void setupveiws() {
		et_spbt = (EditText) findViewById(R.id.et_spbt);
		initRadios();
	}

	/**
	 * Only one tagged button, "radio_button0", is wired here. onClick reacts only to the id
	 * btn_ok.
	 */
	private void initRadios() {
		LinearLayout radioGroup = (LinearLayout) findViewById(R.id.main_radio);
		mRadioButtons = new Button[1];
		for (int index = 0; index < mRadioButtons.length; index++) {
			String temp = "radio_button" + index;
			mRadioButtons[index] = (Button) radioGroup.findViewWithTag(temp);
			mRadioButtons[index].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			// Blank or whitespace-only titles show a toast and do not leave the screen.
			if (et_spbt.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(), "请输入要查找的商品标题",
						Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();

				// The trimmed title is passed under the key "title".
				intent.putExtra("title", et_spbt.getText().toString().trim());
				intent.setClass(this, StockListByTitleActivity.class);
				startActivity(intent);
			}
		}
	}
}
