/*
 * Creates a static 3.1 by 1.52 m box sensor for FlyCube and keeps its body and fixture. The
 * fixture shares the coin's filter bits, so it meets only the player's star_detect fixture. It
 * starts tagged 707fly, which FlyCube may overwrite.
 */
package com.zenvonia.skatingman.utils.items;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.zenvonia.skatingman.utils.GameWorld;

public class FlyCubeBox2dModel {

    World world;
    Body item_body;
    Fixture item_body_fixture;
    GameWorld gameWorld;
    public boolean shown = true;

    public FlyCubeBox2dModel(GameWorld gameWorld, Vector2 pos) {
        init(gameWorld, pos);
    }

    private void init(GameWorld gameWorld, Vector2 pos) {
        this.gameWorld = gameWorld;
        this.world = gameWorld.getWorld();

        BodyDef bodyDef = new BodyDef();
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(1.55f, 0.76f);
        // After scaling, the 155, 76 px offset equals the half extents, so pos marks the box's
        // lower-left corner; for example, (0, 0) px puts the centre at (1.55, 0.76) m. The
        // caller's vector is changed in place.
        bodyDef.position.set(pos.add(155, 76).scl(0.01f));
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.fixedRotation = false;
        bodyDef.linearVelocity.set(0, 0);
        item_body = world.createBody(bodyDef);

        item_body.setGravityScale(0.0f);

        //设置fixture
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.filter.categoryBits = 0x0020;
        fixtureDef.friction = 0f;// 摩擦力, 范围是0~1
        // As a sensor it reports overlaps without blocking the player.
        fixtureDef.isSensor = true;
        fixtureDef.filter.maskBits = 0x0040;
        item_body_fixture = item_body.createFixture(fixtureDef);
        // createFixture has already copied the shape, so it can be disposed at once.
        shape.dispose();
        item_body_fixture.setUserData("707fly");

        saveDataAsGlobe();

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

    public void setActor_body(Body item_body) {
        this.item_body = item_body;
    }

    public Fixture getActor_body_fixture() {
        return item_body_fixture;
    }

    public void setActor_body_fixture(Fixture item_body_fixture) {
        this.item_body_fixture = item_body_fixture;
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
