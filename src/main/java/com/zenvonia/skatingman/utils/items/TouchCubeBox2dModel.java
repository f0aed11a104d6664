/*
 * Builds the static sensor body behind a TouchCube in the GameWorld's Box2D world and exposes it
 * through getters and setters. The two-argument constructor makes a circle of radius 0.75 tagged
 * touchCube. The three-argument constructor makes a box for IDs 715, 716 and 717 only, tagged with
 * the ID followed by check. Both convert the given pixel position to world units by adding an
 * offset and scaling by 0.01, which changes the caller's vector in place.
 */
package com.zenvonia.skatingman.utils.items;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.zenvonia.skatingman.utils.GameWorld;

/**
 * Box2d底层
 */
public class TouchCubeBox2dModel {
	// box2dworld
	com.badlogic.gdx.physics.box2d.World world;
	// 物品身体
	Body item_body;
	// 物品身体碰撞区域
	Fixture item_body_fixture;
	// 游戏世界
	GameWorld gameWorld;

	public TouchCubeBox2dModel(GameWorld gameWorld, Vector2 position) {
		super();
		this.init(gameWorld, position);
	}

	/**
	 * 检查点（只处理ID为715、716、717）
	 * 
	 * @param gameWorld
	 * @param position
	 * @param ID
	 */
	public TouchCubeBox2dModel(GameWorld gameWorld, Vector2 position, int ID) {
		super();
		this.init(gameWorld, position, ID);
	}

	private void init(GameWorld gameWorld, Vector2 position, int ID) {
		// Any other ID skips everything, leaving world, body and fixture null, so getActor_body
		// then returns null.
		if (ID == 715 || ID == 716 || ID == 717) {
			this.gameWorld = gameWorld;
			world = gameWorld.getWorld();

			BodyDef bodyDef = new BodyDef();
			PolygonShape polygonShape = new PolygonShape();
			bodyDef.type = BodyDef.BodyType.StaticBody;
			// For example, (100, 200) becomes (195, 255.5) and then (1.95, 2.555).
			bodyDef.position.set(position.add(95f, 55.5f)
					.scl(0.01f));
			bodyDef.fixedRotation = false;

			item_body = world.createBody(bodyDef);
			item_body.setGravityScale(0);

			FixtureDef fixtureDef = new FixtureDef();
			// setAsBox takes half extents, so the sensor is 1.5 by 3 world units.
			polygonShape.setAsBox(0.75f, 1.5f);

			fixtureDef.shape = polygonShape;
			fixtureDef.filter.categoryBits = 32;
			fixtureDef.friction = 0.0f;
			// 只作感应，不产生碰撞
			fixtureDef.isSensor = true;

			fixtureDef.filter.maskBits = 64;
			item_body_fixture = item_body.createFixture(fixtureDef);
			polygonShape.dispose();
			item_body_fixture.setUserData(ID + "check");

			System.out.println("~~star_body.getPosition():"
					+ item_body.getPosition());

			saveDataAsGlobe();
		}
	}

	private void init(GameWorld gameWorld, Vector2 position) {
		this.gameWorld = gameWorld;
		world = gameWorld.getWorld();

		BodyDef bodyDef = new BodyDef();
		CircleShape circleShape = new CircleShape();

		bodyDef.type = BodyDef.BodyType.StaticBody;

		bodyDef.position.set(position.add(25, 25).scl(0.01f));
		bodyDef.fixedRotation = false;

		item_body = world.createBody(bodyDef);
		item_body.setGravityScale(0);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		fixtureDef.filter.categoryBits = 32;
		fixtureDef.friction = 0.0f;
		// 只作感应，不产生碰撞
		fixtureDef.isSensor = true;
		// The radius is set after the shape is assigned but before createFixture, which is when
		// Box2D reads it.
		circleShape.setRadius(0.75f);
		fixtureDef.filter.maskBits = 64;
		item_body_fixture = item_body.createFixture(fixtureDef);
		circleShape.dispose();
		// TouchCube replaces this tag for several IDs after construction.
		item_body_fixture.setUserData("touchCube");

		System.out.println("~~star_body.getPosition():" + item_body.getPosition());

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
