/*
 * In-game HUD overlay. It builds the run timer, the accelerate, jump and squat buttons, a pause
 * button, the current-coin counter and three purchasable tool panels, and its touch listeners
 * write shared state in MyGlobal or call the player directly. The constructor runs init, which
 * lays out the controls and ends with initTools; initTools builds the new-player guide overlay
 * first when that flag is set. The first accelerate press starts the run, retracts unbought panels
 * through toolsClose and ends the guide through hideJiantou. Each frame, act refreshes the labels
 * from MyGlobal and plays the one-time hidden-item animation.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.FlurryCounter;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;
import com.zenvonia.skatingman.utils.Player;

public class GameUIGroup extends BaseDialog {

	GameUIGroup locaStage = this;

	private StoreDialog storeDialog;

	public MyImage acc_button_image, jump_button_image, squat_button_image,
			pause_button_image;
	public Group pause = new Group();
	Image pauseImage;

	MyImage yincang;
	MyImage yincangText;


	/**
	 * Every tool array is indexed by slot: 0 is the magnet, 1 is "time -2s" and 2 is "guide",
	 * matching MyGlobal.useItem1, useItem2 and useItem3 in toolsWork and toolsClose.
	 */
	Group[] toolGroups = new Group[3];
	MyImage[] toolImages = new MyImage[3];
	MyImage[] toolDibanImages = new MyImage[3];
	MyImage[] toolDibanImages2 = new MyImage[3];
	MyImage[] toolDibanImages3 = new MyImage[3];
	MyImage[] goldForTools = new MyImage[3];
	MyImage[] lightForTools = new MyImage[3];
	MyImage[] zidibanForTools = new MyImage[3];

	Label[] toolLabels = new Label[3];
	Label[] toolpriceLabels = new Label[3];

	Group totalCoinGroup;
	Image totalCoinBgImage;
	Image totalCoinGoldImage;
	Label totalCoinNumLabel;
	Image gold_lebal_image;
	Label goldlabel, cubelabel, gameTimeLabel;

	Image box, gold, jiahao1, jiahao2;

	/**
	 * Latch that makes the hidden-item animation in act run once per instance, the first frame
	 * MyGlobal.curItemNum is nonzero.
	 */
	boolean itemFound = false;

	public GameUIGroup(MyBaseStage stage) {
		super(stage);
		Gdx.app.log("locktest", "uiStart");
		init();
		Gdx.app.log("locktest", "uiEnd");
	}

	/**
	 * Must finish before the first act call, because act dereferences totalCoinNumLabel, goldlabel
	 * and gameTimeLabel; totalCoinNumLabel only exists once initTools at the end has run.
	 */
	public void init() {


		// 总金币数额
		totalCoinBgImage = UiHandle.createImage("jinbidiban", Assets.game_ui);
		totalCoinGoldImage = UiHandle.createImage("gold", Assets.game_ui);

		

		// 耗时
		time2 = UiHandle.createImage("time2", Assets.game_ui);
		time2.setPosition(290, 435);
		addActor(time2);

		time1 = UiHandle.createImage("time", Assets.game_ui);
		time1.setPosition(290, 425);
		addActor(time1);

		// The placeholder text has the same mm:ss.cc shape that act writes each frame.
		gameTimeLabel = new Label("00:00.00", MyGlobal.labelStyle);
		gameTimeLabel.setFontScale(0.8f);
		gameTimeLabel.setPosition(335, 428);
		addActor(gameTimeLabel);

		jump_button_image = UiHandle.createImage("jump", Assets.game_ui);
		jump_button_image.setPosition(642, 125);
		addActor(jump_button_image);

		squat_button_image = UiHandle.createImage("down", Assets.game_ui);
		squat_button_image.setPosition(642, 11);
		addActor(squat_button_image);

		acc_button_image = UiHandle.createImage("acc", Assets.game_ui);
		acc_button_image.setPosition(50, 50);
		addActor(acc_button_image);

		// These two images are first added to this group and then re-added to the pause group
		// below; scene2d's addActor detaches an actor from its previous parent, so they end up
		// only inside pause.
		pause_button_image = UiHandle.createImage("zantingdi", Assets.game_ui);
		addActor(pause_button_image);
		pauseImage = UiHandle.createImage("zanting", Assets.game_ui);
		pauseImage.setPosition(15, 2);
		addActor(pauseImage);

		// 暂停按钮组，整体缩放以实现按下效果
		pause = new Group();
		pause.addActor(pause_button_image);
		pause.addActor(pauseImage);
		pause.setPosition(0, 430);
		addActor(pause);

		// 当前的金币数额
		addActor(gold_lebal_image = UiHandle.createImage("jinbidiban",
				Assets.game_ui));
		goldlabel = new Label("230", MyGlobal.labelStyle);
		goldlabel.setFontScale(0.8f);
		goldlabel.setName("goldlabel");

		goldlabel.setX(150);
		goldlabel.setY(-0.5f);

		Group group = new Group();
		group.addActor(gold_lebal_image);
		group.addActor(goldlabel);
		group.setPosition(605, 430);

		addActor(group);
		gold_lebal_image.setPosition(80, 0);

		gold = UiHandle.createImage("gold", Assets.game_ui);
		gold.setPosition(115, 4.5f);
		group.addActor(gold);

		// touchDown returns true, so this listener always gets the matching touchUp that clears
		// isAccerBtnDown.
		acc_button_image.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				acc_button_image.btDown();// 按下按钮动画特效
				// Runs only on the first press of a run: invincibility ends, the game counts as
				// started, unbought tool panels slide away and the guide arrows are dismissed.
				if (!MyGlobal.gameStarted) {// 游戏未开始时。即第一次操作（上车）时，取消无敌。
					MyGlobal.wudi = false;// 取消无敌
					MyGlobal.gameStarted = true;
					toolsClose();
					hideJiantou();
				}
				MyGlobal.isAccerBtnDown = true;
				// Stamps the moment of the press from the running total time while the button is
				// held.
				MyGlobal.accStartTotalTime = MyGlobal.totalTime;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				acc_button_image.btUp();// 恢复按钮
				MyGlobal.isAccerBtnDown = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});

		jump_button_image.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				jump_button_image.btDown();
				// The press animation always plays, but a jump only fires while the player is
				// grounded and the run is not dead, won or paused.
				if (MyGlobal.player.grounded && !MyGlobal.isDead
						&& !MyGlobal.isWon && !MyGlobal.isPaused) {
					MyGlobal.player.jump();
				}
				System.out.println("jump+++++++++++++++++++++++++++");
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				jump_button_image.btUp();
				super.touchUp(event, x, y, pointer, button);
			}

		});
		squat_button_image.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				squat_button_image.btDown();
				// Skips the call while the player is already in either squat state, so repeated
				// presses don't restart the squat.
				if (!MyGlobal.isPaused && !MyGlobal.isDead && !MyGlobal.isWon
						&& MyGlobal.player.state != Player.statement.LEVEL_SQUAT_START
						&& MyGlobal.player.state != Player.statement.LEVEL_SQUAT) {
					MyGlobal.player.squat();
					System.out.println("下蹲");
				}

				// Unlike the jump and accelerate listeners, this defers to ClickListener, whose
				// own press tracking decides whether touchUp follows.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				squat_button_image.btUp();
				super.touchUp(event, x, y, pointer, button);
			}

		});
		pause.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				// While the new-player direction is showing, a press does nothing beyond
				// ClickListener's bookkeeping.
				if (MyGlobal.showNewPlayerDirection) {
					return super.touchDown(event, x, y, pointer, button);
				}

				if (!MyGlobal.isWon && !MyGlobal.isDead) {

					if (!MyGlobal.pauseDialog.isShown) {
						// The 0.9 press effect is applied only when the pause dialog is not
						// already up; touchUp always restores scale 1.
						pause.setScale(0.9f);
					}

					if (!MyGlobal.isPaused) {
						MyGlobal.isPaused = true;
						MyGlobal.pauseDialog.show(0.3f);
						System.out.println("Pause Start");
					} else { // 已暂停但暂停框未显示时，重新显示。
						if (!MyGlobal.pauseDialog.isShown) {
							MyGlobal.pauseDialog.show(0.3f);
						}

					}
					return super.touchDown(event, x, y, pointer, button);
				} else {
					return super.touchDown(event, x, y, pointer, button);
				}

			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				pause.setScale(1f);

				super.touchUp(event, x, y, pointer, button);
			}

		});

		initTools();

	}

	/**
	 * Needs initTools to have run first, because totalCoinGroup is created there. Panels whose
	 * item was bought were already moved into the buff row by toolsWork and stay put; every other
	 * panel slides up 480 px over 0.3 s and then fades.
	 */
	public void toolsClose() {
		if (!MyGlobal.useItem1) {
			toolGroups[0].addAction(Actions.sequence(Actions.moveBy(0, 480, .3f),
					Actions.fadeOut(0.3f)));
		}
		if (!MyGlobal.useItem2) {
			toolGroups[1].addAction(Actions.sequence(Actions.moveBy(0, 480, .3f),
					Actions.fadeOut(0.3f)));
		}
		if (!MyGlobal.useItem3) {
			toolGroups[2].addAction(Actions.sequence(Actions.moveBy(0, 480, .3f),
					Actions.fadeOut(0.3f)));
		}
		// Sends the coin group back to x -305, the offscreen start that initTools gives it.
		totalCoinGroup.addAction(Actions.moveTo(-305, 360, .3f));
	}

	private void initTools() {

		// The guide overlay is added before the panels, so the panels created below draw above the
		// mask.
		if (MyGlobal.showToolsNewPlayer) {
			initToolsNewPlayer();
		}

		for (int i = 0; i < 3; i++) {
			Gdx.app.log("tool", "" + (i + 1));
			toolGroups[i] = new Group();
			// 小图标
			toolImages[i] = UiHandle.createImage("tool" + (i + 1),
					Assets.game_ui);
			// 最底下的衬底
			toolDibanImages2[i] = UiHandle.createPoint9Image("grey",
					Assets.game_ui);

			toolDibanImages[i] = UiHandle.createImage("dikuang", Assets.game_ui);
			// 购买后显示的六边形底
			toolDibanImages3[i] = UiHandle.createImage("liubianxing",
					Assets.game_ui);

			goldForTools[i] = UiHandle.createImage("gold", Assets.game_ui);
			zidibanForTools[i] = UiHandle.createImage("zidiban3",
					Assets.game_ui);
			// 高光
			lightForTools[i] = UiHandle.createImage("light2", Assets.game_ui);

			// These offsets are shared by all three slots; the switch below only changes the icon
			// position, the label text and the price.
			toolDibanImages3[i].setScale(2);
			toolDibanImages3[i].setPosition(5, 24);
			toolDibanImages2[i].setSize(160, 170);
			toolDibanImages2[i].setPosition(-19.7f, -20);
			zidibanForTools[i].setPosition(-6.5f, -9);
			zidibanForTools[i].setScale(0.75f,0.8f);
			toolImages[i].setPosition(25, 0);
			lightForTools[i].setScale(0.8f);
			lightForTools[i].setPosition(-20, 10);

			switch (i) {
			case 0:
				toolImages[i].setPosition(17, 30);
				toolLabels[i] = new Label("magnet", MyGlobal.labelStyleWhite);
				// The displayed prices 200, 300 and 500 are separate literals from the toolNum
				// table in toolsWork, so a price change must be made in both places.
				toolpriceLabels[i] = new Label("200", MyGlobal.labelStyle);
				break;

			case 1:
				toolImages[i].setPosition(15, 30);
				toolLabels[i] = new Label("time -2s", MyGlobal.labelStyleWhite);
				toolpriceLabels[i] = new Label("300", MyGlobal.labelStyle);
				break;
			case 2:
				toolImages[i].setPosition(25, 32);
				toolLabels[i] = new Label("guide", MyGlobal.labelStyleWhite);
				toolpriceLabels[i] = new Label("500", MyGlobal.labelStyle);
				break;

			}
			toolpriceLabels[i].setPosition(35, -11);
			toolpriceLabels[i].setFontScale(0.8f);

			goldForTools[i].setScale(0.8f);
			// prefWidth is read after the 0.8 font scale, so the coin sits just past the scaled
			// price text, which starts at x 35.
			goldForTools[i].setPosition(toolpriceLabels[i].getPrefWidth() + 35,
					-3);
			toolLabels[i].setFontScale(0.75f);
			// Right-aligns the name so it ends at x 120, using the width already scaled by 0.75.
			toolLabels[i].setPosition(
					120 - toolLabels[i].getPrefWidth(), 16);

			// A zero-length fade hides the hexagon at once; toolsWork fades it back in when the
			// tool is bought.
			toolDibanImages3[i].addAction(Actions.fadeOut(0f));

			// Insertion order is draw order: the hexagon is lowest and the coin icon is drawn on
			// top.
			toolGroups[i].addActor(toolDibanImages3[i]);
			toolGroups[i].addActor(toolDibanImages2[i]);
			toolGroups[i].addActor(toolDibanImages[i]);
			toolGroups[i].addActor(lightForTools[i]);
			toolGroups[i].addActor(toolImages[i]);
			toolGroups[i].addActor(zidibanForTools[i]);
			toolGroups[i].addActor(toolLabels[i]);
			toolGroups[i].addActor(toolpriceLabels[i]);
			toolGroups[i].addActor(goldForTools[i]);

			addActor(toolGroups[i]);
			// Slots sit 180 px apart at y 250: x is 161, 341 and 521.
			toolGroups[i].setPosition(175 - 15 + i * 180 + 1, 250);

			if (MyGlobal.showNewPlayerDirection) {
				toolGroups[i].setVisible(false);
			}

			// A final copy of the loop index is captured by the listener; reading i would give 3
			// for every panel.
			final int index = i;
			toolGroups[i].addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					toolGroups[index].setScale(0.9f);

					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					toolGroups[index].setScale(1f);
					super.touchUp(event, x, y, pointer, button);
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// In guide mode, tapping a tool hides that slot's arrow and logs guide step 7,
					// 8 or 9; hideJiantou logs step 10.
					if (MyGlobal.showToolsNewPlayer
							&& jiantouImage[index] != null) {
						jiantouImage[index].setVisible(false);
						FlurryCounter.flurryLogGuide(7 + index);
					}
					toolsWork(index);
					super.clicked(event, x, y);
				}

			});

		}

		totalCoinNumLabel = new Label(MyGlobal.totalCoinNum + "",
				MyGlobal.labelStyle);
		// The width is measured before setFontScale, so it is scaled by 0.8 by hand. For example,
		// a width of 50 gives 40, placing the label at 228-20+10 = 218 and the coin icon 30 px
		// further left at 188.
		float totalCoinNumlabelWidth = totalCoinNumLabel.getPrefWidth();
		totalCoinNumLabel.setFontScale(0.8f);
		totalCoinNumLabel.setPosition(
				228 - totalCoinNumlabelWidth * 0.8f / 2.0f + 10, 0);
		totalCoinGoldImage.setPosition(
				228 - totalCoinNumlabelWidth * 0.8f / 2.0f - 30 + 10, 5);

		totalCoinGroup = new Group();
		totalCoinGroup.addActor(totalCoinBgImage);
		totalCoinGroup.addActor(totalCoinGoldImage);
		totalCoinGroup.addActor(totalCoinNumLabel);

		if (MyGlobal.showNewPlayerDirection) {
			totalCoinGroup.setVisible(false);
		}

		// Starts offscreen at -305 and slides in to -165 over 0.5 s; toolsClose, or buying the
		// third tool, slides it back out.
		totalCoinGroup.setPosition(-305, 360);
		totalCoinGroup.addAction(Actions.moveTo(-165, 360, 0.5f));
		addActor(totalCoinGroup);
	}

	/**
	 * Number of tools bought through this instance. It picks the buff-row x (100, 150, 200), and
	 * reaching 3 retracts the coin group.
	 */
	private int buffNum = 0;

	private void initToolsNewPlayer() {
		// finishLoading blocks until the mask texture is loaded, so the image creation below that
		// uses its path can find it.
		MyGlobal.manager.load("background/yindaomengban3.png", Texture.class);
		MyGlobal.manager.finishLoading();

		jiantouImage = new MyImage[3];
		jiantouImage[0] = UiHandle.createImage("jiantou", Assets.game_ui);
		jiantouImage[1] = UiHandle.createImage("jiantou", Assets.game_ui);
		jiantouImage[2] = UiHandle.createImage("jiantou", Assets.game_ui);
		mengbanImage = UiHandle.createImage("background/yindaomengban3.png");
		mengbanImage.setVisible(true);

		jiantouImage[0].setVisible(true);
		jiantouImage[1].setVisible(true);
		jiantouImage[2].setVisible(true);

		newPlayerlabel = new Label("Tap to use tools", MyGlobal.labelStyle);
		newPlayerlabel.setFontScale(1.5f, 1.5f);

		jiantouImage[0].setPosition(210, 177);
		jiantouImage[1].setPosition(440, 192);
		jiantouImage[2].setPosition(670, 212);

		newPlayerlabel.setPosition(210, 100);
		jiantouImage[0].setRotation(150f);
		jiantouImage[1].setRotation(180f);
		jiantouImage[2].setRotation(210f);

		SequenceAction action1, action2, action3;
		// Each bob moves out and back by equal and opposite offsets, so the forever loop keeps
		// every arrow anchored at its start point.
		action1 = Actions.sequence(Actions.moveBy(10, 17, .5f),
				Actions.moveBy(-10, -17, .5f));
		action2 = Actions.sequence(Actions.moveBy(0, 17, .5f),
				Actions.moveBy(0, -17, .5f));
		action3 = Actions.sequence(Actions.moveBy(-10, 17, .5f),
				Actions.moveBy(10, -17, .5f));
		jiantouImage[0].addAction(Actions.forever(action1));
		jiantouImage[1].addAction(Actions.forever(action2));
		jiantouImage[2].addAction(Actions.forever(action3));
		
		addActor(mengbanImage);
		addActor(jiantouImage[0]);
		addActor(jiantouImage[1]);
		addActor(jiantouImage[2]);
		addActor(newPlayerlabel);

	}

	/**
	 * Stays null unless the guide overlay was built, which is why the click listener and
	 * hideJiantou check it for null.
	 */
	private MyImage[] jiantouImage;// 箭头
	private MyImage mengbanImage;// 蒙版
	private Label newPlayerlabel;
	MyImage time1;
	MyImage time2;

	public void toolsWork(int index) {

		int[] toolNum = { 200, 300, 500 };
		// During the tools guide every tool is free, so the purchase branch below is always taken.
		if (MyGlobal.showToolsNewPlayer) {
			toolNum[0] = 0;
			toolNum[1] = 0;
			toolNum[2] = 0;

		}

		if (MyGlobal.totalCoinNum >= toolNum[index]) {
			MyGlobal.totalCoinNum -= toolNum[index];
			// Coins are deducted and persisted before the item flag is set, with a single write
			// per purchase.
			DataControl.writeCoin();// 就写一次存储类型的操作。

			switch (index) {
			case 0:
				MyGlobal.useItem1 = true;
				break;
			case 1:
				MyGlobal.useItem2 = true;
				break;
			case 2:
				MyGlobal.useItem3 = true;
				break;

			}
			// Purchase analytics are skipped for the free guide purchases.
			if (!MyGlobal.showToolsNewPlayer) {
				FlurryCounter.flurryLogTools(index);
			}
			
			toolDibanImages3[index].addAction(Actions.fadeIn(0.3f));
			toolDibanImages[index].addAction(Actions.fadeOut(0.3f));
			toolDibanImages2[index].addAction(Actions.fadeOut(0.3f));
			lightForTools[index].addAction(Actions.fadeOut(0.3f));
			zidibanForTools[index].addAction(Actions.fadeOut(0.3f));
			toolLabels[index].addAction(Actions.fadeOut(0.3f));
			toolpriceLabels[index].addAction(Actions.fadeOut(0.3f));
			goldForTools[index].addAction(Actions.fadeOut(0.3f));
			MySoundHandle.getInstance().playBuySound();
			// The bought panel shrinks to 0.35 and flies to the buff row at y 420, with x =
			// buffNum*50+100, so the first purchase lands at 100 and the third at 200.
			toolGroups[index].addAction(Actions.parallel(Actions.scaleTo(.35f,
					.35f, .3f), Actions.moveTo(buffNum * 50 + 100, 420, .3f)));
			// Disabling touch stops the same tool from being bought twice.
			toolGroups[index].setTouchable(Touchable.disabled);
			buffNum++;
			if (buffNum == 3) {

				totalCoinGroup.addAction(Actions.sequence(Actions.delay(0.5f),
						Actions.moveTo(-305, 360, 0.3f)));
			}
		} else {
			// The store dialog is created once on the first shortfall and reused afterwards;
			// toFront keeps it above the HUD actors added after it.
			if (storeDialog == null) {
				storeDialog = new StoreDialog(localStage);
				addActor(storeDialog);
			}
			storeDialog.showGoldStore(0.3f);
			storeDialog.toFront();
		}

		// Once all three guide purchases are done, the mask and hint text go away and the first
		// arrow moves to (63,150), above the accelerate button, with a vertical bob.
		if (MyGlobal.showToolsNewPlayer && MyGlobal.useItem1
				&& MyGlobal.useItem2 && MyGlobal.useItem3) {

			mengbanImage.setVisible(false);
			newPlayerlabel.setVisible(false);
			jiantouImage[0].setVisible(true);
			jiantouImage[0].setPosition(63, 150);
			jiantouImage[0].setRotation(0f);

			SequenceAction action1;
			action1 = Actions.sequence(Actions.moveBy(0, 10, 0.5f),
					Actions.moveBy(0, -10, .5f));
			// Clearing the old diagonal loop first stops the two forever actions from stacking
			// their moves.
			jiantouImage[0].clearActions();

			jiantouImage[0].addAction(Actions.forever(action1));

		}

	}

	/**
	 * Acts only while the guide flag is set: it clears and persists the flag, hides any arrows
	 * that exist and logs the final guide step. Later calls do nothing.
	 */
	public void hideJiantou() {

		if (MyGlobal.showToolsNewPlayer) {
			MyGlobal.showToolsNewPlayer = false;
			DataControl.writeToolsNewPlayer();
			System.out.println("hideJiantou");
			System.out.println("MyGlobal.showToolsNewPlayer = false; : "+MyGlobal.showToolsNewPlayer);
			
			for (int i = 0; i < 3; i++) {
				if(jiantouImage[i] != null)
				jiantouImage[i].setVisible(false);
			}
			
			FlurryCounter.flurryLogGuide(10);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		totalCoinNumLabel.setText(MyGlobal.totalCoinNum + "");
		// The current-run counter shows curCoinNum multiplied by 100.
		goldlabel.setText((MyGlobal.curCoinNum * 100) + "");

		// Worked example: 83.456 s gives m = 1, s = 23 and lm = 45 (the fraction is truncated, not
		// rounded), which displays as "01:23.45". Minutes are padded to two digits but not capped.
		int totalSeconds = (int) MyGlobal.singleGameScreenTime;
		int m = totalSeconds / 60;
		int s = totalSeconds % 60;

		int lm = (int) ((MyGlobal.singleGameScreenTime - (int) MyGlobal.singleGameScreenTime) * 100);

		String minute = Integer.toString(m);
		String second = Integer.toString(s);
		String lastMS = Integer.toString(lm);

		if (m < 10) {
			minute = "0" + minute;
		}
		if (s < 10) {
			second = "0" + second;
		}

		if (lm < 10) {
			lastMS = "0" + lastMS;
		}

		gameTimeLabel.setText(minute + ":" + second + "." + lastMS);

		if (MyGlobal.curItemNum != 0 && !itemFound) {
			itemFound = true;
			// An anonymous MoveToAction, so that yincang can be made visible when the coin
			// backdrop finishes its slide.
			MoveToAction cubemoveToAction = new MoveToAction() {
				@Override
				protected void end() {

					yincang.setVisible(true);
					super.end();
				}
			};
			yincang = UiHandle.createImage("yincang", Assets.game_ui);
			yincang.setScale(.45f);
			addActor(yincang);
			UiHandle.createImage("gold", Assets.commonAtlas);

			// which scence
			if (!MyGlobal.lastScence) {
				yincang.setPosition(215, 220);

			} else {
				yincang.setPosition(
						215 + (MyGlobal.player.actor_body.getPosition().x * 100 + MyGlobal.lastScenceX)
								* MyGlobal.cameraScale, 220);
			}
			cubemoveToAction.setPosition(20, 0);
			cubemoveToAction.setDuration(.5f);

			// Slides the coin backdrop to x 20 inside its group over 0.5 s, making room for the
			// icon that flies to (660,428).
			gold_lebal_image.addAction(cubemoveToAction);

			yincang.addAction(Actions.moveTo(660, 428, .3f));
			
			MySoundHandle.getInstance().playSound("s_item", MyGlobal.soundVolume);

			yincangText = UiHandle.createImage("hidden", Assets.game_ui);
			// Starts at scale 0 with its origin near its centre, so it pops out from that point,
			// overshoots through swingOut to 1.5 and then fades in 0.2 s.
			yincangText.setScale(0);
			yincangText.setPosition(281, 221);
			yincangText.setOrigin(119, 19);

			yincangText.addAction(Actions.sequence(
					Actions.scaleTo(1.5f, 1.5f, .5f, Interpolation.swingOut),
					Actions.fadeOut(.2f)));
			addActor(yincangText);

		}

	}

	/**
	 * Plays the same pop-and-fade as the hidden-item text, using any region name from the game UI
	 * atlas, with a new actor added on each call.
	 */
	public void showText(String text) {
		MyImage hidden = UiHandle.createImage("" + text, Assets.game_ui);
		hidden.setScale(0);
		hidden.setPosition(280, 240);
		hidden.setOrigin(120, 21);

		hidden.addAction(Actions.sequence(
				Actions.scaleTo(1.5f, 1.5f, .5f, Interpolation.swingOut),
				Actions.fadeOut(.2f)));
		addActor(hidden);

	}

	@Override
	public void clear() {
		System.out.println("gameUI.clear()");
		super.clear();
	}

}
