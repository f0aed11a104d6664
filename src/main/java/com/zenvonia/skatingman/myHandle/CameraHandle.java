package com.zenvonia.skatingman.myHandle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.utils.Player;

/**
 * The camera stays put: the world group is scaled and moved so the player stays at screen point
 * (200, 180), and the UI above it never moves.
 */
public class CameraHandle {

	private static float startScale = 1;
	private static float targetScale = 1;
	private static float duration = 0;
	private static float time = 0;

	/**
	 * Moves cameraScale linearly toward the target while a change is on.
	 */
	public static void updataCurrentScale() {
		if (MyGlobal.isAdjustingCameraOn) {
			time += Gdx.graphics.getDeltaTime();
			if (time >= duration) {
				MyGlobal.cameraScale = targetScale;
				MyGlobal.isAdjustingCameraOn = false;
			} else {
				MyGlobal.cameraScale = startScale + (targetScale - startScale) * time / duration;
			}
		}
		MyGlobal.currentCameraScale = MyGlobal.cameraScale;
	}

	/**
	 * Called every frame near a marker, so asking again for the scale already aimed at does
	 * nothing. duration is in seconds.
	 */
	public static void changeCameraScaleTo(float scale, int duration) {
		float target = MyGlobal.isAdjustingCameraOn ? targetScale : MyGlobal.cameraScale;
		if (scale == target) {
			return;
		}
		startScale = MyGlobal.cameraScale;
		targetScale = scale;
		CameraHandle.duration = duration;
		time = 0;
		MyGlobal.isAdjustingCameraOn = true;
	}

	/**
	 * The world follows the player's body, except along an axis frozen by the last or falling
	 * scene.
	 */
	public static void cameraScale(Group world, Player player, float scale) {
		float fx = MyGlobal.lastScence ? -MyGlobal.lastScenceX : player.actor_body.getPosition().x * 100;
		float fy = MyGlobal.fallScence ? -MyGlobal.lastScenceY : player.actor_body.getPosition().y * 100;
		world.setScale(scale);
		world.setPosition(200 - scale * (fx + 200), 180 - scale * (fy + 180));
	}
}
