package com.zenvonia.skatingman.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A black cover over the whole stage that fades in before a screen swap.
 */
public class MyShade extends Image {
	private static Texture white;

	public MyShade() {
		super(white());
		setColor(0, 0, 0, 0);
		setSize(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
	}

	private static Texture white() {
		if (white == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			// Managed, so it comes back after a lost GL context.
			white = new Texture(new PixmapTextureData(pixmap, null, false, false, true));
		}
		return white;
	}

	/**
	 * Turns opaque over time seconds and stays so past the swap that follows 0.05 s later, then
	 * removes itself.
	 */
	public void fadeOutRemove(Float time) {
		addAction(Actions.sequence(Actions.fadeIn(time), Actions.delay(0.1f), Actions.removeActor()));
	}
}
