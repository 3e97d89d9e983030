package com.torsarex.carkeeper.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.torsarex.carkeeper.AppTest;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.RegistActivity;

import org.junit.Test;

import backend.Accounts;

public class AccountTest extends AppTest {

	@Test
	public void registerWithTheSmsCode() {
		RegistActivity regist = open(RegistActivity.class);
		((EditText) regist.findViewById(R.id.phone_number_et)).setText("13700000003");
		regist.findViewById(R.id.verify_btn).performClick();
		awaitToast("验证码获取成功");
		Integer code = Accounts.checkCode(backend, "13700000003");
		assertNotNull(code);
		((EditText) regist.findViewById(R.id.verify_et)).setText(String.valueOf(code));
		((EditText) regist.findViewById(R.id.password_et)).setText("secret1");
		regist.findViewById(R.id.regist_btn).performClick();
		awaitToast("注册成功");
		assertEquals("secret1", backend.find("users", "phone", "13700000003").get("password").getAsString());
	}
}
