/*
 * Shows one supplier's purchase totals for a period, all taken from intent extras, and passes the
 * same context on to the detail list. onCreate fills the header, the count and the amount fields,
 * and shows or clears the amounts by permission. A click on view_detail builds an intent carrying
 * the supplier, period, unit, ContactId, SOBId and IsAll extras and starts
 * BuySupplierDetailListActivity through its action.
 */
package com.obbedor.wise.seller.report.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityActions;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

// 供应商进货统计
public class BuySupplierStatisticsActivity extends BaseActivity implements View.OnClickListener {
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_detail: //查看详情
			Intent intent = new Intent();
			String start = DataUtils.getIntentString(getIntent(), "StartDate");
			String end = DataUtils.getIntentString(getIntent(), "EndDate");
			String suppId = DataUtils.getIntentString(getIntent(), "SupplierId");
			String suppName = DataUtils.getIntentString(getIntent(), "SupplierName");
			String unitName = DataUtils.getIntentString(getIntent(), "UnitName");
			String contractId = DataUtils.getIntentString(getIntent(), "ContactId");
			String SOBId = DataUtils.getIntentString(getIntent(), "SOBId");
			String allSob = DataUtils.getIntentString(getIntent(), "IsAll");
			TextView durationTxt = (TextView)findViewById(R.id.duration);
			intent.putExtra("SupplierName", suppName);
			// Duration is read back from the header TextView, which onCreate filled from the
			// Duration extra, so the detail screen gets the same text.
			intent.putExtra("Duration", durationTxt.getText().toString());
			intent.putExtra("SupplierId", suppId);
			intent.putExtra("StartDate",start);
			intent.putExtra("EndDate",end);
			intent.putExtra("UnitName",unitName);
			intent.putExtra("ContactId",contractId);
			intent.putExtra("SOBId",SOBId);
			intent.putExtra("IsAll",allSob);

			// These keys match the ones BuySupplierDetailListActivity reads in onCreate and
			// onLoadData.
			intent.setAction(ActivityActions.buySupplierDetailListAction);
			startActivity(intent);
			break;
		}
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplier_buy_statistics);

		TitleBarView titleBar = (TitleBarView)findViewById(R.id.titlebar);
		titleBar.setTitleText("供应商进货统计");
		// view_detail is wired to this activity's onClick, and it is the only case handled there.
		findViewById(R.id.view_detail).setOnClickListener(this);

		String suppName = DataUtils.getIntentString(getIntent(), "SupplierName");
		String duration = DataUtils.getIntentString(getIntent(), "Duration");
		TextView custNameTxt = (TextView)findViewById(R.id.customer_name);
		TextView durationTxt = (TextView)findViewById(R.id.duration);
		custNameTxt.setText(suppName);
		durationTxt.setText(duration);

		String buyCnt = DataUtils.getIntentString(getIntent(), "BuyCount");
		String buyAmt = DataUtils.getIntentString(getIntent(), "BuyAmt");
		String rtnAmt = DataUtils.getIntentString(getIntent(), "ReturnAmt");
		String unitName = DataUtils.getIntentString(getIntent(), "UnitName");
		FormEditText count = (FormEditText)findViewById(R.id.count);
		FormEditText buyAmount = (FormEditText)findViewById(R.id.buy_amount);
		FormEditText rtnAmount = (FormEditText)findViewById(R.id.return_amount);

		// The count and unit are joined with no separator, so a BuyCount of "12" and a UnitName of
		// "box" show as "12box".
		count.setValue(buyCnt + unitName);
		// Amounts appear only with buyPricePermission; otherwise both fields are
		// reset.
		if(DataUtils.hasFunctionPermission(DataUtils.buyPricePermission)){
			buyAmount.setValue(buyAmt);
			rtnAmount.setValue(rtnAmt);
		}else{
			buyAmount.resetValue();
			rtnAmount.resetValue();
		}
	}
}
