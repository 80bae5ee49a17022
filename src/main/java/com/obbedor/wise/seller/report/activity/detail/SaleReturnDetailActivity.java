/*
 * Shows the detail of one sales-return bill. onCreate sends a bill-detail query for the BusiId
 * extra, and handleResponse fills the header fields and then rebuilds one row per returned item. A
 * copy of the list header (layout_list_head) is kept as a separate panel in the WindowManager.
 * onWindowFocusChanged measures where the in-page header sits, onScrolled adds the panel once the
 * scroll position reaches that point and removes it above it, and the pause, restart and back-key
 * handlers take it down or bring it back. The panel view and its layout params are static fields,
 * so every instance shares the one reference to each.
 */
package com.obbedor.wise.seller.report.activity.detail;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.DataUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.session.ApiResult;
import com.obbedor.app.core.views.CustomScrollView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.ScrollPositionListener;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.report.request.ReportRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleReturnDetailActivity extends BaseActivity implements
        ScrollPositionListener {

    /**
     * Obtained from WINDOW_SERVICE in onCreate; each add and remove of the header panel goes
     * through it.
     */
    WindowManager windowManager;
    /**
     * Static, so a later instance reuses the params object built by an earlier one instead of
     * building its own.
     */
    private static WindowManager.LayoutParams floatParams;
    /**
     * Screen width, set once in onCreate and copied into floatParams each time the panel is shown.
     */
    private int floatWidth;
    /**
     * Height of contentLayout, measured on focus gain; it sets the panel height and widens the
     * removal band in onScrolled.
     */
    private int floatHeight;
    /**
     * Top of the scroll view within its parent, used as the panel's y offset from the top edge.
     */
    private int floatY;
    /**
     * Top of contentLayout within its parent; onScrolled compares scrollY against it to decide
     * whether the header copy is needed.
     */
    private int contentTop;
    /**
     * Non-null while a panel view has been inflated and added; every removal path sets it back to
     * null, and openNextScreen inflates only when it is null.
     */
    static View floatView = null;

    private CustomScrollView scrollView;
    private LinearLayout contentLayout;

    /**
     * Created in onCreate and used once there to send the detail query.
     */
    ReportRequests billRequest = null;

    // Removes the floating header from the window manager and clears the static handle.
    static void removeFloatView ( SaleReturnDetailActivity activity ) {
        if ( floatView != null ) {
            activity.windowManager.removeView ( floatView );
            floatView = null;
        }
    }

    // Pins a floating copy of the list header while the list is scrolled past it
    @Override
    public final void onScrolled ( int scrollY ) {
        // With contentTop 300 and floatHeight 60, scrollY 320 adds the panel if none is showing,
        // and scrollY 290 fails the first test and, being at most 360, removes a showing one. The
        // floatView checks keep a shown panel from being added again and an absent one from being
        // removed.
        if ( scrollY >= contentTop ) {
            if ( floatView == null ) {
                openNextScreen ();
            }
        } else if ( scrollY <= contentTop + floatHeight ) {
            if ( floatView != null ) {
                if ( floatView != null ) {
                    windowManager.removeView ( floatView );
                    floatView = null;
                }
            }
        }
    }

    /**
     * Inflates a fresh header view, labels it, and adds it as a panel sized and placed from the
     * last measured width, height and y. onScrolled calls it only while floatView is null;
     * onRestart calls it when onPause had taken a panel down.
     */
    private void openNextScreen () {
        if ( floatView == null ) {
            LayoutInflater inflater = LayoutInflater.from ( this );
            // Inflated with no parent because the view becomes its own window rather than a child
            // of this layout; its size comes from floatParams.
            floatView = inflater.inflate ( R.layout.layout_list_head, null );
            TextView nameTxt = (TextView) floatView.findViewById ( R.id.tv_name );
            // Same literal that onCreate puts on the in-page header, so the floating copy reads
            // the same.
            nameTxt.setText ( "\u9000\u8D27\u5546\u54C1" );

            // Built only on first use and kept in a static field; width, height and y are refreshed
            // each time the overlay is shown.
            if ( floatParams == null ) {
                floatParams = new WindowManager.LayoutParams ();
                // A panel window is layered over an application window, which is why it needs that
                // window's token, set below.
                floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                floatParams.format = PixelFormat.RGBA_8888;
                // Not focusable and not touch-modal: key input stays with the activity, and
                // touches outside the panel's bounds go to the windows behind it, so the list
                // underneath keeps receiving them.
                floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                // With TOP gravity, floatParams.y is measured down from the top edge.
                floatParams.gravity = Gravity.TOP;
            }

            floatParams.width = floatWidth;
            floatParams.height = floatHeight;

            floatParams.x = 0;
            floatParams.y = floatY;
        }
        // a panel of this screen's window; the params are shared, so the token is set each time
        floatParams.token = getWindow ().getDecorView ().getWindowToken ();
        windowManager.addView ( floatView, floatParams );
    }

    /**
     * Replaced by confirmExit with one inflated row per bill detail, in the same order as
     * billDetails.
     */
    List itemViews = null;

    /**
     * Filled by handleResponse with one Map per element of the response's billdetail array;
     * confirmExit reads it by index.
     */
    public List billDetails = new ArrayList ();

    /**
     * Renders the product rows: clears products_layout, then inflates item_return_product_layout
     * once per entry of billDetails, so a second call replaces the rows rather than adding to
     * them. An empty billDetails leaves the section empty.
     */
    private void confirmExit () {
        LinearLayout products_layout = (LinearLayout) findViewById ( R.id.products_layout );
        products_layout.removeAllViews ();
        itemViews = new ArrayList ();
        int len = billDetails.size ();
        for ( int i = 0; i < len; i++ ) {
            View itemView = getLayoutInflater ().inflate (
                    R.layout.item_return_product_layout, null );

            itemViews.add ( itemView );

            // Each entry is a Map built in handleResponse whose keys are the JSON field names of
            // one billdetail item.
            Map billDetail = (Map) billDetails.get ( i );
            TextView product_name_txt = (TextView) itemView
                    .findViewById ( R.id.product_name_txt );
            product_name_txt.setText ( DataUtils.getMapString ( billDetail,
                    "productname" ) );
            TextView return_amt_txt = (TextView) itemView
                    .findViewById ( R.id.return_amt_txt );
            // returnamt and returnprice go through the same yuan formatter; the price lands in the
            // view named sale_price_txt.
            return_amt_txt.setText ( FormatUtil.formatYuanAmount ( DataUtils
                    .getMapString ( billDetail, "returnamt" ) ) );
            TextView sale_price_txt = (TextView) itemView
                    .findViewById ( R.id.sale_price_txt );

            sale_price_txt.setText ( FormatUtil.formatYuanAmount ( DataUtils
                    .getMapString ( billDetail, "returnprice" ) ) );

            // The count is passed through the stock-quantity format and shown followed by the
            // unit name.
            String returnCount = FormatUtil.formatStockQuantity( DataUtils
                            .getMapString ( billDetail, "returncount" ));

            View pop_more_img = itemView
                    .findViewById ( R.id.pop_more_img );
            // The row layout's pop_more_img is hidden in every row this screen builds.
            pop_more_img.setVisibility ( View.GONE );

            TextView return_count_txt = (TextView) itemView
                    .findViewById ( R.id.return_count_txt );
            // The formatted count and the unit name are joined with no separator between them.
            return_count_txt.setText ( returnCount
                    + DataUtils.getMapString ( billDetail, "unitname" ) );

            View rel_layout = itemView
                    .findViewById ( R.id.rel_layout );
            // Each row's listener gets that row's own map, so a tap acts on that item's data.
            rel_layout.setOnClickListener ( new SaleReturnProductListener(SaleReturnDetailActivity.this,billDetail));
            products_layout.addView ( itemView );
        }

    }

    /**
     * Set by onPause only when a panel was showing, so onRestart restores the panel only in that
     * case.
     */
    private boolean floatHidden = false;

    /**
     * Takes the panel down on pause and records that it was up, so onRestart can add a new one at
     * the last measured position.
     */
    @Override
    public void onPause () {
        if ( floatView != null ) {
            floatHidden = true;

            windowManager.removeView ( floatView );
            floatView = null;
        }
        super.onPause ();
    }

    @Override
    protected void onRestart () {
        // Runs when the activity comes back from being stopped; the panel is re-added before
        // super.onRestart, using the sizes measured earlier.
        if ( floatHidden ) {
            floatHidden = false;
            openNextScreen ();
        }
        super.onRestart ();
    }

    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event ) {
        // On Back the panel is removed first; the key is then passed to the base class in every
        // case, so Back keeps its normal handling.
        if ( keyCode == KeyEvent.KEYCODE_BACK && floatView != null ) {
            windowManager.removeView ( floatView );
            floatView = null;
        }

        return super.onKeyDown ( keyCode, event );
    }

    @Override
    public void onWindowFocusChanged ( boolean hasFocus ) {
        super.onWindowFocusChanged ( hasFocus );
        // Measured here because view sizes read in onCreate would still be zero before layout has
        // run; the values are refreshed on every later focus gain as well.
        if ( hasFocus ) {
            floatHeight = contentLayout.getHeight ();
            contentTop = contentLayout.getTop ();
            floatY = scrollView.getTop ();
        }
    }

    /**
     * Empty unless the launching intent carries BusiId; the query is sent with whatever value this
     * holds.
     */
    String busiId = "";

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.report_sale_return_detail_layout );
        TitleBarView tbv = (TitleBarView) findViewById ( R.id.titleBar );

        tbv.setTitleText ( "\u9500\u552E\u9000\u8D27\u5355\u8BE6\u7EC6" );
        tbv.setLeftButton ( R.drawable.share, new SaleReturnShareListener ( this ), "\u5206\u4EAB" );

        if(getIntent ().hasExtra ( "BusiId" )){
            busiId = getIntent ().getStringExtra ( "BusiId" );
        }
        billRequest = new ReportRequests ( SaleReturnDetailActivity.this );
        try {
            // Sent with type "2" and busiId; handleResponse acts on a result whose content is
            // ACT_queryBillDetail.
            billRequest.queryBillDetail ( "2", busiId );
        } catch ( JSONException e ) {
            // A JSONException while building the request is only printed, leaving the screen
            // without bill data.
            e.printStackTrace ();
        }
        scrollView = (CustomScrollView) findViewById ( R.id.scroll_view );
        // Registers this activity, so onScrolled runs as the CustomScrollView moves.
        scrollView.setScrollListener ( this );
        contentLayout = (LinearLayout) findViewById ( R.id.content_linlayout );
        TextView nameTxt = (TextView) contentLayout
                .findViewById ( R.id.tv_name );
        // Labels the in-page header with the same literal openNextScreen gives the floating copy.
        nameTxt.setText ( "\u9000\u8D27\u5546\u54C1" );
        windowManager = (WindowManager) getSystemService ( Context.WINDOW_SERVICE );

        floatWidth = CommonUtils.getScreenWidth ( SaleReturnDetailActivity.this );

        tbv.setTitleClickListener ( new SaleReturnCloseListener ( SaleReturnDetailActivity.this ) );
    }

    /**
     * Kept as fields, unlike the other response values, and overwritten by each successful detail
     * response; both start empty.
     */
    String clientName = "";
    String returnNo = "";

    /**
     * A successful detail result fills the form fields and then the rows; a failed result shows
     * the server message in a dialog. A caught JSONException is printed and ends processing, and
     * super.handleResponse runs after the try block either way.
     */
    @Override
    public final void handleResponse ( Object resultData, ResultCode code ) {
        try {
            if ( resultData instanceof ApiResult ) {
                ApiResult result = (ApiResult) resultData;
                if ( result.getJson ().getBoolean ( ApiResult.isSuccess ) ) {
                    // Successful results with any other content are passed through to the base
                    // class untouched.
                    if ( "ACT_queryBillDetail".equals ( result.getContent () ) ) {
                        JSONObject resultMapObject = result.getJson ().getJSONObject ( ApiResult.data );
                        String bankAmt = DataUtils.getJsonString ( resultMapObject,
                                "bankamt" );
                        String cashAmt = DataUtils.getJsonString ( resultMapObject,
                                "cashamt" );
                        String clientCode = DataUtils.getJsonString ( resultMapObject,
                                "clientcode" );
                        clientName = DataUtils.getJsonString ( resultMapObject,
                                "clientname" );
                        String createDate = DataUtils.getJsonString ( resultMapObject,
                                "createdate" );
                        String fareceAmt = DataUtils.getJsonString ( resultMapObject,
                                "fareceamt" );
                        String receAmt = DataUtils.getJsonString ( resultMapObject, "receamt" );
                        String returnDate = DataUtils.getJsonString ( resultMapObject,
                                "returndate" );
                        // Only the return date goes through formatDateOnly; createdate is shown as
                        // received.
                        returnDate = FormatUtil.formatDateOnly ( returnDate );
                        returnNo = DataUtils.getJsonString ( resultMapObject,
                                "returnno" );
                        String saleNo = DataUtils.getJsonString ( resultMapObject,
                                "saleno" );
                        String saleuserName = DataUtils.getJsonString ( resultMapObject,
                                "saleusername" );
                        String totalPoints = DataUtils.getJsonString ( resultMapObject,
                                "totalpoints" );
                        String fractionamt = DataUtils.getJsonString ( resultMapObject,
                                "fractionamt" );
                        // getJSONArray throws if billdetail is missing, which ends this branch
                        // before any field is filled.
                        JSONArray billDetailsArray = resultMapObject.getJSONArray ( "billdetail" );
                        for ( int i = 0; i < billDetailsArray.length (); i++ ) {
                            JSONObject jsonItem = billDetailsArray.getJSONObject ( i );
                            // Copies every key of the item as-is, so each map holds the objects
                            // JSONObject.get returned, with their JSON types rather than strings.
                            Map detailMap = new HashMap ();
                            Iterator<String> iter = jsonItem.keys ();
                            while ( iter.hasNext () ) {
                                String key = iter.next ();
                                Object value = jsonItem.get ( key );
                                detailMap.put ( key, value );
                            }
                            // Rows are appended to whatever billDetails already holds.
                            billDetails.add ( detailMap );
                        }

                        FormEditText returnNo_edit = (FormEditText) findViewById ( R.id.return_no_edit );
                        FormEditText return_date_edit = (FormEditText) findViewById ( R.id.return_date_edit );


                        FormEditText bill_num_text = (FormEditText) findViewById ( R.id.bill_num_text );
                        FormEditText client_code_text = (FormEditText) findViewById ( R.id.client_code_text );
                        FormEditText client_name_text = (FormEditText) findViewById ( R.id.client_name_text );
                        FormEditText pointsnum_text = (FormEditText) findViewById ( R.id.pointsnum_text );
                        TextView retrn_amt_text = (TextView) findViewById ( R.id.retrn_amt_text );
                        FormEditText retrn_amt_edit = (FormEditText) findViewById ( R.id.retrn_amt_edit );
                        FormEditText upload_staff_text = (FormEditText) findViewById ( R.id.upload_staff_text );
                        FormEditText upload_time_text = (FormEditText) findViewById ( R.id.upload_time_text );
                        TextView cash_pay_text = (TextView) findViewById ( R.id.cash_pay_text );
                        TextView cash_card_text = (TextView) findViewById ( R.id.cash_card_text );
                        returnNo_edit.setValue (
                                returnNo );
                        return_date_edit.setValue ( returnDate );
                        // A missing sale number shows a fixed label in place of the blank value.
                        if ( FormatUtil.isEmptyString ( saleNo ) ) {
                            bill_num_text.setValue ( "\u672A\u5173\u8054" );
                        } else {
                            bill_num_text.setValue ( saleNo );
                        }
                        // Client code, name and points are filled only when clientName has a
                        // value; otherwise the whole client_code_layout is hidden.
                        if ( FormatUtil.hasValue ( clientName ) ) {
                            findViewById ( R.id.client_code_layout ).setVisibility ( View.VISIBLE );
                            client_name_text.setValue ( clientName );
                            client_code_text.setValue ( clientCode );
                            pointsnum_text.setValue ( FormatUtil.formatInteger ( totalPoints ) );
                        } else {
                            findViewById ( R.id.client_code_layout ).setVisibility ( View.GONE );
                        }
                        // The header amount comes from fareceamt through formatYuanPrice, while
                        // retrn_amt_edit shows receamt unformatted.
                        retrn_amt_text.setText ( FormatUtil.formatYuanPrice ( fareceAmt ) );
                        retrn_amt_edit.setValue ( receAmt );
                        upload_staff_text.setValue ( saleuserName );
                        upload_time_text.setValue ( createDate );
                        // The fraction row appears only when fractionamt parses to a non-zero
                        // number: "0.00" gives 0 and hides it, "-0.5" shows it.
                        if ( FormatUtil.parseDoubleSafe ( fractionamt ) != 0d ) {
                            findViewById ( R.id.retrn_fraction_layout ).setVisibility ( View.VISIBLE );
                            TextView fractionamt_edit = (TextView) findViewById ( R.id.fractionamt_edit );
                            fractionamt_edit.setText ( FormatUtil.formatYuanPrice ( fractionamt ) );
                        } else {
                            findViewById ( R.id.retrn_fraction_layout ).setVisibility ( View.GONE );
                        }
                        cash_pay_text.setText ( FormatUtil.formatYuanPrice ( cashAmt ) );
                        cash_card_text.setText ( FormatUtil.formatYuanPrice ( bankAmt ) );
                        // Rows are built last, once billDetails has been filled above.
                        confirmExit ();
                    }
                } else {
                    // On failure the server's message goes out with SHOW_DIALOG and the form is
                    // left as it was.
                    sendCallbackMessage ( result.getJson ().getString ( ApiResult.message ),
                            ResultCode.SHOW_DIALOG );
                }
            }
        } catch ( JSONException e ) {
            e.printStackTrace ();
        }
        super.handleResponse ( resultData, code );
    }
}
