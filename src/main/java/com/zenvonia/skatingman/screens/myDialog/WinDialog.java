/*
 * Builds and animates the level-complete dialog. On construction it keeps the run's score as the
 * level's best if higher and saves. It then builds, inside mainGroup, the background, five result
 * rows, the star slots and the collected item or plain medal, and adds three navigation buttons
 * directly on the dialog. Each frame, act calls setLabel, which counts the shown time and gold up
 * from zero by the seconds elapsed since construction. The next and restart buttons spend
 * levelPower from the shared MyGlobal state, persist it and fade to another screen, or open the
 * power store when power is short.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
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

public class WinDialog extends BaseDialog{
	StoreDialog storeDialog;
	Image diban;
	MyImage diban1;
	Image zidiban;
	Image guanggaolan;
	Image biaotouImage;
	Image winImage;
	Image winImageDiban;
	MyImage light;

	Image back;
	Image back2;
	Image restart;
	Image restart2;
	Image next;
	Image next2;
	Image mengban;
	/**
	 * Slots 0 to 2 hold the fixed star images and slots 3 to 5 the animated stars; slot 4 stays
	 * null unless curScore > 1, and slot 5 unless curScore > 2.
	 */
	Image[] starImages = new Image[6];
	Group[] stars = new Group[3];
	/**
	 * One entry per result row, in order: time, pass, two time targets, gold; infos[i] groups
	 * infoImages[i] with infoLebals[i].
	 */
	Image[] infoImages = new Image[5];
	Label[] infoLebals = new Label[5];
	
	Group[] infos = new Group[5];
	ImageButton mainButton;
	ImageButton restartButton;
	ImageButton nextButton;
	Label levelLabel;
	
	Image daoju;
	MyImage daoju_light;
	MyImage medal;

	/**
	 * Set false by show and true by hide.
	 */
	boolean ishide = false;
	/**
	 * Shared by the next and restart handlers, which each add a floating cost label and icon to it
	 * before animating it away.
	 */
	Group powerGroup = new Group();
	
	public WinDialog(MyBaseStage stage) {
		super(stage);
		init();
	}

	private void init(){
		// Captured before anything else so that setLabel's count-up delays (1.5, 2 and 2.5 s) are
		// measured from the moment this dialog is built.
		showTime = MyGlobal.totalTime;
		MyGlobal.curScore = DataControl.score();
		// Only a higher score replaces the stored one, so the array always holds the level's best.
		if (MyGlobal.curScore > MyGlobal.score[MyGlobal.sceneLevel]) {
			MyGlobal.score[MyGlobal.sceneLevel] = MyGlobal.curScore;
		}
		// Saved before any UI is built, so the new best is already persisted when the dialog
		// appears.
		DataControl.saveData(true);
		loadImages();
		initBg();
		initInfo();
		initStars();
		initDownUI();
		// The origin is the point mainGroup grows from when show scales it up from 0.
		mainGroup.setOrigin(400, 200);
		addActor(mainGroup);
		// Buttons are added after mainGroup, so they draw above it, and they are added to the
		// dialog rather than to mainGroup, so show's scaling does not touch them.
		InitButtons();
		
		// The new-player flow runs only after the first level, and only once, because the flag is
		// cleared and written back below.
		if(MyGlobal.sceneLevel == 0){
			if(MyGlobal.showNewPlayerDirection){
				MyGlobal.showNewPlayerDirection = false;
				MyGlobal.showInfinitePower = true;
				MyGlobal.showTimeSale = true;
				MyGlobal.showToolsNewPlayer = true;
				// These evaluate to 172800 and 1800 respectively.
				MyGlobal.timeSaleDaojishi = 2 * 24 * 60 * 60;
				MyGlobal.infinitePowerDaijishi = 0.5f * 60 * 60;
				
				RateDialog dialog = new RateDialog(localStage);
				addActor(dialog);
				dialog.show(1);
				
				// Each changed flag is persisted so the flow is not repeated on the next launch.
				DataControl.writeNewPlayerDirection();
				DataControl.writeToolsNewPlayer();
				DataControl.writeTimeSale();
				DataControl.writeInfitePower();
			}
		}
	
		// hasWonLevel makes the first-win event fire once per level; writeFlurryData persists the
		// flag, and later wins log only the plain win event below.
		if(!MyGlobal.hasWonLevel[MyGlobal.sceneLevel]){
			MyGlobal.hasWonLevel[MyGlobal.sceneLevel] = true;
			DataControl.writeFlurryData();
			FlurryCounter.flurryLogFirstWinLevel(MyGlobal.sceneLevel);
		}
		FlurryCounter.flurryLogWinLevel(MyGlobal.sceneLevel);
	}
	private void loadImages(){
		back = UiHandle.createImage("back", Assets.win_lost_dialog);
		back2 = UiHandle.createImage("back2", Assets.win_lost_dialog);
		next = UiHandle.createImage("next", Assets.win_lost_dialog);
		next2 = UiHandle.createImage("next2", Assets.win_lost_dialog);
		restart = UiHandle.createImage("restart", Assets.win_lost_dialog);
		restart2 = UiHandle.createImage("restart2", Assets.win_lost_dialog);
	}
	/**
	 * Creates the back, next and restart buttons from the pressed and released images loaded in
	 * loadImages, slides them in, and wires their click handlers.
	 */
	private void InitButtons(){
		mainButton = new ImageButton(back.getDrawable(),back2.getDrawable());
		nextButton = new ImageButton(next.getDrawable(), next2.getDrawable());
		restartButton = new ImageButton(restart.getDrawable(), restart2.getDrawable());
		
		// Buttons start at x 800 and each slides 120 left to x 680 after a staggered delay of 1.5,
		// 1.65 or 1.8 s; each gets its own MoveByAction because an action is bound to one actor at
		// a time.
		mainButton.setPosition(800, 210);
		restartButton.setPosition(800, 145);
		nextButton.setPosition(800, 80);
		addActor(mainButton);
		addActor(nextButton);
		addActor(restartButton);
		MoveByAction moveByAction = Actions.moveBy(-120, 0, 0.3f,Interpolation.swingIn);
		MoveByAction moveByAction2 = Actions.moveBy(-120, 0, 0.3f,Interpolation.swingIn);
		MoveByAction moveByAction3 = Actions.moveBy(-120, 0, 0.3f,Interpolation.swingIn);
		mainButton.addAction(Actions.sequence(Actions.delay(1.5f),moveByAction));
		restartButton.addAction(Actions.sequence(Actions.delay(1.65f),moveByAction3));
		nextButton.addAction(Actions.sequence(Actions.delay(1.8f),moveByAction2));
		
		// A hidden actor takes no touches in scene2d, so for sceneLevel 39 the next handler cannot
		// run.
		if (MyGlobal.sceneLevel == 39) {
			nextButton.setVisible(false);
		}
		mainButton.addListener(new ClickListener() {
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

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Returns to level select: marks the game screen as disposed, fades out over 0.3 s
				// and switches from the second music track to the first.
				super.clicked(event, x, y);

                MySoundHandle.getInstance().playButtonSound();
				System.out.println("回选关界面");
				MyGlobal.gameScreenIsDisposed = true;
				shadeOut(localStage, 0.3f, "SelectLevelScreen");
				MySoundHandle.getInstance().StopBGM2();
				MySoundHandle.getInstance().PlayBGM1();
			}

		});
		nextButton.addListener(new ClickListener() {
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

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

                MySoundHandle.getInstance().playButtonSound();

				System.out.println("下一关");
				
	
			// The following level must be unlocked first; otherwise the gold-unlock dialog opens
			// and no power is spent.
			if(MyGlobal.unlock[MyGlobal.sceneLevel+1]){
				if (MyGlobal.totalPower >= MyGlobal.levelPower) {
					// sceneLevel is advanced before the screen change, so everything after this
					// line, including the loading that follows, refers to the next level.
					MyGlobal.sceneLevel ++;
					
					System.out.println("MyGlobal.totalPower: "
							+ MyGlobal.totalPower);
					System.out.println("levelPower: " + MyGlobal.levelPower);
	
					MyImage image = UiHandle.createImage("tili", Assets.game_ui);
					Label label = new Label("-"+ MyGlobal.levelPower,
							MyGlobal.labelStyle);
					label.setFontScale(1.5f);
					label.setPosition(20, 0);
					image.setPosition(50, 0);
					// The cost label starts at (600, 80) and, over 0.3 s, rises to (600, 180)
					// while fading out.
					powerGroup.setPosition(600, 80);
					powerGroup.addActor(label);
					powerGroup.addActor(image);
					addActor(powerGroup);
	
					ParallelAction action = Actions.parallel(
							Actions.fadeOut(0.3f),
							Actions.moveTo(600, 180, 0.3f));
					powerGroup.addAction(action);
					
					// With showInfinitePower set, no power is deducted. Otherwise the maxPower
					// test must run before the subtraction, because after it totalPower may
					// already be below maxPower; for example, with maxPower 5 and levelPower 1, a
					// totalPower of 5 sets testTime and drops to 4.
					if (!MyGlobal.showInfinitePower) {
						if (MyGlobal.totalPower >= MyGlobal.maxPower) {
							MyGlobal.testTime = MyGlobal.gameTime
									+ Constants.increase_seconds_per_pow;
						}
						MyGlobal.totalPower -= MyGlobal.levelPower;
					}
					DataControl.writePower();
	
					MyGlobal.nextScreen = Constants.NextScreen.Game_Screen;
					MyGlobal.nextGameMethod = true;
					MyGlobal.gameScreenIsDisposed = true;
	
					// The button is disabled once the fade starts, so a second tap during the 0.3
					// s fade cannot advance sceneLevel or spend power again.
					shadeOut(localStage, 0.3f, "LoadingScreen");
					nextButton.setTouchable(Touchable.disabled);
				} else {
					// Not enough power: this dialog shrinks away and the power store opens on the
					// stage.
					hide(0.3f);
					storeDialog = new StoreDialog(localStage);
					localStage.addActor(storeDialog);
					storeDialog.showPowerStore(0.3f);
				}
				
					
			}else{	
				// The argument is the index of the ten-level group the next level is in; finishing
				// sceneLevel 9 passes 10 / 10 = 1.
				UnlockByGoldDialog dialog = new UnlockByGoldDialog(localStage,(MyGlobal.sceneLevel+1)/10);
				localStage.addActor(dialog);
				dialog.show(0.3f);
			} 
				
			}

		});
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
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
			
				System.out.println("重新开始");

                MySoundHandle.getInstance().playButtonSound();
				
				FlurryCounter.flurryLogRestart(MyGlobal.sceneLevel);
				
				// Same spend rule as the next button, but sceneLevel is unchanged, and the cost
				// label starts 50 higher, at (600, 130), and rises to (600, 230).
				if (MyGlobal.totalPower >= MyGlobal.levelPower) {
					
					
					System.out.println("MyGlobal.totalPower: "
							+ MyGlobal.totalPower);
					System.out.println("levelPower: " + MyGlobal.levelPower);
					{
						MyImage image = UiHandle.createImage("tili", Assets.game_ui);
						Label label = new Label("-"+ MyGlobal.levelPower,MyGlobal.labelStyle);
						label.setFontScale(1.5f);
						label.setPosition(20, 0);
						image.setPosition(50, 0);
						powerGroup.setPosition(600, 130);
						powerGroup.addActor(label);
						powerGroup.addActor(image);
					}
					addActor(powerGroup);

					ParallelAction action = Actions.parallel(
							Actions.fadeOut(0.3f),
							Actions.moveTo(600, 230, 0.3f));
					powerGroup.addAction(action);
					
					if (!MyGlobal.showInfinitePower) {
						if (MyGlobal.totalPower >= MyGlobal.maxPower) {
							MyGlobal.testTime = MyGlobal.gameTime
									+ Constants.increase_seconds_per_pow;
						}
						MyGlobal.totalPower -= MyGlobal.levelPower;
					}
					
					DataControl.writePower();

					MyGlobal.nextScreen = Constants.NextScreen.Game_Screen;
					MyGlobal.restartMethod = true;
					// A Level is constructed for the same sceneLevel before the fade to GameScreen
					// begins.
					new Level(MyGlobal.sceneLevel);

					shadeOut(localStage, 0.3f, "GameScreen");
					// Like the next button, a second tap during the fade must not spend power again.
					restartButton.setTouchable(Touchable.disabled);

				} else {
					hide(0.3f);
					storeDialog = new StoreDialog(localStage);
					localStage.addActor(storeDialog);
					storeDialog.showPowerStore(0.3f);
				}
				// Unlike the other two handlers, this one calls super.clicked after its own work
				// rather than before it.
				super.clicked(event, x, y);

			}

		});
	}
	/**
	 * Builds the five result rows and, depending on whether an item was collected this run, the
	 * item flip animation or a static medal, plus the level name label.
	 */
	private void initInfo() {
		infoImages[0] = UiHandle.createImage("time", Assets.game_ui);
		
		infoImages[1] = UiHandle.createImage("xuanzhong",
				Assets.win_lost_dialog);

		// The first two icons are fixed; rows 2 and 3 use 'xuanzhong' only when curScore is at
		// least 2 or 3 respectively, otherwise 'weixuanzhong'.
		if (MyGlobal.curScore >= 2) {
			infoImages[2] = UiHandle.createImage("xuanzhong",
					Assets.win_lost_dialog);
		} else {
			infoImages[2] = UiHandle.createImage("weixuanzhong",
					Assets.win_lost_dialog);
		}
		if (MyGlobal.curScore >= 3) {
			infoImages[3] = UiHandle.createImage("xuanzhong",
					Assets.win_lost_dialog);
		} else {
			infoImages[3] = UiHandle.createImage("weixuanzhong",
					Assets.win_lost_dialog);
		}

		infoImages[4] = UiHandle.createImage("gold", Assets.game_ui);
		
		point1 = UiHandle.createImage("point1", Assets.win_lost_dialog);
		point2 = UiHandle.createImage("point2", Assets.win_lost_dialog);
		point3 = UiHandle.createImage("point3", Assets.win_lost_dialog);

		// time and coinNum are still 0 here because field initialisers run before init; setLabel
		// rewrites both texts every frame.
		infoLebals[0] = new Label("Time:                       " + time,
				MyGlobal.labelStyle);
		infoLebals[0].setFontScale(0.8f);
		infoLebals[0].setName("infoLebals[0]");
		infoLebals[1] = new Label("Pass the level", MyGlobal.labelStyle);
		infoLebals[1].setFontScale(0.8f);
		infoLebals[1].setName("infoLebals[1]");
		// The time targets are read from the levelInfo row at sceneLevel + 1, columns 9 and 10.
		infoLebals[2] = new Label("Less than "
				+ MyGlobal.levelInfo[MyGlobal.sceneLevel + 1][9] + " sec",
				MyGlobal.labelStyle);
		infoLebals[2].setFontScale(0.8f);
		infoLebals[2].setName("infoLebals[2]");
		infoLebals[3] = new Label("Less than "
				+ MyGlobal.levelInfo[MyGlobal.sceneLevel + 1][10] + " sec",
				MyGlobal.labelStyle);
		infoLebals[3].setFontScale(0.8f);
		infoLebals[3].setName("infoLebals[3]");
		infoLebals[4] = new Label("gold:   " + coinNum, MyGlobal.labelStyle);
		infoLebals[4].setFontScale(0.8f);
		infoLebals[4].setName("infoLebals[4]");
		
		// Every row becomes its own Group so the icon and label can be placed relative to the row,
		// which is then placed inside mainGroup.
		for (int i = 0; i < 5; i++) {
			infos[i] = new Group();
			if (infoImages[i] != null) {
				infos[i].addActor(infoImages[i]);
			}

			infos[i].addActor(infoLebals[i]);
			mainGroup.addActor(infos[i]);
		}
		infoImages[0].setPosition(-0.5f, -3f);
		infoImages[1].setPosition(205, 3f);
		infoImages[2].setPosition(205, 4f);
		infoImages[3].setPosition(205, 5f);
		infoImages[4].setPosition(0, 2);
		infoLebals[0].setPosition(40, 0);
		infoLebals[1].setPosition(40, 0);
		infoLebals[2].setPosition(40, 0);
		infoLebals[3].setPosition(40, 0);
		infoLebals[4].setPosition(40, 0);
		infos[0].setPosition(170, 260);
		infos[1].setPosition(200, 210);
		infos[2].setPosition(200, 160);
		infos[3].setPosition(200, 110);
		infos[4].setPosition(170, 60);
		point1.setPosition(215,215);
		point2.setPosition(215,165);
		point3.setPosition(215,115);
		
		mainGroup.addActor(point1);
		mainGroup.addActor(point2);
		mainGroup.addActor(point3);
		diban1 = UiHandle.createImage("background/diban-1.png");
		diban1.setPosition(505, 140);
		mainGroup.addActor(diban1);
		
		// A non-zero curItemNum means an item was collected this run; the item is recorded in
		// collectionMap under the current sceneLevel as key.
		if(MyGlobal.curItemNum != 0){
			int key = MyGlobal.sceneLevel;
			
			System.out.println("key :"+ key);
			
			 daoju_light = UiHandle.createImage("light", Assets.win_lost_dialog);
			 daoju_light.setPosition(470, 110);
			 daoju_light.setOrigin(95.5f, 84.5f);
			 daoju_light.setScale(1);
			// Rotating to 360000 degrees over 10000 s gives a steady 36 degrees per second, one
			// turn every 10 s.
			daoju_light.addAction(Actions.rotateTo(360000, 10000));
			mainGroup.addActor(daoju_light);
		
			// From here both daoju and daoju_light refer to the item image; the light image
			// already added stays on mainGroup.
			daoju = daoju_light = UiHandle.createImage(""+key, Assets.dropItemAtlas);
			 medal = UiHandle.createImage("medal", Assets.win_lost_dialog);
			medal.addAction(Actions.fadeOut(0));

			Vector2 to = new Vector2(620, 75);
			// Levels whose index ends in 9, such as 19, place the medal at x 640 instead of 620.
			if(MyGlobal.sceneLevel%10==9){
				to = new Vector2(640, 75);
				
			}
			medal.setPosition(to.x, to.y);
			medal.setOrigin(23.5f, 34.5f);
			// After a 1 s delay the medal fades in over 0.3 s while growing to 2.5 over 0.1 s,
			// waits 0.15 s, then settles to 0.8 over 0.8 s; the moveTo has no duration, so it only
			// pins the medal at its current spot.
			ScaleToAction scale = Actions.scaleTo(2.5f, 2.5f, 0.1f);
			MoveToAction moveTo = Actions.moveTo(to.x, to.y);
			ScaleToAction scale2 = Actions.scaleTo(0.8f, 0.8f, 0.8f,
					Interpolation.swingOut);
			AlphaAction fadeInAction = Actions.fadeIn(0.3f);
			
			// after a delay the medal fades in enlarged, then settles to its final size
			SequenceAction medalAction = 
					Actions.sequence(
					Actions.delay(1),
						Actions.sequence(Actions.parallel(fadeInAction, scale),Actions.delay(0.15f)), 
						Actions.parallel(moveTo, scale2));

			medal.addAction(medalAction);
			mainGroup.addActor(medal);

			// totalMedalNum counts distinct collected slots among indices 0 to 39, not the sum of
			// the counts.
			MyGlobal.collectionMap[key]++;
			MyGlobal.totalMedalNum = 0;
			for(int i = 0 ; i< 40 ;i ++){
				System.out.println(i+" :"+MyGlobal.collectionMap[i]);
				if(MyGlobal.collectionMap[i]>0){
					MyGlobal.totalMedalNum ++;
				}
			}
			System.out.println("MyGlobal.totalMedalNum:"+ MyGlobal.totalMedalNum);
			// The four achievement counters are rebuilt from scratch, one per block of ten slots;
			// for example, collected slots 3, 12 and 15 give [15] = 1 and [16] = 2.
			MyGlobal.acheventmentNum[15] = 0;
			MyGlobal.acheventmentNum[16] = 0;
			MyGlobal.acheventmentNum[17] = 0;
			MyGlobal.acheventmentNum[18] = 0;
			for(int i = 0 ; i< 40 ;i ++){
				if(MyGlobal.collectionMap[i]>0){
					if(i<10){MyGlobal.acheventmentNum[15]++;}
					else if (i<20) {MyGlobal.acheventmentNum[16]++;}
					else if (i<30) {MyGlobal.acheventmentNum[17]++;}
					else {MyGlobal.acheventmentNum[18]++;}
				}
			}
			FlurryCounter.flurryLogItem(key);
			// The collection entry and the achievement counts are both persisted before the
			// animation is set up.
			DataControl.writeCollectionGet(MyGlobal.sceneLevel);
			DataControl.writeAchNum();
			
			daoju.setOrigin(daoju.getWidth() / 2, daoju.getHeight() / 2);
			// Centres the item on (562.5, 193) and sets its origin to its centre so the horizontal
			// scale flips it about its middle.
			daoju.setPosition(562.5f - daoju.getWidth() / 2, 193f - daoju.getHeight() / 2);
			daoju.setOrigin(daoju.getWidth()/2, daoju.getHeight()/2);
			diban1.setOrigin(diban1.getWidth()/2, diban1.getHeight()/2);
			daoju.setScale(0, 1);
		
			// flip effect: alternate horizontal scale between 0 and 1
			Action[] actions = new Action[20];
	        // Ten pairs of 0.05 s steps make a 1 s flip that ends at scale 1; the background and
	        // the item each need their own array because action instances cannot be shared between
	        // actors.
	        for(int i = 0; i<20 ;i+=2){
	        	actions[i]=Actions.scaleTo(0,1, 0.05f);
	        	actions[i+1]=Actions.scaleTo(1,1, 0.05f);
	        }
	        
	        Action[] actions2 = new Action[20];
	        for(int i = 0; i<20 ;i+=2){
	        	actions2[i]=Actions.scaleTo(0,1, 0.05f);
	        	actions2[i+1]=Actions.scaleTo(1,1, 0.05f);
	        }
			
			diban1.addAction(Actions.sequence(actions));
			daoju.addAction(Actions.sequence(actions2));
		
			mainGroup.addActor(daoju);
	        
		}else{
			// No item this run: the 'medal2' image is placed at the same spot, with no animation.
			medal = UiHandle.createImage("medal2", Assets.win_lost_dialog);
			Vector2 to = new Vector2(620, 75);
			if(MyGlobal.sceneLevel%10==9){
				to = new Vector2(640, 75);
			}
			medal.setPosition(to.x, to.y);
			medal.setOrigin(23.5f, 34.5f);
			mainGroup.addActor(medal);
		}
		
		// Ten levels per group, both parts one-based; sceneLevel 13 reads "Level 2-4".
		levelLabel = new Label("Level " + (MyGlobal.sceneLevel / 10 + 1)+"-"+(MyGlobal.sceneLevel%10+1), MyGlobal.labelStyleWhite);
		levelLabel.setFontScale(1.2f, 1.0f);
		levelLabel.setPosition(505, 90);
		mainGroup.addActor(levelLabel);
	}
	
	float showTime = 0;
	float time = 0;
	int coinNum = 0;
	/**
	 * The three fixed star images sit at y 360. Animated stars start at scale 0, centred on (400,
	 * 240), and pop into their slots: the first always, the second only for curScore > 1, the
	 * third only for curScore > 2.
	 */
	private void initStars() {
		starImages[0] = UiHandle.createImage("star2", Assets.win_lost_dialog);
		starImages[1] = UiHandle.createImage("star1", Assets.win_lost_dialog);
		starImages[2] = UiHandle.createImage("star2", Assets.win_lost_dialog);

		starImages[0].setPosition(270, 360);
		starImages[1].setPosition(350, 360);
		starImages[2].setPosition(460, 360);
		mainGroup.addActor(starImages[0]);
		mainGroup.addActor(starImages[1]);
		mainGroup.addActor(starImages[2]);

		starImages[3] = UiHandle.createImage("star4", Assets.win_lost_dialog);
		mainGroup.addActor(starImages[3]);
		float width = starImages[3].getWidth();
		float height = starImages[3].getHeight();
		starImages[3].setOrigin(width / 2, height / 2);
		starImages[3].setScale(0);
		starImages[3].setPosition(400 - width / 2, 240 - height / 2);

		
		// Grows to 2.5 over 0.1 s, holds 0.15 s, then moves to (275, 370) while settling to scale
		// 1 over 0.1 s.
		ScaleToAction grow1 = Actions.scaleTo(2.5f, 2.5f, 0.1f);
		MoveToAction moveToSlot1 = Actions.moveTo(275, 370, 0.1f);
		ScaleToAction settle1 = Actions.scaleTo(1, 1, 0.1f,
				Interpolation.swingOut);
		SequenceAction pop1 = Actions.sequence(
				Actions.sequence(grow1, Actions.delay(0.15f)),
				Actions.parallel(moveToSlot1, settle1));
		starImages[3].addAction(pop1);
		System.out.println("第一颗星");
		if (MyGlobal.curScore > 1) {
			starImages[4] = UiHandle.createImage("star3", Assets.win_lost_dialog);
			mainGroup.addActor(starImages[4]);
			float width2 = starImages[4].getWidth();
			float height2 = starImages[4].getHeight();
			starImages[4].setOrigin(width2 / 2, height2 / 2);
			starImages[4].setScale(0);
			starImages[4].setPosition(400 - width2 / 2, 240 - height2 / 2);

			ScaleToAction grow2 = Actions.scaleTo(2f, 2f, 0.1f);
			MoveToAction moveToSlot2 = Actions.moveTo(355, 370, 0.1f);
			ScaleToAction settle2 = Actions.scaleTo(1, 1, 0.1f,
					Interpolation.swingOut);
			SequenceAction pop2 = Actions.sequence(Actions.sequence(grow2,
					Actions.delay(0.15f)), Actions.parallel(moveToSlot2, settle2));
			// The second and third stars use the same pop, delayed by 0.3 s and 0.6 s so they land
			// one after another.
			SequenceAction delayedPop2 = Actions.sequence(Actions.delay(0.3f),
					pop2);
			starImages[4].addAction(delayedPop2);
		
			
			System.out.println("第二颗星");
		}
		if (MyGlobal.curScore > 2) {
			starImages[5] = UiHandle.createImage("star4", Assets.win_lost_dialog);
			mainGroup.addActor(starImages[5]);
			float width3 = starImages[5].getWidth();
			float height3 = starImages[5].getHeight();
			starImages[5].setOrigin(width3 / 2, height3 / 2);
			starImages[5].setScale(0);
			starImages[5].setPosition(400 - width3 / 2, 240 - height3 / 2);

			ScaleToAction grow3 = Actions.scaleTo(2.5f, 2.5f, 0.1f);
			MoveToAction moveToSlot3 = Actions.moveTo(465, 370, 0.1f);
			ScaleToAction settle3 = Actions.scaleTo(1, 1, 0.1f,
					Interpolation.swingOut);
			SequenceAction pop3 = Actions
					.sequence(Actions.sequence(grow3, Actions.delay(0.15f)),
							Actions.parallel(moveToSlot3, settle3));
			SequenceAction delayedPop3 = Actions.sequence(Actions.delay(0.6f),
					pop3);
			starImages[5].addAction(delayedPop3);
			
			System.out.println("第三颗星");
		}

	}
	/**
	 * The dimming layer mengban is added to the dialog itself, so show's scaling leaves it full
	 * size, while the other images go into mainGroup; show and hide toggle its visibility.
	 */
	private void initBg() {
		mengban = new Image(MyGlobal.manager.get("background/mengban.png", Texture.class));
		diban = UiHandle.createImage("background/diban1.png");
		zidiban = UiHandle.createImage("neikuang", Assets.win_lost_dialog);
		biaotouImage = UiHandle.createImage("biaotou", Assets.win_lost_dialog);
		winImage = UiHandle.createImage("win", Assets.win_lost_dialog);
		light = UiHandle.createImage("light", Assets.win_lost_dialog);
		winImageDiban = UiHandle.createImage("win_kuang", Assets.win_lost_dialog);
		
		diban.setPosition(90, 50);
		zidiban.setPosition(100, 90);

		biaotouImage.setPosition(170, 320);
		winImageDiban.setPosition(135, 303);
		winImage.setPosition(290, 305);
		light.setPosition(315, 310);
		light.setOrigin(95.5f, 84.5f);
		light.setScale(1.5f);
		// Same steady spin as the item light, behind the win title.
		light.addAction(Actions.rotateTo(360000, 10000));
		addActor(mengban);
		mainGroup.addActor(diban);
		mainGroup.addActor(light);
		mainGroup.addActor(biaotouImage);
		mainGroup.addActor(winImageDiban);
		mainGroup.addActor(winImage);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		setLabel();
	}
	private void initDownUI() {

	}

	@Override
	public void show(float duration) {
		System.out.println("Class" + getClass());
		float ratio = (float) MyGlobal.userScreenWidth / MyGlobal.userScreenHeight;
		float scale = MyGlobal.isLittlePhone?0.8f:0.9f;
		if (MyGlobal.userScreenWidth == 960 && MyGlobal.userScreenHeight == 540) {
			scale = 0.8f;
		} 
		mainGroup.setVisible(true);
		mainGroup.setScale(0);

		ScaleToAction scaleAction = Actions.scaleTo(
				Constants.VIEWPORT_WIDTH * scale / Constants.VIEWPORT_HEIGHT / ratio, scale, duration, Interpolation.swingOut);
		mainGroup.addAction(scaleAction);
		ishide = false;
		mengban.setVisible(true);
		// On desktop the method returns here, so the feature view is shown only on other
		// platforms.
		if(MyGlobal.isOnDesktop){
			return;
		}
		GameControl.showFeatureView();
	}

	@Override
	public void hide(float duration) {
		System.out.println("Class" + getClass());
		mainGroup.setVisible(true);
		mainGroup.setScale(0);

		ScaleToAction scaleAction = Actions.scaleTo(1, 1, duration,
				Interpolation.swingOut);
		mainGroup.addAction(scaleAction);
		ishide = true;
		mengban.setVisible(false);
	}
	/**
	 * While false, the texts count up; when true, setLabel shows the final values at once.
	 */
	private boolean accInfoShow = false;
	
	private void setLabel() {
		if(!accInfoShow){
			// count the time and gold up over half a second each
			if (MyGlobal.totalTime - showTime > 1.5f) {
				time = (int) (MyGlobal.singleGameScreenTime
						* (MyGlobal.totalTime - showTime - 1.5) / 0.5);
				if (time > MyGlobal.singleGameScreenTime) {
					time = MyGlobal.singleGameScreenTime;
				}
			}
			// Gold is shown as curCoinNum * 100 and counts up over the 0.5 s after the 2 s mark;
			// with 3 coins and 2.25 s elapsed it shows 150, capped at 300.
			if (MyGlobal.totalTime - showTime > 2f) {
				coinNum = (int) (MyGlobal.curCoinNum * 100
						* (MyGlobal.totalTime - showTime - 2) / 0.5f);
				if (coinNum > MyGlobal.curCoinNum * 100) {
					coinNum = MyGlobal.curCoinNum * 100;
				}
			}
			if (MyGlobal.totalTime - showTime > 2.5f) {
				// Clearing useItem2 makes the red "- 2.00" label appear only once, even though
				// this check runs every frame.
				if(MyGlobal.useItem2){
					System.out.println("=============================================================================");
					MyGlobal.useItem2 = false;
					Label huxiLabel = new Label("- 2.00", MyGlobal.labelStyleRed);
					huxiLabel.setFontScale(0.8f);
					mainGroup.addActor(huxiLabel);
					huxiLabel.setPosition(470, 260);
					
				}
			}
		}else{
			time = MyGlobal.singleGameScreenTime;
			coinNum = MyGlobal.curCoinNum * 100;
		}
		// The third part is hundredths of a second. For example, 75.5 s is shown as 01:15.50.
		int minute = (int) time / 60;
		int second = (int) time % 60;
		int hundredths = (int) ((time - (int) time) * 100);
		
		String minuteStr = Integer.toString(minute);
		String secondStr = Integer.toString(second);
		String hundredthsStr = Integer.toString(hundredths);
		
		// Each part is padded to two digits, so 5 minutes, 7 seconds and 3 hundredths read
		// 05:07.03.
		if(minute < 10){
			minuteStr = "0" + minuteStr;
		}
		if(second < 10){
			secondStr = "0" + secondStr;
		}
		if(hundredths < 10){
			hundredthsStr = "0" + hundredthsStr;
		}
		
		infoLebals[0].setText("Time:                      " + minuteStr + ":" + secondStr + "." + hundredthsStr);
		infoLebals[4].setText("gold:                           " + coinNum);
	}
	@Override
	public void clear() {
		System.out.println("winDialog.clear()");
		super.clear();
	}
	private MyImage point1;
	private MyImage point2;
	private MyImage point3;
}
