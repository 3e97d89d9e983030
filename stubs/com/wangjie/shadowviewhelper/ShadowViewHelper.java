// Small working replacement for ShadowViewHelper, written from this app's callers
// (SelectCarBrandActivity): the shadow is the platform's elevation shadow (radius as elevation,
// dy as translationZ, tinted with the color where the platform allows).
package com.wangjie.shadowviewhelper;

import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ShadowViewHelper {
	public static void bindShadowHelper(ShadowProperty property, View view) {
		// The background is left as it is, unlike ShadowViewHelper, which sets its own drawn
		// shadow as the view's background.
		view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
		view.setElevation(property.shadowRadius);
		view.setTranslationZ(property.shadowDy);
		if (Build.VERSION.SDK_INT >= 28) {
			view.setOutlineAmbientShadowColor(property.shadowColor);
			view.setOutlineSpotShadowColor(property.shadowColor);
		}
	}
}
