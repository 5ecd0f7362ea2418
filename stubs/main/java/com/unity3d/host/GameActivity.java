// Stand-in for a Unity game's main activity: the engine is not here, so its content is a plain
// FrameLayout.
package com.unity3d.host;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.unity3d.player.UPActivity;

public class GameActivity extends UPActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		content.setBackgroundColor(Color.DKGRAY);
		setContentView(content);
	}
}
