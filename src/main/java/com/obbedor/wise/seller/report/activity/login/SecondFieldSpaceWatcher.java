/*
 * Watches the confirm-password field on the forgot-password screen and refuses a trailing space.
 * It shows a toast, removes the last character and moves the cursor to the end of what remains.
 */
package com.obbedor.wise.seller.report.activity.login;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.obbedor.app.core.common.CommonUtils;

// Removes a trailing space typed into the field and warns the user.
final class SecondFieldSpaceWatcher implements TextWatcher {
   final ForgetPasswordActivity activity;

   SecondFieldSpaceWatcher(ForgetPasswordActivity forgetPasswordActivity) {
      this.activity = forgetPasswordActivity;
   }

   public final void afterTextChanged(Editable editable) {
   }

   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      String inputText = this.activity.confirmPasswordInput.getValue();
      int length = inputText.length();
      boolean endsWithSpace = false;
      // With no text there is nothing to check, which keeps the later substring from running on an
      // empty string.
      if(length > 0) {
         String lastChar;
         if(inputText.length() == 1) {
            lastChar = inputText;
         } else {
            lastChar = inputText.substring(inputText.length() - 1, inputText.length());
         }

         endsWithSpace = lastChar.equals(" ");
      }

      // For "pw1 " the last character is a space, so the field becomes "pw1" and the cursor lands
      // at index 3. A single " " leaves the field empty.
      if(endsWithSpace) {
         CommonUtils.showToast(this.activity, "请输入非空格字符");
         ForgetPasswordActivity owner = this.activity;
         String current = this.activity.confirmPasswordInput.getEditable().toString();
         owner.confirmPasswordInput.setValue(current.substring(0, current.length() - 1));
         // The cursor is reset here so typing continues after the trimmed text.
         Selection.setSelection(this.activity.confirmPasswordInput.getEditable(), this.activity.confirmPasswordInput.getEditable().toString().length());
      }
   }
}
