/*
 * Starts MainActivity under Robolectric with a rooted device folder and the FontServer catalogue
 * running, and lets the main looper and the app's threads work. show then prints the tab titles,
 * lays out and renders the decor view at 720x1280, and writes the PNG. printRows walks the view
 * tree for it, and appendTexts flattens each list row into one line.
 */
package com.rentanex.easyfonts;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import fontserver.FontServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start under Robolectric, its host: `mvn -B -ntp test -Dtest=AppStart`. Not part of the
 * plain test run. Prints what the main screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// With external storage mounted, the main screen builds its tabs; MainActivityTest shows
		// that removed storage leaves them hidden.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the stand-in device: a rooted phone whose root file system is target/device
		File device = new File("target/device");
		new File(device, "system/xbin").mkdirs();
		new File(device, "system/xbin/su").createNewFile();
		// The property points the app at this folder as its device root. The su file under
		// system/xbin is the same setup MainActivityTest uses for its rooted case.
		System.setProperty("easyfonts.device.root", device.getAbsolutePath());
		FontServer server = FontServer.start(FontServer.CATALOGUE);
		// The finally block stops the server even when setup or the capture throws.
		try {
			show(Robolectric.buildActivity(MainActivity.class).setup().get());
		} finally {
			server.stop();
		}
	}

	private static void show(MainActivity activity) throws Exception {
		// lets the handlers and the font list fetch run
		for (int i = 0; i < 10; i++) {
			// Ten rounds of one second of looper time plus 300 ms of real sleep give delayed
			// messages ten virtual seconds and worker threads three real seconds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(300);
		}

		StringBuilder screen = new StringBuilder("Tabs:");
		for (TextView tab : activity.tabViews) {
			screen.append(" [").append(tab.getText()).append(']');
		}
		System.out.println(screen);
		View root = activity.getWindow().getDecorView();
		// Nothing gives the window a real size here, so the tree is measured and laid out at an
		// exact phone size before it is drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		printRows(root);
		// In native graphics mode, draw puts real pixels into this full-colour bitmap.
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void printRows(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// ListView is tested before ViewGroup because a list is also a group, and its rows must
		// print one per line instead of being walked child by child.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				StringBuilder row = new StringBuilder("Row:");
				appendTexts(list.getChildAt(i), row);
				System.out.println(row);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				// of the pager's pages, only the one in view
				if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
					// Pager pages sit side by side. With 720-pixel pages and item 1 current, the
					// scroll is 720, so only the page whose left edge is at 720 is printed.
					printRows(child);
				}
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
	}

	private static void appendTexts(View view, StringBuilder row) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			row.append(' ').append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				appendTexts(((ViewGroup) view).getChildAt(i), row);
			}
		}
	}
}
