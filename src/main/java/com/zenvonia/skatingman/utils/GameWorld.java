package com.zenvonia.skatingman.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**
 * The Box2D world of one game run and its contact listener. MyGameStage steps the world once per
 * frame; this class never does.
 */
public class GameWorld {
	private World world;
	private Box2dContactListener bcl;

	public GameWorld() {
		// y is up, so gravity points down: 10 m/s² at 100 px per metre.
		world = new World(new Vector2(0, -10), true);
		bcl = new Box2dContactListener();
		world.setContactListener(bcl);
	}

	public World getWorld() {
		return world;
	}

	public Box2dContactListener getBcl() {
		return bcl;
	}

	/**
	 * Frees the world with all its bodies and joints. Afterwards getWorld() and getBcl() return
	 * null, and a second call does nothing.
	 */
	public void dispose() {
		if (world != null) {
			world.dispose();
			world = null;
		}
		bcl = null;
	}
}
