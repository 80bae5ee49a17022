/*
 * Stand-in for the camera barcode scanner that answers ActivityActions.scanAction. A camera is a
 * device and is not rebuilt here: the code the camera would read is typed into a field and
 * confirmed. No camera code and no decoding.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.common.ActivityActions;

public class CaptureActivity extends Activity implements View.OnClickListener {
	private EditText codeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeInput = new EditText(this);
		codeInput.setHint("条码");
		layout.addView(codeInput);
		Button confirm = new Button(this);
		confirm.setText("确定");
		confirm.setOnClickListener(this);
		layout.addView(confirm);
		setContentView(layout);
	}

	@Override
	public void onClick(View view) {
		String code = codeInput.getText().toString().trim();
		if (code.length() == 0) {
			Toast.makeText(this, "请输入条码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (getIntent().getBooleanExtra("IsStockQueryMainPage", false)) {
			// the dashboard's stock chart: the code opens the stock query search
			Intent search = new Intent(ActivityActions.stockQuerySearchAction);
			search.putExtra("SearchKey", code);
			startActivity(search);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
		}
		finish();
	}
}
