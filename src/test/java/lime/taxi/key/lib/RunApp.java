package lime.taxi.key.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import lime.taxi.red.kiev.R;

/**
 * Runs the app in Robolectric as its host does (see the README): the stand-in servers, the
 * application, the launcher activity; then saves the screen that shows as target/screen.png and
 * prints which activity and fragment show. Not a test: run it with
 * mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		AppRun run = AppRun.start();
		run.await("the first screen", () -> true);
		Thread.sleep(1000);
		run.await("the first screen", () -> true);
		Activity activity = run.current();
		Fragment fragment = activity instanceof FragmentActivity
				? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_content) : null;

		View screen = activity.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Activity: " + activity.getClass().getName());
		System.out.println("Fragment: " + (fragment == null ? "none" : fragment.getClass().getName()));
		System.out.println("Screen: " + png.getAbsolutePath());
	}
}
