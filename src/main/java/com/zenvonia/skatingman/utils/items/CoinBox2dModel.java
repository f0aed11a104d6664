/*
 * Creates a coin's dynamic circle sensor in the GameWorld's world and keeps the body and fixture
 * for Coin to read. The body ignores gravity, so it stays in place until Coin.act gives it a
 * velocity.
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

public class CoinBox2dModel {

    World world;
    Body coin_body;
    Fixture coin_body_fixture;
    GameWorld gameWorld;

    public CoinBox2dModel(GameWorld gameWorld, Vector2 pos) {
        init(gameWorld, pos);
    }

    private void init(GameWorld gameWorld, Vector2 pos) {
        this.gameWorld = gameWorld;
        this.world = gameWorld.getWorld();

        BodyDef bodyDef = new BodyDef();
        CircleShape shape = new CircleShape();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        shape.setRadius(0.08f);
        // Vector2.add and scl change the caller's vector in place; for example, (100, 200) px
        // becomes (115, 215) and then (1.15, 2.15) m.
        bodyDef.position.set(pos.add(15, 15).scl(0.01f));
        bodyDef.fixedRotation = false;
        bodyDef.linearVelocity.set(0, 0);
        coin_body = world.createBody(bodyDef);

        coin_body.setGravityScale(0.0f);

        //设置fixture
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.filter.categoryBits = 0x0020;
        fixtureDef.friction = 0f;// 摩擦力, 范围是0~1
        // As a sensor it only reports overlaps. Category 0x0020 with mask 0x0040 pairs it with the
        // player's star_detect fixture, which has the reverse bits.
        fixtureDef.isSensor = true;
        fixtureDef.filter.maskBits = 0x0040;
        coin_body_fixture = coin_body.createFixture(fixtureDef);
        // createFixture has already copied the shape, so disposing it here frees the native shape
        // without affecting the fixture.
        shape.dispose();
        coin_body_fixture.setUserData("coin");

        System.out.println("~~star_body.getPosition():" + coin_body.getPosition());

        saveDataAsGlobe();

    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public Body getActor_body() {
        return coin_body;
    }

    public void setActor_body(Body coin_body) {
        this.coin_body = coin_body;
    }

    public Fixture getActor_body_fixture() {
        return coin_body_fixture;
    }

    public void setActor_body_fixture(Fixture coin_body_fixture) {
        this.coin_body_fixture = coin_body_fixture;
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
