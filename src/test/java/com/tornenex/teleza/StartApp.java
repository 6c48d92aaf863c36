/*
 * Builds the home screen, turns its service request into a class through the package manager,
 * creates that service and sends it one start command, then drains the main looper so the
 * service's broadcasts have reached the screen before its texts, SIM buttons and pixels are read.
 */
package com.tornenex.teleza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would (`mvn -q test -Dtest=StartApp`): the home screen, then the device
 * service it asks for; prints what the home screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		// The class name comes from the manifest service that resolves the started intent.
		String name = activity.getPackageManager().resolveService(service, 0).serviceInfo.name;
		// create() runs onCreate, then startCommand(0, 1) calls onStartCommand with flags 0 and
		// start id 1.
		Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		print(root);
		System.out.println("SIM 1 button: " + image(activity.simOneButton, R.drawable.keypad_call_sim1_normal));
		System.out.println("SIM 2 button: " + image(activity.simTwoButton, R.drawable.keypad_call_sim2_normal));
		// The native graphics mode makes draw() fill real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/home.png");
	}

	/**
	 * Walks the tree depth first and prints only non-empty text views with some part on screen;
	 * groups themselves print nothing.
	 */
	private static void print(View view) {
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		else if (view instanceof TextView && ((TextView) view).length() > 0 && view.getGlobalVisibleRect(new Rect())) {
			TextView text = (TextView) view;
			// The same blue marks the selected tab's label in HomeTabsTest.
			boolean highlighted = text.getCurrentTextColor() == 0xff0a5ffe;
			System.out.println("Text: " + text.getText() + (highlighted ? "  [highlighted]" : ""));
		}
	}

	private static String image(ImageButton button, int normal) {
		// Any drawable not made from the normal resource counts as unavailable.
		return shadowOf(button.getDrawable()).getCreatedFromResId() == normal ? "normal" : "unavailable";
	}
}
