/*
 * Compound form row that inflates form_edittext and builds a label, an EditText, a clear button, a
 * required mark and a read-only value text from raw XML attributes, which AttributeUtil reads by
 * name. The constructor applies the attributes in a fixed order. setValue then writes each value
 * into both the input and the read-only text, formatting it as money when isMoney is set. The
 * touch listener, text watcher and clear listener each receive this view and work on its
 * package-visible fields, and updateClearButton decides whether the clear button shows. When
 * "isEdit" is false, the input and clear button are hidden and only the value text is shown.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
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

/**
 * 表单输入组件
 */
public class FormEditText extends RelativeLayout {
    TextView labelView = null; //lable组件
    EditText inputEdit = null; //输入文本框
    ImageButton clearButton;   //清除按钮
    ImageView mustInputIcon = null; //必填标志
    TextView valueView = null; //值显示组件,当不可编辑状态时使用
    /**
     * Read-only mode flag, set from the "isEdit" attribute at the end of the constructor.
     * updateClearButton also requires it before it shows the clear button.
     */
    Boolean isEdit = true;     //是否可编辑
    private boolean isMoney = false;     //是否是金额
    /**
     * Chooses formatYuanPrice over formatYuanAmount in setValue. It is only consulted when isMoney
     * is true.
     */
    private boolean isMoneyRound = false; //金额是否四舍五入显示，默认false
    boolean isInputMoney = false; //是否输入金额
    private Context context;
    /**
     * Kept so that setLabel can read "labelcolor" from the same attribute set after construction.
     */
    private AttributeSet attrs;

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        LayoutInflater.from(context).inflate(R.layout.form_edittext, this, true);

        labelView = (TextView) findViewById(R.id.label);
        inputEdit = (EditText) findViewById(R.id.input);
        mustInputIcon = (ImageView) findViewById(R.id.must_icon);
        valueView = (TextView) findViewById(R.id.value);

        clearButton = (ImageButton) findViewById(R.id.del);
        clearButton.setOnClickListener(new FormEditTextClearListener(this));

        Boolean mustInput = AttributeUtil.getBooleanAttribute(attrs, "mustinput", false); //是否必填

        if (!mustInput) {
            mustInputIcon.setVisibility(View.INVISIBLE);
        } else {
            mustInputIcon.setVisibility(View.VISIBLE);
        }

        isMoney = AttributeUtil.getBooleanAttribute(attrs, "isMoney", false);

        isMoneyRound = AttributeUtil.getBooleanAttribute(attrs, "isMoneyRound", false);

        isInputMoney = AttributeUtil.getBooleanAttribute(attrs, "isInputMoney", false);

        LinearLayout layout = (LinearLayout) findViewById(R.id.line_ll);
        if (AttributeUtil.getBooleanAttribute(attrs, "showline", true)) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        if (AttributeUtil.getBooleanAttribute(attrs, "isPassword", false))
            inputEdit.setInputType(Configuration.KEYBOARD_UNDEFINED | InputType.TYPE_CLASS_TEXT | InputType
                    .TYPE_TEXT_VARIATION_PASSWORD);

        // setLabel runs before the "enabled" attribute is applied further down, so its enabled
        // check sees the input's state from the inflated layout.
        setLabel(AttributeUtil.getStringAttribute(attrs, "label"));
        String inputType = AttributeUtil.getStringAttribute(attrs, "inputtype");

        // inputtype is a string code from XML. Codes outside 1 to 6, or a missing attribute, leave
        // the layout's input type unchanged.
        if ("1".equals(inputType)) {//数字
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("2".equals(inputType)) {//电话
            inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("3".equals(inputType)) {//email
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if ("4".equals(inputType)) {
            inputEdit.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if ("5".equals(inputType)) { //带符号的小数
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if ("6".equals(inputType)) { //小数
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        String hint = AttributeUtil.getStringAttribute(attrs, "hint");
        if (FormatUtil.hasValue(hint))
            inputEdit.setHint(hint);

        // Each key listener replaces the input type set above. If both flags are set, the integer
        // listener is applied last and wins.
        if (AttributeUtil.getBooleanAttribute(attrs, "isNumericKeypad", false)) {//若为数字键盘
            DigitsKeyListener numericKeyListener = new DigitsKeyListener(false, true);
            inputEdit.setKeyListener(numericKeyListener);
        }

        if (AttributeUtil.getBooleanAttribute(attrs, "isIntegerKeypad", false)) {//整数键盘
            IntegerKeyListener integerKeyListener = new IntegerKeyListener();
            inputEdit.setKeyListener(integerKeyListener);
        }

        // Defaults to 200 characters when "maxLength" is absent. The value is handed to the text
        // watcher rather than set on the EditText.
        int maxLength = AttributeUtil.getIntAttribute(attrs, "maxLength", 200);
        inputEdit.setOnTouchListener(new FormEditTextTouchListener(this));//输入监听
        //文本输入监听
        inputEdit.addTextChangedListener(new FormEditTextWatcher(this, maxLength, context));
        setEnabled(AttributeUtil.getBooleanAttribute(attrs, "enabled", true));//是否可用
        inputEdit.setEnabled(isEnabled());
        // setValue runs after enabled is applied, so updateClearButton sees the final enabled
        // state. isEdit is still at its default true here, which is why the read-only branch below
        // hides the clear button itself.
        this.setValue(AttributeUtil.getStringAttribute(attrs, "text"));

        // 1 is the default and keeps the layout's color, while 2 and 3 pick a resource color. When
        // isEdit is false, the read-only branch below overwrites this color.
        int valueColor = AttributeUtil.getIntAttribute(attrs, "valuecolor", 1);

        if (2 == valueColor)//valueView颜色
            valueView.setTextColor(getResources().getColor(R.color.number));
        if (3 == valueColor)//valueView颜色
            valueView.setTextColor(getResources().getColor(R.color.red));

        isEdit = AttributeUtil.getBooleanAttribute(attrs, "isEdit", true);
        if (!isEdit) {
            //不可编辑时只显示值
            this.isEdit = false;
            mustInputIcon.setVisibility(View.INVISIBLE);
            labelView.setTextColor(context.getResources().getColor(R.color.label_readonly));
            valueView.setTextColor(context.getResources().getColor(R.color.value_readonly));
            inputEdit.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            valueView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inclusive check: "abcde" with maxLength 5 passes, and a sixth character fails.
     */
    public static boolean checkMaxLength(String str, int maxLength) {
        return str.length() <= maxLength;
    }

    /**
     * The button shows only when the text is non-empty, the input is enabled and the row is
     * editable. If any of these fails, it is hidden with GONE so it takes no space.
     */
    final void updateClearButton(String text) {
        if (FormatUtil.hasValue(text) && inputEdit.isEnabled() && this.isEdit)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);
    }

    /**
     * 重置值为"-"
     */
    public final void resetValue() {
        valueView.setText("-");
    }

    /**
     * The label color is re-read from the stored attributes on every call, and any exception while
     * reading keeps the default 1. An empty label hides the whole top row instead of showing a
     * blank label.
     */
    public final void setLabel(String label) {
        int labelColor = 1;
        try {
            labelColor = AttributeUtil.getIntAttribute(attrs, "labelcolor", 1);
        } catch (Exception e) {
        }

        if (2 == labelColor)//labelView颜色
            labelView.setTextColor(getResources().getColor(R.color.make_label));

        if (FormatUtil.hasValue(label)) {
            labelView.setText(label);
            // A disabled input keeps its existing hint. Otherwise the hint becomes a prompt built
            // from the label; in the constructor, the "hint" attribute is applied afterwards and
            // overrides it.
            if (!this.inputEdit.isEnabled()) return;

            inputEdit.setHint("填写" + label);
        } else
            findViewById(R.id.top_ll).setVisibility(View.GONE);
    }

    /**
     * Hides the divider row, the same line_ll view that the "showline" attribute controls.
     */
    public final void hideLabel() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.line_ll);
        layout.setVisibility(View.GONE);
    }

    public final void setValue(String value) {
        // Both null and the literal string "null" become empty, so neither is ever displayed as
        // text.
        if (value == null || "null".equals(value.toString()))
            value = "";

        // For money, the input keeps the raw value while the value text shows the formatted
        // amount, so editing works on the unformatted number.
        if (this.isMoney) {
            this.inputEdit.setText(value);

            if (this.isMoneyRound) {
                valueView.setText(FormatUtil.formatYuanPrice(value));
            } else {
                valueView.setText(FormatUtil.formatYuanAmount(value));
            }
        } else {
            // Non-money values go through orNone for the read-only text and go into the input
            // unchanged.
            valueView.setText(FormatUtil.orNone(value));
            inputEdit.setText(value);
        }
        updateClearButton(value);
    }

    /**
     * These overrides send focus queries and click and focus-change listeners to the inner
     * EditText, so callers see the input's state rather than the container's.
     */
    @Override
    public void clearFocus() {
        inputEdit.clearFocus();
    }

    @Override
    public boolean isFocused() {
        return inputEdit.isFocused();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        inputEdit.setOnClickListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        inputEdit.setOnFocusChangeListener(listener);
    }
}
