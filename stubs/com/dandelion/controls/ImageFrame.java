// Stand-in for the dandelion framework's ImageFrame: written from this app's callers.
package com.dandelion.controls;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * An ImageBox drawn in a shape: Circle clips the picture to the largest centred circle.
 */
public class ImageFrame extends ImageBox {

	public enum Shape {
		Circle, Rectangle
	}

	private Shape shape = Shape.Rectangle;

	public ImageFrame(Context context) {
		super(context);
	}

	public ImageFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
		if (shape == Shape.Circle) {
			setScaleType(ScaleType.CENTER_CROP);
			setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					int w = view.getWidth();
					int h = view.getHeight();
					int size = Math.min(w, h);
					outline.setOval((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
				}
			});
			setClipToOutline(true);
		} else {
			setOutlineProvider(ViewOutlineProvider.BACKGROUND);
			setClipToOutline(false);
		}
		invalidateOutline();
	}
}
