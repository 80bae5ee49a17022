/*
 * Builds a labelled text-input row from the custom_edittext layout and configures it from XML
 * attributes that AttributeUtil reads by name. Each value lives in two views: the EditText for
 * editing and displayText for read-only display, formatted as money when isMoney is set. When
 * isEdit is false, displayText replaces the EditText. Focus, click and focus-change calls are
 * forwarded to the inner EditText. setValue hides the clear button when the value is empty or the
 * field is disabled, and hideClearButtonIfEmpty applies the same rule for other classes in the
 * package.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.callback.IntegerKeyListener;
import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.report.R;

public class CustomEditText extends RelativeLayout {

    TextView labelView = null;
    EditText editText = null;
    ImageView clearIcon = null;
    TextView displayText = null;
    ImageButton clearButton;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Must be stored before setLabel runs below, because setLabel reads the labelcolor
        // attribute from this field.
        this.attributes = attrs;
        LayoutInflater.from(context).inflate(R.layout.custom_edittext, this, true);

        labelView = (TextView)findViewById(R.id.edittext_label);
        editText = (EditText)findViewById(R.id.edittext);
        clearIcon = (ImageView)findViewById(R.id.clear);
        displayText = (TextView)findViewById(R.id.edittext_info);
        clearButton = (ImageButton)findViewById(R.id.edittext_clear);
        clearButton.setOnClickListener(new CustomEditTextClearListener(this));

        // Read before setValue at the end of the constructor, which needs it to format the
        // displayed text.
        moneyMode = AttributeUtil.getBooleanAttribute(attrs, "isMoney", false);
        LinearLayout lineLayout = (LinearLayout)findViewById(R.id.line);
        if(AttributeUtil.getBooleanAttribute(attrs, "showline", true)){
            lineLayout.setVisibility(VISIBLE);
        }else{
            lineLayout.setVisibility(GONE);
        }
        setLabel(AttributeUtil.getStringAttribute(attrs, "label"));

        String type = AttributeUtil.getStringAttribute(attrs, "inputtype");
		// Codes 1 to 5 choose number, phone, email, signed phone or signed decimal input; any
		// other value, or none, keeps the layout's input type.
		if("1".equals(type)) {			
			editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		} else if("2".equals(type)) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
		} else if("3".equals(type)) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if("4".equals(type)) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_PHONE | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else if("5".equals(type)) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}

        // Runs after the inputtype codes, so isPassword replaces whatever type they set.
        boolean isPassWord = AttributeUtil.getBooleanAttribute(attrs, "isPassword", false);
        if(isPassWord)
        {
            editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        String hint = AttributeUtil.getStringAttribute(attrs, "hint");
        if (FormatUtil.hasValue(hint)) {
            editText.setHint(hint);
        }

        boolean isDigitsKeyListener = AttributeUtil.getBooleanAttribute(attrs, "isNumericKeypad", false);
        if(isDigitsKeyListener){
            DigitsKeyListener listen = new DigitsKeyListener(false, true);
            editText.setKeyListener(listen);
        }
        boolean isIntegerKeyListener = AttributeUtil.getBooleanAttribute(attrs, "isIntegerKeypad", false);
        // Set after the digits listener, so if both attributes are true the integer listener wins.
        if(isIntegerKeyListener){
            IntegerKeyListener listen = new IntegerKeyListener();
            editText.setKeyListener(listen);
        }

        // Defaults to 200 characters when the attribute is absent; the length watcher enforces the
        // limit.
        int maxLength = AttributeUtil.getIntAttribute(attrs, "maxLength", 200);

        editText.setOnTouchListener(new CustomEditTextTouchListener(this));

        editText.addTextChangedListener(new CustomEditTextLengthWatcher(this, maxLength, context));
        // Enabled state is applied before setValue so that its clear-button check sees whether the
        // field is enabled.
        setEnabled(AttributeUtil.getBooleanAttribute(attrs, "enabled", true));
        setValue(AttributeUtil.getStringAttribute(attrs, "text"));
        
        // Only the value 2 recolours the display text; the default of 1 leaves the layout colour.
        int color = AttributeUtil.getIntAttribute(attrs, "valuecolor", 1);
        if(2==color){
			displayText.setTextColor(getResources().getColor(R.color.skyblue));
		}
         // 是否可编辑
        if(!AttributeUtil.getBooleanAttribute(attrs, "isEdit", true)){
        	labelView.setTextColor(getResources().getColor(R.color.darkgray));
            editText.setVisibility(GONE);
            displayText.setVisibility(VISIBLE);
        }
    }

    /**
     * 内容为空或不可编辑时隐藏清除按钮
     */
    static void hideClearButtonIfEmpty(CustomEditText view, String value) {
        // A field that holds text but is disabled still loses its clear button.
        if (!FormatUtil.hasValue(value) || !view.editText.isEnabled())
            view.clearButton.setVisibility(GONE);
    }

    private boolean moneyMode = false;

    /**
     * Compares character count with the limit inclusively, so a 200-character value passes a limit
     * of 200; a null value throws.
     */
    public static boolean isWithinLength(String value, int length){
        return value.length()<=length;
    }

    // 会使用的类
    private Context context;
    private AttributeSet attributes;

    public final Editable getEditable() {
        return editText.getText();
    }

    public final void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public final void setInputTypeByCode(String type)
    {
    	if("1".equals(type)) {			
			editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		} else if("2".equals(type)) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
		} else if("3".equals(type)) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if("4".equals(type)) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_PHONE | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else if("5".equals(type)) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
    }
    
    /**
     * INVISIBLE keeps the icon's space in the layout, so the row does not shift when the icon
     * toggles.
     */
    public final void setIconVisible(boolean bValue)
    {
    	if(bValue)
    		clearIcon.setVisibility(View.VISIBLE);
    	else
    		clearIcon.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void clearFocus(){
        editText.clearFocus();
    }

    @Override
    public boolean isFocused(){
        return editText.isFocused();
    }

    /**
     * 获取编辑框的内容
     *
     * @return 编辑框的内容
     */
    public final String getValue() {
        return editText.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    /**
     * 标记输入有误：分隔线变红；false 时恢复
     */
    public final void setErrorState(boolean error) {
        // Passing false restores border_color rather than a colour saved earlier.
        findViewById(R.id.line).setBackgroundResource(error ? R.color.red : R.color.border_color);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        editText.setOnClickListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    /**
     * 设置表单标签
     * @param label 标签
     */
    public final void setLabel(String label) {
       int color = 1;
       // Any failure to read labelcolor leaves the default of 1, which keeps the layout colour.
       try{color = AttributeUtil.getIntAttribute(attributes, "labelcolor", 1);}catch (Exception ex){}

       if(2==color) {

           labelView.setTextColor(getResources().getColor(R.color.font_gray));

       }
       if (FormatUtil.hasValue(label)) {
            labelView.setText(label);
        } else {
            // Without a label the required marker is hidden as well, so no marker appears beside
            // an empty label.
            findViewById(R.id.edittext_required).setVisibility(View.GONE);
        }
    }

    /**
     * 设置编辑框的内容
     *
     * @param value 要设置的编辑框的内容
     */
    public final void setValue(String value) {
        // The literal text "null" is treated like null, so values converted from null objects show
        // as empty.
        if (value == null || "null".equals(value.toString())){
            value = "";
        }
        editText.setText(value);
        if(moneyMode){
            // In money mode the display shows the amount formatted as yuan, while the EditText
            // keeps the raw value.
            displayText.setText(FormatUtil.formatYuanAmount(value));
        } else {
            displayText.setText(FormatUtil.orNone(value));
        }
        // Only hides the button; a non-empty value on an enabled field leaves its current
        // visibility unchanged.
        if (!FormatUtil.hasValue(value) || !editText.isEnabled())
            clearButton.setVisibility(GONE);
    }

    /**
     * 设置提示
     *
     * @param value 要设置的提示
     */
    public final void setHint(String value) {
        editText.setHint(value);
    }
}
