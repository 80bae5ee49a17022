/*
 * Watches the title bar's search field. On each change it shows the header layout only while the
 * field has a value, strips apostrophes as they are typed and moves the cursor to the end of the
 * text. The before and after callbacks do nothing.
 */
package com.obbedor.app.core.views;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.FormatUtil;

final class SearchTextWatcher implements TextWatcher {

	final TitleBarView titleBar;
	
	SearchTextWatcher(TitleBarView titleBarView){
		this.titleBar = titleBarView;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// FormatUtil.hasValue decides whether the current text counts as present.
		if (FormatUtil.hasValue(titleBar.searchEdit.getText().toString())){
			titleBar.headerLayout.setVisibility(View.VISIBLE);
		}else{
			titleBar.headerLayout.setVisibility(View.GONE);
		}
		
		//若含有'则不能录入'
		if(titleBar.searchEdit.getText().toString().indexOf("'") >= 0){
			String inputStr = titleBar.searchEdit.getText().toString();
			// Example: "ab'c" becomes "abc" with the cursor at position 3. A lone "'" is replaced
			// by empty text, so there is no cursor to move.
			if(inputStr.length()>1){
				titleBar.searchEdit.setText(inputStr.replace("'", ""));
				int pos = titleBar.searchEdit.getText().length();
		        if(pos > 0)
		        	Selection.setSelection(titleBar.searchEdit.getText(), pos);
			}else{
				titleBar.searchEdit.setText("");
			}
		}else{
			// With no apostrophe the cursor is still forced to the end, so an edit in the middle
			// jumps it there.
			Selection.setSelection(titleBar.searchEdit.getText(), titleBar.searchEdit.getText().length());
		}
	}
	

}
