/*
 * Tests registration, the two login paths and the profile edit against the backend. askCode takes
 * the SMS step through the UI and then reads the issued code straight from the backend, so a test
 * never guesses a code. Each flow first submits a wrong code or password and checks that it is
 * refused, then repeats with the right one and checks what was stored in the backend, in AppStore
 * and in preferences.
 */
package com.torsarex.carkeeper.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.carkeeper.AppTest;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.MainActivity;
import com.torsarex.carkeeper.activity.RegistActivity;
import com.torsarex.carkeeper.activity.SettlementActivity;
import com.torsarex.carkeeper.activity.UserMessageActivity;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.SPUtils;

import com.dandelion.lib.L;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.torsarex.carkeeper.servicemodel.ObjResult;
import com.torsarex.carkeeper.servicemodel.user.BaseUser;
import com.torsarex.carkeeper.serviceshell.ServiceShell;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Accounts;

public class AccountTest extends AppTest {

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Types the phone number, asks for a code, waits for the success toast and then returns the
	 * code the backend holds for that phone.
	 */
	private String askCode(android.app.Activity screen, String phone) {
		type(screen, R.id.phone_number_et, phone);
		screen.findViewById(R.id.verify_btn).performClick();
		awaitToast("验证码获取成功");
		Integer code = Accounts.checkCode(backend, phone);
		assertNotNull(code);
		return String.valueOf(code);
	}

	private static String wrong(String code) {
		// Always gives a different four-digit code: "1234" becomes "1235", and "9999" becomes
		// "1000" rather than "10000".
		return code.equals("9999") ? "1000" : String.valueOf(Integer.parseInt(code) + 1);
	}

	@Test
	public void registerNeedsTheSmsCodeSentToThePhone() {
		RegistActivity regist = open(RegistActivity.class);
		String code = askCode(regist, "13700000003");
		type(regist, R.id.verify_et, wrong(code));
		type(regist, R.id.password_et, "secret1");
		regist.findViewById(R.id.regist_btn).performClick();
		awaitToast("注册失败");

		// A fresh code is requested after the failed attempt, and the earlier toast was reset, so
		// this waits for the new success toast.
		code = askCode(regist, "13700000003");
		type(regist, R.id.verify_et, code);
		regist.findViewById(R.id.regist_btn).performClick();
		awaitToast("注册成功");
		// The backend row holds the password exactly as it was typed.
		assertEquals("secret1", backend.find("users", "phone", "13700000003").get("password").getAsString());
	}

	@Test
	public void quickLoginStoresTheUserAndTheSideMenuShowsIt() {
		LoginActivity login = open(LoginActivity.class);
		String code = askCode(login, "13900000002");
		type(login, R.id.verify_et, wrong(code));
		login.findViewById(R.id.login_btn).performClick();
		// A wrong code is reported as an error on the code field, not as a toast, so the test
		// waits on getError.
		await(() -> "验证码错误".equals(String.valueOf(((EditText) login.findViewById(R.id.verify_et)).getError())));

		code = askCode(login, "13900000002");
		type(login, R.id.verify_et, code);
		login.findViewById(R.id.login_btn).performClick();
		awaitToast("登陆成功");
		assertTrue(login.isFinishing());
		assertEquals("2", AppStore.userID);
		// Login also writes the user id to preferences, which MainActivity reads later in this
		// test.
		assertEquals("2", SPUtils.get(login, "userID", ""));

		// Clearing the session lets the check below catch any reply that stored a user after the
		// screen closed.
		AppStore.clear();
		// A reply that comes after the login screen has closed is dropped.
		L.push(LoginActivity.class);
		ActivityController<LoginActivity> closed = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		code = askCode(closed.get(), "13900000002");
		type(closed.get(), R.id.verify_et, code);
		closed.get().findViewById(R.id.login_btn).performClick();
		// The screen is destroyed before the looper runs, so the login reply arrives after it has
		// closed.
		closed.pause().stop().destroy();
		settle();
		// After clear, userID reads as "", and the dropped reply has not changed it.
		assertEquals("", AppStore.userID);

		// No login has happened since the clear, so the side menu's name and phone come from the
		// preferences saved by the earlier login.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("李娜", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
		assertEquals("13900000002", ((TextView) main.findViewById(R.id.user_phone)).getText().toString());
	}

	@Test
	public void accountLoginChecksThePasswordAndGoesOnToTheSettlement() {
		// Opened with 8811 as its data; after logging in, this screen goes on to
		// SettlementActivity.
		LoginActivity login = open(LoginActivity.class, Integer.valueOf(8811));
		login.findViewById(R.id.tab_account_login).performClick();
		// The account form is a fragment tagged "account_login", and its fields reuse the
		// quick-login ids, so lookups start from the fragment's view.
		android.view.View form = login.getSupportFragmentManager().findFragmentByTag("account_login").getView();
		((EditText) form.findViewById(R.id.phone_number_et)).setText("13800000001");
		((EditText) form.findViewById(R.id.password_et)).setText("wrong");
		form.findViewById(R.id.login_btn).performClick();
		awaitToast("验证失败");
		assertEquals("", AppStore.userID);

		((EditText) form.findViewById(R.id.password_et)).setText("carkeeper1");
		form.findViewById(R.id.login_btn).performClick();
		awaitToast("登陆成功");
		assertEquals("1", AppStore.userID);
		assertEquals("张伟", AppStore.userNickName);
		assertTrue(login.isFinishing());
		assertEquals(SettlementActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void profileEditSendsOnlyFilledFieldsAndNeedsAKnownUser() {
		loggedIn();
		AppStore.userEmail = "zhangwei@example.com";
		UserMessageActivity profile = open(UserMessageActivity.class);
		// The first title-bar click has to come before typing; the second one sends the update.
		profile.titleBarRightClick();
		type(profile, R.id.user_name, "王强");
		// An empty email is not sent, so the backend keeps the email it had.
		type(profile, R.id.user_email, "");
		profile.findViewById(R.id.sex_woman).performClick();
		profile.titleBarRightClick();
		awaitToast("资料更新成功");
		assertEquals("王强", backend.find("users", "autoId", "1").get("userNickName").getAsString());
		assertEquals("zhangwei@example.com", backend.find("users", "autoId", "1").get("email").getAsString());
		// Choosing woman is stored in the backend as gender 0.
		assertEquals(0, backend.find("users", "autoId", "1").get("gender").getAsInt());
		assertEquals("王强", AppStore.userNickName);

		// An id the backend doesn't know; the call below has to come back with code 8888.
		AppStore.userID = "99";
		// An array, so that the anonymous callback can write the reply code into it.
		final int[] code = new int[1];
		ServiceShell.userUpdate(new BaseUser(), new DataCallback<ObjResult>() {
			@Override
			public void run(ServiceContext context, ObjResult data) {
				code[0] = data.code;
			}
		});
		await(() -> code[0] == 8888);
	}
}
