// Small working replacement for ShadowViewHelper's ShadowProperty, written from this app's
// callers (SelectCarBrandActivity): the shadow's color, vertical offset and blur radius in pixels.
package com.wangjie.shadowviewhelper;

public class ShadowProperty {
	int shadowColor;
	int shadowDy;
	int shadowRadius;

	public ShadowProperty setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		return this;
	}

	public ShadowProperty setShadowDy(int shadowDy) {
		this.shadowDy = shadowDy;
		return this;
	}

	public ShadowProperty setShadowRadius(int shadowRadius) {
		this.shadowRadius = shadowRadius;
		return this;
	}
}
