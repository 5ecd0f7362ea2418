// Stand-in for pl.droidsonroids:android-gif-drawable, whose native decoder does not load on the JVM.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
	public GifImageView(Context context) {
		super(context);
	}
}
