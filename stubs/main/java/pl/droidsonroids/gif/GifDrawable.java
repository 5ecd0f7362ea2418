// Stand-in for pl.droidsonroids:android-gif-drawable, whose native decoder does not load on the JVM.
package pl.droidsonroids.gif;

import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import java.io.*;
import java.nio.charset.StandardCharsets;

/**
 * Shows only the still first frame, unlike the library's GifDrawable, which animates.
 */
public class GifDrawable extends BitmapDrawable {
	@SuppressWarnings("deprecation")
	public GifDrawable(File file) throws IOException { super(firstFrame(file)); }

	private static Bitmap firstFrame(File file) throws IOException {
		byte[] h = new byte[6];
		int n;
		try (FileInputStream in = new FileInputStream(file)) { n = in.readNBytes(h, 0, 6); }
		String sig = new String(h, 0, n, StandardCharsets.US_ASCII);
		if (!sig.equals("GIF87a") && !sig.equals("GIF89a")) throw new IOException("not a GIF: " + file);
		Bitmap b = BitmapFactory.decodeFile(file.getPath());
		if (b == null) throw new IOException("cannot decode GIF: " + file);
		return b;
	}
}
