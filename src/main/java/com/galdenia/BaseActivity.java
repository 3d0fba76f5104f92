/*
 * Base for the app's screens. onCreate publishes the application context to AppConfig and
 * initializes it before anything else, and setContentView picks up the adView after each layout.
 * onResume may request a full-screen house ad. showLoading and hideLoading reuse one progress
 * dialog, and showMessage shows a styled toast.
 */
package com.galdenia;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.HashMap;

public class BaseActivity extends Activity {
	FragmentManager fragmentManager;
	InputMethodManager inputMethodManager;
	ProgressDialog progressDialog;
	View ad;
	boolean homeEnabled = false;
	boolean isSubScreen = false;
	boolean blockAdMobAdToast = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before ensureInitialized, which needs the context to open the preferences.
		AppConfig.context = getApplicationContext();
		AppConfig.ensureInitialized();
		fragmentManager = getFragmentManager();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		refreshScreen();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// ad is null when the layout has no adView.
		ad = findViewById(R.id.adView);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (getActionBar() != null) {
			// homeEnabled is read here, after onCreate, so a subclass sets it in its own onCreate.
			getActionBar().setDisplayHomeAsUpEnabled(homeEnabled);
		}
	}

	// The house ad opens at most every 600 s, on main screens, while ads are on.
	@Override
	protected void onResume() {
		super.onResume();
		int now = AppConfig.currentSeconds();
		if (!isSubScreen && !AppConfig.isAdFree()
				&& now - AppConfig.preferences.getInt("LAST_SHOW_CRAZY_AD_TIME_KK", 0) >= 600) {
			// The time is stored before the request, so a failed request still waits out the full
			// interval. With no stored time, the default 0 makes the first resume qualify.
			AppConfig.editor.putInt("LAST_SHOW_CRAZY_AD_TIME_KK", now);
			AppConfig.editor.commit();
			// With a null screen, failures show nothing. A body missing either key throws in
			// onSuccess and is dropped the same way.
			ApiClient.fetch(ApiClient.SERVER + "/getCrazyAd", new HashMap(), new ApiClient.ResponseHandler(null) {
				@Override
				void onSuccess(String body) throws Exception {
					JSONObject json = new JSONObject(body);
					Intent intent = new Intent(BaseActivity.this, CrazyAdActivity.class);
					intent.putExtra("targetAppID", json.getString("targetAppID"));
					intent.putExtra("imageLink", json.getString("imageLink"));
					startActivity(intent);
				}
			});
		}
	}

	void showLoading() {
		// The dialog is made once and shown again on later calls.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "", "處理中...");
		} else {
			progressDialog.show();
		}
	}

	void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	void showMessage(String text, int iconRes) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.DKGRAY);
		view.setPadding(16, 16, 16, 16);
		view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		// makeText sets the text, then setView swaps in the styled view that carries the icon.
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	void refreshScreen() {
		AppConfig.screenWidth = getResources().getDisplayMetrics().widthPixels;
	}
}
