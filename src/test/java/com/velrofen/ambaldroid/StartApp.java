package com.velrofen.ambaldroid;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app against the stand-in server, saves the screen
 * to target/screen.png and prints the texts on it. Run by the "start" profile only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends AppTest {

	/**
	 * Each banner page and both compare images are loaded before the window is drawn to the
	 * bitmap.
	 */
	@Test
	public void showFirstScreen() throws Exception {
		start();
		ViewGroup banners = view(R.id.viewpager_newcar);
		for (int i = 0; i < banners.getChildCount(); i++)
			picture((ImageView) banners.getChildAt(i));
		picture(view(R.id.compare_img_1));
		picture(view(R.id.compare_img_2));
		// Picasso fades a loaded picture in over 200 ms of the looper clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; native graphics mode makes draw()
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the stream fails if target/ does not
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== Texts on screen ==\n" + texts(root));
	}
}
