/*
 * Renders a product's stock movement history as a mixed list of date header rows and record rows.
 * A map containing the ApiResult.showHead key becomes a header showing its date description. Every
 * other map becomes a record row, and its business type code picks the type label, which of the
 * bus-number, contact and base sections are visible, the contact label, and whether the inbound or
 * the outbound quantity is shown. One unit suffix passed to the constructor is appended to every
 * quantity, and records with a non-zero writeback flag are drawn in the read-state colour with a
 * writeback icon.
 */
package com.obbedor.wise.seller.report.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 描述：仓库记录列表适配类<br>
 */
public final class StockRecordAdapter extends ArrayAdapter {
	/**
	 * Map keys for record and header rows. They mix cases, for example "stockCount" next to
	 * "busino", and "buinessid" is spelled as written, so each must match the incoming maps
	 * exactly.
	 */
	public static String writeback = "writeback";
	public static String stockCount = "stockCount";
	public static String busiNo = "busino";// 业务单号
	public static String businessId = "buinessid";
	public static String businoDateDesc = "businodatedesc";
	public static String wapiType = "wapiType";// 业务类型
	public static String businoUnitName = "businounitname";// 往来单位名称
	public static String outputStockCountAbsolute = "outputStockCountabsolute";// 出库数量
	public static String inputStockCount = "inputStockCount";// 入库数量
	
	/**
	 * A single unit name shared by all rows, since every record in this list is for the same
	 * product.
	 */
	String unitSuffix = "";
	Activity activity = null;
	/**
	 * Created in the constructor, but getView never uses it.
	 */
	AsyncImageLoader helper = null;
	public StockRecordAdapter(Activity activityContext, List objects,String unitName) {
		super(activityContext, 0, objects);

		this.activity = activityContext;
		
		helper = new AsyncImageLoader(activityContext);
		unitSuffix = unitName;
		
	}

	/**
	 * 描述：重写getView方法<br>
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = (Map) getItem(position);
		View vi = null;
		try{
			// Read before the branch because header rows need it. A map without businodatedesc
			// throws here and lands in the catch with vi still null.
			String bindstr = map.get(businoDateDesc).toString();
			
			// Only the presence of the key matters, not its value.
			if(map.containsKey(ApiResult.showHead)){
				vi = ((Activity) getContext()).getLayoutInflater().inflate(
						R.layout.stock_record_list_head, null);
				TextView head = (TextView)vi.findViewById(R.id.stockrecorddate);
				head.setText(bindstr);
			}else{
				vi = ((Activity) getContext()).getLayoutInflater().inflate(
						R.layout.stock_record_list, null);
				
				TextView purchasetype = (TextView) vi.findViewById(R.id.purchasetype);
				TextView busino = (TextView) vi.findViewById(R.id.busino);
				TextView cantactLable = (TextView) vi.findViewById(R.id.pcontactlable);
				TextView purchasername = (TextView) vi.findViewById(R.id.clientname);
				TextView purchaserLable = (TextView) vi.findViewById(R.id.pcountlable);
				TextView pcount = (TextView) vi.findViewById(R.id.pcount);
				LinearLayout base = (LinearLayout) vi.findViewById(R.id.base);
				String ptype = DataUtils.getMapString(map,
						StockRecordAdapter.writeback);
				// Both the inbound and the outbound counts are formatted up front. tmpPCount
				// starts as the inbound count and is replaced by the outbound count for outbound
				// types.
				String tmpPCount = FormatUtil.formatStockQuantity(DataUtils.getMapString(map,
						StockRecordAdapter.inputStockCount));
				String tmpBCount = FormatUtil.formatStockQuantity(DataUtils.getMapString(map, 
						StockRecordAdapter.outputStockCountAbsolute));
				String bNo = DataUtils.getMapString(map,
						StockRecordAdapter.busiNo);
				String wtype = DataUtils.getMapString(map,
						StockRecordAdapter.wapiType);
				String busiType="";//业务类型名称
				String mcountLable = "";//往来单位标签
				String pcountLable = "";//商品数量物理名称
				String wuname = DataUtils.getMapString(map,
						StockRecordAdapter.businoUnitName);
				// Type codes: "1" opening stock, "2" purchase, "3" sale, "4" purchase return, "5"
				// sales return, "61" stock-take surplus, "62" stock-take loss, "7" transfer in,
				// "8" transfer out, "9" points redemption. Codes 1, 2, 5, 61 and 7 show the
				// inbound quantity, and codes 3, 4, 62, 8 and 9 show the outbound one. Types 2 to
				// 5 and 9 show a supplier or member contact label, while 61, 62, 7 and 8 hide the
				// contact section.
				if("1".equals(wtype)){
					busino.setVisibility(View.GONE);
					vi.findViewById(R.id.basecontact).setVisibility(View.GONE);
					base.setVisibility(View.GONE);
					pcountLable = "入库量：";
					busiType = "期初入库";
				}else if("2".equals(wtype)){
					mcountLable = "供应商：";
					busino.setVisibility(View.VISIBLE);
					vi.findViewById(R.id.basecontact).setVisibility(View.VISIBLE);
					base.setVisibility(View.VISIBLE);
					pcountLable = "入库量：";
					busiType = "进货单：";
					
				}else if("3".equals(wtype)){
					mcountLable = "会员：";
					
					busino.setVisibility(View.VISIBLE);
					vi.findViewById(R.id.basecontact).setVisibility(View.VISIBLE);
					base.setVisibility(View.VISIBLE);
					pcountLable = "出库量：";
					// For a sale the outbound count is shown, e.g. outputStockCountabsolute "5"
					// with unit "kg" ends as "5kg" after the formatter.
					tmpPCount = tmpBCount;
					busiType = "销售单：";
				}else if("4".equals(wtype)){
					mcountLable = "供应商：";
					pcountLable = "出库量：";
					
					busino.setVisibility(View.VISIBLE);
					vi.findViewById(R.id.basecontact).setVisibility(View.VISIBLE);
					base.setVisibility(View.VISIBLE);
					tmpPCount = tmpBCount;
					busiType = "进货退货：";
				}else if("5".equals(wtype)){
					mcountLable = "会员：";
					
					
					// A sales return brings goods back in, so it keeps the inbound count and its
					// label.
					pcountLable = "入库量：";
					
					busino.setVisibility(View.VISIBLE);
					vi.findViewById(R.id.basecontact).setVisibility(View.VISIBLE);
					base.setVisibility(View.VISIBLE);
					busiType = "销售退货：";
				}else if("61".equals(wtype)){
					busino.setVisibility(View.VISIBLE);
					vi.findViewById(R.id.basecontact).setVisibility(View.GONE);
							
					mcountLable = "";
					pcountLable = "入库量：";
					
					busiType = "盘盈：";
					base.setVisibility(View.VISIBLE);
				}else if("62".equals(wtype)){
					busino.setVisibility(View.VISIBLE);
					vi.findViewById(R.id.basecontact).setVisibility(View.GONE);
					tmpPCount = tmpBCount;
					mcountLable = "";
					pcountLable = "出库量：";
					
					busiType = "盘亏：";
					base.setVisibility(View.VISIBLE);
				}else if("7".equals(wtype)){
					busino.setVisibility(View.VISIBLE);
					vi.findViewById(R.id.basecontact).setVisibility(View.GONE);
					
					mcountLable = "";
					pcountLable = "入库量：";
					busiType = "调拨入库：";
					base.setVisibility(View.VISIBLE);
				}else if("8".equals(wtype)){
					busino.setVisibility(View.VISIBLE);
					vi.findViewById(R.id.basecontact).setVisibility(View.GONE);
					tmpPCount = tmpBCount;
					mcountLable = "";
					pcountLable = "出库量：";
					busiType = "调拨出库：";
					base.setVisibility(View.VISIBLE);
				}else if("9".equals(wtype)){
					mcountLable = "会员：";
					pcountLable = "出库量：";
					
					busino.setVisibility(View.VISIBLE);
					vi.findViewById(R.id.basecontact).setVisibility(View.VISIBLE);
					base.setVisibility(View.GONE);
					busiType = "积分兑换";
					tmpPCount = tmpBCount;
				}else{
					tmpPCount = "";
				}
				purchasetype.setText(busiType);
				busino.setText(bNo);
				cantactLable.setText(mcountLable);
				// An empty counterparty name shows the non-member text, even for types whose label
				// is supplier or is hidden.
				purchasername.setText(FormatUtil.defaultIfEmpty(wuname, "非会员"));
				purchaserLable.setText(pcountLable);
				// The default is applied after the type branch so it covers both a cleared count
				// and an empty formatted count.
				tmpPCount = FormatUtil.defaultIfEmpty(tmpPCount, "0");
				pcount.setText(tmpPCount+unitSuffix);
				
				ImageView isWriteback = (ImageView) vi.findViewById(R.id.lastpricepx);
				
				// A writeback value of "0" or empty counts as not written back; any other value
				// shows the writeback icon and switches every text to the read-state colour.
				if("0".equals(ptype) || FormatUtil.isEmptyString(ptype)){
					isWriteback.setVisibility(View.GONE);
					
					purchasetype.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
					busino.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
					cantactLable.setTextColor(activity.getResources().getColor(R.color.gray_nomal));
					purchasername.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
					purchaserLable.setTextColor(activity.getResources().getColor(R.color.gray_nomal));
					pcount.setTextColor(activity.getResources().getColor(R.color.text_color_nomal));
				}else{
					isWriteback.setImageResource(R.drawable.writeback);
					isWriteback.setVisibility(View.VISIBLE);
					
					purchasetype.setTextColor(activity.getResources().getColor(
							R.color.text_color_read_state));
					busino.setTextColor(activity.getResources().getColor(
							R.color.text_color_read_state));
					cantactLable.setTextColor(activity.getResources().getColor(
							R.color.text_color_read_state));
					purchasername.setTextColor(activity.getResources().getColor(
							R.color.text_color_read_state));
					purchaserLable.setTextColor(activity.getResources().getColor(
							R.color.text_color_read_state));
					pcount.setTextColor(activity.getResources().getColor(
							R.color.text_color_read_state));
				}
			}
			
			
		}catch(Exception e){
			// Failures are printed and the swallowed exception leaves whatever view was built,
			// possibly null, as the result.
			e.printStackTrace();
		}
		return vi;
	}
	

}
