package com.zenvonia.skatingman.myHandle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;

/**
 * Builds images at the size of their texture, region or nine-patch.
 */
public class UiHandle {

	/**
	 * A texture not yet in MyGlobal.manager is loaded first.
	 */
	public static MyImage createImage(String path) {
		if (!MyGlobal.manager.isLoaded(path)) {
			MyGlobal.manager.load(path, Texture.class);
			MyGlobal.manager.finishLoadingAsset(path);
		}
		return new MyImage(MyGlobal.manager.get(path, Texture.class));
	}

	public static MyImage createImage(String name, TextureAtlas atlas) {
		return new MyImage(atlas.findRegion(name));
	}

	public static MyImage createPoint9Image(String name, TextureAtlas atlas) {
		return new MyImage(atlas.createPatch(name));
	}
}
