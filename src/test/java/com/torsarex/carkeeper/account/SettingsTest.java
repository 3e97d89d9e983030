/*
 * Tests the settings screens: the about page and feedback, checking for an update and installing
 * it, and logging out. The update path waits on backend replies and dialogs: a newer version is
 * downloaded into the app's external files directory and handed to the installer through a content
 * URI. The logout path checks that cancelling changes nothing and that confirming clears the
 * session and the locally stored cars, then opens login.
 */
package com.torsarex.carkeeper.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.torsarex.carkeeper.AppTest;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.setting.AboutUsActivity;
import com.torsarex.carkeeper.activity.setting.FeedbackActivity;
import com.torsarex.carkeeper.activity.setting.SettingActivity;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.entity.UserCar;
import com.torsarex.carkeeper.util.AppStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

public class SettingsTest extends AppTest {

	@Test
	public void aboutShowsNameAndVersionAndFeedbackOpens() {
		SettingActivity settings = open(SettingActivity.class);
		settings.findViewById(R.id.about).performClick();
		AboutUsActivity about = next(AboutUsActivity.class);
		assertEquals("车管家", ((TextView) about.findViewById(R.id.app_name)).getText().toString());
		// The about page shows the app name and this version label.
		assertEquals("用户端1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
		settings.findViewById(R.id.suggest).performClick();
		next(FeedbackActivity.class);
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		SettingActivity settings = open(SettingActivity.class);
		settings.findViewById(R.id.update).performClick();
		// The update check waits for a backend reply, so the dialog only appears after the looper
		// has run.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The latest dialog is the download's; it closes once the file is written.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		File apk = new File(settings.getExternalFilesDir(null), "carkeeper_1.1.apk");
		// The file has the full 65536-byte size the backend serves.
		assertEquals(65536, apk.length());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A content URI with a read grant lets the installer open the file, and reading its length
		// through the resolver must give the same 65536 bytes.
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertEquals(65536, settings.getContentResolver().openAssetFileDescriptor(install.getData(), "r").getLength());

		// With no version above 1 left, a second check finds nothing newer and only shows a toast.
		backend.table("versions").removeIf(v -> v.get("versionNum").getAsInt() > 1);
		settings.findViewById(R.id.update).performClick();
		awaitToast("您已是最新版本");
	}

	@Test
	public void logOutAfterTheConfirmClearsTheSessionAndLocalCarsThenOpensLogin() {
		loggedIn();
		UserCar car = new UserCar();
		car.setCarTypeCode("T1");
		new MyCarBiz(RuntimeEnvironment.getApplication()).addCar(car);
		SettingActivity settings = open(SettingActivity.class);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = 2;
		// The activity manager reports a single task of two activities while logout runs.
		shadowOf((ActivityManager) settings.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		settings.findViewById(R.id.exit).performClick();
		// The negative button cancels, so the locally stored car is still there.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, new MyCarBiz(settings).queryAll().size());
		settings.findViewById(R.id.exit).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing comes after the logout steps finish, so the test waits on the looper.
		await(settings::isFinishing);
		assertTrue(new MyCarBiz(settings).queryAll().isEmpty());
		assertEquals("", AppStore.userID);
		LoginActivity login = next(LoginActivity.class);
		// Login is opened with fromWhere 6611.
		assertEquals(6611, login.fromWhere);
		// The confirm dialog is closed by the time the screen has finished.
		assertFalse(question.isShowing());
	}
}
