/*
 * Runs a six-step first-play guide on scene2d stages. Each stepN method puts a highlighted
 * control, a bobbing jiantouImage arrow and a caption into the shared directionGroup, and a touch
 * on that control ends the step and logs its number through FlurryCounter. Steps 1 to 3 clear
 * directionGroup and add it to the stage; steps 4 to 6 stack on top of it and reuse jiantouImage,
 * accGroup and squatGroup. So step3 must run before step4, and step4 before steps 5 and 6. Each
 * step casts its stage argument: step1 to MyStartStage, step2 to MySelectLevelStage, and step3 to
 * MyGameStage.
 */
package com.zenvonia.skatingman.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;
import com.zenvonia.skatingman.screens.myStage.MySelectLevelStage;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;

public class NewPlayerDirection {

	public static boolean needDirection = true;
	/**
	 * Each stepN method returns at once unless its flag is true, and clears the flag as it starts,
	 * so a step runs once each time the flag is raised.
	 */
	public static boolean needStep1 = false;
	public static boolean needStep2 = false;
	public static boolean needStep3 = false;
	public static boolean needStep4 = false;
	public static boolean needStep5 = false;
	public static boolean needStep6 = false;
	/**
	 * Steps 1 to 3 clear this group and attach it to the stage. Steps 4 to 6 append to it and rely
	 * on it already being on the game stage.
	 */
	public static Group directionGroup = new Group();
	/**
	 * True from the start of a step until its control is first touched. The listeners check it so
	 * the hide-and-log block runs only once per step.
	 */
	public static boolean isOnDirection = false;
	/**
	 * Shared across all steps. Each step moves and rotates it, and steps 4 to 6 clear its actions
	 * before giving it a new bob.
	 */
	private static MyImage jiantouImage;
	/**
	 * Steps 1 to 3 use the image loaded by init. Steps 4 to 6 replace it with yindaomengban1 or
	 * yindaomengban2.
	 */
	private static MyImage mengbanImage;
	private static Label label;
	private static Label.LabelStyle labelStyle;
	/**
	 * Built in step3 and emptied and refilled in step5. Its touchable flag is switched off while
	 * another button is being taught.
	 */
	private static Group accGroup;
	private static Group squatGroup;
	private static Group jumpGroup;

	/**
	 * Loading must come first because createImage reads Assets.newPlayerAtlas, which
	 * loadForDirection assigns. Steps 1 to 3 each call this, so each gets a fresh arrow, image and
	 * label style.
	 */
	public static void init() {
		loadForDirection();
		jiantouImage = UiHandle.createImage("jiantou",
				Assets.newPlayerAtlas);
		mengbanImage = UiHandle.createImage("background/mengban.png");
		labelStyle = new Label.LabelStyle(MyGlobal.bitmapFont, Color.WHITE);
	}

	/**
	 * Only queues an alpha fade; visibility is left as it is. With delay and duration both 0, as
	 * in step2, the actor becomes transparent the next time it acts.
	 */
	public static void hideActor(Actor actor, float delay, float duration) {
		actor.addAction(Actions.sequence(Actions.delay(delay),
				Actions.fadeOut(duration)));
	}

	/**
	 * Sets visibility only and leaves alpha unchanged.
	 */
	public static void showActor(Actor actor) {
		actor.setVisible(true);
	}

	/**
	 * finishLoading blocks until all four queued assets are loaded, so the atlas get below
	 * succeeds afterwards.
	 */
	public static void loadForDirection() {
		MyGlobal.manager.load("imagePackage/new_player/new_player.atlas",
				TextureAtlas.class);
		MyGlobal.manager.load("background/mengban.png", Texture.class);
		MyGlobal.manager.load("background/yindaomengban1.png", Texture.class);
		MyGlobal.manager.load("background/yindaomengban2.png", Texture.class);
		MyGlobal.manager.finishLoading();
		Assets.newPlayerAtlas = MyGlobal.manager
				.get("imagePackage/new_player/new_player.atlas");
	}

	/**
	 * Undoes loadForDirection for the same four paths. The Assets.newPlayerAtlas field is not
	 * cleared here.
	 */
	public static void unLoadForDirection() {
		MyGlobal.manager.unload("imagePackage/new_player/new_player.atlas");
		MyGlobal.manager.unload("background/mengban.png");
		MyGlobal.manager.unload("background/yindaomengban1.png");
		MyGlobal.manager.unload("background/yindaomengban2.png");
	}

	public static void step1(final MyBaseStage localStage) {
		if (!needStep1)
			return;
		isOnDirection = true;
		needStep1 = false;
		// The cast throws ClassCastException if step1 runs on a stage of another type.
		MyStartStage curntStage = (MyStartStage) localStage;
		// The start screen's play actor waits 0.5 s and then fades out over 0.3 s. That matches
		// the guide's own fade-in below, so the two swap in place. It is skipped when
		// playButtonGroup is null.
		if (curntStage.playButtonGroup != null)

			hideActor(curntStage.play, 0.50f, 0.3f);

		init();
		directionGroup.setVisible(true);
		// Removes actors left by an earlier step before this step's set is added.
		directionGroup.clear();
		jiantouImage = UiHandle.createImage("jiantou",
				Assets.newPlayerAtlas);
		mengbanImage = UiHandle.createImage("background/mengban.png");

		final MyImage play = UiHandle.createImage("play",
				Assets.mainScreenAtlas);
		final MyImage bian1 = UiHandle.createImage("bian1",
				Assets.newPlayerAtlas);
		final MyImage welcome = UiHandle.createImage("Welcome",
				Assets.newPlayerAtlas);
		label = new Label("Tap to play", labelStyle);
		label.setFontScale(1.5f);

		play.setPosition(330, 180);
		bian1.setPosition(250, 156);
		welcome.setPosition(290, 30);
		jiantouImage.setPosition(500, 240);
		jiantouImage.setRotation(-135);
		label.setPosition(560, 120);

		// Two 0.5 s moves that cancel out, so each 1 s cycle returns the arrow to its start. With
		// the -135 rotation, the bob runs along a diagonal.
		SequenceAction sequenceAction = Actions.sequence(Actions.moveBy(-10,
				10, 0.5f), Actions.moveBy(10, -10, 0.5f));
		jiantouImage.addAction(Actions.forever(sequenceAction));

		// Grouping play and bian1 lets a touch on either one reach the listener. btDown and btUp
		// give the press feedback.
		Group group = new Group();
		group.addActor(play);
		group.addActor(bian1);
		group.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				play.btDown();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				play.btUp();
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Chooses level 0 and the game screen, then fades this stage out toward the
				// loading screen. Guide step 1 is logged only while isOnDirection is still true,
				// so repeated clicks log it once.
				MyGlobal.sceneLevel = 0;
				MyGlobal.nextScreen = Constants.NextScreen.Game_Screen;
				localStage.shadeOut(localStage, 0.3f, "LoadingScreen");
				needStep1 = false;
				if (isOnDirection)
					FlurryCounter.flurryLogGuide(1);
				isOnDirection = false;
				super.clicked(event, x, y);
			}
		});

		// Each fadeOut(0) takes alpha to 0 on the first act, so the delayed fadeIn below starts
		// from invisible. welcome does the reverse, fading out over the same 0.5 to 0.8 s window.
		play.addAction(Actions.fadeOut(0));
		bian1.addAction(Actions.fadeOut(0));
		label.addAction(Actions.fadeOut(0));
		jiantouImage.addAction(Actions.fadeOut(0));

		play.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.3f)));
		bian1.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.3f)));
		label.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.3f)));
		jiantouImage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.3f)));
		welcome.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.3f)));

		// Add order is draw order: mengbanImage at the bottom, then the button group, with the
		// label on top.
		directionGroup.addActor(mengbanImage);
		directionGroup.addActor(group);
		directionGroup.addActor(welcome);
		directionGroup.addActor(jiantouImage);
		directionGroup.addActor(label);
		localStage.addActor(directionGroup);

	}

	public static void step2(final MyBaseStage localStage) {
		if (!needStep2)
			return;
		isOnDirection = true;
		needStep2 = false;

		MySelectLevelStage curntStage = (MySelectLevelStage) localStage;
		// Makes the stage's first level entries transparent at once, so the guide's city001 and
		// number1 copies show in their place.
		hideActor(curntStage.xiaoguan[0], 0, 0);
		hideActor(curntStage.xiaoguansuo[0], 0, 0);
		init();
		directionGroup.setVisible(true);
		directionGroup.clear();

		final MyImage city001 = UiHandle.createImage("city001",
				Assets.selectAtlas);
		final MyImage number1 = UiHandle.createImage("1", Assets.selectAtlas);
		final MyImage yuankuang = UiHandle.createImage("yuan",
				Assets.newPlayerAtlas);

		label = new Label("Tap to choose the level", labelStyle);
		label.setFontScale(1.5f, 1.5f);

		city001.setPosition(237, 257);
		number1.setPosition(250, 275);
		yuankuang.setPosition(205, 230);
		jiantouImage.setPosition(236, 340);
		label.setPosition(320, 375);

		SequenceAction sequenceAction = Actions.sequence(Actions.moveBy(0, 10,
				0.5f), Actions.moveBy(0, -10, 0.5f));
		jiantouImage.addAction(Actions.forever(sequenceAction));

		Group group = new Group();
		group.addActor(city001);
		group.addActor(number1);
		group.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				city001.btDown();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				city001.btUp();
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {

				((MySelectLevelStage) localStage).level_selected = true;
				MyGlobal.sceneLevel = 0;
				needStep2 = false;
				if (isOnDirection) {
					isOnDirection = false;
					FlurryCounter.flurryLogGuide(2);
				}

				super.clicked(event, x, y);
			}
		});

		directionGroup.addActor(mengbanImage);
		directionGroup.addActor(group);
		directionGroup.addActor(jiantouImage);
		directionGroup.addActor(label);
		localStage.addActor(directionGroup);

	}

	public static void step3(final MyBaseStage localStage) {
		if (!needStep3)
			return;
		isOnDirection = true;
		needStep3 = false;
		init();
		directionGroup.setVisible(true);
		directionGroup.clear();
		MyGameStage curntStage = (MyGameStage) localStage;
		// The stage's own four buttons are hidden, so during the guide the only acc control is the
		// copy in accGroup.
		curntStage.gameUIGroup.acc_button_image.setVisible(false);
		curntStage.gameUIGroup.squat_button_image.setVisible(false);
		curntStage.gameUIGroup.jump_button_image.setVisible(false);
		curntStage.gameUIGroup.pause.setVisible(false);

		final MyImage acc = UiHandle.createImage("acc",
				Assets.game_ui);
		final MyImage bian = UiHandle.createImage("yuan",
				Assets.newPlayerAtlas);
		label = new Label("Tap to start", labelStyle);
		label.setFontScale(1.5f, 1.5f);

		acc.setPosition(50, 50);
		bian.setPosition(30, 30);
		jiantouImage.setPosition(63, 150);
		label.setPosition(65, 275);

		SequenceAction sequenceAction = Actions.sequence(Actions.moveBy(0, 10,
				0.5f), Actions.moveBy(0, -10, 0.5f));
		jiantouImage.addAction(Actions.forever(sequenceAction));

		accGroup = new Group();
		accGroup.clear();
		accGroup.addActor(acc);
		accGroup.addActor(bian);
		accGroup.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// touchDown records the press start time and marks the button held. The first
				// touch also starts the game and clears wudi.
				acc.btDown();
				MyGlobal.accStartTotalTime = MyGlobal.totalTime;
				MyGlobal.isAccerBtnDown = true;
				if (!MyGlobal.gameStarted) {
					MyGlobal.wudi = false;
					MyGlobal.gameStarted = true;
				}
				// The guide actors are hidden but stay in directionGroup; later steps add their
				// own actors on top of them.
				if (isOnDirection) {
					jiantouImage.setVisible(false);
					label.setVisible(false);
					bian.setVisible(false);
					mengbanImage.setVisible(false);
					isOnDirection = false;
					FlurryCounter.flurryLogGuide(3);
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Releasing the button clears the held flag set in touchDown.
				MyGlobal.isAccerBtnDown = false;
				acc.btUp();
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			}
		});

		directionGroup.addActor(mengbanImage);
		directionGroup.addActor(accGroup);
		directionGroup.addActor(jiantouImage);
		directionGroup.addActor(label);
		localStage.addActor(directionGroup);

	}

	/**
	 * Needs accGroup and jiantouImage from step3. It pauses the game and disables accGroup, so
	 * only the squat button responds until it is touched.
	 */
	public static void step4(final MyBaseStage localStage) {
		if (!needStep4)
			return;
		needStep4 = false;
		isOnDirection = true;
		accGroup.setTouchable(Touchable.disabled);
		System.out.println("Step4");
		MyGlobal.isPaused = true;
		mengbanImage = UiHandle
				.createImage("background/yindaomengban1.png");
		mengbanImage.setVisible(true);

		jiantouImage.setVisible(true);
		label = new Label("Tap to squat", labelStyle);
		label.setFontScale(1.5f, 1.5f);

		final MyImage squat_button_image = UiHandle.createImage("down",
				Assets.game_ui);
		final MyImage bian = UiHandle.createImage("yuan",
				Assets.newPlayerAtlas);

		squat_button_image.setPosition(642, 11);
		bian.setPosition(622, -9);
		jiantouImage.setPosition(610, 87);
		label.setPosition(552, 200);
		jiantouImage.setRotation(30);
		// Clears step3's endless bob first. Without this, both moveBy loops would run together and
		// the arrow would drift off its path.
		jiantouImage.clearActions();
		SequenceAction sequenceAction = Actions.sequence(Actions.moveBy(10,
				-17, 0.5f), Actions.moveBy(-10, 17, 0.5f));
		jiantouImage.addAction(Actions.forever(sequenceAction));

		squatGroup = new Group();
		squatGroup.clear();

		squatGroup.addActor(squat_button_image);
		squatGroup.addActor(bian);

		squatGroup.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				squat_button_image.btDown();
				// isPaused is cleared before the test, so the pause check in the condition always
				// passes here. The squat happens only if the player is grounded and neither dead
				// nor won.
				MyGlobal.isPaused = false;
				if (MyGlobal.player.grounded && !MyGlobal.isDead
						&& !MyGlobal.isWon && !MyGlobal.isPaused)
					MyGlobal.player.squat();
				if (isOnDirection) {
					label.setVisible(false);
					jiantouImage.setVisible(false);
					bian.setVisible(false);
					mengbanImage.setVisible(false);
					isOnDirection = false;
					// Acceleration is allowed again only after the squat step has been completed.
					accGroup.setTouchable(Touchable.enabled);
					FlurryCounter.flurryLogGuide(4);
				}

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				squat_button_image.btUp();
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			}
		});

		directionGroup.addActor(mengbanImage);
		directionGroup.addActor(squatGroup);
		// Removing and re-adding the arrow places it last among directionGroup's children, so it
		// draws above the new mengbanImage.
		jiantouImage.remove();
		directionGroup.addActor(jiantouImage);
		directionGroup.addActor(label);

	}

	/**
	 * Needs squatGroup from step4 and accGroup from step3. It pauses the game and disables squat
	 * until acc is touched.
	 */
	public static void step5(final MyBaseStage localStage) {
		if (!needStep5)
			return;
		needStep5 = false;
		isOnDirection = true;
		System.out.println("Step5");
		MyGlobal.isPaused = true;
		squatGroup.setTouchable(Touchable.disabled);
		mengbanImage = UiHandle
				.createImage("background/yindaomengban2.png");
		mengbanImage.setVisible(true);

		jiantouImage.setVisible(true);
		label = new Label("Hold to speed up", labelStyle);
		label.setFontScale(1.5f, 1.5f);

		final MyImage acc_button_image = UiHandle.createImage("acc",
				Assets.game_ui);
		final MyImage bian = UiHandle.createImage("yuan",
				Assets.newPlayerAtlas);

		// Group.clear removes the children, actions and listeners step3 gave accGroup, so only the
		// listener added below handles touches.
		accGroup.clear();
		acc_button_image.setPosition(50, 50);
		bian.setPosition(30, 30);
		jiantouImage.setPosition(63, 150);
		// Undoes step4's 30-degree tilt so the arrow points at the acc button as it did in step3.
		jiantouImage.setRotation(0);
		label.setPosition(65, 275);
		jiantouImage.clearActions();
		SequenceAction sequenceAction = Actions.sequence(Actions.moveBy(0, 10,
				0.5f), Actions.moveBy(0, -10, 0.5f));
		jiantouImage.addAction(Actions.forever(sequenceAction));

		accGroup.addActor(acc_button_image);
		accGroup.addActor(bian);

		accGroup.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				acc_button_image.btDown();

				MyGlobal.isPaused = false;
				MyGlobal.isAccerBtnDown = true;
				MyGlobal.accStartTotalTime = MyGlobal.totalTime;
				if (isOnDirection) {
					isOnDirection = false;
					FlurryCounter.flurryLogGuide(5);
					mengbanImage.setVisible(false);
					jiantouImage.setVisible(false);
					label.setVisible(false);
					bian.setVisible(false);

				}
				// Squat is re-enabled on every acc press, not only the first one.
				squatGroup.setTouchable(Touchable.enabled);

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				MyGlobal.isAccerBtnDown = false;

				super.touchUp(event, x, y, pointer, button);
				acc_button_image.btUp();
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {

				super.clicked(event, x, y);
			}
		});

		directionGroup.addActor(mengbanImage);
		// Moves accGroup to the end of directionGroup so it draws above this step's mengbanImage.
		accGroup.remove();
		directionGroup.addActor(accGroup);
		jiantouImage.remove();
		directionGroup.addActor(jiantouImage);
		directionGroup.addActor(label);

		// accGroup ignores touches for the first second. Then the one-shot action turns it back
		// on, and act returns true, which ends that action after one call.
		accGroup.setTouchable(Touchable.disabled);
		Action enableAccAction = new Action() {
			@Override
			public boolean act(float delta) {
				accGroup.setTouchable(Touchable.enabled);
				return true;
			}
		};
		accGroup.addAction(Actions.sequence(Actions.delay(1f), enableAccAction));
	}

	/**
	 * Needs squatGroup and accGroup from steps 4 and 5. Both are disabled, so only the new jump
	 * button responds until it is touched.
	 */
	public static void step6(final MyBaseStage localStage) {
		if (!needStep6)
			return;
		squatGroup.setTouchable(Touchable.disabled);
		accGroup.setTouchable(Touchable.disabled);
		needStep6 = false;
		isOnDirection = true;
		System.out.println("Step6");
		MyGlobal.isPaused = true;
		mengbanImage = UiHandle
				.createImage("background/yindaomengban1.png");
		mengbanImage.setVisible(true);

		jiantouImage.setVisible(true);
		label = new Label("Tap to jump", labelStyle);
		label.setFontScale(1.5f, 1.5f);

		final MyImage jump_button_image = UiHandle.createImage("jump",
				Assets.game_ui);
		final MyImage bian = UiHandle.createImage("yuan",
				Assets.newPlayerAtlas);

		jump_button_image.setPosition(642, 124);
		bian.setPosition(622, 105);
		jiantouImage.setRotation(30);
		jiantouImage.setPosition(620, 197);
		label.setPosition(547, 310);
		jiantouImage.clearActions();
		SequenceAction sequenceAction = Actions.sequence(Actions.moveBy(10,
				-17, 0.5f), Actions.moveBy(-10, 17, 0.5f));
		jiantouImage.addAction(Actions.forever(sequenceAction));

		jumpGroup = new Group();

		jumpGroup.addActor(jump_button_image);
		jumpGroup.addActor(bian);

		jumpGroup.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				jump_button_image.btDown();

				// As in step4, isPaused is cleared before the check, so only grounded, dead and
				// won decide whether the jump happens.
				MyGlobal.isPaused = false;
				if (MyGlobal.player.grounded && !MyGlobal.isDead
						&& !MyGlobal.isWon && !MyGlobal.isPaused) {
					MyGlobal.player.jump();
				}
				if (isOnDirection) {
					isOnDirection = false;
					FlurryCounter.flurryLogGuide(6);
					mengbanImage.setVisible(false);
					jiantouImage.setVisible(false);
					label.setVisible(false);
					bian.setVisible(false);
					// After the jump step, all three guide buttons accept touches again.
					squatGroup.setTouchable(Touchable.enabled);
					accGroup.setTouchable(Touchable.enabled);
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				jump_button_image.btUp();

			}

			// Left empty, so a click does nothing beyond what touchDown and touchUp already did.
			@Override
			public void clicked(InputEvent event, float x, float y) {

			}
		});

		directionGroup.addActor(mengbanImage);
		directionGroup.addActor(jumpGroup);
		// Re-adding puts the arrow last again, so it draws above this step's jump button and
		// mengbanImage.
		jiantouImage.remove();
		directionGroup.addActor(jiantouImage);
		directionGroup.addActor(label);

	}

}
