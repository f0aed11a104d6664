/*
 * Seven-day daily reward panel. initInfo sets each day to collected, collectable or not reached:
 * on desktop every day is collectable, otherwise the state comes from DGlobalPrefences' bonus day
 * count and already-claimed count. init builds one tappable group per day and shows visuals for
 * its state. A tap on a collectable day only sets isTouched and curDay. The next act pays the
 * reward through getReward, hides the start stage's tip and redraws every day's visuals. show and
 * hide add a backdrop on top of the base scale animation.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;

public class DailyDialog extends BaseDialog {
	
	/**
	 * Backdrop added to the dialog itself, not to mainGroup, so it appears at full size without
	 * the scale animation.
	 */
	Image mengbanImage;

	Image diban;
	Image mainLabelImage;
	MyImage exitImage;
	/**
	 * All these arrays run in parallel: index i is day i + 1.
	 */
	Image[] dikuang = new Image[7];
	Image[] light1 = new Image[7];
	Image[] light2 = new Image[7];
	Image[] imgs = new Image[7];
	Image[] ziban1 = new Image[7];
	Image[] get = new Image[7];
	Image[] ziban2 = new Image[7];
	Group[] dailyGroups = new Group[7];
	Label[] priceLabels = new Label[7];
	MyImage tili;
	MyImage tilisuziImage;
	Label[] days = new Label[7];
	
	
	/**
	 * Index of the last tapped collectable day; act passes it to getReward.
	 */
	int curDay = 0;
	
	// per day: 0 = already collected, 1 = collectable now, 2 = not reached yet
	int[] groupStatement = new int[7];
	
	/**
	 * Set in a click listener and consumed in act, so the reward is paid on the following frame.
	 */
	public boolean isTouched = false;
	public MyBaseStage stage;

	/**
	 * init runs first, then mainGroup gets its scaling pivot (400, 240) and is added to the
	 * dialog.
	 */
	public DailyDialog(MyBaseStage stage) {
		super(stage);
		init();
		mainGroup.setOrigin(400f, 240f);
		mainGroup.setPosition(0, 0);
		addActor(mainGroup);
		
		this.stage = stage;
	}

	public void initInfo()
	{
		if (MyGlobal.isOnDesktop) {
			// On desktop every day is collectable, with no server-time check.
			groupStatement[0] = 1;
			groupStatement[1] = 1;
			groupStatement[2] = 1;
			groupStatement[3] = 1;
			groupStatement[4] = 1;
			groupStatement[5] = 1;
			groupStatement[6] = 1;
		} else {
			for (int i = 0; i < 7; i++) {
				// Every day starts as not reached; the branches below mark earlier days.
				groupStatement[i] = 2;
			}

			// Used directly as an array index below, so any value other than -1 must lie in 0..6.
			int bonusDayCount = DGlobalPrefences.GetBonusDayCount(DGlobalPrefences.serverTime);

			System.out.println("ServerTime值为" + DGlobalPrefences.serverTime);
			System.out.println("BonusDayCount值为" + bonusDayCount);
			System.out.println("BonusAlreadyGet值为"
					+ DGlobalPrefences.GetBonusAlreadyGet());

			// With -1 nothing is collectable; days 0 through the claimed count mod 7 show as
			// collected. Example: a count of 9 gives 9 % 7 = 2, so days 0-2 are 0 and days 3-6
			// stay 2.
			if (bonusDayCount == -1) {
				int lastBonus = DGlobalPrefences.GetBonusAlreadyGet() % 7;
				for (int i = 0; i <= lastBonus; i++) {
					groupStatement[i] = 0;
				}
			} else {
				// Example: bonusDayCount 3 gives states 0,0,0,1,2,2,2.
				groupStatement[bonusDayCount] = 1;

				for (int i = 0; i < bonusDayCount; i++) {
					groupStatement[i] = 0;
				}
			}

			for (int i = 0; i < 7; i++) {
				System.out.println(" groupStatement_" + i + ":"
						+ groupStatement[i]);
			}
		}
	}
	
	
	/**
	 * initInfo must run first because the visibility switch at the end of the loop reads
	 * groupStatement. init runs only from the constructor, so afterwards the state changes only
	 * through getReward.
	 */
	public void init() {
		
		initInfo();
		
		mengbanImage = UiHandle.createImage("background/mengban.png");
        diban = UiHandle.createImage("background/diban1.png");
        mainLabelImage =  UiHandle.createImage("donus", Assets.dailyAtlas);
        exitImage =  UiHandle.createImage("x", Assets.dailyAtlas);
        tili =  UiHandle.createImage("tili3", Assets.dailyAtlas);
        tilisuziImage = UiHandle.createImage("5", Assets.dailyAtlas);
        
        
        
        
        diban.setPosition(100f, 50f);
        mainLabelImage.setPosition(215f, 370f);
        exitImage.setPosition(670f, 380f);
        
        
        addActor(mengbanImage);
        mengbanImage.setVisible(false);
        
        mainGroup.addActor(diban);
        mainGroup.addActor(mainLabelImage);
        mainGroup.addActor(exitImage);
        
        // btDown and btUp give the exit icon its pressed look; a click hides the dialog over 0.3
        // s.
        exitImage.addListener(new ClickListener()
		{
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				exitImage.btDown();
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				exitImage.btUp();
				super.touchUp(event, x, y, pointer, button);
			}

			public void clicked(InputEvent event, float x, float y) {
				DailyDialog.this.hide(0.3f);
				MySoundHandle.getInstance().playButtonSound();
				super.clicked(event, x, y);
			}
		});
        Label.LabelStyle dayLabelStyle = new Label.LabelStyle(MyGlobal.bitmapFont, Color.WHITE);
        for (int i = 0; i < 7; i++) {
        	dailyGroups[i] = new Group();
        	dikuang[i] = UiHandle.createImage("dikuang1", Assets.dailyAtlas);
        	light1[i] = UiHandle.createImage("light", Assets.dailyAtlas);
        	light2[i] = UiHandle.createImage("light2", Assets.dailyAtlas);
        	imgs[i] = UiHandle.createImage("g" + (i + 1), Assets.dailyAtlas);
        	
        	ziban1[i] = UiHandle.createImage("ziban2", Assets.dailyAtlas);
        	ziban2[i] = UiHandle.createImage("ziban", Assets.dailyAtlas);
        	
        	
        	
        	
        	light1[i].setPosition(-11f, -13f);
        	light2[i].setPosition(-36f, -15f);
        	light2[i].setOrigin(95.5f, 83.5f);
        	// A second endless rotation is added to light2 further down; both run together, -0.5
        	// degrees per frame from this one plus -50 degrees per second from the other.
        	light2[i].addAction(Actions.forever(Actions.rotateBy(-0.5f)));
        	
        	// Centres the item image on point (59.5, 69.5) of the day frame.
        	imgs[i].setPosition(59.5f - imgs[i].getWidth()/2, 69.5f - imgs[i].getHeight()/2);
        	ziban1[i].setPosition(-5f, 3f);
        	ziban2[i].setPosition(-5f, 3f);
        	
        	
        	priceLabels[i] = new Label("100g", dayLabelStyle);
        	priceLabels[i].setPosition(38f, 3f);
        	days[i] = new Label("" + (i + 1), dayLabelStyle);
        	days[i].setPosition(20f, 100f);
        	days[i].setScale(0.8f);
        	
        	
        	get[i] = UiHandle.createImage("get", Assets.dailyAtlas);
        	get[i].setPosition(-1f, 10f);
        	
        	// Sets the price text per day. Day 7 replaces the frame, image, banners and stamp
        	// built above with wider variants before any of them is added to the group.
        	switch (i) {
			case 0:
				priceLabels[i].setText("100g");
				break;
			case 1:
				priceLabels[i].setText("150g");
				break;
			case 2:
				priceLabels[i].setText("200g");
				break;
			case 3:
				priceLabels[i].setText("300g");
				break;
			case 4:
				priceLabels[i].setText("400g");
				break;
			case 5:
				priceLabels[i].setText("500g");
				break;
			case 6:
				priceLabels[i].setText("1000g");
				priceLabels[i].setPosition(100f, 3f);
				dikuang[i] = UiHandle.createImage("dikuang2", Assets.dailyAtlas);
				imgs[i] = UiHandle.createImage("g" + (i + 1), Assets.dailyAtlas);
				
				ziban1[i] = UiHandle.createImage("ziban4", Assets.dailyAtlas);
				ziban2[i] = UiHandle.createImage("ziban3", Assets.dailyAtlas);
				
				get[i] = UiHandle.createImage("get2", Assets.dailyAtlas);
				get[i].setPosition(-5f, 8f);
				
				// Stretches the glow 2.1 times horizontally to cover the wider day-7 frame.
				light1[i].setScale(2.1f, 1f);
				dikuang[i].setPosition(10f, 0f);
				light1[i].setPosition(-20f, -13f);
				light2[i].setPosition(10f, -20f);
				imgs[i].setPosition(40f, 25f);
				ziban1[i].setPosition(-5f, 3f);
	        	ziban2[i].setPosition(-5f, 3f);
	        	
	        	
	        	
				break;
			default:
				break;
			}
        	priceLabels[i].setFontScale(0.8f);
        	
        	// The order of addActor sets the draw order: frame, glows, item, banners and price,
        	// then stamp and day number on top.
        	dailyGroups[i].addActor(dikuang[i]);
        	dailyGroups[i].addActor(light1[i]);
        	dailyGroups[i].addActor(light2[i]);
        	dailyGroups[i].addActor(imgs[i]);
        	dailyGroups[i].addActor(ziban1[i]);
        	dailyGroups[i].addActor(ziban2[i]);
        	dailyGroups[i].addActor(priceLabels[i]);
        	// Only day 7 carries the energy icon and its digit image.
        	if (i == 6) {
        		tili.setPosition(160f, 37f);
            	tilisuziImage.setPosition(195f, 50f);
            	dailyGroups[i].addActor(tili);
            	dailyGroups[i].addActor(tilisuziImage);
			}
        	
        	
        	dailyGroups[i].addActor(get[i]);
        	dailyGroups[i].addActor(days[i]);
        	
        	
        	
        	
        	light2[i].setOrigin(95.5f, 83.5f);
        	
        	
        	light2[i].addAction(Actions.forever(Actions.rotateBy(-50f, 1f)));
        	
        	mainGroup.addActor(dailyGroups[i]);
        	
        	
        	// Press scaling pivots on the frame's centre.
        	dailyGroups[i].setOrigin(dikuang[i].getWidth()/2,dikuang[i].getHeight()/2);
        	
        	// Final copies let the listener use them; groupStatement is read at tap time, so a day
        	// turns inert once claimed.
        	final int index = i;
        	final Group tempGroup = dailyGroups[i];
			dailyGroups[i].addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// Only a collectable day reacts; the sound plays now, but the reward waits for
					// act.
					if (groupStatement[index] == 1) {
						MySoundHandle.getInstance().playBuySound();
						
						
						isTouched = true;
						
						
						curDay = index;
						
					}
					super.clicked(event, x, y);
				}
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (groupStatement[index] == 1) {
						// scaleTo with no duration applies at once, giving an instant press shrink
						// and release restore.
						tempGroup.addAction(Actions.scaleTo(0.9f, 0.9f));
					}
					return super.touchDown(event, x, y, pointer, button);
				}
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					if (groupStatement[index] == 1) {
						tempGroup.addAction(Actions.scaleTo(1f, 1f));
					}
					super.touchUp(event, x, y, pointer, button);
				}
			});
			
			// Collected shows only the get stamp; collectable shows both glows and ziban2; not
			// reached shows the rotating glow with ziban1.
			switch (groupStatement[i]) 
			{
			case 0:
				light1[i].setVisible(false);
				light2[i].setVisible(false);
				get[i].setVisible(true);
				ziban1[i].setVisible(false);
				ziban2[i].setVisible(false);
				break;
			case 1:
				light1[i].setVisible(true);
				light2[i].setVisible(true);
				get[i].setVisible(false);
				ziban1[i].setVisible(false);
				ziban2[i].setVisible(true);
				break;
			case 2:
				light1[i].setVisible(false);
				light2[i].setVisible(true);
				get[i].setVisible(false);
				ziban1[i].setVisible(true);
				ziban2[i].setVisible(false);
				break;
			default:
				break;
			}
		}
        
		// These positions replace the centred placement that the loop gave days 1 and 6.
		imgs[0].setPosition(20f, 25f);
		imgs[5].setPosition(0f, 25f);
		imgs[5].setPosition(0f, 25f);
		days[6].setText("7 days");
		
		
		// The top row holds days 1-4 at y 230, 150 apart; the bottom row holds days 5-7 at y 78,
		// with the wide day 7 at x 430.
		dailyGroups[0].setPosition(125, 230);
		dailyGroups[1].setPosition(275, 230);
		dailyGroups[2].setPosition(425, 230);
		dailyGroups[3].setPosition(575, 230);
		dailyGroups[4].setPosition(125, 78);
		dailyGroups[5].setPosition(275, 78);
		dailyGroups[6].setPosition(430, 78);
	}
	
	@Override
	public void act(float delta) {
		// Actions are advanced before the deferred tap is handled.
		super.act(delta);
		if (isTouched) {
			isTouched = false;
			
			((MyStartStage)localStage).tipsOfDaily.setVisible(false);
			getReward(curDay);
			
			
			// Only the claimed day changes state. Off desktop it was the only collectable day, so
			// none is collectable until initInfo runs again.
			for (int k = 0; k < 7; k++) {
				// Same state-to-visual mapping as in init.
				switch (groupStatement[k]) 
				{
				case 0:
					light1[k].setVisible(false);
					light2[k].setVisible(false);
					get[k].setVisible(true);
					ziban1[k].setVisible(false);
					ziban2[k].setVisible(false);
					break;
				case 1:
					light1[k].setVisible(true);
					light2[k].setVisible(true);
					get[k].setVisible(false);
					ziban1[k].setVisible(false);
					ziban2[k].setVisible(true);
					break;
				case 2:
					light1[k].setVisible(false);
					light2[k].setVisible(true);
					get[k].setVisible(false);
					ziban1[k].setVisible(true);
					ziban2[k].setVisible(false);
					break;
				default:
					break;
				}
			}
		}
	}
	
	private void getReward(int currentDayCount)
	{
		// Tables parallel to the days. Example: curDay 3 gives 300 coins and 0 energy; curDay 6
		// gives 1000 coins and raises maxPower by 5, matching the labels.
		int[] rewardCoins = {100, 150, 200, 300, 400, 500, 1000};
		int[] rewardEnergy = {0, 0, 0 ,0, 0, 0, 5};
		// Setting the state to 0 before act redraws makes the stamp appear and stops the group
		// from reacting to taps.
		groupStatement[currentDayCount] = 0;
		MyGlobal.totalCoinNum += rewardCoins[currentDayCount];
		MyGlobal.maxPower += rewardEnergy[currentDayCount];
		// Persists the new coin and power totals.
		DataControl.writeCommon();
		if (!MyGlobal.isOnDesktop) {
			
			// Records the claim against the server time. On desktop nothing is recorded, so each
			// day can be claimed once per dialog instance.
			DGlobalPrefences.SetBonusDay(DGlobalPrefences.serverTime);
		}
	}
	
	public void show(float time) {
		
		super.show(time);
		
		// The backdrop appears at once, and hide removes it at once while mainGroup is still
		// shrinking.
		mengbanImage.setVisible(true);
	}

	public void hide(float time) {
		
		
		super.hide(time);
		mengbanImage.setVisible(false);
		
	}

	@Override
	public void clear() {
		Gdx.app.log("daily_clear", "clear");
	}
	
	public void checkDailyBonus()
	{
		
	}
	
}
