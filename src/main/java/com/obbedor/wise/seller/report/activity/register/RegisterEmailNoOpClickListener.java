/*
 * Click listener with an empty onClick. Attaching it to a view of RegisterEmailActivity makes taps
 * on that view do nothing.
 */
package com.obbedor.wise.seller.report.activity.register;

import android.view.View;

final class RegisterEmailNoOpClickListener implements android.view.View.OnClickListener {

	final RegisterEmailActivity activity;

	RegisterEmailNoOpClickListener(RegisterEmailActivity registeremailactivity) {

		activity = registeremailactivity;
	}

	@Override
	public final void onClick(View view) {
	}
}
