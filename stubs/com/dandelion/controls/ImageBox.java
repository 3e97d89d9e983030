// Stand-in for the dandelion framework's ImageBox: written from this app's callers.
package com.dandelion.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture can come from a URL through getSource(). The layout's android:src
 * is the resource image kept until a URL picture loads.
 */
public class ImageBox extends ImageView {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private ImageSource source;

	public ImageBox(Context context) {
		super(context);
		source = new ImageSource(this);
	}

	public ImageBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		source = new ImageSource(this);
		if (attrs != null) {
			source.setDefaultResource(attrs.getAttributeResourceValue(ANDROID_NS, "src", 0));
		}
	}

	public ImageSource getSource() {
		return source;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// null while ImageView's constructor runs
		if (source != null) {
			source.resourceShown(resId);
		}
	}
}
