package com.zenvonia.skatingman.utils;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.zenvonia.skatingman.common.MyGlobal;

import java.util.ArrayList;

/**
 * Turns contacts of the player's fixtures ("box", "foot", "body", "star_detect") with tagged map
 * and item fixtures into the state Player and MyGameStage read after each step. The world is
 * locked during the step, so nothing is created or destroyed here: picked-up bodies are queued and
 * MyGameStage.eatCoin/eatItem/eatCube empty the queues.
 */
public class Box2dContactListener implements ContactListener {
	// Contacts of the foot with walkable ground, rails and moving platforms. Counts never go below
	// 0, since the stage zeroes them on revive while the old contacts have yet to end.
	private int platformCount = 0;
	private int langanCount = 0;
	private int flyCount = 0;
	private int plantformType = 0;// 3 while the foot is on a spring pad
	// Death code of the last obstacle hit; it stays until set back to 0 (Player.dead, revive).
	private int obstacleType = 0;
	private int touchCube = 0;
	private int flyCube = 0;
	private ArrayList<Body> removeCoinBodies = new ArrayList<Body>();
	private ArrayList<Body> removeItemBodies = new ArrayList<Body>();
	private ArrayList<Body> removeCubeBodies = new ArrayList<Body>();

	@Override
	public void beginContact(Contact contact) {
		Fixture a = contact.getFixtureA();
		Fixture b = contact.getFixtureB();
		if (isPlayer(a)) {
			begin((String) a.getUserData(), b, contact);
		} else if (isPlayer(b)) {
			begin((String) b.getUserData(), a, contact);
		}
	}

	@Override
	public void endContact(Contact contact) {
		Fixture a = contact.getFixtureA();
		Fixture b = contact.getFixtureB();
		if (isPlayer(a)) {
			end((String) a.getUserData(), b);
		} else if (isPlayer(b)) {
			end((String) b.getUserData(), a);
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	private boolean isPlayer(Fixture fixture) {
		Object tag = fixture.getUserData();
		return "box".equals(tag) || "foot".equals(tag) || "body".equals(tag) || "star_detect".equals(tag);
	}

	private void begin(String player, Fixture other, Contact contact) {
		String tag = (String) other.getUserData();
		// Joint axles carry no tag.
		if (tag == null)
			return;
		if (player.equals("star_detect")) {
			pickUp(tag, other.getBody());
			return;
		}
		if (player.equals("foot")) {
			if (tag.equals("normal_land") || tag.equals("langan") || tag.equals("fly_land"))
				platformCount++;
			if (tag.equals("langan"))
				langanCount++;
			if (tag.equals("fly_land"))
				flyCount++;
			if (tag.equals("spring"))
				plantformType = 3;
		}
		// Box, foot and bone sensors all count, so deaths do not depend on the bone sensors.
		if (tag.equals("flame1")) {
			obstacleType = 6;
		} else if (tag.equals("flame2")) {
			obstacleType = 7;
		} else if (tag.equals("trap")) {
			obstacleType = 9;
		} else if (tag.equals("rock")) {
			obstacleType = 10;
		} else if (tag.equals("can")) {
			obstacleType = 11;
		} else if (tag.equals("windmill")) {
			obstacleType = 13;
		} else if (player.equals("box") && tag.equals("normal_land")
				&& Math.abs(contact.getWorldManifold().getNormal().y) < 0.5f) {
			// The board ran into ground steeper than 60°: a wall.
			obstacleType = 8;
		}
	}

	private void pickUp(String tag, Body body) {
		if (tag.equals("coin")) {
			if (!removeCoinBodies.contains(body)) {
				removeCoinBodies.add(body);
				MyGlobal.curCoinNum++;
			}
		} else if (tag.equals("hidden")) {
			if (!removeItemBodies.contains(body)) {
				removeItemBodies.add(body);
				MyGlobal.curItemNum++;
			}
		} else if (tag.equals("cube")) {
			if (!removeCubeBodies.contains(body))
				removeCubeBodies.add(body);
		} else if (tag.endsWith("jump")) {
			// "719jump" gives 719.
			touchCube = Integer.parseInt(tag.substring(0, tag.length() - 4));
		} else if (tag.equals("707fly")) {
			flyCube = 707;
		} else if (tag.equals("fall_death")) {
			obstacleType = 12;
		} else if (tag.startsWith("715check_")) {
			passCheckPoint(Integer.parseInt(tag.substring(9)), body);
		}
	}

	/**
	 * The first contact with checkpoint i makes it the revive point: the player comes back at the
	 * checkpoint's centre, with the run time and background tiles of this moment.
	 */
	private void passCheckPoint(int i, Body body) {
		if (MyGlobal.gameStage.pastCheckPoints.get(i))
			return;
		MyGlobal.gameStage.pastCheckPoints.set(i, true);
		MyGlobal.pastRevivePoint = true;
		MyGlobal.revivePos.set(body.getPosition());
		MyGlobal.reviveTime = MyGlobal.singleGameScreenTime;
		MyGlobal.bgNum1 = MyGlobal.gameStage.bgNum1;
		MyGlobal.bgNum2 = MyGlobal.gameStage.bgNum2;
		MyGlobal.bgNum3 = MyGlobal.gameStage.bgNum3;
		MyGlobal.bgNum4 = MyGlobal.gameStage.bgNum4;
	}

	private void end(String player, Fixture other) {
		String tag = (String) other.getUserData();
		if (tag == null)
			return;
		if (player.equals("star_detect")) {
			if (tag.endsWith("jump") && touchCube == Integer.parseInt(tag.substring(0, tag.length() - 4)))
				touchCube = 0;
			else if (tag.equals("707fly"))
				flyCube = 0;
		} else if (player.equals("foot")) {
			if (tag.equals("normal_land") || tag.equals("langan") || tag.equals("fly_land"))
				platformCount = Math.max(0, platformCount - 1);
			if (tag.equals("langan"))
				langanCount = Math.max(0, langanCount - 1);
			if (tag.equals("fly_land"))
				flyCount = Math.max(0, flyCount - 1);
			if (tag.equals("spring") && plantformType == 3)
				plantformType = 0;
		}
	}

	public boolean isOnPlatform() {
		return platformCount > 0;
	}

	public void setPlatformCount(int platformCount) {
		this.platformCount = platformCount;
	}

	public boolean langanType() {
		return langanCount > 0;
	}

	public void setLanganType(int langanCount) {
		this.langanCount = langanCount;
	}

	public boolean isOnFlyPlatform() {
		return flyCount > 0;
	}

	public int plantformType() {
		return plantformType;
	}

	public void setPlantformType(int plantformType) {
		this.plantformType = plantformType;
	}

	public int obstacleType() {
		return obstacleType;
	}

	public void setObstacleType(int obstacleType) {
		this.obstacleType = obstacleType;
	}

	public int getTouchCube() {
		return touchCube;
	}

	public int getFlyCube() {
		return flyCube;
	}

	public ArrayList<Body> getRemoveCoinBodies() {
		return removeCoinBodies;
	}

	public ArrayList<Body> getRemoveItemBodies() {
		return removeItemBodies;
	}

	public ArrayList<Body> getRemoveCubeBodies() {
		return removeCubeBodies;
	}
}
