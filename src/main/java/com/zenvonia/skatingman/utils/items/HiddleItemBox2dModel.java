/*
 * Creates one static, gravity-free circular sensor body in the Box2D world of a GameWorld, and
 * exposes the world, body, fixture and GameWorld through getters and setters. The constructor does
 * all the work. init reads the World from the GameWorld and builds the body at the given pixel
 * position converted to world units. It then attaches a sensor fixture tagged "hidden" and calls
 * an empty hook. The setters only replace stored references and do not move or recreate anything
 * in the physics world.
 */
package com.zenvonia.skatingman.utils.items;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.zenvonia.skatingman.utils.GameWorld;

/**
 * Box2d底层
 */
public class HiddleItemBox2dModel {
	// box2dworld
	com.badlogic.gdx.physics.box2d.World world;
	// 物品身体
	Body item_body;
	// 物品身体碰撞区域
	Fixture item_body_fixture;
	// 游戏世界
	GameWorld gameWorld;

	public HiddleItemBox2dModel(GameWorld gameWorld, Vector2 position) {
		super();
		this.init(gameWorld, position);
	}

	private void init(GameWorld gameWorld, Vector2 position) {
		this.gameWorld = gameWorld;
		world = gameWorld.getWorld();

		BodyDef bodyDef = new BodyDef();
		CircleShape circleShape = new CircleShape();

		bodyDef.type = BodyDef.BodyType.StaticBody;
		circleShape.setRadius(0.2f);
		// add and scl change the passed Vector2 in place, so the caller's vector ends up holding
		// the body position; for example (100, 200) becomes (125, 225) and then (1.25, 2.25).
		bodyDef.position.set(position.add(25, 25).scl(0.01f));
		bodyDef.fixedRotation = false;

		bodyDef.linearVelocity.set(0, 0);
		item_body = world.createBody(bodyDef);
		item_body.setGravityScale(0);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		fixtureDef.filter.categoryBits = 32;
		fixtureDef.friction = 0.0f;
		// 只作感应，不产生碰撞
		fixtureDef.isSensor = true;

		// With category 32 and mask 64, Box2D reports contact only with fixtures whose category
		// includes bit 64 and whose own mask includes bit 32.
		fixtureDef.filter.maskBits = 64;
		item_body_fixture = item_body.createFixture(fixtureDef);
		// Box2D copies the shape into the fixture, so the native shape can be freed once
		// createFixture has returned.
		circleShape.dispose();
		item_body_fixture.setUserData("hidden");

		saveDataAsGlobe();
	}

	private void saveDataAsGlobe() {
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public Body getActor_body() {
		return item_body;
	}

	public void setActor_body(Body actor_body) {
		this.item_body = actor_body;
	}

	public Fixture getActor_body_fixture() {
		return item_body_fixture;
	}

	public void setActor_body_fixture(Fixture actor_body_fixture) {
		this.item_body_fixture = actor_body_fixture;
	}

	public GameWorld getGameWorld() {
		return gameWorld;
	}

	public void setGameWorld(GameWorld gameWorld) {
		this.gameWorld = gameWorld;
	}

}
