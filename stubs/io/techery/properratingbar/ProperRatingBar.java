// Small working replacement for ProperRatingBar, written from this app's callers
// (OrderItemActivity, layout activity_order_item): only placed in a layout and looked up, so it
// is a plain LinearLayout holding whatever the layout puts in it.
package io.techery.properratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ProperRatingBar extends LinearLayout {
	public ProperRatingBar(Context context, AttributeSet attrs) {
		// Rating attributes in attrs are ignored and no ticks are drawn, unlike ProperRatingBar.
		super(context, attrs);
	}
}
