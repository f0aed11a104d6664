/*
 * Runs the player character of a side-scrolling skating game as a scene2d Actor that ties a Box2D
 * body to a shared Spine skeleton. Each frame act() copies contact results from the world's
 * contact listener, lets landDetect() fire win, spring and death triggers, lets updateState()
 * choose a movement state from ground contact and body angle, and lets speedControl() ramp or
 * clamp the body's velocity. draw() then calls myRender(), which steers the body's angle, turns
 * the state into Spine animations through selectAnimationByState(), places and draws the skeleton,
 * and ends with moveSkeleton2() moving the sensor bodies onto their bones. Input methods such as
 * jump(), spring(), accelerate() and squat() mostly set a *_START state and a velocity, and the
 * animation change follows on the next render. Death, pause, timing, win and achievement data live
 * in MyGlobal statics shared with the rest of the game.
 */
package com.zenvonia.skatingman.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class Player extends Actor {
	/**
	 * Reset to 0 by dead().
	 */
	public float time = 0;
	public int platformType = 0; // 平台类型
	public boolean langanType = false; // 栏杆

	/**
	 * Most *_START values are one-frame requests: selectAnimationByState() starts the matching
	 * animation and moves on to the plain state or another follow-up. Setting one of them is how
	 * other methods ask for an animation change. LEVEL_JUMP_START and SPRING_START wait until the
	 * body is airborne before they advance.
	 */
	public static enum statement {
		/* 动画状态 */
		WIN, LEVEL_FORWARD_START, LEVEL_FORWARD, LEVEL_JUMP_START, LEVEL_JUMP, SPRING_START, SPRING, LEVEL_SQUAT_START,
		LEVEL_SQUAT, 
		UPHILL_SPEEDUP_START, UPHILL_SPEEDUP, UPHILL_SPEEDUP_START2,UPHILL_SPEEDUP2,
		DOWNHILL_FORWARD_START, DOWNHILL_FORWARD,DOWNHILL_FAST_START, DOWNHILL_FAST, FLY_START, FLYING, LANGAN_FORWARD, LANGAN_FORWARD_START,
		SPEED_UP, SPEED_UP_START,LEVEL_SPEED_DOWN, LEVEL_SPEED_DOWN_START,LEVEL_FAST,
		FALL_BACK_START, FALL_BACK, FALL_FORWARD_START,FALL_FORWARD,DROP_START, DROP,
		DEATH1_START, DEATH1, DEATH2_START, DEATH2,DEATH3_START, DEATH3, 
		FALL_BACK_AIR, FALL_BACK_AIR2,REAL_UPHILL_SPEED_UP
	}

	/**
	 * Copied each frame in act() from the listener's getTouchCube(). jump() and
	 * selectAnimationByState() pair 719, 720, 722, 723, 724 and 726 with actionMap indices 1, 2,
	 * 3, 4, 5 and 7. Any other value, 0 included, takes the ordinary jump path.
	 */
	public int touchCubeMethod = 0;
	public int check = 0;

	/**
	 * Field initializers run before the constructor body, so MyGlobal.gameWorld must already be
	 * set when a Player is built, or this line throws.
	 */
	public Box2dContactListener bcl = MyGlobal.gameWorld.getBcl();
	GameWorld gameWorld;
	public Body actor_body;
	protected float width, height;
	public PlayerBox2dModel pLayerbox2dModel;
	private Vector2 scaleCausedByScreen = new Vector2();
	private Vector2 currentVel = new Vector2();
	/**
	 * Sensor fixtures keyed by slot data name, filled in creatBox2dAttachment() and looked up by
	 * moveSkeleton() to reshape each box. If a slot name repeats, only the last fixture is kept.
	 */
	private HashMap<String, Fixture> box2dAttMap = new HashMap<String, Fixture>();
	private Random jumpRandom = new Random();
	/**
	 * This list and boneArrayList run in parallel: body i follows bone i. moveSkeleton2() depends
	 * on creatBox2dAttachment() appending to both lists together.
	 */
	private ArrayList<Body> boneBodyArrayList = new ArrayList<Body>();
	private ArrayList<Bone> boneArrayList = new ArrayList<Bone>();

	private int ScreenWidth, ScreenHeight;
	/**
	 * The player's own batch, created in creatSkeletenAnim() and disposed in clear(). myRender()
	 * draws the skeleton with it using its own projection, apart from the stage batch.
	 */
	private PolygonSpriteBatch batch;
	private SkeletonRenderer renderer;

	private SkeletonRendererDebug debugRenderer;
	public Skeleton skeleton;
	private AnimationState animationState;
	private float bodyRotation;
	boolean isGrounded = true;
	/**
	 * Set once the body runs faster than X_LEVEL_MIN_VEL in a level, rail or squat state. While it
	 * is set, speedControl() keeps slowing the body until it reaches the minimum, then clears it.
	 */
	boolean velSlowDown = false;
	/**
	 * lastState takes the value of state at the end of each myRender(). It differs from state at
	 * the next render only when act(), an input method or setState() changed state in between,
	 * which is how transitions tell where they came from.
	 */
	public statement state, lastState;

	/**
	 * Frames spent in one state: act() resets it to 0 when state differs from lastState and adds 1
	 * otherwise. It starts at 6.
	 */
	public int stateCount = 6;
	World world;

	private OrthographicCamera cam;

	private int starsNum;

	Vector2 deadPos = new Vector2();

	boolean onLangan = false;
	public boolean grounded = false;
	public String currentAnim = "start";
	private int skeletonRenderCount = 0;

	SkeletonData playerSkeletonData;
	AnimationStateData playerAnimationData;

	/**
	 * 人物实例
	 * 
	 */
	public Player(PlayerBox2dModel pLayerbox2dModel) {
		// Published globally before any setup, so other game code can reach the player through
		// MyGlobal.
		MyGlobal.player = this;

		gameWorld = MyGlobal.gameWorld;
		world = gameWorld.getWorld();
		this.pLayerbox2dModel = pLayerbox2dModel;
		// The main physics body belongs to the model. The player only reads it and steers it.
		actor_body = pLayerbox2dModel.getActor_body();

		ScreenWidth = Gdx.graphics.getWidth();
		ScreenHeight = Gdx.graphics.getHeight();

		// Screen pixels per viewport unit on each axis. For example, a 1280-pixel-wide screen over
		// a 640-unit viewport gives x = 2.
		scaleCausedByScreen = new Vector2((float) ScreenWidth / Constants.VIEWPORT_WIDTH,
				(float) ScreenHeight / Constants.VIEWPORT_HEIGHT);
		// width and height are in pixels. myRender() uses height / 2 to lift the skeleton, so 230
		// - 50 gives y 180.
		width = 60;
		height = 100;
		// Matches the looping level_forward animation that creatSkeletenAnim() starts.
		state = statement.LEVEL_FORWARD;
		starsNum = 0;
		// Order matters here: creatBox2dAttachment() reads the skeleton's bones and places sensor
		// bodies around actor_body, so the skeleton must be fetched and posed first.
		creatSkeletenAnim();
		creatBox2dAttachment();
	}

	/**
	 * Renderer, debug renderer, animation data, animation state and skeleton are taken from
	 * MyGlobal statics, not loaded here. The settings made below (premultiplied alpha, debug
	 * flags, time scale, mixes, position) act on those same shared objects. Only the batch is new.
	 */
	public void creatSkeletenAnim() {
		batch = new PolygonSpriteBatch();
		renderer = MyGlobal.skeletonRenderer;
		renderer.setPremultipliedAlpha(true);
		debugRenderer = MyGlobal.skeletonRendererDebug;
		debugRenderer.setBoundingBoxes(false);
		debugRenderer.setRegionAttachments(false);
		System.out.println("读取Myglobal中人物数据");
		playerAnimationData = MyGlobal.playerAnimationData;
		animationState = MyGlobal.animationState;
		skeleton = MyGlobal.skeleton;

		// A starting placement only: myRender() sets the skeleton position again every frame.
		float startX = Constants.VIEWPORT_WIDTH / 4;
		float startY = Constants.VIEWPORT_HEIGHT / 2;

		skeleton.setPosition(startX, startY); // 这个很重要,就是控制位置的
		animationState.setTimeScale(1);
		// 设置混合
		setMix(playerAnimationData, "downhill_forward2", "downhill_fast", .15f);

		// Blend times between pairs of animations on the same track: 0.15 s for the uphill and
		// downhill changes. setMix skips any pair in which either name is missing from the
		// skeleton data.
		setMix(playerAnimationData, "uphill_speedup1", "level_forward", .15f);
		setMix(playerAnimationData, "uphill_speedup2", "level_forward", .15f);
		setMix(playerAnimationData, "uphill_speedup", "uphill_speedup5", .15f);
		setMix(playerAnimationData, "uphill_speedup2", "uphill_speedup6", .15f);
		setMix(playerAnimationData, "uphill_speedup5", "uphill_speedup6", .15f);
		setMix(playerAnimationData, "uphill_speedup6", "uphill_speedup5", .15f);

		setMix(playerAnimationData, "uphill_speedup5", "level_forward", .15f);
		setMix(playerAnimationData, "uphill_speedup6", "level_forward", .15f);
		
		// Entering the rail pose from running blends over 0.1 s. A mix of 0 makes the switch from
		// level_speedup or fall_back immediate.
		setMix(playerAnimationData, "level_forward", "level_forward2", .1f);
		setMix(playerAnimationData, "level_speedup", "level_forward2", 0);
		setMix(playerAnimationData, "fall_back", "level_forward",0);
		// pose() resets bones to the setup pose and the time scale to 1 before the first looping
		// animation starts.
		pose();
		animationState.setAnimation(0, "level_forward", true);
	}

	/**
	 * For each slot whose current attachment is exactly an unweighted MeshAttachment (getBones()
	 * == null), builds a dynamic sensor body at that slot's bone, offset from actor_body. Pixel
	 * offsets are divided by 100 to get world units. Box sides are the region size / 100 / 3.5, so
	 * a 140 px wide region gives a 0.4-unit box. Slots with no attachment, region attachments or
	 * weighted meshes get no body.
	 */
	private void creatBox2dAttachment() {
		Vector2 boneWorldPos = new Vector2();
		// Bone world coordinates are only valid after this call, and the loop below reads them.
		skeleton.updateWorldTransform();
		float boxW, boxH;
		Bone bone;

		// 只为 Mesh 附件创建跟随骨骼的感应刚体
		for (Slot slot : skeleton.getSlots()) {
			Attachment attachment = slot.getAttachment();
			if (attachment == null)
				continue;

			// Comparing getClass() exactly leaves out any subclass of MeshAttachment.
			if (attachment.getClass() == MeshAttachment.class && ((MeshAttachment) attachment).getBones() == null) {
				MeshAttachment meshAttachment = (MeshAttachment) attachment;
				boxW = meshAttachment.getRegion().getRegionWidth() / 100f / 3.5f;
				boxH = meshAttachment.getRegion().getRegionHeight() / 100f / 3.5f;

				bone = slot.getBone();
				boneWorldPos.set((bone.getWorldX() - skeleton.getX()) / 100, (bone.getWorldY() - skeleton.getY()) / 100);

				// The Role_hip attachment gets a fixed 0.35 × 0.2 box placed 0.35 units below its
				// bone, in place of the region-based size.
				if (slot.getAttachment().getName().equals("Role_hip")) {
					boneWorldPos.set((bone.getWorldX() - skeleton.getX()) / 100, ((bone.getWorldY() - skeleton.getY())) / 100 - 0.35f);
					boxW = 0.35f;
					boxH = 0.2f;
				}

				BodyDef bodyDef = new BodyDef();
				// Vector2.add changes boneWorldPos in place. Each pass sets it again at the top,
				// so no value carries over between slots.
				bodyDef.position.set(boneWorldPos.add(actor_body.getPosition()));
				bodyDef.type = BodyDef.BodyType.DynamicBody;
				bodyDef.fixedRotation = false;

				bodyDef.linearVelocity.set(0, 0);
				Body boneBody = world.createBody(bodyDef);

				PolygonShape box = new PolygonShape();
				box.setAsBox(boxW / 2, boxH / 2);

				FixtureDef fixtureDef = new FixtureDef();
				fixtureDef.shape = box;
				fixtureDef.friction = 0;

				// The filter bits choose which other fixtures these sensors meet. As sensors with
				// zero density and friction, they report overlaps without pushing or weighing
				// anything. Each one is labelled "body" through its user data.
				fixtureDef.filter.categoryBits = 8;
				fixtureDef.friction = 0;
				fixtureDef.density = 0;
				fixtureDef.filter.maskBits = 49;
				Fixture boxFixture = boneBody.createFixture(fixtureDef);
				boxFixture.setSensor(true);
				boxFixture.setUserData("body");
				boneBodyArrayList.add(boneBody);
				boneArrayList.add(bone);
				// Keyed by the slot's data name, not the attachment's, so moveSkeleton() can find
				// the fixture whatever attachment the slot shows later.
				box2dAttMap.put(slot.getData().getName(), boxFixture);
			}
		}
	}

	// 两个动画都存在时才设置它们之间的混合时间
	void setMix(AnimationStateData animationStateData, String animationName1,String animationName2, float d) {
		Animation animation1 = animationStateData.getSkeletonData().findAnimation(animationName1);
		Animation animation2 = animationStateData.getSkeletonData().findAnimation(animationName2);
		if (animation1 != null && animation2 != null)
			animationStateData.setMix(animation1, animation2, d);

	}

	/**
	 * Called once per render from myRender(); it turns the current state into Spine track changes
	 * and advances the state. Once cheerStart is set, the win animation starts a single time and
	 * every later call returns at the cheering check, so no state can change the animation after
	 * the cheer begins.
	 */
	public void selectAnimationByState() {
		if (cheerStart&&!cheering) {
			cheering = true;
			pose();
			animationState.setAnimation(0, "win", false);
			System.out.println("cheerStart~");
		}

		if (cheering) {
			return;
		}

		float vx, vy;
		float angle;
		int i;
		vx = getCurrentVel().x;
		vy = getCurrentVel().y;

		// Direction of travel in degrees from atan(vy / vx), always between -90 and 90. vx == 0 is
		// treated as 0 degrees rather than ±90. For example, vx 4, vy 4 gives 45. atan ignores the
		// quadrant, so vx -4, vy 4 gives -45.
		if (vx == 0)
			angle = 0;
		else
			angle = (float) (Math.atan(vy / vx) * 180 / Math.PI);

		switch (state) {
		/*
		 * 陆地正常跑
		 */
		case LEVEL_FORWARD_START:
			pose();
			state = statement.LEVEL_FORWARD;
			// addAnimation with delay 0 queues behind what track 0 is playing, so leaving a fast
			// downhill or a squat plays its recovery clip first, then loops level_forward.
			if (lastState == statement.DOWNHILL_FAST) {
				animationState.addAnimation(0, "downhill_fast2", false, 0);
				animationState.addAnimation(0, "level_forward", true, 0);
			} else if (lastState == statement.LEVEL_SQUAT) {
				animationState.addAnimation(0, "level_squats2", false, 0);
				animationState.addAnimation(0, "level_forward", true, 0);
			} else {
				animationState.setAnimation(0, "level_forward", true);
			}

			System.out.println("LEVEL_FORWARD_START~");
			break;
		case LANGAN_FORWARD_START:
			// Achievement 7 is counted each time the rail pose is started here.
			onLangan = true;
			state = statement.LANGAN_FORWARD;
			if (!animationState.toString().equals("level_forward2")) {
				pose();
				addAchevementNum(7);
				animationState.setAnimation(0, "level_forward2", true);
			}

			System.out.println("LANGAN_FORWARD_START");
			break;
		case FLY_START:
			state = statement.FLYING;
			// Fly cube 707 plays action_catch once. Otherwise downhill_forward2 is queued only
			// when the body is already falling (vy < 0); a rising body keeps its current clip.
			if (bcl.getFlyCube() == 707) {
				pose();
				animationState.setAnimation(0, "action_catch", false);
				System.out.println("action_catch状态~~~~~~~~~~~~~");
			} else {
				float fly_vy = getCurrentVel().y;

				if (fly_vy < 0) {
					animationState.addAnimation(0, "downhill_forward2", false, 0);
				}
			}

			System.out.println("FLYING状态~~~~~~~~~~~~~");
			break;
		/*
		 * 跳跃
		 */
		case LEVEL_JUMP_START:
			// While grounded, this state stays LEVEL_JUMP_START and is re-posed every render.
			// updateState() also leaves it untouched on the ground, so the jump animation is
			// chosen only on the first frame the body is airborne.
			pose();
			if (!grounded) {
				state = statement.LEVEL_JUMP;
				// A listed cube whose actionMap flag is set plays its trick clip at 1.5× speed,
				// shows "good" and returns at once, skipping the random pick below. If the flag is
				// 0, the break drops through to the ordinary random jump.
				switch (touchCubeMethod) {
				case 0:
					break;
				case 719:
					if(MyGlobal.actionMap[1]==0)
						break;
					animationState.setTimeScale(1.5f);
					animationState.setAnimation(0, "newpose7", false);
					animationState.addAnimation(0, "downhill_forward2", false, 0);
					MyGlobal.gameStage.gameUIGroup.showText("good");
					System.out.println("719JUMP状态~~~~~~~~~~~~~");
					return;
				case 720:
					if(MyGlobal.actionMap[2]==0)
						break;
					animationState.setTimeScale(1.5f);
					animationState.setAnimation(0, "newpose5", false);
					animationState.addAnimation(0, "downhill_forward2", false, 0);
					MyGlobal.gameStage.gameUIGroup.showText("good");
					System.out.println("720JUMP状态~~~~~~~~~~~~~");
					return;
				case 722:
					if(MyGlobal.actionMap[3]==0)
						break;
					animationState.setTimeScale(1.5f);
					animationState.setAnimation(0, "level_jump6", false);
					animationState.addAnimation(0, "downhill_forward2", false, 0);
					MyGlobal.gameStage.gameUIGroup.showText("good");
					System.out.println("722JUMP状态~~~~~~~~~~~~~");
					return;
				case 723:
					if(MyGlobal.actionMap[4]==0)
						break;
					animationState.setTimeScale(1.5f);
					animationState.setAnimation(0, "newpose6", false);
					animationState.addAnimation(0, "downhill_forward2", false, 0);
					MyGlobal.gameStage.gameUIGroup.showText("good");
					System.out.println("723JUMP状态~~~~~~~~~~~~~");
					return;
				case 724:
					if(MyGlobal.actionMap[5]==0)
						break;
					animationState.setTimeScale(1.5f);
					animationState.setAnimation(0, "newpose8", false);
					animationState.addAnimation(0, "downhill_forward2", false, 0);
					MyGlobal.gameStage.gameUIGroup.showText("good");
					System.out.println("724JUMP状态~~~~~~~~~~~~~");
					return;
				case 726:
					if(MyGlobal.actionMap[7]==0)
						break;
					animationState.setTimeScale(1.5f);
					animationState.setAnimation(0, "level_jump7", false);
					animationState.addAnimation(0, "downhill_forward2", false, 0);
					MyGlobal.gameStage.gameUIGroup.showText("good");
					System.out.println("726JUMP状态~~~~~~~~~~~~~");
					return;
				default:
					break;
				}

				// Four base jumps are always possible. Indices 4 and 5 can only come up when
				// actionMap[0] or actionMap[6] is nonzero, which raises num to 5 or 6. Index 4 is
				// actionMap[0]'s newpose3, or actionMap[6]'s newpose4 when only that one is set.
				int num = 4;

				if(MyGlobal.actionMap[0]!=0){
					num+=1;
				}
				if(MyGlobal.actionMap[6]!=0){
					num+=1;
				}

				System.out.println("num~~~~~~~~~~~~~:" + num);
				i = jumpRandom.nextInt(num);

				String animName = "level_jump";
				switch (i) {
				case 0:
					animName = "level_jump";
					break;
				case 1:
					animName = "level_jump2";
					break;
				case 2:
					animName = "level_jump3";
					break;
				case 3:
					animName = "level_jump4";
					break;
				case 4:
					animName = MyGlobal.actionMap[0] != 0 ? "newpose3" : "newpose4";
					break;
				case 5:
					animName = "newpose4";
					break;
				default:
					break;
				}
				// Every ordinary jump queues downhill_forward2 after its clip, so the airborne
				// pose follows with no further state change.
				animationState.setAnimation(0, animName, false);
				animationState.addAnimation(0, "downhill_forward2", false, 0);
			}

			break;
		case DOWNHILL_FORWARD_START:
			pose();
			state = statement.DOWNHILL_FORWARD;
			animationState.setAnimation(0, "downhill_forward2", false);

			break;
		case DOWNHILL_FORWARD:
			// Switches to the fast downhill request once horizontal speed reaches half of
			// X_DOWN_MAX_VEL. If that maximum were 10, the switch would come at 5.
			if (actor_body.getLinearVelocity().x >= Constants.X_DOWN_MAX_VEL/2) {
				pose();
				state = statement.DOWNHILL_FAST_START;
			}

			break;

		case DOWNHILL_FAST_START:
			// Speed is checked again here. If it dropped below half the maximum after the request,
			// there is no break, and control runs on into UPHILL_SPEEDUP_START below.
			if (actor_body.getLinearVelocity().x >= Constants.X_DOWN_MAX_VEL/2) {
				pose();
				state = statement.DOWNHILL_FAST;
				animationState.setAnimation(0, "downhill_fast", false);

				// The second setAnimation on track 0 replaces the first in the same frame. Travel
				// steeper than 30 degrees downward uses downhill_fast, and gentler travel uses
				// downhill_fast3. For example, vx 5, vy -4 gives about -38.7, so downhill_fast is
				// used.
				if (angle < -30)
					animationState.setAnimation(0, "downhill_fast", false);
				else
					animationState.setAnimation(0, "downhill_fast3", false);
				break;
			}
			// 速度不够时继续按上坡加速处理
		case UPHILL_SPEEDUP_START:
			pose();
			state = statement.UPHILL_SPEEDUP;
			// lastState chooses the entry clip: coming off a fast downhill plays downhill_fast2
			// and then queues uphill_speedup2.
			if (lastState == statement.DOWNHILL_FAST) {
				animationState.setAnimation(0, "downhill_fast2", false);
				animationState.addAnimation(0, "uphill_speedup2", false, 0);
			} else if (lastState == statement.UPHILL_SPEEDUP2) {
				animationState.setAnimation(0, "uphill_speedup5", false);

			} else {
				animationState.setAnimation(0, "uphill_speedup2", false);
			}

			break;
		case UPHILL_SPEEDUP:
			// UPHILL_SPEEDUP and UPHILL_SPEEDUP2 switch at the same 15-degree line in both
			// directions: above it the steep request is raised, and at or below it the plain
			// uphill request is raised again.
			if (angle > 15) {
				state = statement.UPHILL_SPEEDUP_START2;
			}

			break;
		case UPHILL_SPEEDUP_START2:
			pose();
			animationState.setTimeScale(1);
			// Plays on track 2, layered over whatever track 0 is running rather than replacing it.
			animationState.setAnimation(2, "uphill_speedup6", false);
			state = statement.UPHILL_SPEEDUP2;
			break;
		case UPHILL_SPEEDUP2:
			if (angle <= 15) {
				state = statement.UPHILL_SPEEDUP_START;
			}

			break;
		// In both branches the crash sound plays now, and the human and fall sounds play 0.3 s
		// later through an Actor action. A grounded fall plays fall_back. An airborne fall plays
		// down1 and waits in FALL_BACK_AIR for landing.
		case FALL_BACK_START:
			pose();
			if (grounded) {
				MySoundHandle.getInstance().playSound("s_dead_crash", MyGlobal.soundVolume);
				Action action = new Action() {

					@Override
					public boolean act(float delta) {
						MySoundHandle.getInstance().playSound("s_dead_human", MyGlobal.soundVolume);
						MySoundHandle.getInstance().playSound("s_fall", MyGlobal.soundVolume);
						return true;
					}
				};

				// The delay is counted by the Actor's own act(), which runs through super.act() in
				// act(), so the follow-up sounds wait as long as the actor is not being acted.
				this.addAction(Actions.sequence(Actions.delay(.3f), action));
				

				state = statement.FALL_BACK;
				
				animationState.setAnimation(0, "fall_back", false);
			} else {
				MySoundHandle.getInstance().playSound("s_dead_crash", MyGlobal.soundVolume);
				Action action = new Action() {

					@Override
					public boolean act(float delta) {
						MySoundHandle.getInstance().playSound("s_dead_human", MyGlobal.soundVolume);
						MySoundHandle.getInstance().playSound("s_fall", MyGlobal.soundVolume);
						return true;
					}
				};

				this.addAction(Actions.sequence(Actions.delay(.3f), action));
				state = statement.FALL_BACK_AIR;
				animationState.setAnimation(0, "down1", false);
			}

			break;
		case FALL_BACK_AIR:
			// On landing after an airborne fall, down2 plays and the state moves on so this runs
			// only once.
			if (grounded) {
				pose();
				animationState.setAnimation(0, "down2", false);
				state = statement.FALL_BACK_AIR2;
			}

			break;

		case FALL_FORWARD_START:
			pose();
			state = statement.FALL_FORWARD;
			MySoundHandle.getInstance().playSound("s_dead_crash", MyGlobal.soundVolume);
			Action action = new Action() {

				@Override
				public boolean act(float delta) {
					MySoundHandle.getInstance().playSound("s_dead_human", MyGlobal.soundVolume);
					MySoundHandle.getInstance().playSound("s_fall", MyGlobal.soundVolume);
					return true;
				}
			};

			this.addAction(Actions.sequence(Actions.delay(.3f), action));
			animationState.setAnimation(0, "fall_forward", false);
			break;
		case DEATH1_START:
			pose();
			state = statement.DEATH1;
			// pose() sets the time scale back to 1, so any slower scale must be set after it, as
			// done here.
			animationState.setTimeScale(0.75f);
			animationState.setAnimation(0, "death1", false);
			MySoundHandle.getInstance().playSound("s_dead_crash2", MyGlobal.soundVolume);
			Action action1 = new Action() {

				@Override
				public boolean act(float delta) {
					MySoundHandle.getInstance().playSound("s_dead_human", MyGlobal.soundVolume);
					MySoundHandle.getInstance().playSound("s_fall", MyGlobal.soundVolume);
					return true;
				}
			};

			this.addAction(Actions.sequence(Actions.delay(.3f), action1));
			break;
		case DEATH2_START:
			pose();
			state = statement.DEATH2;
			animationState.setTimeScale(0.9f);
			MySoundHandle.getInstance().playSound("s_dead_crash2", MyGlobal.soundVolume);
			Action action2 = new Action() {

				@Override
				public boolean act(float delta) {
					MySoundHandle.getInstance().playSound("s_dead_human", MyGlobal.soundVolume);
					MySoundHandle.getInstance().playSound("s_fall", MyGlobal.soundVolume);
					return true;
				}
			};

			this.addAction(Actions.sequence(Actions.delay(.3f), action2));
			animationState.setAnimation(0, "death2", false);
			break;
		case DEATH3_START:
			pose();
			// This death plays no sound here; landDetect() plays the thorn sound when it raises
			// this state.
			state = statement.DEATH3;
			animationState.setTimeScale(0.75f);
			animationState.setAnimation(0, "death3", false);
			break;
		case DROP_START:
			pose();
			state = statement.DROP;
			MySoundHandle.getInstance().playSound("s_dead_fall", MyGlobal.soundVolume);
			animationState.setAnimation(0, "fall_drop", false);
			break;
		case SPEED_UP_START:
			// Travel steeper than 15 degrees turns the boost into the uphill variant at 1.5×
			// speed, which speedControl() ramps and then hands on to UPHILL_SPEEDUP2.
			if (angle>15) {
				state = statement.REAL_UPHILL_SPEED_UP;
				pose();
				animationState.setTimeScale(1.5f);
				animationState.setAnimation(0, "uphill_speedup7", false);
				break;
			}

			state = statement.SPEED_UP;
			// On a rail the boost switches to the rail pose and counts achievement 7. Otherwise
			// level_speedup plays once and level_forward loops after it. Both paths leave SPEED_UP
			// for speedControl() to ramp over 0.5 s.
			if (langanType) {
				if (!animationState.toString().equals("level_forward2")) {
					onLangan = true;
					pose();
					addAchevementNum(7);
					animationState.setAnimation(0, "level_forward2", false);
				}
			} else {
				pose();
				animationState.setAnimation(0, "level_speedup", false);

				animationState.addAnimation(0, "level_forward", true, 0);
			}

			state = statement.SPEED_UP;
			break;
		case LEVEL_SQUAT_START:
			pose();
			state = statement.LEVEL_SQUAT;
			animationState.setAnimation(0, "level_squats", false);
			break;
		case SPRING_START:
			// The sound and pose() run on each render while the body still touches the ground. The
			// spring clip and the SPRING state start only once it is airborne.
			MySoundHandle.getInstance().playSound("s_jump2", MyGlobal.soundVolume);
			pose();
			if (!grounded) {
				animationState.setTimeScale(1.8f);
				state = statement.SPRING;
				animationState.setAnimation(0, "level_jump5", false);
				animationState.addAnimation(0, "downhill_forward2", false, 0);
				System.out.println("SPRING状态~~~~~~~~~~~~~");
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Resets bones to the setup pose and the time scale to 1. Callers that need another time scale
	 * set it afterwards.
	 */
	public void pose() {
		skeleton.setToSetupPose();
		animationState.setTimeScale(1);
	}

	/**
	 * The stage batch is ended so myRender() can draw the skeleton with its own batch and
	 * projection, then begun again for the Actor's normal draw. moveSkeleton2() runs last so the
	 * sensor bodies follow the bone transforms just computed.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {

		if (MyGlobal.gameScreenIsDisposed) {
			return;
		}
		if (MyGlobal.isDead) {
			// Once dead and touching ground, the body becomes static and stops moving. This is set
			// again on each frame.
			if (grounded) {
				actor_body.setType(BodyDef.BodyType.StaticBody);
			}
		}

		batch.end();

		myRender();
		batch.begin();
		super.draw(batch, parentAlpha);

		moveSkeleton2();

	}

	/**
	 * Does nothing while dead, paused, cheering, or already in a jump state. Touching a listed
	 * cube with its actionMap flag set gives 1.5× the normal vertical speed and counts achievement
	 * 8. A plain jump counts achievement 4.
	 */
	public void jump() {
		if (MyGlobal.isDead) {
			System.out.println("死了不能跳~~~~");
			return;
		} else if (MyGlobal.isPaused) {
			System.out.println("暂停不能跳~~~~");
			return;
		} else if (cheerStart||cheering) {
			System.out.println("欢呼不给跳~~~~");
			return;
		}

		System.out.println("jump:~~~~");
		float vy, vx;
		vx = getCurrentVel().x;

		// Only the jump states block a new jump. In any other state, airborne included, the call
		// sets a fresh upward velocity.
		if (state == statement.LEVEL_JUMP_START || state == statement.LEVEL_JUMP) {
		} else {

			pLayerbox2dModel.getActor_body().setAwake(true);
			state = statement.LEVEL_JUMP_START;
			// Horizontal speed is kept and vertical speed is replaced. If Y_LEVEL_MAX_VEL were 8,
			// a trick jump would set vy to 12 and a plain one to 8.
			if (touchCubeMethod == 719 && MyGlobal.actionMap[1] != 0) {
				vy = Constants.Y_LEVEL_MAX_VEL * 1.5f;
				pLayerbox2dModel.getActor_body().setLinearVelocity(vx, vy);
				System.out.println("touchCubeMethod" + touchCubeMethod);
				addAchevementNum(8);
			} else if (touchCubeMethod == 720 && MyGlobal.actionMap[2] != 0) {
				vy = Constants.Y_LEVEL_MAX_VEL * 1.5f;
				pLayerbox2dModel.getActor_body().setLinearVelocity(vx, vy);
				System.out.println("touchCubeMethod" + touchCubeMethod);
				addAchevementNum(8);
			} else if (touchCubeMethod == 722 && MyGlobal.actionMap[3] != 0) {
				vy = Constants.Y_LEVEL_MAX_VEL * 1.5f;
				pLayerbox2dModel.getActor_body().setLinearVelocity(vx, vy);
				System.out.println("touchCubeMethod" + touchCubeMethod);
				addAchevementNum(8);
			} else if (touchCubeMethod == 723 && MyGlobal.actionMap[4] != 0) {
				vy = Constants.Y_LEVEL_MAX_VEL * 1.5f;
				pLayerbox2dModel.getActor_body().setLinearVelocity(vx, vy);
				System.out.println("touchCubeMethod" + touchCubeMethod);
				addAchevementNum(8);
			} else if (touchCubeMethod == 724 && MyGlobal.actionMap[5] != 0) {
				vy = Constants.Y_LEVEL_MAX_VEL * 1.5f;
				pLayerbox2dModel.getActor_body().setLinearVelocity(vx, vy);
				System.out.println("touchCubeMethod" + touchCubeMethod);
				addAchevementNum(8);
			} else if (touchCubeMethod == 726 && MyGlobal.actionMap[7] != 0) {
				vy = Constants.Y_LEVEL_MAX_VEL * 1.5f;
				pLayerbox2dModel.getActor_body().setLinearVelocity(vx, vy);
				System.out.println("touchCubeMethod" + touchCubeMethod);
				addAchevementNum(8);
			} else {
				vy = Constants.Y_LEVEL_MAX_VEL;
				pLayerbox2dModel.getActor_body().setLinearVelocity(getCurrentVel().x, vy);
				System.out.println("mormal_jump");
				addAchevementNum(4);
			}

		}
	}

	/**
	 * 
	 * 弹跳板跳
	 */
	public void spring() {
		if (MyGlobal.isDead) {
			System.out.println("死了不能弹~~~~");
			return;
		} else if (MyGlobal.isPaused) {
			System.out.println("暂停不能弹~~~~");
			return;
		}
		state = statement.SPRING_START;
		pLayerbox2dModel.getActor_body().setAwake(true);
		pLayerbox2dModel.getActor_body().setLinearVelocity(getCurrentVel().x, Constants.Y_LEVEL_MAX_VEL * 2);
		System.out.println("spring");
		addAchevementNum(6);
	}

	public void accelerate() {
		if (MyGlobal.isPaused) {
			System.out.println("暂停不能加速~~~~");
			return;
		} else if (MyGlobal.isDead) {
			System.out.println("死了不能加速~~~~");
			return;
		} else if (!grounded) {
			return;
		}

		if (state == statement.DOWNHILL_FAST || state == statement.DOWNHILL_FAST_START
				|| state == statement.DOWNHILL_FORWARD || state == statement.DOWNHILL_FORWARD_START
				|| state == statement.LEVEL_SQUAT || state == statement.LEVEL_SQUAT_START) {
			return;
		}

		// A boost less than 0.5 s old, or one still pending as SPEED_UP_START, ignores repeat
		// calls. act() calls this at most once per 0.5 s while the button is held.
		if (state == statement.SPEED_UP && MyGlobal.totalTime - MyGlobal.accStartTime < 0.5f)
			return;
		if (state == statement.SPEED_UP_START)
			return;
		state = statement.SPEED_UP_START;
		// accStartTime is the start of the 0.5 s ramp that speedControl() measures from.
		MyGlobal.accStartTime = MyGlobal.totalTime;
		MyGlobal.accleEndTime = MyGlobal.totalTime;

		System.out.println("加速~~~~");
	}

	public void squat() {
		if (MyGlobal.isDead) {
			System.out.println("死了不能蹲~~~~");
			return;
		} else if (MyGlobal.isPaused) {
			System.out.println("暂停不能蹲~~~~");
			return;
		}
		if (!grounded) {
			System.out.println("跳着不能蹲~~~~");
			return;
		}
		System.out.println("squat~~~~~~~~~~~~~~!!!!!!!!!!!~~~~~~~~~~~");
		// SPRING and squat states keep their state, but the squat timers and achievement 5 below
		// still update on every grounded call. Repeated squats therefore push back the 1 s squat
		// end checked in speedControl().
		if (state != statement.LEVEL_SQUAT_START && state != statement.LEVEL_SQUAT && state != statement.SPRING
				&& state != statement.SPRING_START)
			state = statement.LEVEL_SQUAT_START;
		MyGlobal.squatStartTime = MyGlobal.totalTime;
		MyGlobal.squatEndTime = MyGlobal.totalTime;
		addAchevementNum(5);

	}

	/**
	 * cheerStart is set by landDetect() 8 units before the destination. cheering is set when the
	 * win animation starts. jump() refuses input while either one is true.
	 */
	public boolean cheering,cheerStart;

	/**
	 * Called at the end of act(); ramps, decays, floors and caps horizontal speed by state.
	 * Nothing runs until the game has started. The final cap at X_LEVEL_MAX_VEL applies last, so
	 * it bounds every state, including those handled earlier in the method.
	 */
	public void speedControl() {
		if (!MyGlobal.gameStarted) {
			return;
		}

		if (state == statement.LEVEL_FORWARD || state == statement.LANGAN_FORWARD||state == statement.LEVEL_SQUAT) {
			// Entering the slow-down restarts the acceleration timer, so the deceleration below
			// grows from zero.
			if (actor_body.getLinearVelocity().x > Constants.X_LEVEL_MIN_VEL && !velSlowDown) {
				velSlowDown = true;
				MyGlobal.accStartTime = MyGlobal.totalTime;
				MyGlobal.accleEndTime = MyGlobal.totalTime;
			}
			// Level, rail and squat running never goes below X_LEVEL_MIN_VEL.
			if (actor_body.getLinearVelocity().x < Constants.X_LEVEL_MIN_VEL)
				actor_body.setLinearVelocity(Constants.X_LEVEL_MIN_VEL, getCurrentVel().y);
		}
		if (state == statement.LEVEL_FAST) {
			actor_body.setLinearVelocity(Constants.X_LEVEL_MAX_VEL, getCurrentVel().y);

		}
		if (state == statement.SPEED_UP) {

			if (MyGlobal.totalTime - MyGlobal.accStartTime > 0.5f)
				state = statement.LEVEL_SPEED_DOWN_START;
			else {
				float xvel = getCurrentVel().x;
				// The added speed grows with elapsed time: elapsed × (max − min) / 0.5 / 10 each
				// frame. With max 10 and min 5, at 0.25 s each frame adds 0.25. After 0.5 s the
				// boost ends with LEVEL_SPEED_DOWN_START.
				float xv_sum = (MyGlobal.totalTime - MyGlobal.accStartTime) * (Constants.X_LEVEL_MAX_VEL - Constants.X_LEVEL_MIN_VEL) / 0.5f / 10;
				actor_body.setLinearVelocity(xvel + xv_sum, getCurrentVel().y);
			}
		}
		
		if (state == statement.REAL_UPHILL_SPEED_UP) {

			// Same ramp as SPEED_UP, but when it ends the state goes to UPHILL_SPEEDUP2.
			if (MyGlobal.totalTime - MyGlobal.accStartTime > 0.5f)
				state = statement.UPHILL_SPEEDUP2;
			else {
				float xv_sum = (MyGlobal.totalTime - MyGlobal.accStartTime) * (Constants.X_LEVEL_MAX_VEL - Constants.X_LEVEL_MIN_VEL) / 0.5f / 10;
				actor_body.setLinearVelocity(getCurrentVel().x + xv_sum, getCurrentVel().y);
			}
		}
		
		// A squat lasts just over 1 s from the last squat() call, then asks for level running.
		if (state == statement.LEVEL_SQUAT && (MyGlobal.totalTime - MyGlobal.squatStartTime > 1))
			state = statement.LEVEL_FORWARD_START;
		if (velSlowDown && !MyGlobal.isPaused) {
			float squatDec = 0;
			// Only level running and squatting lose speed. On a rail squatDec stays 0, so speed is
			// held until the flag clears.
			if (state == statement.LEVEL_FORWARD||state == statement.LEVEL_SQUAT)
				squatDec = -0.025f;
			if (actor_body.getLinearVelocity().x > Constants.X_LEVEL_MIN_VEL) {
				// The loss grows with time since accStartTime: 2 s after it, each frame takes away
				// 0.05. Once speed is at or below the minimum, the flag clears.
				float xv_sum = (MyGlobal.totalTime - MyGlobal.accStartTime) * squatDec + actor_body.getLinearVelocity().x;
				actor_body.setLinearVelocity(xv_sum, getCurrentVel().y);
			} else
				velSlowDown = false;
		}

		if (state == statement.UPHILL_SPEEDUP || state == statement.UPHILL_SPEEDUP2) {
			float curve_speed = actor_body.getLinearVelocity().x * actor_body.getLinearVelocity().x +
					actor_body.getLinearVelocity().y * actor_body.getLinearVelocity().y;
			// Squared speed is compared with the squared minimum, which avoids a square root.
			// Below it, the velocity is reset to X_UP_MIN_VEL along the body angle. With a minimum
			// of 5 at 0.3 rad this gives about (4.78, 1.48). abs makes both parts non-negative
			// whichever way the body tilts.
			if (curve_speed < Constants.X_UP_MIN_VEL * Constants.X_UP_MIN_VEL) {
				actor_body.setLinearVelocity((float) Math.abs(Constants.X_UP_MIN_VEL * Math.cos(actor_body.getAngle())),
						(float) Math.abs(Constants.X_UP_MIN_VEL * Math.sin(actor_body.getAngle())));
			}
		}
		if (state == statement.DOWNHILL_FORWARD) {
			float curve_speed = actor_body.getLinearVelocity().x * actor_body.getLinearVelocity().x +
					actor_body.getLinearVelocity().y * actor_body.getLinearVelocity().y;
			if (curve_speed < Constants.X_UP_MIN_VEL * Constants.X_UP_MIN_VEL) {
				actor_body.setLinearVelocity((float) Math.abs(Constants.X_UP_MIN_VEL * Math.cos(actor_body.getAngle())),
						(float) Math.abs(Constants.X_UP_MIN_VEL * Math.sin(actor_body.getAngle())));
			}
			// Downhill states also cap horizontal speed at X_DOWN_MAX_VEL.
			if (actor_body.getLinearVelocity().x > Constants.X_DOWN_MAX_VEL)
				actor_body.setLinearVelocity(Constants.X_DOWN_MAX_VEL, getCurrentVel().y);
		}
		if (state == statement.DOWNHILL_FAST) {
			float curve_speed = actor_body.getLinearVelocity().x * actor_body.getLinearVelocity().x +
					actor_body.getLinearVelocity().y * actor_body.getLinearVelocity().y;
			if (curve_speed < Constants.X_UP_MIN_VEL * Constants.X_UP_MIN_VEL) {
				actor_body.setLinearVelocity((float) Math.abs(Constants.X_UP_MIN_VEL * Math.cos(actor_body.getAngle())),
						(float) Math.abs(Constants.X_UP_MIN_VEL * Math.sin(actor_body.getAngle())));
			}
			if (actor_body.getLinearVelocity().x > Constants.X_DOWN_MAX_VEL)
				actor_body.setLinearVelocity(Constants.X_DOWN_MAX_VEL, getCurrentVel().y);
		}
		if (actor_body.getLinearVelocity().x > Constants.X_LEVEL_MAX_VEL)
			actor_body.setLinearVelocity(Constants.X_LEVEL_MAX_VEL, getCurrentVel().y);
	}

	@Override
	public void act(float delta) {
		// super.act() runs the Actor's actions, which include the delayed death sounds. Contact
		// results are then copied into fields before landDetect() and updateState() read them.
		super.act(delta);
		if (MyGlobal.gameScreenIsDisposed) {
			return;
		}

		platformType = bcl.plantformType();
		grounded = bcl.isOnPlatform();
		langanType = bcl.langanType();
		// Woken every frame so Box2D keeps simulating the body even when it would otherwise sleep.
		pLayerbox2dModel.getActor_body().setAwake(true);
		touchCubeMethod = bcl.getTouchCube();
		landDetect();

		bodyRotation = actor_body.getAngle();// 获取角度(逆向为正)
		updateState();// 人物移动动画模式判断

		if (state != lastState)
			stateCount = 0;
		else
			stateCount++;

		if (MyGlobal.isAccerBtnDown) {
			// The button's next allowed time moves forward 0.5 s per call. If it lags far behind
			// totalTime, it catches up over the following frames.
			if ((MyGlobal.totalTime - MyGlobal.accStartTotalTime) >= 0) {
				accelerate();
				MyGlobal.accStartTotalTime += 0.5f;
			}
		}
		speedControl();
	}

	/**
	 * Runs inside draw() once per frame and does more than draw: it steers the body's angle,
	 * advances the animation state machine, applies the animation, eases the board and updates
	 * lastState. The skeleton's screen position is fixed at x 200 and only shifts near the level
	 * end or during a fall.
	 */
	public void myRender() {
		float bodyRotation = actor_body.getAngle();
		// Spin is zeroed each frame. In air and squat states the body turns back toward 0 at 5
		// rad/s until within 0.05 rad, then snaps to exactly 0.
		actor_body.setAngularVelocity(0f);
		if (state == statement.FLYING || state == statement.LEVEL_JUMP || state == statement.LEVEL_SQUAT
				|| state == statement.SPRING || state == statement.LEVEL_SQUAT_START) {
			if (actor_body.getAngle() >= 0.05f) {
				actor_body.setAngularVelocity(-5f);
			} else if (actor_body.getAngle() <= -0.05f) {
				actor_body.setAngularVelocity(5f);
			} else {
				actor_body.setAngularVelocity(0f);
				actor_body.setTransform(actor_body.getPosition(), 0);
			}

		}

		// Uses the angle read at the start of the method to hold the body within ±45 degrees.
		if (bodyRotation > Math.PI / 4) {
			actor_body.setTransform(actor_body.getPosition(), (float) (Math.PI / 4));
		}
		if (bodyRotation < -Math.PI / 4) {
			actor_body.setTransform(actor_body.getPosition(), (float) -(Math.PI / 4));
		}

		// Base screen y is 230 − height / 2 = 180, or 155 while squatting.
		if (state == statement.LEVEL_SQUAT || state == statement.LEVEL_SQUAT_START)
			setPosition(200, 205 - height / 2);
		else
			setPosition(200, 230 - height / 2);

		setCurrentVel(actor_body.getLinearVelocity());

		selectAnimationByState();// 处理动画状态

		// Per-state visual offsets are applied after selectAnimationByState(), so they follow the
		// state just chosen. LEVEL_SQUAT sits at 155 + 25 = 180.
		if (state == statement.UPHILL_SPEEDUP || state == statement.UPHILL_SPEEDUP2)
			setPosition(getX(), getY() - 2);
		else if (state == statement.DOWNHILL_FORWARD) {
			setPosition(getX(), getY() - 3);
		} else if (state == statement.LEVEL_SQUAT) {
			setPosition(getX(), getY() + 25);
		}
		if (state == statement.DOWNHILL_FAST)
			setPosition(getX(), getY() - 1);

		if (state == statement.DEATH2) {
			setPosition(getX(), getY() - 3);
		}
		if (state == statement.DEATH1) {
			setPosition(getX(), getY() - 3);
		}

		// Animation time stands still while paused, but apply() still runs, so the frozen pose
		// keeps being shown.
		if (!MyGlobal.isPaused) {
			animationState.update(Gdx.graphics.getDeltaTime());
		}
		animationState.apply(skeleton);
		// The board rotation is set after apply() so it overrides the animated value, and before
		// updateWorldTransform() so it takes effect this frame.
		adjusetBoard();
		if (!MyGlobal.isPaused)
			skeleton.updateWorldTransform();

		// Position and projection are both divided by the camera scale, so the skeleton keeps its
		// place on screen. At scale 2, x 200 becomes 100 in a projection half as wide.
		setPosition(getX() / MyGlobal.currentCameraScale, getY() / MyGlobal.currentCameraScale);
		batch.getProjectionMatrix().setToOrtho2D(0, 0, Constants.VIEWPORT_WIDTH / MyGlobal.currentCameraScale, Constants.VIEWPORT_HEIGHT / MyGlobal.currentCameraScale);
		skeleton.setPosition(getX(), getY());
		// Near the destination, the first frame stores the negative of the body's pixel x. From
		// then on the actor moves right by the distance the body has travelled since, so the
		// character crosses the screen instead of staying at x 200.
		if (actor_body.getPosition().x * 100f > MyGlobal.destination * 100f - Constants.VIEWPORT_WIDTH / MyGlobal.currentCameraScale
				+ Constants.VIEWPORT_WIDTH / 4 / MyGlobal.currentCameraScale - 50) {
			if (!MyGlobal.lastScence) {
				MyGlobal.lastScence = true;
				MyGlobal.lastScenceX = -actor_body.getPosition().x * 100f;
			}

			setPosition(getX() + actor_body.getPosition().x * 100f + MyGlobal.lastScenceX, getY());
			skeleton.setPosition(getX(), getY());
		}

		// A fall off the level, obstacle 12 or an airborne fall uses the same scheme on y, storing
		// the starting body y once through fallScence.
		if (pLayerbox2dModel.getActor_body().getPosition().y <= -10 || MyGlobal.gameWorld.getBcl().obstacleType() == 12
				|| state == statement.FALL_BACK_AIR || state == statement.FALL_BACK_AIR2) { // 掉下悬崖 ,在空中摔倒也要相应Y轴移动
			if (!MyGlobal.fallScence) {
				MyGlobal.fallScence = true;
				MyGlobal.lastScenceY = -actor_body.getPosition().y * 100f;
			}

			setPosition(getX(), getY() + actor_body.getPosition().y * 100f + MyGlobal.lastScenceY);
			skeleton.setPosition(getX(), getY());

		}

		if (MyGlobal.fallScence) {
			setPosition(getX(), getY());
		}

		batch.begin();
		renderer.draw(batch, skeleton);
		batch.end();
		// Saved last, so the next render's selectAnimationByState() sees the state this frame
		// ended in.
		lastState = state;
	}

	/**
	 * Only acts on the ground and off rails. The huaban2 slot's bone closes 1/6 of the gap to the
	 * body angle each frame. From 0 toward 0.3 rad (about 17.19 degrees), it goes to 2.86 and then
	 * to 5.25. huabanLastRotation keeps the value between frames, so the board holds still while
	 * airborne.
	 */
	private void adjusetBoard() {
		if (!grounded)
			return;
		if (bcl.langanType() || state == statement.LANGAN_FORWARD||state == statement.LANGAN_FORWARD_START)
			return;

		float angle = actor_body.getAngle();
		Bone slotBone;
		for (Slot slot : skeleton.getSlots()) {
			if (slot.getAttachment() != null && slot.getData().getName().equals("huaban2")) {

				slotBone = slot.getBone();
				// 滑板骨骼每帧向刚体角度靠近 1/6
				slotBone.setRotation((float) (huabanLastRotation + (angle * 180 / Math.PI - huabanLastRotation) / 6));
				huabanLastRotation = slotBone.getRotation();
			}
		}
	}

	float totalLastRotation = 0;
	float huabanLastRotation = 0;

	/**
	 * Moves each sensor body straight to actor_body's position plus its bone's offset from the
	 * skeleton origin in world units. The angle comes from the bone's own rotation in degrees,
	 * converted to radians.
	 */
	private void moveSkeleton2() {
		Bone currentBone;// 锁定当前bone
		Vector2 boneWorldPos = new Vector2();// 计算bone的世界坐标
		for (int i = 0; i < boneArrayList.size(); i++) {
			currentBone = boneArrayList.get(i);
			boneWorldPos.set((currentBone.getWorldX() - skeleton.getX()) / 100, (currentBone.getWorldY() - skeleton.getY()) / 100);
			float rotation = currentBone.getRotation();// 设置角度
			boneBodyArrayList.get(i).setTransform(actor_body.getPosition().add(boneWorldPos),
					(float) (rotation * Math.PI / 180));
		}
	}

	/**
	 * Instead of moving bodies, this rewrites each sensor fixture's polygon in place, centred at
	 * the bone offset in the body's local frame. Unweighted meshes and region attachments use
	 * region size / 100 / 3.5. Role_body is made shorter by 1.5; both legs are cut to a quarter
	 * height and set 10 px lower, and Role_youtui also 3 px to the right. Other weighted meshes
	 * shrink to zero size, and Role_zhitou attachments are left out.
	 */
	private void moveSkeleton() {
		Vector2 boneWorldPos = new Vector2();

		float boxW;
		float boxH;
		Bone bone;
		for (Slot slot : skeleton.getSlots()) {
			Attachment attachment = slot.getAttachment();
			if (attachment == null)
				continue;

			if (attachment.getClass() == MeshAttachment.class && ((MeshAttachment) attachment).getBones() == null) {
				MeshAttachment meshAttachment = (MeshAttachment) attachment;
				boxW = meshAttachment.getRegion().getRegionWidth() / 100f / 3.5f;
				boxH = meshAttachment.getRegion().getRegionHeight() / 100f / 3.5f;
				bone = slot.getBone();
				boneWorldPos.set((bone.getWorldX() - skeleton.getX()) / 100, (bone.getWorldY() - skeleton.getY()) / 100);

				Fixture boneBoxFixture = box2dAttMap.get(slot.getData().getName());

				if (boneBoxFixture != null) {
					PolygonShape polygonShape = (PolygonShape) boneBoxFixture.getShape();
					double rotation = bone.getRotation();
					polygonShape.setAsBox(boxW / 2, boxH / 2, boneWorldPos, (float) (rotation * Math.PI / 180));
				}
			}

			if (attachment.getClass() == MeshAttachment.class && ((MeshAttachment) attachment).getBones() != null) {
				if (attachment.getName().equals("Role_zhitou")) {
					continue;
				}
				if (attachment.getName().equals("Role_zhitou2")) {
					continue;
				}
				if (attachment.getName().equals("Role_zhitou3")) {
					continue;
				}
				if (attachment.getName().equals("Role_zhitou4")) {
					continue;
				}
				if (attachment.getName().equals("Role_zhitou5")) {
					continue;
				}

				bone = slot.getBone();

				if (slot.getData().getName().equals("Role_body")) {
					MeshAttachment skinnedMeshAttachment = (MeshAttachment) attachment;
					boxW = skinnedMeshAttachment.getRegion().getRegionWidth() / 100f / 3.5f;
					boxH = skinnedMeshAttachment.getRegion().getRegionHeight() / 100f / 3.5f;
					boxH /= 1.5f;
					boneWorldPos.set((bone.getWorldX() - skeleton.getX()) / 100, (bone.getWorldY() - skeleton.getY()) / 100);

					double rotation = bone.getRotation();
					rotation = rotation * Math.PI / 180;

					Fixture boneBoxFixture = box2dAttMap.get(slot.getData().getName());

					if (boneBoxFixture != null) {
						PolygonShape polygonShape = (PolygonShape) boneBoxFixture.getShape();
						polygonShape.setAsBox(boxW / 2, boxH / 2, boneWorldPos, (float) (rotation));
					}
					continue;

				}
				if (slot.getData().getName().equals("Role_zuotui")) {
					MeshAttachment skinnedMeshAttachment = (MeshAttachment) attachment;
					boxW = skinnedMeshAttachment.getRegion().getRegionWidth() / 100f / 3.5f;
					boxH = skinnedMeshAttachment.getRegion().getRegionHeight() / 100f / 3.5f;
					boxH /= 4;

					boneWorldPos.set((bone.getWorldX() - skeleton.getX()) / 100, ((bone.getWorldY() - skeleton.getY()) - 10) / 100);

					double rotation = bone.getRotation();
					rotation = rotation * Math.PI / 180;

					Fixture boneBoxFixture = box2dAttMap.get(slot.getData().getName());

					if (boneBoxFixture != null) {
						PolygonShape polygonShape = (PolygonShape) boneBoxFixture.getShape();
						polygonShape.setAsBox(boxW / 2, boxH / 2, boneWorldPos, (float) (rotation));
					}
					continue;

				}
				if (slot.getData().getName().equals("Role_youtui")) {
					MeshAttachment skinnedMeshAttachment = (MeshAttachment) attachment;
					boxW = skinnedMeshAttachment.getRegion().getRegionWidth() / 100f / 3.5f;
					boxH = skinnedMeshAttachment.getRegion().getRegionHeight() / 100f / 3.5f;
					boxH /= 4;
					boneWorldPos.set(((bone.getWorldX() - skeleton.getX()) + 3) / 100, ((bone.getWorldY() - skeleton.getY()) - 10) / 100);

					double rotation = bone.getRotation();
					rotation = rotation * Math.PI / 180;

					Fixture boneBoxFixture = box2dAttMap.get(slot.getData().getName());

					if (boneBoxFixture != null) {
						PolygonShape polygonShape = (PolygonShape) boneBoxFixture.getShape();
						polygonShape.setAsBox(boxW / 2, boxH / 2, boneWorldPos, (float) (rotation));
					}
					continue;

				}

				// 其他 Skinned 附件的碰撞盒缩为零
				Fixture boneBoxFixture = box2dAttMap.get(slot.getData().getName());

				if (boneBoxFixture != null) {
					PolygonShape polygonShape = (PolygonShape) boneBoxFixture.getShape();
					// A zero-size box keeps the fixture but lets it cover no area.
					polygonShape.setAsBox(0, 0, boneWorldPos, 0);
				}
			}

			if (attachment.getClass() == RegionAttachment.class) {
				if (attachment.getName().equals("Role_zhitou")) {
					continue;
				}
				if (attachment.getName().equals("Role_zhitou2")) {
					continue;
				}
				if (attachment.getName().equals("Role_zhitou3")) {
					continue;
				}
				if (attachment.getName().equals("Role_zhitou4")) {
					continue;
				}
				if (attachment.getName().equals("Role_zhitou5")) {
					continue;
				}
				RegionAttachment regionAttachment = (RegionAttachment) attachment;
				boxW = regionAttachment.getRegion().getRegionWidth() / 100f / 3.5f;
				boxH = regionAttachment.getRegion().getRegionHeight() / 100f / 3.5f;

				bone = slot.getBone();
				boneWorldPos.set((bone.getWorldX() - skeleton.getX()) / 100, (bone.getWorldY() - skeleton.getY()) / 100);

				Fixture boneBoxFixture = box2dAttMap.get(slot.getData().getName());

				if (boneBoxFixture != null) {
					PolygonShape polygonShape = (PolygonShape) boneBoxFixture.getShape();
					double rotation = bone.getRotation();
					polygonShape.setAsBox(boxW / 2, boxH / 2, boneWorldPos, (float) (rotation * Math.PI / 180));
				}
				continue;

			}
		}
	}

	/**
	 * Chooses a movement request from ground contact and body angle. No change is made while dead,
	 * won, paused or falling. Angles within ±0.03 rad (about 1.7 degrees) count as level. A
	 * positive angle means uphill, as the rotation is counter-clockwise positive.
	 */
	public void updateState() {

		if (MyGlobal.isDead || MyGlobal.isWon || state == statement.FALL_BACK
				|| state == statement.FALL_BACK_START|| state == statement.FALL_FORWARD
				|| state == statement.FALL_FORWARD_START||MyGlobal.isPaused)
			return;

		if (MyGlobal.isDead) {
			return;
		}
		if (!grounded) {
			// Leaving the ground turns any state except jump, fly, spring and squat into
			// FLY_START.
			if (!MyGlobal.isDead && !(state == statement.LEVEL_JUMP || state == statement.LEVEL_JUMP_START || state == statement.FLYING
					|| state == statement.FLY_START || state == statement.SPRING || state == statement.SPRING_START
					|| state == statement.LEVEL_SQUAT || state == statement.LEVEL_SQUAT_START)) {
				state = statement.FLY_START;
			}

		}

		if (grounded) {
			// A jump requested on the ground waits here until the body leaves it.
			if (state == statement.LEVEL_JUMP_START)
				return;
			if (Math.abs(bodyRotation) <= 0.03f) {// 在水平面上
				if (!(state == statement.SPEED_UP || state == statement.SPEED_UP_START || state == statement.LEVEL_SQUAT
						|| state == statement.LEVEL_FAST|| state == statement.LEVEL_SPEED_DOWN || state == statement.SPRING_START
						|| state == statement.LEVEL_SQUAT || state == statement.LEVEL_SQUAT_START
						|| state == statement.LANGAN_FORWARD_START
						|| state == statement.LEVEL_FORWARD_START ||state == statement.SPEED_UP
						|| state == statement.SPEED_UP_START))
				{
					// Level ground asks for rail or plain running depending on langanType, and
					// only when not already in that running state, so the START request is not
					// raised again every frame.
					if (!langanType && state !=statement.LEVEL_FORWARD)
						state = statement.LEVEL_FORWARD_START;
					else if (langanType &&state != statement.LANGAN_FORWARD)
						state = statement.LANGAN_FORWARD_START;

				}

			} else if (bodyRotation > 0.03f) {// 上坡

				// Fly platforms never raise the uphill or downhill requests.
				if (!(state == statement.REAL_UPHILL_SPEED_UP||state == statement.UPHILL_SPEEDUP || state == statement.UPHILL_SPEEDUP2||state==statement.UPHILL_SPEEDUP_START2||state ==statement.SPEED_UP
						||state== statement.LEVEL_SQUAT||state == statement.LEVEL_FAST||state == statement.SPRING_START)&&!bcl.isOnFlyPlatform())
					state = statement.UPHILL_SPEEDUP_START;
			} else if (bodyRotation < -0.03f) {// 下坡
				
				if (!(state ==statement.SPEED_UP||state == statement.LEVEL_SQUAT||state == statement.LEVEL_FAST||state == statement.LEVEL_SPEED_DOWN||state == statement.DOWNHILL_FORWARD
						||state == statement.DOWNHILL_FAST||state == statement.DOWNHILL_FAST_START) &&!bcl.isOnFlyPlatform())
					state = statement.DOWNHILL_FORWARD_START;
			}
		}
	}

	/**
	 * Called from act() before updateState(); fires win, spring and death triggers from position
	 * and contact types. Two separate chains run each frame: the first covers the destination,
	 * platform type 3 and obstacle 8, and the second covers the other obstacles and the drop below
	 * y -10. When MyGlobal.wudi is set, dead() returns at once and leaves isDead false, but the
	 * state assignments that follow still run.
	 */
	public void landDetect() {
		if(!cheerStart&&pLayerbox2dModel.getActor_body().getPosition().x>= MyGlobal.destination-8){
			cheerStart=true;
		}
		
		if (pLayerbox2dModel.getActor_body().getPosition().x >= MyGlobal.destination) {
			if (!MyGlobal.isWon) {
				MyGlobal.isWon = true;
				MyGlobal.winTime = MyGlobal.totalTime;
			}
			// Set on every frame past the destination. isWon, checked first in updateState(),
			// stops it being replaced.
			state = statement.WIN;
		} else if (MyGlobal.gameWorld.getBcl().plantformType() == 3 &&
				(state != statement.SPRING_START && state != statement.SPRING)) {
			if (!MyGlobal.isDead) {
				spring();
				System.out.println("gameWorld.getBcl().plantformType(): " + MyGlobal.gameWorld.getBcl().plantformType());
			}
		} else if (MyGlobal.gameWorld.getBcl().obstacleType() == 8 && !MyGlobal.isDead) {
			dead();
			state = statement.FALL_BACK_START;
			System.out.println("gameWorld.getBcl().plantformType(): " + MyGlobal.gameWorld.getBcl().plantformType());
			System.out.println("gameWorld.getBcl().obstacleType(): " + MyGlobal.gameWorld.getBcl().obstacleType());
		}
		if (MyGlobal.gameWorld.getBcl().obstacleType() == 7) { //逆向摔倒
			if (!MyGlobal.isDead) {
				dead();

				state = statement.FALL_BACK_START;
				System.out.println("gameWorld.getBcl().plantformType(): " + MyGlobal.gameWorld.getBcl().plantformType());
			}
		}else if (MyGlobal.gameWorld.getBcl().obstacleType() == 6) { //正向摔倒
			if (!MyGlobal.isDead) {
				dead();
				state = statement.FALL_FORWARD_START;

				System.out.println("gameWorld.getBcl().plantformType(): " + MyGlobal.gameWorld.getBcl().plantformType());
				addAchevementNum(11);
			}
		}
		
		
		else if (MyGlobal.gameWorld.getBcl().obstacleType() == 9) {
			if (!MyGlobal.isDead) {
				dead();
				state = statement.DEATH3_START;
				addAchevementNum(12);
				MySoundHandle.getInstance().playSound("s_dead_thorn2", MyGlobal.soundVolume);
				// dead() has already zeroed the velocity, so turning gravity off holds the body
				// where it touched.
				actor_body.setGravityScale(0);
			}
		} else if (MyGlobal.gameWorld.getBcl().obstacleType() == 10) {
			if (!MyGlobal.isDead) {
				dead();
				state = statement.DEATH2_START;
				System.out.println("gameWorld.getBcl().plantformType(): " + MyGlobal.gameWorld.getBcl().plantformType());
				addAchevementNum(10);
			}
		} else if (MyGlobal.gameWorld.getBcl().obstacleType() == 11) {
			if (!MyGlobal.isDead) {
				dead();
				state = statement.DEATH1_START;
				addAchevementNum(14);
				System.out.println("gameWorld.getBcl().plantformType(): " + MyGlobal.gameWorld.getBcl().plantformType());
			}
		} else if (MyGlobal.gameWorld.getBcl().obstacleType() == 13) {
			if (!MyGlobal.isDead) {
				dead();
				state = statement.FALL_BACK_START;
				addAchevementNum(9);
				System.out.println("gameWorld.getBcl().plantformType(): " + MyGlobal.gameWorld.getBcl().plantformType());
			}
		} else if (pLayerbox2dModel.getActor_body().getPosition().y <= -10 || MyGlobal.gameWorld.getBcl().obstacleType() == 12) { // 掉下悬崖
			if (!MyGlobal.isDead) {
				dead();
				state = statement.DROP_START;
				addAchevementNum(12);
				System.out.println("gameWorld.getBcl().plantformType(): " + MyGlobal.gameWorld.getBcl().plantformType());
			}
		}
	}

	/**
	 * Does nothing while MyGlobal.wudi is set. Otherwise it marks death, records the time, stops
	 * the body and resets the listener's obstacle and platform types to 0 so landDetect() sees 0
	 * on the next frame. deadPos copies the position values.
	 */
	public void dead() {
		if(MyGlobal.wudi)
			return;
		time = 0;
		MyGlobal.isDead = true;
		System.out.println("挂了~~~~~~~~~~~~~~~~~: ");
		MyGlobal.deathTime = MyGlobal.totalTime;
		actor_body.setLinearVelocity(0, 0);
		gameWorld.getBcl().setObstacleType(0);
		gameWorld.getBcl().setPlantformType(0);

		deadPos.set(actor_body.getPosition());
	}

	public void revive() {
	}

	/**
	 * Keeping the previous state lets transitions in selectAnimationByState() choose their blend
	 * clips.
	 */
	public void setState(statement newState) {
		lastState = state;
		state = newState;
	}

	public void collectStars() {
		starsNum++;
	}

	public int getStarsNum() {
		return starsNum;
	}

	public Body getBody() {
		return actor_body;
	}

	public Vector2 getBodyPos() {
		return actor_body.getPosition();
	}

	@Override
	public float getWidth() {
		return width;
	}

	public float getheight() {
		return height;
	}

	/**
	 * Destroys the fixtures of the main body and of every sensor body, disposes the player's batch
	 * and clears all animation tracks before the Actor's own clear.
	 */
	@Override
	public void clear() {
		System.out.println("player_clear");
		for (Fixture f : actor_body.getFixtureList()) {
			System.out.println("f_name:" + f.getUserData());
			actor_body.destroyFixture(f);
		}

		System.out.println("-----");
		for (Body body : boneBodyArrayList) {
			for (Fixture fixture : body.getFixtureList()) {
				System.out.println("f_name" + fixture.toString());
				body.destroyFixture(fixture);
			}
		}
		batch.dispose();
		animationState.clearTracks();
		super.clear();
	}

	public Vector2 getCurrentVel() {
		return currentVel;
	}

	public void setCurrentVel(Vector2 currentVel) {
		this.currentVel = currentVel;
	}

	/**
	 * Static; adds 1 to the counter at index and saves the whole table through
	 * DataControl.writeAchNum() on every call. Indices used in this class run from 4 to 14, and
	 * each must be within acheventmentNum's length.
	 */
	public static void addAchevementNum(int index) {
		MyGlobal.acheventmentNum[index] = MyGlobal.acheventmentNum[index] + 1;
		Gdx.app.log("addAchevementNum", "" + index);
		DataControl.writeAchNum();
	}

	/**
	 * Loops the named clip on track 0 without changing state, so the next transition in
	 * selectAnimationByState() can replace it.
	 */
	public void setAnimationState(String animName) {
		pose();
		animationState.setAnimation(0, animName, true);
	}
}
