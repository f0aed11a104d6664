package com.zenvonia.skatingman.common;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * An image that can look pressed: btDown shrinks it to 0.9 of its scale about its centre,
 * btUp puts scale and origin back.
 */
public class MyImage extends Image {
	private boolean down = false;
	private float upScaleX, upScaleY, upOriginX, upOriginY;

	public MyImage(TextureRegion region) {
		super(region);
	}

	public MyImage(Texture texture) {
		super(texture);
	}

	public MyImage(NinePatch patch) {
		super(patch);
	}

	public void btDown() {
		if (down) {
			return;
		}
		down = true;
		upScaleX = getScaleX();
		upScaleY = getScaleY();
		upOriginX = getOriginX();
		upOriginY = getOriginY();
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScale(upScaleX * 0.9f, upScaleY * 0.9f);
	}

	public void btUp() {
		if (!down) {
			return;
		}
		down = false;
		setScale(upScaleX, upScaleY);
		setOrigin(upOriginX, upOriginY);
	}
}
