/*
 * Builds one map block from its numeric ID: it loads the texture, creates a Box2D body at the
 * block's centre through the shared XML body loader, and tags each fixture with a string user
 * data. IDs 400 to 499 also get extra setup in setBlockActive, such as sensors, spin, pin joints
 * or kinematic motion. The constructor fills map_block_body, targetPos and joint, which every
 * later method reads, so it must come first. The trap and platform methods are called repeatedly:
 * the first call sets startMove, and later calls keep driving the body. MyClear removes the joint,
 * bodies and desktop texture. MyGlobal holds the shared loader, position list, clock and rockLen.
 */
package com.zenvonia.skatingman.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.maps.MyXml2Body;

public class MapBlockBox2dModel {
	public Texture tex;
	public TextureRegion textureRegion;
	public World world;
	public Body map_block_body;
	public Fixture map_block_body_fixture;
	public RevoluteJoint joint;
	/** The static body the joint pins this block to, if any. */
	public Body axleBody;
	public Vector2 pos ;
	public int block_ID ;
	public int block_type;
	public int width;
	public int height;
	public int debugCount =0;
	/**
	 * Half the block's width and height in pixels; it is used to move the body to the block's
	 * centre and is passed to the loader as the shape origin.
	 */
	public Vector2 orignal = new Vector2();
	public Image img;
	public Vector2 initPos = new Vector2();
	public BodyDef bodyDef = new BodyDef();
	/**
	 * Set by the first call to a trap or platform method and never cleared here; it separates
	 * one-time start actions from per-call driving.
	 */
	public boolean startMove = false;
	/**
	 * Rest position in world units recorded by setBlockActive; spike blocks rise back to it and
	 * platforms start from it.
	 */
	public Vector2 targetPos = new Vector2();
	/**
	 * Clock value from MyGlobal.totalTime when a platform starts; the large initial value only
	 * matters before that.
	 */
	public float movigStartTime = (float)1e8;
	/**
	 * Ensures the rock sound plays once per block, however often setRockTrapActive is called.
	 */
	public boolean trapActive = false;
	long rockSoundID = -1;
	private float rockSoundVolume;
	/**
	 * Multiplier for the texture size on Android; listed IDs use 2 so their body offset matches a
	 * double-size drawing.
	 */
	float texScale =1;
	
	/**
	 * pos is in pixels; i is the slot in MyGlobal.mapBlockPosList that receives this block's
	 * centre, so that slot must already exist.
	 */
	public MapBlockBox2dModel(World world, Vector2 pos, int block_ID,
			int block_type, int i) {
		
		this.world = world;
		this.pos = pos;
		this.block_ID = block_ID;
		this.block_type = block_type;
		// initPos now refers to the same Vector2 as pos, replacing the one made at the field.
		initPos = pos;
		if (MyGlobal.isOnDesktop) {
			// File names are zero-padded to three digits: 7 gives "007.png", 42 gives "042.png",
			// 123 gives "123.png".
			if (block_ID < 10 && block_ID > 0) {
				tex = new Texture(Gdx.files.absolute("D:\\mapEditor\\land_block_images\\00" + block_ID+ ".png"));
			} else if (block_ID >= 10 && block_ID < 100) {
				tex = new Texture(Gdx.files.absolute("D:\\mapEditor\\land_block_images\\0" + block_ID+ ".png"));
			} else {
				tex = new Texture(Gdx.files.absolute("D:\\mapEditor\\land_block_images\\"+ block_ID + ".png"));
			}
			tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			textureRegion = new TextureRegion(tex);
			width = tex.getWidth();
			height = tex.getHeight();
		}
		// 安卓端初始化
		else {
			if (block_ID < 10) {
				tex = MyGlobal.manager.get("map_block_images/00" + block_ID
						+ ".png", Texture.class);
			}
			else if (block_ID >= 10 && block_ID < 100) {
				tex = MyGlobal.manager.get("map_block_images/0" + block_ID+ ".png", Texture.class);
			} else {
				tex = MyGlobal.manager.get("map_block_images/" + block_ID+ ".png", Texture.class);
			}
			// If the manager returns no texture, width and height stay 0 and the body sits at pos
			// with no half-size offset.
			if (tex != null) {
				tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				textureRegion = new TextureRegion(tex);
				System.out.println(this.block_ID);
				if (block_ID == 259 || block_ID ==260|| block_ID ==261){
					texScale=2;
				}
				if (block_ID == 623 || block_ID ==626|| block_ID ==661|| block_ID ==664){
					texScale=2;
				}
				// Example: a 64×32 region with texScale 2 gives width 128 and height 64.
				width = (int) (textureRegion.getRegionWidth() * texScale);
				height = (int) (textureRegion.getRegionHeight() * texScale);
		
			}
		}
		
		// Dividing by 100 converts pixels to world units, matching the 0.01f scale handed to the
		// loader.
		bodyDef.position.set(pos.x / 100, pos.y / 100);
		bodyDef.type = BodyType.StaticBody;
		bodyDef.awake = true;
		bodyDef.active = true;
		bodyDef.bullet = true;
		orignal.set(width/2, height/2);
		// Moves the body from the block's corner to its centre: pos (200,300) and size 128×64 give
		// (2,3) plus (0.64,0.32), which is (2.64,3.32).
		bodyDef.position.add(orignal.x*0.01f, orignal.y*0.01f);
		MyGlobal.mapBlockPosList.set(i, bodyDef.position);
		// The loader is built once and then shared by every block created later.
		if (MyGlobal.x2b == null) {
			if (MyGlobal.isOnDesktop) {
				MyGlobal.x2b = new MyXml2Body("D:\\mapEditor\\map_blocks.xml");
			} else {
				MyGlobal.x2b = new MyXml2Body("maps/map_blocks.xml");
			}
		}

		// The loader key uses the same zero-padding as the texture names; IDs 400 to 499 go
		// through createBody2 and then get their special setup.
		if (block_ID < 10 && block_ID > 0) {
			map_block_body = MyGlobal.x2b.createBody("00" + block_ID, world,bodyDef, 0.01f, 0.01f,orignal);
		} else if (block_ID >= 10 && block_ID < 100) {
			map_block_body = MyGlobal.x2b.createBody("0" + block_ID, world,bodyDef, 0.01f, 0.01f,orignal);
		} else if (block_ID >= 100 && block_ID < 400) {
			map_block_body = MyGlobal.x2b.createBody(block_ID + "", world,bodyDef, 0.01f, 0.01f,orignal);
		}
		else if (block_ID >= 400 && block_ID<500) {
			map_block_body = MyGlobal.x2b.createBody2(block_ID + "", world,bodyDef, 0.01f, 0.01f,orignal);
			setBlockActive();
		}
		else if (block_ID >= 500) {
			map_block_body = MyGlobal.x2b.createBody(block_ID + "", world,bodyDef, 0.01f, 0.01f, orignal);
		}
		
		// This runs after setBlockActive, so its tags can replace the ones set there; IDs 416 to
		// 418 get "flame1" in setBlockActive and end as "trap".
		setblockType(block_type);
	}

	/**
	 * Chooses per-ID physics: gravity scale, sensor flags, spin, pin joints or kinematic motion,
	 * plus the string tags that contact code reads.
	 */
	public void setBlockActive()
	{
		map_block_body.setActive(true);
		if (block_ID == 401 || block_ID == 402){
			map_block_body.setGravityScale(0);
			for (Fixture fixture : map_block_body.getFixtureList()) {
				// A sensor reports contacts without pushing bodies apart.
				fixture.setSensor(true);
				fixture.setUserData("spring");
			}
		}
		else if (block_ID == 403 || block_ID ==404){
			map_block_body.setGravityScale(0);
			map_block_body.setAngularVelocity(-5);
			// The pin sits at the body's own centre, so the set spin turns the block in place.
			joint = createFixJoint(map_block_body,map_block_body.getPosition());
		}
		else if (block_ID == 405 || block_ID ==406 || block_ID == 421 || block_ID == 422 || block_ID == 423 || block_ID == 424 || block_ID == 425){
			map_block_body.setGravityScale(1);
		}
		else if (block_ID == 407 ){
			map_block_body.setGravityScale(0);
			map_block_body.setAngularVelocity(5);
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setUserData("windmill");
			}
			joint = createFixJoint(map_block_body,map_block_body.getPosition());
		}
		else if (block_ID == 408 ){
			map_block_body.setGravityScale(0);
			map_block_body.setAngularVelocity(-5);
			joint = createFixJoint(map_block_body,map_block_body.getPosition());
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setUserData("windmill");
			}
		}
		else if (block_ID == 409 || block_ID ==419|| block_ID ==420){
			map_block_body.setGravityScale(1);
			// With the anchor 1.5 units above the centre, the body can swing about that point
			// until setCanTrapActive removes the joint.
			joint = createFixJoint(map_block_body,new Vector2(map_block_body.getPosition().x, map_block_body.getPosition().y+1.5f));
		}
		else if (block_ID ==410){
			map_block_body.setGravityScale(1);
			joint = createFixJoint(map_block_body,new Vector2(map_block_body.getPosition().x, map_block_body.getPosition().y+0.5f));
		}
		else if (block_ID ==411||block_ID ==414||block_ID ==415||block_ID ==416||block_ID ==417||block_ID ==418){
			map_block_body.setGravityScale(0);
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setSensor(true);
				fixture.setUserData("flame1");
			}
			map_block_body.setActive(true);;
			// Records the raised position, then lowers the body by a per-ID offset;
			// setKnifeTrapActive later lifts it back to this point.
			targetPos.set(map_block_body.getPosition().x, map_block_body.getPosition().y);
			switch (block_ID) {
			case 411:
				map_block_body.setTransform(targetPos.x, targetPos.y-0.2f, 0);
				break;
			case 414:
				map_block_body.setTransform(targetPos.x, targetPos.y-0.2f, 0);
				break;
			case 415:
				map_block_body.setTransform(targetPos.x, targetPos.y-0.2f, 0);
				break;
			case 416:
				map_block_body.setTransform(targetPos.x, targetPos.y-1, 0);
				break;
			case 417:
				map_block_body.setTransform(targetPos.x, targetPos.y-0.45f, 0);
				break;
			case 418:
				map_block_body.setTransform(targetPos.x, targetPos.y-1, 0);
				break;
			default:
				break;
			}
		}
		else if (block_ID ==412){
			map_block_body.setGravityScale(0);
			// A kinematic body moves only by the velocity that is set on it, so
			// setMovingBlockActive drives it directly.
			map_block_body.setType(BodyType.KinematicBody);
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setSensor(false);
				fixture.setDensity((float)1e8);
				fixture.setUserData("fly_land");
			}
			targetPos.set(map_block_body.getPosition().x, map_block_body.getPosition().y);
		}
		else if (block_ID ==413||block_ID ==400||block_ID ==429||block_ID ==430||block_ID ==431){//平板飘动
			map_block_body.setGravityScale(0);
			map_block_body.setType(BodyType.KinematicBody);
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setSensor(false);
				fixture.setDensity((float)1e8);
				fixture.setUserData("fly_land");
			}
			targetPos.set(map_block_body.getPosition().x, map_block_body.getPosition().y);
		}
		
	}
	
	/**
	 * Adds a small static axle body at blockBody's centre and pins blockBody to it at the given
	 * world point. This also overwrites the joint and axleBody fields.
	 */
	public RevoluteJoint createFixJoint(Body blockBody,Vector2 worldAnchor){
		BodyDef bd = new BodyDef();
		CircleShape circle = new CircleShape();
		bd.type = BodyDef.BodyType.StaticBody;
		circle.setRadius(0.04f);// 轴的大小
		// The axle is placed at the block body's centre, whatever anchor the caller passes.
		bd.position.set(blockBody.getPosition());
		bd.type = BodyType.StaticBody;
		bd.fixedRotation = false;// 不固定角度
		bd.linearVelocity.set(0f, 0f);
		// A revive sets the block active again; the axle from before goes, with its joint.
		if (axleBody != null)
			world.destroyBody(axleBody);
		Body axle = axleBody = world.createBody(bd);// 创建
		axle.setGravityScale(0f);// 无重力
		FixtureDef fd = new FixtureDef();// 固定器
		fd.shape = circle;// 设置形状
		fd.filter.categoryBits = 0x0001;/* 碰撞种类 */
		fd.friction = 0f;// 摩擦力
		fd.isSensor = false;// 不是传感器
		// The axle is in category 0x0001 and collides only with fixtures in category 0x0004.
		fd.filter.maskBits = 0x0004;
		axle.createFixture(fd);// 给身体设置固定
		// The shape can be freed here because createFixture has already copied it into the
		// fixture.
		circle.dispose();
		RevoluteJointDef rjd = new RevoluteJointDef();// 连接的关节
		rjd.bodyA = blockBody;
		rjd.bodyB = axle;
		Vector2 anchor = new Vector2(worldAnchor);
		// Both local anchors come from the same world point, so the joint holds the two bodies
		// together there.
		rjd.localAnchorA.set(rjd.bodyA.getLocalPoint(anchor));
		rjd.localAnchorB.set(rjd.bodyB.getLocalPoint(anchor));
		joint = (RevoluteJoint) world.createJoint(rjd);
		return joint;
	}
	
	/**
	 * On the first call for IDs 409, 419 or 420 it removes the pin joint so the block falls at
	 * gravity scale 0.9; startMove stops the joint from being destroyed twice.
	 */
	public void setCanTrapActive(int block_id) {
		if(block_id == 409 || block_id == 419|| block_id == 420){
			if (!startMove) {
				world.destroyJoint(joint);
				joint = null;
				startMove = true;
				map_block_body.setGravityScale(0.9f);
				System.out.println("油桶落下来了");
			}
		}
	}
	
	/**
	 * The force is applied only on the first call; every call sets the spin to minus the x
	 * velocity so the rock rolls. A rock moving left at 3 units/s turns at +3 rad/s.
	 */
	public void setRockTrapActive(int block_id) {
		if(!trapActive) {
			trapActive = true;
			MyGlobal.playRockSound =true;
			MySoundHandle.getInstance().playSound("s_stone2", 0.2f *MyGlobal.soundVolume);
		}
		if (block_id == 405 || block_id ==406 ) {
			if (!startMove) {
				// IDs 405 and 406 are pushed left by 200, IDs 422 to 424 by 100, and IDs 421 and
				// 425 right by 500 and 800.
				map_block_body.applyForceToCenter(new Vector2(-200, 0), true);
				startMove = true;
				System.out.println("石头落下来了");
				
			}
			if (startMove) {
				Vector2 currentSpeed = map_block_body.getLinearVelocityFromLocalPoint(new Vector2(0, 0));
			    map_block_body.setAngularVelocity(-currentSpeed.x);
			}
		}
		
		if (block_id == 422 || block_id ==423||block_id ==424 ) {
			if (!startMove) {
				map_block_body.applyForceToCenter(new Vector2(-100, 0), true);
				startMove = true;
				System.out.println("石头落下来了:"+block_id);
				
			}
			if (startMove) {
				Vector2 currentSpeed = map_block_body.getLinearVelocityFromLocalPoint(new Vector2(0, 0));
			    map_block_body.setAngularVelocity(-currentSpeed.x);
			}
		}
		
		if (block_id == 421) {
			if (!startMove) {
				map_block_body.applyForceToCenter(new Vector2(500, 0), true);
				startMove = true;
				System.out.println("石头落下来了421:"+block_id);
				
			}
			if (startMove) {
				Vector2 currentSpeed = map_block_body.getLinearVelocityFromLocalPoint(new Vector2(0, 0));
			    map_block_body.setAngularVelocity(-currentSpeed.x);
			}
		}
		if (block_id == 425) {
			if (!startMove) {
				map_block_body.applyForceToCenter(new Vector2(800, 0), true);
				startMove = true;
				System.out.println("石头落下来了425");
				
			}
			if (startMove) {
				Vector2 currentSpeed = map_block_body.getLinearVelocityFromLocalPoint(new Vector2(0, 0));
			    map_block_body.setAngularVelocity(-currentSpeed.x);
			}
		}
	}

	/**
	 * Raises a lowered spike body by setting an upward velocity on each call until it reaches
	 * targetPos.
	 */
	public void setKnifeTrapActive(int block_id) {
		if (block_id == 411||block_id ==414||block_id ==415||block_id ==416||block_id ==417||block_id ==418){
			if (!startMove) {
				startMove = true;
				System.out.println("地刺长出来了");
			}
			if (startMove) {
				map_block_body.getLinearVelocityFromLocalPoint(new Vector2(0, 0));
				// Below the target, the body rises at 15 units/s (7.5 for IDs 416 to 418). Once at
				// or above it, the body stops and snaps to targetPos so it cannot overshoot. For
				// ID 416, which starts 1 unit low, this takes about 0.13 s.
				if (map_block_body.getPosition().y < targetPos.y) {
					map_block_body.setLinearVelocity(0, 15);
					if (block_id ==416||block_id ==417||block_id ==418) {
						map_block_body.setLinearVelocity(0, 7.5f);
					}
				} else {
					map_block_body.setLinearVelocity(0, 0);
					map_block_body.setTransform(targetPos, 0);// 到达目标位置后停在目标位置
				}
			}
		
		}
	}

	/**
	 * Must be called every frame, because each call sets the velocity again from the clock.
	 */
	public void setMovingBlockActive(int block_id) {
		if (block_id == 412){
			if (!startMove) {//移动平板
				startMove = true;
				System.out.println("平板开始动412");
				movigStartTime = MyGlobal.totalTime;
			}
			if (startMove) {
				// The velocity sin(2t) integrates to (1−cos 2t)/2, so ID 412 moves between its
				// start and 1 unit above it, with a period of π seconds; ID 413 does the same
				// horizontally.
				map_block_body.setLinearVelocity(0,(float)(Math.sin(2*(MyGlobal.totalTime-movigStartTime))));
			}
		}
		if (block_id == 413){
			if (!startMove) {
				startMove = true;
				System.out.println("平板开始动413");
				movigStartTime = MyGlobal.totalTime;
			}
			if (startMove) {
				map_block_body.setLinearVelocity((float)(Math.sin(2*(MyGlobal.totalTime-movigStartTime))),0);
			}
		}
		if (block_id == 400){
			if (!startMove) {//移动平板
				startMove = true;
				System.out.println("平板开始动400");
				movigStartTime = MyGlobal.totalTime;
			}
			if (startMove) {
				// IDs 400 and 429 rise steadily at 2 units/s, 430 at 3 and 431 at 4, without
				// stopping.
				map_block_body.setLinearVelocity(0,2);
			}
		}
		if (block_id == 429){
			if (!startMove) {//移动平板
				startMove = true;
				System.out.println("平板开始动429");
				movigStartTime = MyGlobal.totalTime;
			}
			if (startMove) {
				map_block_body.setLinearVelocity(0,2);
			}
		}
		if (block_id == 430){
			if (!startMove) {//移动平板
				startMove = true;
				System.out.println("平板开始动430");
				movigStartTime = MyGlobal.totalTime;
			}
			if (startMove) {
				map_block_body.setLinearVelocity(0,3);
			}
		}
		if (block_id == 431){
			if (!startMove) {//移动平板
				startMove = true;
				System.out.println("平板开始动431");
				movigStartTime = MyGlobal.totalTime;
			}
			if (startMove) {
				map_block_body.setLinearVelocity(0,4);
			}
		}
	}

	/**
	 * With isLeft true it returns true when the block is less than distance ahead of the hero:
	 * block x 10, hero x 7 and distance 5 give 3<5, so true. With isLeft false it returns true
	 * when the hero is more than distance past the block.
	 */
	public boolean detectPlayer(Player hero,float distance,boolean isLeft) {
		if (isLeft) {
			if (map_block_body.getPosition().x - hero.actor_body.getPosition().x <distance) {
				return true;
			}
		}
		else
		{
			if (hero.actor_body.getPosition().x - map_block_body.getPosition().x >distance) {
				return true;
			}
		}
		return false;
	}

	public void setblockType(int block_type) {
		
		
		// The checks run in order and each one overwrites the tag before it: 307 gets "flame2",
		// then "flame1", and ends as "trap".
		if (block_ID >=300 && block_ID<400) {
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setUserData("flame2");
			}
		}
		if (block_ID == 322 ||block_ID==323||block_ID==302||block_ID==317||block_ID==318||block_ID==319||block_ID==320) {
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setUserData("normal_land");
			}
		}
		if (block_ID == 300||block_ID==306||block_ID==307||block_ID==300||
				block_ID==308||block_ID==315||block_ID==316||block_ID==321||block_ID==324||block_ID==325||
				block_ID==326||block_ID==327||block_ID==411) {
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setUserData("flame1");
			}
		}
		if (block_ID == 305||block_ID==307||block_ID==321||block_ID==416||block_ID==417||block_ID==418) {
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setUserData("trap");
			}
		}
		if (block_ID == 405||block_ID==406|| block_ID == 421 || block_ID == 425|| block_ID == 422|| block_ID == 423|| block_ID == 424) {
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setUserData("rock");
			}
		}
		if (block_ID == 409) {
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setUserData("can");
			}
		}

		if (block_ID == 215 || block_ID == 216 || block_ID == 217 || block_ID == 223 || block_ID == 224 ||
				block_ID == 227 || block_ID == 228 ||block_ID == 229 || block_ID == 230 ||
				block_ID == 222 || block_ID == 236||block_ID == 252 ||block_ID == 254 ||block_ID == 255 ||block_ID == 256 ||
				block_ID == 257 || block_ID == 311 ||block_ID == 312 || block_ID == 313) {
			for (Fixture fixture : map_block_body.getFixtureList()) {
				fixture.setUserData("langan");
			}
		}

		// Any fixture still without a tag falls back to "normal_land".
		for (Fixture fixture : map_block_body.getFixtureList()) {
			if (fixture.getUserData() == null) {
				fixture.setUserData("normal_land");
			}
		}
	}

	/**
	 * Box2D owns each fixture's shape and frees it with the fixture. The joint goes before the
	 * bodies it joins, and a texture from the shared asset manager is left to the manager.
	 */
	public void MyClear() {
		for (Fixture fixture : map_block_body.getFixtureList()) {
			map_block_body.destroyFixture(fixture);
		}
		if (joint != null)
			MyGlobal.gameWorld.getWorld().destroyJoint(joint);
		MyGlobal.gameWorld.getWorld().destroyBody(map_block_body);
		if (axleBody != null)
			MyGlobal.gameWorld.getWorld().destroyBody(axleBody);
		// Only on desktop does this object create its texture, so only there does it dispose of
		// it.
		if (MyGlobal.isOnDesktop)
			tex.dispose();
	}

	public void act() {
		if (MyGlobal.isLittlePhone) {
			return;
		}
		// rockLen only ever shrinks here: with rockLen 8 and a block 3 units from the player, it
		// becomes 3.
		MyGlobal.rockLen = Math.min(Math.abs(map_block_body.getPosition().x - MyGlobal.player.actor_body.getPosition().x), MyGlobal.rockLen);
		
	}

}
