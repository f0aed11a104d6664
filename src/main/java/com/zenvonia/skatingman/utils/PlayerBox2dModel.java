/*
 * Builds the player's dynamic Box2D body with a main box, a foot sensor and a tall detection
 * sensor, then publishes itself in MyGlobal.pLayerbox2dModel. Construction also copies the start
 * position into MyGlobal.revivePos and sets the camera globals. All three fixtures come from one
 * reused PolygonShape and FixtureDef, so a setting left by an earlier fixture carries into the
 * later ones. The shape stays here until myClear disposes it.
 */
package com.zenvonia.skatingman.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.maps.Level;

public class PlayerBox2dModel {

    public float initX;
    public float initY;
    public Player.statement state;
    World world;
    public Fixture actor_body_fixture;
    public Fixture foot_body_fixture;
    public Fixture star_detect_fixture;
    Body actor_body;
    BodyDef bodyDef = new BodyDef();
    PolygonShape shape = new PolygonShape();
    FixtureDef fixtureDef = new FixtureDef();
    GameWorld gameWorld;

    public PlayerBox2dModel(GameWorld gameWorld) {
        // Pixels become metres by dividing by 100; for example, a start at (500, 300) px gives
        // (5.14, 3.0) m. The two-argument constructor leaves these fields at 0.
        this.initX = Level.initPlayerPos.x / 100f + 0.14f;
        this.initY = Level.initPlayerPos.y / 100f;
        init(gameWorld);
    }

    public PlayerBox2dModel(GameWorld gameWorld, float x, float y) {
        init(gameWorld, x, y);
    }

    private void init(GameWorld gameWorld) {
        init(gameWorld, this.initX, this.initY);
    }

    private void init(final GameWorld gameWorld, float x, float y) {
        this.gameWorld = gameWorld;
        this.world = gameWorld.getWorld();

        // These use Level.initPlayerPos in pixels even when an explicit x, y was passed.
        MyGlobal.cameraOnScreenX = Level.initPlayerPos.x + 20 + MyGlobal.camera.viewportWidth / 4;
        MyGlobal.cameraOnScreenY = Level.initPlayerPos.y + 50;

        bodyDef.position.set(x, y);
        MyGlobal.revivePos.set(x, y);
        Gdx.app.log("MyGlobal.revivePos", "" + MyGlobal.revivePos);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.fixedRotation = false;
        bodyDef.linearVelocity.set(0, 0);
        actor_body = world.createBody(bodyDef);

        //设置box
        shape.setAsBox(0.15f, 0.05f, new Vector2(0, 0.05f), 0);

        //填充
        fixtureDef.shape = shape;
        fixtureDef.friction = 0f;// 摩擦力, 范围是0~1
        // The main box is 0.3 by 0.1 m, with its bottom edge on the body origin, and its density
        // of 1 gives the body its mass. Box2D needs both filters to agree, so coins, whose mask
        // holds only 0x0040, never touch it.
        fixtureDef.filter.categoryBits = 0x0004;
        bodyDef.fixedRotation = true;
        fixtureDef.friction = 0f;// 摩擦力, 范围是0~1
        fixtureDef.density = 1f;
        fixtureDef.filter.maskBits = 0x0001 + 0x0010 + 0x0020;
        //填充完成
        actor_body_fixture = actor_body.createFixture(fixtureDef);
        actor_body_fixture.setUserData("box");

        //设置box
        shape.setAsBox(0.05f, 0.05f, new Vector2(0, 0), 0);
        //填充
        fixtureDef.shape = shape;
        // The foot box is 0.1 m square on the origin and reaches 0.05 m below the main box.
        // Density 0 adds no mass, and as a sensor it reports overlaps without pushing.
        fixtureDef.density = 0.00f;
        fixtureDef.filter.categoryBits = 0x0004;
        fixtureDef.filter.maskBits = 0x0001;
        fixtureDef.isSensor = true;
        //填充完成
        foot_body_fixture = actor_body.createFixture(fixtureDef);
        foot_body_fixture.setUserData("foot");


        //设置box
        shape.setAsBox(0.16f, 0.40f, new Vector2(0, 0.40f), 0);
        //填充
        fixtureDef.shape = shape;
        // This 0.32 by 0.8 m sensor rises from the origin and has the reverse of a coin's filter
        // bits. That makes it the only fixture here that coins, cubes and fly cubes can meet.
        fixtureDef.filter.categoryBits = 0x0040;
        fixtureDef.filter.maskBits = 0x0020;
        fixtureDef.isSensor = true;
        //填充完成
        star_detect_fixture = actor_body.createFixture(fixtureDef);
        star_detect_fixture.setUserData("star_detect");


        //查看fixture
        for (Fixture f : actor_body.getFixtureList()) {
            System.out.println("f_name:" + f.getUserData());
        }


        saveDataAsGlobe();

    }

    private void saveDataAsGlobe() {
        MyGlobal.pLayerbox2dModel = this;

    }

    /**
     * Fixtures hold their own copy of the shape, so disposing it leaves the body intact.
     */
    public void myClear() {
        shape.dispose();
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public Body getActor_body() {
        return actor_body;
    }

    public void setActor_body(Body actor_body) {
        this.actor_body = actor_body;
    }

    public Fixture getActor_body_fixture() {
        return actor_body_fixture;
    }

    public void setActor_body_fixture(Fixture actor_body_fixture) {
        this.actor_body_fixture = actor_body_fixture;
    }

    public Fixture getFoot_body_fixture() {
        return foot_body_fixture;
    }

    public void setFoot_body_fixture(Fixture foot_body_fixture) {
        this.foot_body_fixture = foot_body_fixture;
    }

    public GameWorld getGameWorld() {
        return gameWorld;
    }

    public void setGameWorld(GameWorld gameWorld) {
        this.gameWorld = gameWorld;
    }
}
