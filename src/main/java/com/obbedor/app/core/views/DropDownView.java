/*
 * Builds a form row from the form_dropdown layout whose behaviour depends on the widgetType
 * attribute. With "0", the default, it shows a chosen value. With "1", tapping the row opens a
 * DatePickerDialog. With "2", it becomes a switch whose value is "0" or "1". The value is kept in
 * both valueView, which getValue reads, and displayView. For dates, onClick parses the current
 * text to seed the dialog and adjusts the picker's columns. dateSetListener writes the chosen date
 * back, using the pattern from CommonUtils.getDateFormat.
 */
package com.obbedor.app.core.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtils;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.report.R;

import java.util.Calendar;

public class DropDownView extends RelativeLayout implements View.OnClickListener{

    TextView labelView = null;
    TextView valueView = null;
    ImageView requiredIcon = null;
    TextView displayView = null;
    private LinearLayout dropdownRow = null;
    private DatePickerDialog datePicker = null;
    /**
     * When 2, onClick hides the picker's third column and sets dateType to month, which changes
     * the columns that are enabled.
     */
    private int dateMode = 1;

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attributes = attrs;

        LayoutInflater.from(context).inflate(R.layout.form_dropdown, this, true);
        labelView = (TextView) findViewById(R.id.edittext_label);
        valueView = (TextView) findViewById(R.id.edittext);
        requiredIcon = (ImageView) findViewById(R.id.dropdown_required);
        displayView = (TextView) findViewById(R.id.edittext_info);
        toggleIcon = (ImageView) findViewById(R.id.swich);

        dropdownRow = (LinearLayout) findViewById(R.id.dropdownrow);
        context.obtainStyledAttributes(attrs, R.styleable.Form).recycle();
        // The mark is INVISIBLE rather than GONE, so rows keep the same alignment whether or not
        // input is required.
        if(!AttributeUtil.getBooleanAttribute(attrs, "mustinput", false)){
            requiredIcon.setVisibility(View.INVISIBLE);
        }else{
            requiredIcon.setVisibility(View.VISIBLE);
        }
        lineLayout = (LinearLayout) findViewById(R.id.line);
        if (AttributeUtil.getBooleanAttribute(attrs, "showline", true)) {
            lineLayout.setVisibility(VISIBLE);
        } else {
            lineLayout.setVisibility(GONE);
        }

        widgetType = AttributeUtil.getStringAttribute(attrs, "widgetType");
        // A missing or empty widgetType falls back to "0", so unknown rows behave as plain
        // dropdowns.
        if (FormatUtil.isEmptyString(widgetType))
            widgetType = "0";
        verifyWarehousePerm = AttributeUtil.getBooleanAttribute(attrs, "VerifyWarehousePerm", false);
        String labelText = AttributeUtil.getStringAttribute(attrs, "label");
        labelView.setText(labelText);
        valueView.setHint("请选择"+labelText);
        toggleIcon.setOnClickListener(this);
        if ("2".equals(widgetType)) {
            dropdownRow.setVisibility(View.GONE);
            // Reads an int attribute and stores it as text: 0 gives "0" with the normal image, and
            // any other number shows the pressed image.
            toggleState = "" + AttributeUtil.getIntAttribute(attrs, "value", 0);
            if ("0".equals(toggleState)) {
                toggleIcon.setImageResource(R.drawable.toggle_normal);
            } else {
                toggleIcon.setImageResource(R.drawable.toggle_press);
            }
            findViewById(R.id.togglerow).setVisibility(View.VISIBLE);
            findViewById(R.id.displayrow).setVisibility(View.GONE);
        }
        if ("1".equals(widgetType)) {
            findViewById(R.id.clickdate).setOnClickListener(this);
        }
    }
    /**
     * Holds "year", "month" or anything else; onClick uses it to choose the date columns that stay
     * enabled.
     */
    String dateType;

    /**
     * Depth-first search of the view tree that returns the first DatePicker found, or null when
     * there is none or the group is null.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * The three flags go to the children at positions 0, 1 and 2 of the picker's first nested
     * group, so callers pass them in on-screen order; onClick decides that order from the date
     * format.
     */
    private static void setPickerEnabled(DatePicker datePicker,boolean year, boolean month, boolean day)
    {
        try {
        //年份编辑框
        ((ViewGroup)((ViewGroup)(datePicker.getChildAt(0))).getChildAt(0))
                .getChildAt(0)
                .setEnabled(year);
        // 月份编辑框
        ((ViewGroup)((ViewGroup)(datePicker.getChildAt(0))).getChildAt(0))
                .getChildAt(1)
                .setEnabled(month);
        // 日期编辑框
        ((ViewGroup)((ViewGroup)(datePicker.getChildAt(0))).getChildAt(0))
                .getChildAt(2)
                .setEnabled(day);
        } catch (RuntimeException e) {
            // 布局不一致时保持默认状态
        }
    }

    public final void applyStyle() {
        labelView.setTextColor(getResources().getColor(R.color.font_gray));
        valueView.setTextColor(getResources().getColor(R.color.font_black));
        ImageView ivSelectArrow = ((ImageView) findViewById(R.id.select_arrow));
        ivSelectArrow.setImageResource(R.drawable.select_arrow);
    }
    
    /**
     * Unlike the constructor, this clears both the value and the "please select" hint.
     */
    public final void setLabel(String str) {
    	labelView.setText(str);
    	valueView.setText("");
    	valueView.setHint("");
    }

    public final String getValue() {
        return valueView.getText().toString();
    }

    /**
     * Both are reset by setValue when the value becomes empty.
     */
    private String selectedId = "";
    private String selectedName = "";

    public final void setValue(String value) {
        if (value == null || "null".equals(value.toString())) {
            value = "";
        }
        valueView.setText(value);
        displayView.setText(value);

        if (FormatUtil.isEmptyString(value)) {
            selectedId = "";
            selectedName = "";
        }

        // In switch mode the value becomes the state, and any text other than "0" shows the
        // pressed image.
        if ("2".equals(widgetType)) {
            toggleState = value;
            if ("0".equals(toggleState)) {
                toggleIcon.setImageResource(R.drawable.toggle_normal);
            } else {
                toggleIcon.setImageResource(R.drawable.toggle_press);
            }
        }
    }

    private String widgetType = "";
    private ImageView toggleIcon = null;
    private String toggleState = "0";
    private long minDate = -1;

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.swich:
                if ("0".equals(toggleState)) {
                    toggleState = "1";
                    toggleIcon.setImageResource(R.drawable.toggle_press);
                } else {
                    toggleState = "0";
                    toggleIcon.setImageResource(R.drawable.toggle_normal);
                }
                // Mirrors the state into valueView so getValue returns "0" or "1".
                valueView.setText(toggleState);
                break;
            case R.id.clickdate:
                // Date rows open the dialog only while editable is true.
                if ("1".equals(widgetType)&&editable) {
                    // ? 依赖原始设置的值进行设置
                    String dateTime = valueView.getText().toString();
                    if (dateTime != null && !"".equals(dateTime.toString())) {
                        // ? 直接显示指定日期
                        String[] strs = dateTime.toString().split("\\D+");
                        if (strs.length >= 3 && strs[0].length() < 4) {
                            String fmt = CommonUtils.getDateFormat(BaseActivity.sharedContext).toLowerCase();
                            // Reorders the parts into year, month, day: a month-first format moves
                            // the third part to the front, and otherwise the parts are reversed.
                            strs = fmt.startsWith("m") ? new String[]{strs[2], strs[0], strs[1]} : new String[]{strs[2], strs[1], strs[0]};
                        }
                        // Text that begins with a non-digit gives an empty first part, so parseInt
                        // throws NumberFormatException; a missing month defaults to January and a
                        // missing day to 1.
                        int year = Integer.parseInt(strs[0]);
                        int month = 0;
                        int day = 1;
                        if (strs.length >= 2) {
                            // DatePickerDialog counts months from 0, so a stored month of 3
                            // becomes 2.
                            month = Integer.parseInt(strs[1]) - 1;
                        }
                        if (strs.length >= 3) {
                            day = Integer.parseInt(strs[2]);
                        }
                        datePicker = new DatePickerDialog(getContext(), dateSetListener, year, month, day);
                    } else {
                        // ? 默认显示当前日期并选中
                        Calendar c = Calendar.getInstance();
                        datePicker = new DatePickerDialog(getContext(), dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    }
                    datePicker.show();
                    // 隐藏软键盘
                    datePicker.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Searched after show() so the dialog's views already exist in the decor view.
                    DatePicker dp = findDatePicker((ViewGroup) datePicker.getWindow().getDecorView());
                    // setMinDate needs API level 11, and a minDate of -1 means no limit.
                    if (CommonUtils.getSdkVersion() >= 11) {
                        if(minDate != -1){
                            dp.setMinDate(minDate);
                        }
                    }
                    if (2 == dateMode) {// 日期型选择只显示年月
                        dateType = "month";
                        ((ViewGroup)((ViewGroup)(dp.getChildAt(0))).getChildAt(0))
                                .getChildAt(2)
                                .setVisibility(GONE);
                    }
                    String cmode = dateType;
                    DatePicker dp2 = findDatePicker((ViewGroup) datePicker.getWindow().getDecorView());
                    String dateFormat = CommonUtils.getDateFormat(BaseActivity.sharedContext);
                    String dps = dateFormat.toLowerCase();
                    if(dp2 != null){
                        // In year mode, day-first and month-first formats have the year in the
                        // third position, so only that column stays enabled; other formats put the
                        // year first.
                        if("year".equals(cmode)){
                            if("mm-dd-yyyy".equals(dps) || "dd-mm-yyyy".equals(dps)){
                                setPickerEnabled(dp2,false,false,true);
                            } else {
                                setPickerEnabled(dp2,true,false,false);
                            }
                        }else if("month".equals(cmode)){
                            // In month mode, the format decides which position holds the day, so
                            // that column stays disabled.
                            if("mm-dd-yyyy".equals(dps)){
                                //年份可用，月份不可用，日期可用
                                setPickerEnabled(dp2,true,false,true);
                            }else if("dd-mm-yyyy".equals(dps)){
                                //年份不可用，月份可用，日期可用
                                setPickerEnabled(dp2,false,true,true);
                            } else {
                                //年份可用，月份可用，日期不可用
                                setPickerEnabled(dp2,true,true,false);
                            }
                        } else {
                            // Any other dateType enables all three columns.
                            setPickerEnabled(dp2,true,true,true);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Receives the chosen date and writes two strings: a pattern-based value to valueView and a
     * separator-based text to displayView.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker dp, int year, int month, int day) {
            // The dialog gives a month counted from 0, so month index 2 becomes 3 and is written
            // as "03".
            month++;
            int arrSpecCharacters[] = {5, 8};
            // 获取系统时间的格式
            char dateFormat = BaseActivity.sharedContext.getString(R.string.date_format).charAt(arrSpecCharacters[0]);
            String stringDateFormat = String.format("%c", dateFormat);
            String strDateFormat = stringDateFormat;
            String dateFormat1 = CommonUtils.getDateFormat(BaseActivity.sharedContext);
            strDateFormat += year + "";
            dateFormat = BaseActivity.sharedContext.getString(R.string.date_format).charAt(arrSpecCharacters[1]);
            stringDateFormat = String.format("%c", dateFormat);
            strDateFormat += stringDateFormat;
            String dateFormat2 = CommonUtils.getDateFormat(BaseActivity.sharedContext);
            // A format containing "mm" puts the month before the day; otherwise the day comes
            // first, and both are joined by "-".
            if (dateFormat2.toLowerCase().contains("mm")) {
                strDateFormat += (month < 10 ? "0" + month : month);
                strDateFormat += "-" + day;
            } else {
                strDateFormat += "" + day;
                strDateFormat += "-" + month;
            }
                String time = dateFormat1;
                time = time.replace("yyyy", year + "");
                // Runs after "yyyy" has been replaced, so it only matches patterns with a
                // two-letter year and still writes the full year.
                time = time.replace("yy", year + "");
                time = time.replace("MM", month < 10 ? "0" + month : month + "");
                time = time.replace("mm", month < 10 ? "0" + month : month + "");
                // The day is not zero-padded, so with pattern yyyy-MM-dd, month index 2 and day 7,
                // the text ends in "-03-7".
                time = time.replace("dd", day + "");
                // valueView holds the pattern-based form that getValue returns and that onClick
                // parses next time, while displayView shows the other form.
                valueView.setText(time);
                displayView.setText(strDateFormat);
        }
    };

    LinearLayout lineLayout = null;

    /**
     * When false, taps on a date row are ignored.
     */
    private boolean editable = true;
    private boolean verifyWarehousePerm = false;

    private Context context;

    private AttributeSet attributes;
}
