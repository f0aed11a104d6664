/*
 * Builds the in-game pause menu and the 3-2-1 countdown that runs after it closes, both as
 * children of one dialog over a MyBaseStage. show scales the menu group in and may open platform
 * ads. The resume button calls hide, which scales the menu out, scales the countdown group in and
 * sets the shared daojishiTime to 3.3. act then drains that timer while MyGlobal.isPaused holds
 * and the menu is closed, shows the digit for the current second, and clears MyGlobal.isPaused
 * once the timer drops below zero.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.GameControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.common.NewPlayerDirection;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;

public class PauseDialog extends BaseDialog {
	private Group daojishiGroup;
	private MyImage daojishi1;
	private MyImage daojishi2;
	private MyImage daojishi3;
	private MyImage mengbanImage;
	private Image zidi;
	private Image zantingdi;
	private MyImage biaotouImage;
	private Image pause;
	private Label levelLabel;
	private Label levelLabel2;
	private Image continueImage;
	private Image setImage;
	private Image mainImage;
	private ImageButton mainButton;
	private ImageButton resuButton;
	private ImageButton setButton;
	private Image main;
	private Image main2;
	private Image again;
	private Image again2;
	private Image set;
	private Image set2;
	private MyImage mengban;
	private MyImage point1;
	private MyImage point2;
	private MyImage point3;
	private Label label1;
	private Label label2;
	private Label label3;
	/**
	 * Four backing panels: indices 0 to 2 sit 17 units left of the resume, setting and menu
	 * buttons, and index 3 sits behind the level labels.
	 */
	private MyImage[] pauseDibanImage = new MyImage[4];
	/**
	 * True between show and hide; act uses it to hide the countdown digits and to stop the timer
	 * while the menu is open.
	 */
	public boolean isShown = false;
	/**
	 * Countdown seconds left. It is static, so every PauseDialog shares it. act shows nothing
	 * above 3, so the 3.3 set by hide gives a 0.3 second lead-in that matches the scale-in in
	 * daojishiShow.
	 */
	private static float daojishiTime = 3f;
	public boolean isHideForSetting = false;
	/**
	 * Created on the first press of the setting button and reused after that.
	 */
	SettingDialog settingDialog = null;

	/**
	 * 暂停菜单的构造方法
	 * @param localStage 去掉暂停菜单会在的界面
	 */
	public PauseDialog(MyBaseStage localStage) {
		super(localStage);
		init();
	}

	public void init() {
		initButton();
		initDaojishi();
		// Sizing the group to the viewport and putting its origin at the centre makes the scale
		// actions in show and hide grow and shrink about the screen centre.
		mainGroup.setSize(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
		mainGroup.setOrigin(Constants.VIEWPORT_WIDTH / 2, Constants.VIEWPORT_HEIGHT / 2);
		// mainGroup is added after mengban and daojishiGroup, so it draws above both.
		addActor(mainGroup);
		mainGroup.setVisible(false);
		mengban.setVisible(false);
	}

	/**
	 * 画出倒计时界面
	 */
	private void initDaojishi() {
		daojishiGroup = new Group();

		daojishi1 = UiHandle.createImage("1", Assets.game_ui);
		daojishi2 = UiHandle.createImage("2", Assets.game_ui);
		daojishi3 = UiHandle.createImage("3", Assets.game_ui);
		mengbanImage = UiHandle.createImage("mengban", Assets.game_ui);

		daojishi1.setVisible(false);
		daojishi2.setVisible(false);
		daojishi3.setVisible(false);
		mengbanImage.setVisible(false);

		daojishiGroup.addActor(mengbanImage);
		daojishiGroup.addActor(daojishi1);
		daojishiGroup.addActor(daojishi2);
		daojishiGroup.addActor(daojishi3);

		// The origin is half the digit image size, measured from the group's corner at (0,0), so
		// scale actions pivot there rather than at the digits' on-screen position.
		daojishiGroup.setOrigin(daojishi1.getWidth() / 2, daojishi1.getHeight() / 2);
		daojishiGroup.setPosition(0, 0);

		mengbanImage.setPosition(0, Constants.VIEWPORT_HEIGHT / 2 - 50);
		daojishi1.setPosition(Constants.VIEWPORT_WIDTH / 2 - 50, Constants.VIEWPORT_HEIGHT / 2 - 20);
		daojishi2.setPosition(Constants.VIEWPORT_WIDTH / 2 - 50, Constants.VIEWPORT_HEIGHT / 2 - 20);
		daojishi3.setPosition(Constants.VIEWPORT_WIDTH / 2 - 50, Constants.VIEWPORT_HEIGHT / 2 - 20);

		addActor(daojishiGroup);
		
		// Scale 0 keeps the countdown invisible until daojishiShow scales it to 1; act sets it
		// back to 0 when the countdown ends.
		daojishiGroup.setScale(0);
	}

	private void initButton() {
		pause = UiHandle.createImage("pause", Assets.pause_ui);
		zantingdi = UiHandle.createImage("background/diban3.png");
		mengban = UiHandle.createImage("background/mengban.png");
		biaotouImage = UiHandle.createImage("background/biaotou2.png");

		zantingdi.setPosition(130, 70);
		biaotouImage.setPosition(129.5f, 357);
		pause.setPosition(311, 366);

		addActor(mengban);
		mengban.setVisible(false);
		mainGroup.addActor(zantingdi);
		mainGroup.addActor(biaotouImage);
		mainGroup.addActor(pause);

		point1 = UiHandle.createImage("point1", Assets.pause_ui);
		point2 = UiHandle.createImage("point2", Assets.pause_ui);
		point3 = UiHandle.createImage("point3", Assets.pause_ui);
		
		label1 = new Label("Pass the Level", MyGlobal.labelStyle);
		// The target times come from columns 9 and 10 of the levelInfo row at sceneLevel + 1. They
		// are read once here, so they reflect the level that was current when the dialog was
		// built.
		label2 = new Label("Use time less than " + 
				MyGlobal.levelInfo[MyGlobal.sceneLevel + 1][9] + " sec", MyGlobal.labelStyle);
		label3 = new Label("Use time less than " + 
				MyGlobal.levelInfo[MyGlobal.sceneLevel + 1][10] + " sec", MyGlobal.labelStyle);

		point1.setPosition(320, 310);
		point2.setPosition(320, 260);
		point3.setPosition(320, 210);
		
		label1.setPosition(350, 302);
		label2.setPosition(350, 252);
		label3.setPosition(350, 202);

		mainGroup.addActor(point1);
		mainGroup.addActor(point2);
		mainGroup.addActor(point3);
		mainGroup.addActor(label1);
		mainGroup.addActor(label2);
		mainGroup.addActor(label3);

		pauseDibanImage[0] = UiHandle.createImage("pausediban", Assets.pause_ui);
		pauseDibanImage[1] = UiHandle.createImage("pausediban", Assets.pause_ui);
		pauseDibanImage[2] = UiHandle.createImage("pausediban", Assets.pause_ui);
		pauseDibanImage[3] = UiHandle.createImage("pausediban", Assets.pause_ui);
		
		main = UiHandle.createImage("menu", Assets.pause_ui);
		main2 = UiHandle.createImage("menu2", Assets.pause_ui);
		again = UiHandle.createImage("again", Assets.pause_ui);
		again2 = UiHandle.createImage("again2", Assets.pause_ui);
		set = UiHandle.createImage("set", Assets.pause_ui);
		set2 = UiHandle.createImage("set2", Assets.pause_ui);

		// Each ImageButton takes the drawable of the up image and of the pressed image.
		mainButton = new ImageButton(main.getDrawable(), main2.getDrawable());
		resuButton = new ImageButton(again.getDrawable(), again2.getDrawable());
		setButton = new ImageButton(set.getDrawable(), set2.getDrawable());

		resuButton.setPosition(180, 98);
		setButton.setPosition(350, 98);
		mainButton.setPosition(520, 98);
				
		pauseDibanImage[0].setPosition(163, 80);
		pauseDibanImage[1].setPosition(333, 80);
		pauseDibanImage[2].setPosition(503, 80);
		
		pauseDibanImage[3].setPosition(163, 210);

		mainGroup.addActor(pauseDibanImage[0]);
		mainGroup.addActor(pauseDibanImage[1]);
		mainGroup.addActor(pauseDibanImage[2]);
		mainGroup.addActor(pauseDibanImage[3]);
		
		mainGroup.addActor(mainButton);
		mainGroup.addActor(resuButton);
		mainGroup.addActor(setButton);
		
 		levelLabel = new Label("Level", MyGlobal.labelStyle);
		// The integer arithmetic runs before the string join: sceneLevel 13 gives 13 / 10 + 1 = 2
		// and 13 % 10 + 1 = 4, shown as "2-4".
		levelLabel2 = new Label(MyGlobal.sceneLevel / 10 + 1 + "-" + (MyGlobal.sceneLevel % 10 + 1), MyGlobal.labelStyle);
		
		levelLabel.setPosition(190, 270);
		levelLabel.setFontScale(1.5f, 1.2f);
		mainGroup.addActor(levelLabel);
		levelLabel2.setPosition(205, 220);
		levelLabel2.setFontScale(1.5f, 1.2f);
		mainGroup.addActor(levelLabel2);
		
		mainImage = UiHandle.createImage("menu3", Assets.pause_ui);
		continueImage = UiHandle.createImage("continue", Assets.pause_ui);
		setImage = UiHandle.createImage("options", Assets.pause_ui);
		
		continueImage.setPosition(180, 140);
		setImage.setPosition(350, 135);
		mainImage.setPosition(532, 140);

		// 主界面
		mainButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				System.out.println("回选关界面");
				return super.touchDown(event, x, y, pointer, button);
			}
			
			// touchUp and clicked are passed on only while MyGlobal.isPaused is true, so once the
			// countdown has cleared it the button no longer responds.
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (MyGlobal.isPaused) {
					super.touchUp(event, x, y, pointer, button);
				}
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (MyGlobal.isPaused) {
					super.clicked(event, x, y);
					MySoundHandle.getInstance().playButtonSound();
					System.out.println("回选关界面");
					// Marks the game screen as disposed before shadeOut switches to
					// SelectLevelScreen over 0.3 seconds, then moves the music from BGM2 to BGM1.
					MyGlobal.gameScreenIsDisposed = true;
					//使用此方法可以顺利的关掉旧界面
					shadeOut(localStage, 0.3f, "SelectLevelScreen");
					
					MySoundHandle.getInstance().StopBGM2();
					MySoundHandle.getInstance().PlayBGM1();
				}
			}
		});

		// 继续游戏
		resuButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				System.out.println("继续游戏-按下");
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				System.out.println("继续游戏 - 按起");
				if (MyGlobal.isPaused) {
					super.touchUp(event, x, y, pointer, button);
				}
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(MyGlobal.isPaused){
					super.clicked(event, x, y);
					MySoundHandle.getInstance().playButtonSound();
					// hide closes the menu and starts the countdown; the game stays paused until
					// the timer in act runs out.
					hide(0.3f);
				}
			}
		});

		// 打开setting
		final PauseDialog localDialog = this;
		setButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				System.out.println("打开setting界面-按下");
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				System.out.println("打开setting界面-按起");
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Unlike the other two buttons, this listener does not check MyGlobal.isPaused.
				MySoundHandle.getInstance().playButtonSound();
				// The setting dialog is built once, with this dialog passed in, and added as a
				// child so it draws above the pause menu.
				if (settingDialog == null){
					settingDialog = new SettingDialog(localStage, localDialog);
					addActor(settingDialog);
				}
				localDialog.hideForSetting(0.3f);
				settingDialog.show(0.3f);
				super.clicked(event, x, y);
			}
		});
	}
	
	/**
	 * Scales the countdown group from its current scale to 1 over time seconds; swingOut
	 * overshoots slightly before it settles.
	 */
	public void daojishiShow(float time) {
		ScaleToAction action = Actions.scaleTo(1, 1, time, Interpolation.swingOut);
		daojishiGroup.addAction(action);
	}

	public void hideForSetting(float time) {

	}

	@Override
	public void show(float time) {
		System.out.println("Class" + getClass());
		mainGroup.setVisible(true);
		// The menu is reset to scale 0 before the scale-up, so every show starts from nothing.
		mainGroup.setScale(0f);
		ScaleToAction action = Actions.scaleTo(1f, 1f, time, Interpolation.swingOut);
		mainGroup.addAction(action);
		mengban.setVisible(true);
		isShown = true;

		// Ads are skipped on desktop and for ad-free players. Otherwise the feature view always
		// opens, and the full-screen ad opens only when gameTime exceeds GameControl.lastAdTime by
		// more than 30.
		if(MyGlobal.isOnDesktop){
			return ;
		}
		if (MyGlobal.isAdFree) {
			return;
		}
		GameControl.showFeatureView();
		if (MyGlobal.gameTime > GameControl.lastAdTime + 30) {
			GameControl.showFullScreenSmall85();
		}
	}

	@Override
	public void hide(float time) {
		// The anonymous subclass overrides end to set mainGroup invisible once it has shrunk to 0.
		ScaleToAction action = new ScaleToAction(){
			@Override
			protected void end() {
				mainGroup.setVisible(false);
				super.end();
			}
		};
		action.setDuration(time);
		action.setScale(0, 0);
		action.setInterpolation(Interpolation.swingIn);
		mainGroup.addAction(action);
		mengban.setVisible(false);
		// Using 3.3 rather than 3 leaves the 0.3 second scale-in of daojishiShow before act shows
		// the first digit.
		daojishiTime = 3.3f;
		daojishiShow(0.3f);
		isShown = false;
		
		GameControl.closeFeatureView();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Each band is open at both ends. A timer of 2.5 shows only daojishi3, 1.4 shows daojishi2
		// and 0.2 shows daojishi1. A value exactly on 3, 2, 1 or 0, or above 3, falls to the else
		// branch and hides everything for that frame.
		if(MyGlobal.isPaused) {
			if (daojishiTime < 3f && daojishiTime > 2f) {
				daojishi3.setVisible(true);
				daojishi2.setVisible(false);
				daojishi1.setVisible(false);
				mengbanImage.setVisible(true);
			} else if (daojishiTime < 2f && daojishiTime > 1f) {
				daojishi3.setVisible(false);
				daojishi2.setVisible(true);
				daojishi1.setVisible(false);
				mengbanImage.setVisible(true);
			} else if (daojishiTime < 1f && daojishiTime > 0f) {
				daojishi3.setVisible(false);
				daojishi2.setVisible(false);
				daojishi1.setVisible(true);
				mengbanImage.setVisible(true);
			} else {
				daojishi3.setVisible(false);
				daojishi2.setVisible(false);
				daojishi1.setVisible(false);
				mengbanImage.setVisible(false);
			}
		}

		// An open menu overrides the band choice above and hides all countdown images.
		if (isShown) {
			daojishi3.setVisible(false);
			daojishi2.setVisible(false);
			daojishi1.setVisible(false);
			mengbanImage.setVisible(false);
		}

		// The timer runs only while the game is paused, the menu is closed and no tutorial
		// direction is active. It stops decrementing once it is below zero.
		if (MyGlobal.isPaused && !isShown && !NewPlayerDirection.isOnDirection) {
			if(daojishiTime >= 0) {
				daojishiTime -= delta;
			}
		}
		// When the timer goes negative the game resumes, the timer resets to 3, and the countdown
		// group is scaled back to 0 for the next pause.
		if (daojishiTime < 0) {
			MyGlobal.isPaused = false;
			daojishiTime = 3f;
			daojishiGroup.setScale(0);
		}
	}
}
