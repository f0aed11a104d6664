/*
 * Builds a scrollable panel of eight action slots that unlock as the player finds collection
 * entries, and lets the player claim each earned action by tapping it. The constructor runs init.
 * init counts the found entries, creates store-atlas images and lays them out in a wide group
 * inside a horizontal ScrollPane. It then sets each slot's state from that count and from
 * MyGlobal.actionMap. Claiming a slot writes actionMap through DataControl and pops up a banner,
 * while show and hide also toggle a dimming image on the dialog itself.
 */
package com.zenvonia.skatingman.screens.myDialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.FlurryCounter;
import com.zenvonia.skatingman.common.LoadControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;

public class UnLockActionDialog extends BaseDialog {
	MyImage diban;
	MyImage diban_power;
	MyImage mengbanImage;
	MyImage biaotou;
	MyImage powerImage;
	MyImage bigMedalImage;
	Image mainLabelImage;
	Image jindutiaodiImage;
	Image jindutiaoshangImage;
	Label totalMedal,introduceLabel;
	MyImage exitImage,exitImage2,biaotou2;
	MyImage touchDiabanImage;
	Group touchGroup;
	Image[] dikuang = new Image[8];
	MyImage[] lock = new MyImage[8];
	MyImage[] medal_gold = new MyImage[8];
	Image[] medal_grey = new Image[8];
	Image[] light = new Image[8];
	MyImage[] imgs = new MyImage[8];
	MyImage[] blockLockImages = new MyImage[8];
	Group[] actionGroups = new Group[8];
	Image[] ziban1 = new Image[8];
	Image[] adfreeImages = new Image[8];
	Group[] goodGroups = new Group[8];
	Label[] label_gold = new Label[8];
	Label[] label_grey = new Label[8];
	private boolean ishide = false;
	/**
	 * Number of collectionMap entries above zero, computed in init; it sets both the progress-bar
	 * width and which slots are earned.
	 */
	int count=0;
	MyImage new_action_unlocked;
	public UnLockActionDialog(MyBaseStage stage) {
		super(stage);
		init();
		mainGroup.setOrigin(400, 240);
		mainGroup.setVisible(true);
		addActor(mainGroup);
	}
	
	public void init(){
		// Only the first 40 entries are counted, and count starts from its field initializer of
		// zero rather than being reset here.
		for(int i=0;i<40;i++){
			if(MyGlobal.collectionMap[i] > 0){
				count++;
			}
		}
		// loadforStore is paired with the unLoadforStore call in clear, so store images are
		// created between the two.
		LoadControl.loadforStore();
		mengbanImage = UiHandle.createImage("background/mengban.png");
		diban = UiHandle.createImage("background/diban1.png");
		biaotou = UiHandle.createImage("biaotou", Assets.storeAtlas);
		mainLabelImage = UiHandle.createImage("action", Assets.storeAtlas);
		exitImage = UiHandle.createImage("x", Assets.storeAtlas);
		bigMedalImage = UiHandle.createImage("action_medal3",
				Assets.storeAtlas);

		touchDiabanImage = UiHandle.createPoint9Image("action_bg",
				Assets.storeAtlas);
		jindutiaodiImage = UiHandle.createPoint9Image("action_tilitiao4",
				Assets.storeAtlas);
		jindutiaoshangImage = UiHandle.createPoint9Image("tilitiao4",
				Assets.storeAtlas);

		for (int i = 0; i < 8; i++) {
			dikuang[i] = UiHandle.createImage("action_button",
					Assets.storeAtlas);
			lock[i] = UiHandle.createImage("action_lock0", Assets.storeAtlas);
			medal_gold[i] = UiHandle.createImage("action_medal",
					Assets.storeAtlas);
			medal_grey[i] = UiHandle.createImage("action_medal2",
					Assets.storeAtlas);
			light[i] = UiHandle.createImage("action_button3", Assets.storeAtlas);
			imgs[i] = UiHandle.createImage((i+1)+"", Assets.storeAtlas);
			blockLockImages[i] = UiHandle.createImage("action_lock", Assets.storeAtlas);
		}
		diban.setPosition(100, 50);
		biaotou.setPosition(100, 376);
		mainLabelImage.setPosition(240, 380);
		exitImage.setPosition(670, 380);
		
		// The dimming image is added to the dialog rather than to mainGroup, and it stays hidden
		// until show makes it visible.
		addActor(mengbanImage);
		mengbanImage.setVisible(false);
		mainGroup.addActor(diban);
		mainGroup.addActor(biaotou);
		mainGroup.addActor(mainLabelImage);
		mainGroup.addActor(exitImage);
		// Pressing and releasing the close button call btDown and btUp for press feedback. A
		// completed click hides the dialog over 0.3 seconds, which also hides the dimming image.
		exitImage.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				exitImage.btDown();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				exitImage.btUp();
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide(0.3f);
				MySoundHandle.getInstance().playButtonSound();
			}
		});

		// 滚动图加载
		touchGroup = new Group();
		// The background is 854 wide but the pane viewport is only 554, so the content must be
		// scrolled to be seen in full.
		touchDiabanImage.setWidth(854);
		touchDiabanImage.setHeight(224);
		touchDiabanImage.setPosition(0, 0);
		jindutiaodiImage.setWidth(784);
		jindutiaodiImage.setPosition(30, 94);
		// Fill width grows by 784/21 per found entry and is capped at the track width, so the bar
		// is full at 21 entries; for example, count 7 gives about 261.3.
		jindutiaoshangImage.setWidth(Math.min((float) (784.0 / 21.0 * count), 784));
		jindutiaoshangImage.setPosition(30, 96);

		touchGroup.addActor(touchDiabanImage);
		touchGroup.addActor(jindutiaodiImage);
		touchGroup.addActor(jindutiaoshangImage);
		// Slots are spaced 112 apart and medals sit at x = 112*i + 11. Action groups alternate
		// between the upper row (odd i, y 146) and the lower row (even i, y 11), and each label
		// goes on the opposite side.
		for (int i = 0; i < 8; i++) {
			
			//  物品布局
			medal_gold[i].setPosition(i * 112 + 5 - 19 +25, 84.5f);
			medal_grey[i].setPosition(i * 112 + 5 - 19 +25, 84.5f);

			actionGroups[i] = new Group();
			actionGroups[i].addActor(dikuang[i]);
			actionGroups[i].addActor(light[i]);
			actionGroups[i].addActor(imgs[i]);
			
			dikuang[i].setPosition(0, 0);
			light[i].setPosition(-9.5f, -9.5f);
			imgs[i].setPosition(0, 0);
			if(i%2 != 0)
			{
				actionGroups[i].setPosition(i * 112 +  5 - 27.5f + 25, 146);
				blockLockImages[i].setPosition(i * 112 +  5 - 27.5f + 25, 146);
			}
			else
			{
				actionGroups[i].setPosition(i * 112 +  5 - 27.5f + 25, 11);
				blockLockImages[i].setPosition(i * 112 +  5 - 27.5f + 25, 11);
			}

			// Label text i*3 is the count threshold for slot i (0, 3, 6 ... 21). Slot 0's label is
			// changed to "1" at the end of init to match its real threshold.
			label_gold[i] = new Label(""+(i*3),MyGlobal.labelStyle);
			label_grey[i] = new Label(""+(i*3),MyGlobal.labelStyleSilver);
			if(i%2 == 0)
			{
				label_gold[i].setPosition(i * 112 + 5 -label_gold[i].getPrefWidth() / 2 + 25, 146);
				label_grey[i].setPosition(i * 112 + 5 -label_gold[i].getPrefWidth() / 2 + 25, 146);
			}else
			{
				label_gold[i].setPosition(i * 112 + 5 -label_gold[i].getPrefWidth() / 2 + 25, 79 - label_gold[i].getPrefHeight() / 2 - 10 - 3);
				label_grey[i].setPosition(i * 112 + 5 -label_gold[i].getPrefWidth() / 2 + 25, 79 - label_gold[i].getPrefHeight() / 2 - 10 - 3);
			}
			touchGroup.addActor(label_gold[i]);
			touchGroup.addActor(label_grey[i]);
			
			// scene2d's addActor first removes an actor from its current parent, so re-adding
			// these sets the final draw order: frame, icon, lock over the icon, then the glow on
			// top.
			actionGroups[i].addActor(dikuang[i]);
			actionGroups[i].addActor(imgs[i]);
			actionGroups[i].addActor(lock[i]);
			actionGroups[i].addActor(light[i]);
			
			touchGroup.addActor(medal_grey[i]);
			touchGroup.addActor(medal_gold[i]);
			touchGroup.addActor(blockLockImages[i]);
			touchGroup.addActor(actionGroups[i]);
			
		}
		
		for(int i=0;i<8;i++)
		{
			// Slot i is earned when count reaches 3*i, except slot 0, which needs at least 1. For
			// example, count 7 earns slots 0, 1 and 2 (thresholds 1, 3, 6), while slot 3 needs 9.
			if(count >= i*3 && i > 0 || (i == 0 && count >=1))
			{
				blockLockImages[i].setVisible(false);
				label_gold[i].setVisible(true);
				label_grey[i].setVisible(false);
				medal_gold[i].setVisible(true);
				medal_grey[i].setVisible(false);
				
				// An actionMap value of 0 means earned but not yet claimed. The icon is kept at
				// zero alpha behind the lock, while the glow and a wobbling medal invite a tap.
				if(MyGlobal.actionMap[i]==0){
					lock[i].setVisible(true);
					imgs[i].setVisible(true);
					imgs[i].addAction(fadeOut(0));
					light[i].setVisible(true);
					medal_gold[i].setOrigin(19, 38);
					// Rotations of -30, +60, -60, +60 and -30 sum to zero, so each cycle ends
					// upright before the half-second pause; 19,38 is the pivot.
					medal_gold[i].addAction(
										forever(
												sequence(
														Actions.rotateBy(-30, 0.15f),
														Actions.rotateBy(60, 0.3f),
														Actions.rotateBy(-60, 0.3f),
														Actions.rotateBy(60, 0.3f),
														Actions.rotateBy(-30, 0.15f),
														delay(0.5f)
														)
												)
								);
					// A final copy is needed because anonymous listeners can only read final
					// locals, and they must refer to this slot after the loop has moved on.
					final int actionIndex = i;
					// Tapping the medal does the claim. It marks actionMap and saves it, stops the
					// wobble and rotates back to 0, and disables touch on both medal and slot so
					// the claim cannot repeat. It then fades the icon in and the lock out.
					medal_gold[i].addListener(new ClickListener(){
						public void clicked(InputEvent event, float x, float y) {
							MySoundHandle.getInstance().playSound("s_item", MyGlobal.soundVolume);
							FlurryCounter.flurryLogActionUnlock(actionIndex);
							light[actionIndex].setVisible(false);
							MyGlobal.actionMap[actionIndex] = 1;
							DataControl.writeAction();
							medal_gold[actionIndex].clearActions();
							medal_gold[actionIndex].addAction(rotateTo(0, 0.1f));
							medal_gold[actionIndex].setTouchable(Touchable.disabled);
							actionGroups[actionIndex].setTouchable(Touchable.disabled);
							imgs[actionIndex].addAction(fadeIn(0.3f));
							lock[actionIndex].addAction(fadeOut(0.3f));
							// The shared top-bar medal is reset only when upUIGroup reports no
							// medal still dancing and that medal actor exists.
							if(upUIGroup.checkMedalDancing() == false && MyGlobal.upUIMedal!=null){
								MyGlobal.upUIMedal.setRotation(0);
								MyGlobal.upUIMedal.clearActions();
							}
							// Each claim creates a new banner that starts at scale 0, grows with a
							// swing-out overshoot about its origin, and fades out after a 0.3
							// second pause.
							new_action_unlocked = UiHandle.createImage("new_action_unlocked", Assets.storeAtlas);
							new_action_unlocked.setScale(0);
							new_action_unlocked.setPosition(151.5f, 240);
							new_action_unlocked.setOrigin(253.5f, 26);
							new_action_unlocked.addAction(sequence(scaleTo(1, 1, 0.5f, Interpolation.swingOut),delay(0.3f),fadeOut(0.3f)));
							addActor(new_action_unlocked);
							super.clicked(event, x, y);
						}
						
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							return super.touchDown(event, x, y, pointer, button);
						};
						
						public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
							super.touchUp(event, x, y, pointer, button);
						};
					});
					
					
					// Same claim steps as the medal listener, so tapping anywhere on the slot also
					// claims it; here the glow is hidden before the sound plays.
					actionGroups[i].addListener(new ClickListener(){
						public void clicked(InputEvent event, float x, float y) {
							
							light[actionIndex].setVisible(false);
							MySoundHandle.getInstance().playSound("s_item", MyGlobal.soundVolume);
							FlurryCounter.flurryLogActionUnlock(actionIndex);
						
							MyGlobal.actionMap[actionIndex] = 1;
							DataControl.writeAction();
							medal_gold[actionIndex].clearActions();
							medal_gold[actionIndex].addAction(rotateTo(0, 0.1f));
							medal_gold[actionIndex].setTouchable(Touchable.disabled);
							actionGroups[actionIndex].setTouchable(Touchable.disabled);
							imgs[actionIndex].addAction(fadeIn(0.3f));
							lock[actionIndex].addAction(fadeOut(0.3f));
							if(upUIGroup.checkMedalDancing() == false && MyGlobal.upUIMedal!=null){
								MyGlobal.upUIMedal.setRotation(0);
								MyGlobal.upUIMedal.clearActions();
							}
							new_action_unlocked = UiHandle.createImage("new_action_unlocked", Assets.storeAtlas);
							new_action_unlocked.setScale(0);
							new_action_unlocked.setPosition(151.5f, 240);
							new_action_unlocked.setOrigin(253.5f, 26);
							new_action_unlocked.addAction(sequence(scaleTo(1, 1, 0.5f, Interpolation.swingOut),delay(0.3f),fadeOut(0.3f)));
							addActor(new_action_unlocked);
							super.clicked(event, x, y);
						}
						
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							return super.touchDown(event, x, y, pointer, button);
						};
						
						public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
							super.touchUp(event, x, y, pointer, button);
						};
					});
	
				}else{					
					// Already claimed: the icon shows with no lock or glow, and no listeners are
					// attached.
					light[i].setVisible(false);
					lock[i].setVisible(false);
					imgs[i].setVisible(true);
				}
			}else{
				// Not earned: the medal and label show in grey, and the whole slot group is hidden
				// behind the block-lock image.
				label_gold[i].setVisible(false);
				label_grey[i].setVisible(true);
				medal_gold[i].setVisible(false);
				medal_grey[i].setVisible(true);
				light[i].setVisible(false);
				lock[i].setVisible(false);
				imgs[i].setVisible(false);
				actionGroups[i].setVisible(false);
				blockLockImages[i].setVisible(true);
			}
		}
		ScrollPane pane;
		Table table = new Table();
		table.setPosition(122, 100);
		
		pane = new ScrollPane(table);
		// The arguments are (x, y), so horizontal scrolling stays on and vertical scrolling is
		// off, letting the 859-wide touchGroup slide sideways inside the 554-wide pane.
		pane.setScrollingDisabled(false, true);
		pane.setSize(554, 224);
		touchGroup.setSize(859, 224);
		pane.setPosition(130, 63);
		touchGroup.setPosition(0, 0);
		table.add(touchGroup);
		mainGroup.addActor(pane);
		
		bigMedalImage.setPosition(123, 284);
		introduceLabel = new Label("Find Hidden Item To Earn Medals.", MyGlobal.labelStyle);
		introduceLabel.setFontScale(0.7f);
		introduceLabel.setPosition(176, 284);
		
		totalMedal = new Label("Medals: " + MyGlobal.totalMedalNum, MyGlobal.labelStyle);
		totalMedal.setPosition(176,  314);
		mainGroup.addActor(bigMedalImage);
		label_gold[0].setText("1");
		label_grey[0].setText("1");
		mainGroup.addActor(introduceLabel);
		mainGroup.addActor(totalMedal);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	/**
	 * show and hide wrap BaseDialog's versions and switch the dimming image on and off with them.
	 */
	public void show(float time){
		super.show(time);
		mengbanImage.setVisible(true);
	}
	public void hide(float time){
		super.hide(time);
		mengbanImage.setVisible(false);
	}
	public boolean isHiden(){
		return ishide;
	}
	@Override
	public void clear() {
		// Releases what init loaded, through the paired unLoadforStore, before the base clear
		// runs.
		Gdx.app.log("store_clear", "clear");
		LoadControl.unLoadforStore();
		super.clear();
	}
}
