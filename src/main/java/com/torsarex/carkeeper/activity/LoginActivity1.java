/*
 * Login screen that checks a phone number before it starts the verification-code countdown, and
 * toggles an agreement checkbox image. initView wires the clickable views to onClick, which routes
 * each tap by view id to back navigation, the code request or the agreement toggle.
 */
package com.torsarex.carkeeper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.view.CountDownButton;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dandelion.StringHelper;
import com.dandelion.lib.L;

public class LoginActivity1 extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private ImageView loginIv;
	private EditText phoneNumberEt;
	private CountDownButton verifyBtn;
	private EditText verifyEt;
	private ImageView agreementIv;
	/**
	 * Starts true, so the first tap on the agreement icon switches it to the disagree image.
	 */
	private boolean agreement = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login1);

		initView();
		init();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		phoneNumberEt = (EditText) findViewById(R.id.verify_phone);
		verifyBtn = (CountDownButton) findViewById(R.id.verify_btn);
		verifyBtn.setOnClickListener(this);
		// The length is set here so that it is already in place before the first startCountDown
		// call.
		verifyBtn.setSeconds(59);
		verifyEt = (EditText) findViewById(R.id.verify_et);
		agreementIv = (ImageView) findViewById(R.id.iv_agreement);
		agreementIv.setOnClickListener(this);
		loginIv = (ImageView) findViewById(R.id.login_btn);
		loginIv.setOnClickListener(this);
	}

	private void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			L.pop();
			break;
		case R.id.verify_btn:
			getVerifyCode();
			break;
		case R.id.iv_agreement:
			agreementClick();
			break;
		default:
			break;
		}
	}

	private void getVerifyCode() {
		String phoneNumber = phoneNumberEt.getText().toString();
		// Accepts only 11-character strings that start with "1": "13812345678" starts the
		// countdown, while "2381234567" or any 10-character entry shakes the login_edit container
		// for 700 ms instead. The characters are not checked to be digits.
		if (StringHelper.isNullOrEmpty(phoneNumber) || phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
			YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.login_edit));
		} else {
			verifyBtn.startCountDown();
		}

	}

	/**
	 * Flips the flag and swaps the icon so the two always match: true shows btn_agree and false
	 * shows btn_disagree.
	 */
	private void agreementClick() {
		if (agreement) {
			agreement = false;
			agreementIv.setImageResource(R.drawable.btn_disagree);
		} else {
			agreement = true;
			agreementIv.setImageResource(R.drawable.btn_agree);
		}
	}
}
