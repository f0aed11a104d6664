/*
 * Builds the screen shown when a level is lost, and credits the run's gold to the saved coin total
 * while doing so. The constructor stacks a dimming layer, a panel with time, gold and level text,
 * and two buttons that slide in after a delay. It also animates the captured group taken from
 * MyGlobal. The return button fades to level select. Restart spends level power and fades to the
 * game screen, or opens the power store when power is short. act counts time after show and may
 * request one full-screen ad per dialog.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.FlurryCounter;
import com.zenvonia.skatingman.common.GameControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.maps.Level;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;

public class LostDialog extends BaseDialog {
	Image mengban;
	MyImage biaotouImage;
	Image back, back2, retry, retry2, dieImg, zidiban, capImage, daoju,
			picture, lost, diban1;
	MyImage[] infoImages = new MyImage[3];
	Label[] infoLebals = new Label[3];
	Group[] infos = new Group[3];
	private Label levelLabel;
	ImageButton mainButton, restartButton;
	Group captureGroup;
	boolean ishide;
	StoreDialog storeDialog;

	Group powerGroup = new Group();
	MyImage diban;
	MyImage dingImage;
	Image guanggaolan;

	int capture_w = 0;
	int capture_h = 0;
	int capWidth = 400;
	int capHeight = 240;

	/**
	 * Seconds counted in act since the last show call; show resets it to zero.
	 */
	float showtime = 0;

	/**
	 * Becomes true once adDelay has passed, whether or not an ad was shown; show never resets it,
	 * so the ad check runs at most once per dialog.
	 */
	private boolean showLostAD = false;
	private float adDelay = 2f;

	public LostDialog(MyBaseStage tstage) {
		super(tstage);
		init();

	}

	/**
	 * Order sets draw order: the dimming layer goes on first, then the filled mainGroup, then the
	 * buttons, and the captured group last so it sits above everything.
	 */
	private void init() {
		DataControl.saveData(false);

		setPosition(0f, 0f);

		initBg();
		initInfo();

		// The origin at the viewport centre makes the scale animation in show grow the panel from
		// the middle.
		mainGroup.setSize(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
		mainGroup.setOrigin(Constants.VIEWPORT_WIDTH / 2,
				Constants.VIEWPORT_HEIGHT / 2);
		addActor(mainGroup);

		InitButtons();

		dieImg = MyGlobal.dieImg;

		captureGroup = MyGlobal.captureGroup;
		if (captureGroup != null)
			addActor(captureGroup);

		// The captured group moves to (183,133) in 0.3s and only then tilts to 10 degrees over
		// 0.8s, because the two actions run in sequence.
		MoveToAction mt = Actions
				.moveTo(183, 133, 0.3f, Interpolation.swingIn);
		RotateToAction rt = Actions.rotateTo(10f, 0.8f, Interpolation.swingIn);
		if (captureGroup != null)
			captureGroup.addAction(Actions.sequence(mt, rt));

		show(0.3f);
		if (captureGroup != null)
			captureGroup.toFront();

		FlurryCounter.flurryLogLostLevel(MyGlobal.sceneLevel);
	}

	/**
	 * Both buttons start at x=800 and slide 120 left to x=680, the return button after 1s and
	 * restart after 1.15s; each gets its own MoveByAction because one action instance runs on a
	 * single actor.
	 */
	private void InitButtons() {

		back = UiHandle.createImage("back", Assets.win_lost_dialog);
		back2 = UiHandle.createImage("back2", Assets.win_lost_dialog);
		retry = UiHandle.createImage("restart3", Assets.win_lost_dialog);
		retry2 = UiHandle.createImage("restart4", Assets.win_lost_dialog);

		mainButton = new ImageButton(back.getDrawable(), back2.getDrawable());
		restartButton = new ImageButton(retry.getDrawable(),
				retry2.getDrawable());

		mainButton.setPosition(800, 210);
		restartButton.setPosition(800, 145);

		addActor(mainButton);
		addActor(restartButton);

		MoveByAction moveAction = Actions.moveBy(-120, 0f, 0.3f,
				Interpolation.swingIn);
		MoveByAction moveAction2 = Actions.moveBy(-120, 0f, 0.3f,
				Interpolation.swingIn);

		mainButton.addAction(Actions.sequence(Actions.delay(1), moveAction));
		restartButton.addAction(Actions.sequence(Actions.delay(1.15f),
				moveAction2));

		// Besides the fade to "SelectLevelScreen", a click swaps background music from BGM2 to
		// BGM1; the touchDown and touchUp overrides only delegate to ClickListener.
		mainButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				MySoundHandle.getInstance().playButtonSound();
				System.out.println("回选关界面");
				shadeOut(localStage, 0.3f, "SelectLevelScreen");
				MySoundHandle.getInstance().StopBGM2();
				MySoundHandle.getInstance().PlayBGM1();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}
		});

		// 重新开始
		restartButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);

				System.out.println("重新开始");
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				MySoundHandle.getInstance().playButtonSound();

				FlurryCounter.flurryLogRestart(MyGlobal.sceneLevel);
				// Restart needs enough power: with totalPower 5 and levelPower 2 it proceeds and
				// leaves 3, while totalPower 1 takes the store branch.
				if (MyGlobal.totalPower >= MyGlobal.levelPower) {
					// A floating "-N" label with a power icon starts at (600,145) on the stage and
					// rises to y=245 while fading over 0.3s.
					MyImage img = UiHandle.createImage("tili",
							Assets.game_ui);
					
					Label label = new Label("-" + MyGlobal.levelPower,
							MyGlobal.labelStyle);
					label.setFontScale(1.5f);
					label.setPosition(20, 0);
					
					img.setPosition(50, 0);
					powerGroup.setPosition(600, 145);
					powerGroup.addActor(label);
					powerGroup.addActor(img);
					localStage.addActor(powerGroup);
					ParallelAction pAction = Actions.parallel(
							Actions.fadeOut(0.3f), Actions.moveTo(600, 245,
									0.3f));
					powerGroup.addAction(pAction);
					
					if (!MyGlobal.showInfinitePower) {
						// If power was at or above maxPower before spending, testTime is set to
						// gameTime plus increase_seconds_per_pow.
						if (MyGlobal.totalPower >= MyGlobal.maxPower)
							MyGlobal.testTime = MyGlobal.gameTime
									+ Constants.increase_seconds_per_pow;
						MyGlobal.totalPower -= MyGlobal.levelPower;
					}
					// The power is written even when showInfinitePower skipped the deduction.
					DataControl.writePower();
					// These globals tell the next screen to restart the game screen; the new Level
					// object is not stored here.
					MyGlobal.nextScreen = Constants.NextScreen.Game_Screen;
					MyGlobal.restartMethod = true;
					MyGlobal.gameScreenIsDisposed = true;
					new Level(MyGlobal.sceneLevel);

					shadeOut(localStage, 0.3f, "GameScreen");
					// A second tap during the fade must not spend power again.
					restartButton.setTouchable(Touchable.disabled);

				} else {
					// The panel is hidden rather than removed, and the store dialog is added to
					// the stage on top.
					hide(0.3f);
					storeDialog = new StoreDialog(localStage);
					localStage.addActor(storeDialog);
					storeDialog.showPowerStore(0.3f);

				}

			}
		});

	}

	private void initInfo() {
		biaotouImage = UiHandle.createImage("biaotou2", Assets.win_lost_dialog);
		biaotouImage.setPosition(185, 275);
		
		mainGroup.addActor(biaotouImage);

		lost = UiHandle.createImage("lost", Assets.win_lost_dialog);
		lost.setPosition(185, 310);
		
		mainGroup.addActor(lost);

		infoImages[0] = UiHandle.createImage("time", Assets.game_ui);
		infoImages[1] = UiHandle.createImage("gold", Assets.game_ui);
		infoImages[2] = null;

		float tempTime = MyGlobal.singleGameScreenTime;
		// Worked example: 125.5 seconds gives totalSec=125, min=2, sec=5, tempNum=50, shown as
		// "02:05.50". The hundredths are truncated, not rounded.
		int totalSec = (int) tempTime;
		int min = totalSec / 60;
		int sec = totalSec % 60;

		// The fraction of a second scaled to 0..99, later padded to two digits.
		int tempNum = (int) ((tempTime - totalSec) * 100);

		String minStr = Integer.toString(min);
		String secStr = Integer.toString(sec);
		String tempStr = Integer.toString(tempNum);

		// Padding only lifts values below 10 to two digits; 100 minutes or more shows three.
		if (min < 10)
			minStr = "0" + minStr;
		if (sec < 10)
			secStr = "0" + secStr;

		if (tempNum < 10)
			tempStr = "0" + tempStr;

		infoLebals[0] = new Label("Time:        " + minStr + ":" + secStr + "."
				+ tempStr, MyGlobal.labelStyle);
		infoLebals[0].setFontScale(1f);
		infoLebals[0].setName("infoLebals[0]");

		// Gold is curCoinNum times 100, so 7 coins shows 700. The same amount is added to
		// totalCoinNum and saved, so every construction of this dialog credits the run again.
		infoLebals[1] = new Label("gold:         " + MyGlobal.curCoinNum * 100,
				MyGlobal.labelStyle);
		infoLebals[1].setFontScale(1f);
		infoLebals[1].setName("infoLebals[1]");
		MyGlobal.totalCoinNum += MyGlobal.curCoinNum * 100;
		DataControl.writeCoin();

		infoLebals[2] = new Label("hidenItem:", MyGlobal.labelStyle);
		infoLebals[2].setFontScale(1f);
		infoLebals[2].setName("infoLebals[2]");

		// Only the time and gold rows are grouped and placed on the panel.
		for (int i = 0; i < 2; i++) {
			infos[i] = new Group();
			if (infoImages[i] != null)
				infos[i].addActor(infoImages[i]);
			infos[i].addActor(infoLebals[i]);
			mainGroup.addActor(infos[i]);
		}

		infoImages[0].setScale(0.8f);

		// Icon positions are relative to their row group, so they sit left of the label at x=0.
		infoImages[0].setPosition(-40, -2);
		infoImages[1].setPosition(-30, 5);

		infos[0].setPosition(430, 240);
		infos[1].setPosition(430, 185);

		// sceneLevel is zero-based with ten levels per chapter: 23 shows "Level 3-4".
		levelLabel = new Label("Level " + (MyGlobal.sceneLevel / 10 + 1) + "-"
				+ (MyGlobal.sceneLevel % 10 + 1), MyGlobal.labelStyleWhite);
		levelLabel.setFontScale(1.5f, 1f);
		levelLabel.setPosition(470f, 125);
		mainGroup.addActor(levelLabel);

	}

	private void initBg() {

		// The dimming layer is added to the dialog itself, not mainGroup, so the panel's scale
		// animation never shrinks it; show and hide toggle it.
		mengban = UiHandle.createImage("background/mengban.png");

		diban = UiHandle
				.createImage("background/diban1.png");
		diban.setScale(0.9f);
		diban.setPosition(125, 90);
		diban.setScale(0.9f, 0.8f);

		zidiban = UiHandle.createImage("neikuang2", Assets.win_lost_dialog);
		zidiban.setScale(0.9f);
		zidiban.setPosition(170, 140);
		addActor(mengban);
		mainGroup.addActor(diban);

	}

	/**
	 * Once showtime passes adDelay (2s), a full-screen ad is requested only if more than 30
	 * seconds of gameTime have passed since lastAdTime. With gameTime 100 and lastAdTime 60 it
	 * shows; with lastAdTime 80 it is skipped for the rest of this dialog.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);

		if (!showLostAD) {

			showtime += delta;
			if ((showtime > adDelay) && (!showLostAD)) {
				showLostAD = true;
				if (MyGlobal.gameTime > GameControl.lastAdTime + 30f) {

					GameControl.showFullScreenSmall85();

				}
			}
		}
	}

	/**
	 * The panel pops from scale 0 to 1 with a swingOut over the given time. The dimming layer
	 * becomes visible, and showtime restarts so the ad delay counts from this call.
	 */
	@Override
	public void show(float time) {

		System.out.println("Class" + getClass());
		mainGroup.setVisible(true);
		mainGroup.setScale(0f);
		ScaleToAction scaleto = Actions.scaleTo(1f, 1f, time,
				Interpolation.swingOut);
		mainGroup.addAction(scaleto);

		ishide = false;
		mengban.setVisible(true);
		GameControl.showFeatureView();

		showtime = 0f;
	}

	/**
	 * The panel stays visible and replays the same grow animation; only the dimming layer is
	 * hidden, and ishide records the state.
	 */
	@Override
	public void hide(float time) {
		System.out.println("Class" + getClass());
		mainGroup.setVisible(true);
		mainGroup.setScale(0f);
		ScaleToAction scaleto = Actions.scaleTo(1f, 1f, time,
				Interpolation.swingOut);
		mainGroup.addAction(scaleto);
		ishide = true;
		mengban.setVisible(false);
	}

	/**
	 * Logs, then leaves removal of children and actions to the superclass.
	 */
	@Override
	public void clear() {
		System.out.println("lostDialog.clear()");
		super.clear();
	}
}
