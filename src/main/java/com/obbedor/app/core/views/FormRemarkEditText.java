/*
 * Remark input row that inflates form_remark_edittext and pairs an EditText with a clear button.
 * The clear listener and the text watcher both receive this view. setText turns null input into
 * empty text, and updateClearButton shows the button only for non-empty text while isEditable is
 * true.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obbedor.app.core.common.FormatUtil;
import com.obbedor.wise.seller.report.R;

public class FormRemarkEditText extends RelativeLayout {
    EditText remarkEdit = null;     //备注输入框
    ImageButton clearButton;        //清除按钮
    private Context context;
    private AttributeSet attrs;
    private boolean isEditable = true; //是否允许编辑
    private LinearLayout lineLayout = null;

    public FormRemarkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        LayoutInflater.from(context).inflate(R.layout.form_remark_edittext, this, true);

        remarkEdit = (EditText) findViewById(R.id.input);
        lineLayout = (LinearLayout) findViewById(R.id.line_ll);

        context.obtainStyledAttributes(attrs, R.styleable.Form).recycle();

        clearButton = (ImageButton) findViewById(R.id.del);
        clearButton.setOnClickListener(new FormRemarkClearListener(this));

        remarkEdit.addTextChangedListener(new FormRemarkTextWatcher(this));
    }

    /**
     * Uses GONE so that the hidden button takes no space in the row.
     */
    final void updateClearButton(String text) {
        if (FormatUtil.hasValue(text) && this.isEditable)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);
    }

    /**
     * Reads the live EditText content, so the result reflects typing as well as earlier setText
     * calls.
     */
    public final String getText() {
        return remarkEdit.getText().toString();
    }

    public final void setText(String text) {
        // Both null and the literal string "null" are treated as empty text.
        if (text == null || "null".equals(text.toString()))
            text = "";

        remarkEdit.setText(text);
        updateClearButton(text);
    }
}
