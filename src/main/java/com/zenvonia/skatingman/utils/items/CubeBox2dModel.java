/*
 * Creates a static circle sensor for a Cube and keeps its body and fixture. The fixture uses the
 * same filter bits as a coin, so it meets only the player's star_detect fixture. It is tagged cube
 * so it can be told apart through getUserData.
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

public class CubeBox2dModel {

    World world;
    Body cube_body;
    Fixture cube_body_fixture;
    GameWorld gameWorld;

    public CubeBox2dModel(GameWorld gameWorld, Vector2 pos) {
        init(gameWorld, pos);
    }

    private void init(GameWorld gameWorld, Vector2 pos) {
        this.gameWorld = gameWorld;
        this.world = gameWorld.getWorld();

        BodyDef bodyDef = new BodyDef();
        CircleShape shape = new CircleShape();
        // Static, so nothing the solver does moves the body; its position is fixed when it is
        // created.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        shape.setRadius(0.08f);
        // The caller's vector is changed in place; (100, 200) px becomes (150, 250) and then (1.5,
        // 2.5) m.
        bodyDef.position.set(pos.add(50, 50).scl(0.01f));
        bodyDef.fixedRotation = false;
        bodyDef.linearVelocity.set(0, 0);
        cube_body = world.createBody(bodyDef);

        cube_body.setGravityScale(0.0f);

        //设置fixture
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.filter.categoryBits = 0x0020;
        fixtureDef.friction = 0f;// 摩擦力, 范围是0~1
        // A sensor reports overlaps but applies no collision response.
        fixtureDef.isSensor = true;
        fixtureDef.filter.maskBits = 0x0040;
        cube_body_fixture = cube_body.createFixture(fixtureDef);
        // The fixture holds its own copy of the shape, so the shape is disposed right after use.
        shape.dispose();
        cube_body_fixture.setUserData("cube");

        System.out.println("~~star_body.getPosition():" + cube_body.getPosition());

        saveDataAsGlobe();

    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public Body getActor_body() {
        return cube_body;
    }

    public void setActor_body(Body cube_body) {
        this.cube_body = cube_body;
    }

    public Fixture getActor_body_fixture() {
        return cube_body_fixture;
    }

    public void setActor_body_fixture(Fixture cube_body_fixture) {
        this.cube_body_fixture = cube_body_fixture;
    }

    public GameWorld getGameWorld() {
        return gameWorld;
    }

    public void setGameWorld(GameWorld gameWorld) {
        this.gameWorld = gameWorld;
    }

    private void saveDataAsGlobe() {

    }
}
