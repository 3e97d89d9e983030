/*
 * Base activity that hides the window title bar; requestWindowFeature must come before
 * setContentView, so subclasses call super.onCreate before setting their layout.
 */
package com.torsarex.carkeeper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

}
