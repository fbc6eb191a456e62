/*
 * Stand-in for the China Mobile game billing SDK's opening screen (cn.cmgame.billing.ui.GameOpenActivity).
 * The real screen shows the carrier's logo and then starts the game; this one starts the game
 * activity named by the app's string resource "g_class_name" at once and finishes.
 */
package cn.cmgame.billing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class GameOpenActivity extends Activity {
	private static final String TAG = "GameOpenActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getResources().getIdentifier("g_class_name", "string", getPackageName());
		if (id != 0) {
			String className = getString(id);
			try {
				Intent intent = new Intent(this, Class.forName(className));
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				Log.e(TAG, "game class not found: " + className);
			}
		} else {
			Log.e(TAG, "string resource g_class_name is missing");
		}
		finish();
	}
}
