/*
 * Builds and runs a two-page store dialog. On the power page, coins buy power or a higher power
 * limit. On the coin page, packs are granted directly on desktop or passed to the activity's buy
 * method on Android. Both pages sit side by side inside mainGroup, power at x 0 and coins at x
 * 800, so moving mainGroup to 0 or -800 picks the page; swipes, the arrows and a shortfall of
 * coins all switch pages by animating that position. Pack listeners compare markPos1 and markPos2
 * so that a pack buys only on a tap, and act refreshes the power bar, countdown and page markers
 * each frame, while the show and hide methods scale a page in or out and set or clear
 * MyGlobal.frontDialog.
 */
package com.zenvonia.skatingman.screens.myDialog;

import android.os.Handler;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.DoodleGame;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.FlurryCounter;
import com.zenvonia.skatingman.common.GameControl;
import com.zenvonia.skatingman.common.LoadControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;
import com.zenvonia.skatingman.screens.myStage.MySelectLevelStage;

public class StoreDialog extends BaseDialog {
	
	/**
	 * Both pages start hidden and scale around point 400,240, so the show and hide animations grow
	 * and shrink from there. mainGroup is added only after init, so the dimming image, arrows and
	 * page markers that init adds to the dialog itself are drawn beneath the pages.
	 */
	public StoreDialog(MyBaseStage stage) {
		super(stage);
		init();
		goldStoreGroup.setOrigin(400,240);
		goldStoreGroup.setVisible(false);
		powerStoreGroup.setOrigin(400,240);
		powerStoreGroup.setVisible(false);
		addActor(mainGroup);
		mainGroup.addActor(goldStoreGroup);
		mainGroup.addActor(powerStoreGroup);
		mainGroup.setVisible(true);
	}

	public void init(){
		LoadControl.loadforStore();
		// initGoldStore must run before initPowerStore, because the power loop reads dikuang[i],
		// which only initGoldStore fills. initOthers creates the arrows and page markers that act()
		// and the listeners use.
		initGoldStore();
		initPowerStore();
		initOthers();
		mainGroup.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				// markPos1 is taken on every touch, even during the shortfall slide, because the
				// pack listeners compare it with the release position to tell a tap from a swipe.
				markPos1 = mainGroup.getX();
				// While lessMoneyMove is set, the automatic slide to the coin page owns mainGroup,
				// so no drag state is recorded.
				if(!lessMoneyMove){
					
					lastX = x;
					lastY = y;
					lastPos.set(mainGroup.getX(), mainGroup.getY());
					// markTime, together with stateTime advanced by act, gives the swipe duration
					// used for the velocity on release.
					markTime = stateTime;
				}
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if(!lessMoneyMove){
					isMainGroupHuadong = true;
					// Only the horizontal offset from the touch-down point moves the group; after
					// the first drag step lastPos keeps y at 0, so the pages do not drift
					// vertically.
					mainGroup.setPosition(lastPos.x+x-lastX,lastPos.y);
					lastPos.set(mainGroup.getX(), 0);
					// Both arrows hide during a drag; the end() of the release animation below
					// brings back the one for the page the group lands on.
					jiantou1.setVisible(false);
					jiantou2.setVisible(false);
				}
				super.touchDragged(event, x, y, pointer);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
			
				markPos2 = mainGroup.getX();
				if(!lessMoneyMove){
				if(isMainGroupHuadong){
					isMainGroupHuadong = false;
					// Velocity is in pixels per second. A drag of -300 in 0.2 s gives -1500, a
					// fast left swipe that lands on the coin page at -800. A drag of -450 over 2 s
					// gives -225 and falls through to the distance test, which also picks -800.
					float stime = stateTime - markTime;
					float sl = markPos2 - markPos1;
					vel = sl/stime;
					System.out.println("vel:"+vel);
					
					MoveToAction action = new MoveToAction(){
						@Override
						protected void end() {
							// Landing at -800 means the coin page is shown, so only the left arrow
							// back to the power page appears; at 0 only the right arrow appears;
							// landing at any other x leaves both hidden.
							if(mainGroup.getX() == -800){
								jiantou1.setVisible(true);
								jiantou2.setVisible(false);
							}	
							else if(mainGroup.getX() == 0){
								jiantou1.setVisible(false);
								jiantou2.setVisible(true);
							}
							
							super.end();
						}
					};
					
					// a fast swipe or a drag past half the screen switches pages, otherwise snap back
					if(vel>0 && Math.abs(vel)>500){
						action.setPosition(0, 0);
					}
					else if(vel<0 && Math.abs(vel) > 500){
						action.setPosition(-800, 0);
					}
					else{
						if(sl > 400)
							action.setPosition(0, 0);
						else if(sl < -400)
							action.setPosition(-800, 0);
						else{
							// Returning to markPos1 puts the group back where it stood at
							// touch-down.
							action.setPosition(markPos1, 0);
							System.out.println("不动:~~~~~~~~~~~~~~~~~~~~~~~~~~ ");
						}
					}
					action.setDuration(0.3f);
					mainGroup.addAction(action);
				}
				}
				// These flags reset on every release, including releases ignored during the
				// shortfall slide.
				isMainGroupHuadong = false;
				isHuadongqiutouch = false;
				super.touchUp(event, x, y, pointer, button);
			}
					
		});
	}
	
	/**
	 * Creates the two page-marker groups, each holding two alternative images that act and the
	 * show methods toggle, and the two arrows, which stay hidden until a page is shown. jiantou1
	 * slides mainGroup to 0, the power page, and jiantou2 slides it to -800, the coin page.
	 */
	private void initOthers() {
		jiantou1 = UiHandle.createImage("jiantou1", Assets.storeAtlas);
		jiantou2 = UiHandle.createImage("jiantou2", Assets.storeAtlas);
		kuai11 = UiHandle.createImage("kuai1", Assets.storeAtlas);
		kuai12 = UiHandle.createImage("kuai2", Assets.storeAtlas);
		kuai21 = UiHandle.createImage("kuai1", Assets.storeAtlas);
		kuai22 = UiHandle.createImage("kuai2", Assets.storeAtlas);
		kuai1.addActor(kuai11);
		kuai1.addActor(kuai12);
		kuai2.addActor(kuai21);
		kuai2.addActor(kuai22);
		// The markers are 40 px apart and belong to the dialog, not mainGroup, so they stay in
		// place while the pages slide.
		kuai1.setPosition(363.5f, 30);
		kuai2.setPosition(403.5f,30);
		addActor(kuai1);
		addActor(kuai2);
		kuai1.setVisible(false);
		kuai2.setVisible(false);
		
		jiantou1.setPosition(34, 205);
		jiantou2.setPosition(750,205);
		addActor(jiantou1);
		addActor(jiantou2);
		jiantou2.setVisible(false);
		jiantou1.setVisible(false);
		
		jiantou1.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				mainGroup.addAction(Actions.moveTo(0,0,0.3f));				
				jiantou1.setVisible(false);
				jiantou2.setVisible(true);
				
			}
		});
		jiantou2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				mainGroup.addAction(Actions.moveTo(-800,0,0.3f));
				jiantou1.setVisible(true);
				jiantou2.setVisible(false);
				
			}
		});
	}

	/**
	 * Builds the power page: header, close button, a bar whose fill width is 416 times totalPower
	 * over maxPower, the power and countdown labels, and three packs. Each pack's cost and effect
	 * come from goldInneed, buyPowerNum and buyLinitNum at the pack's index.
	 */
	public void initPowerStore(){
		diban_power = UiHandle.createImage("background/diban1.png");
		biaotou2 = UiHandle.createImage("biaotou",Assets.storeAtlas);
		powerImage = UiHandle.createImage("power", Assets.storeAtlas);
		exitImage2 = UiHandle.createImage("x", Assets.storeAtlas);
		diban_power.setPosition(100, 48);
		biaotou2.setPosition(100, 376);
		powerImage.setPosition(240,380);
		exitImage2.setPosition(670,380);
		powerStoreGroup.addActor(diban_power);
		powerStoreGroup.addActor(biaotou2);
		powerStoreGroup.addActor(powerImage);
		powerStoreGroup.addActor(exitImage2);
		exitImage2.addListener(new ClickListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				exitImage2.btDown();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Closing happens in touchUp, so once the button is pressed, releasing anywhere
				// closes the page; the coin page's close button instead waits for clicked, which
				// needs the release over the button.
				StoreDialog.this.hidePowerStore(0.3f);
				MySoundHandle.getInstance().playButtonSound();
				exitImage2.btUp();
				super.touchUp(event, x, y, pointer, button);
			}
			
		});
		
		// The cast makes this a float division: 30 of 50 power gives 0.6 and a 249.6 px fill.
		// Unlike in act, the value is not clamped at 1 here.
		rate = (float)(MyGlobal.totalPower)/(MyGlobal.maxPower);
		Group group = new Group();
		group.setPosition(180,270);
		tilitiao1 = UiHandle.createPoint9Image("tilitiao4",Assets.storeAtlas);
		tilitiao2 = UiHandle.createImage("tilitiao3",Assets.storeAtlas);
		group.addActor(tilitiao2);
		group.addActor(tilitiao1);
		// The fill is inset 2 px and added after the frame image, so it is drawn on top of it.
		tilitiao1.setPosition(2, 2);
		tilitiao1.setWidth(416 * rate);
		powerStoreGroup.addActor(group);
		curPowerLabel = new Label(MyGlobal.totalPower +"/" + MyGlobal.maxPower, MyGlobal.labelStyle);
		// With showInfinitePower the label is replaced before being added; act rewrites its text
		// every frame anyway.
		if(MyGlobal.showInfinitePower)
			curPowerLabel = new Label("INFINITE", MyGlobal.labelStyle);
		// This placeholder is overwritten by act's countdown on the first frame.
		nextPower = new Label("next power: 10min0sec", MyGlobal.labelStyle);
		curPowerLabel.setPosition(605,269);
		nextPower.setPosition(290,305);
		curPowerLabel.setFontScale(0.9f);
		nextPower.setFontScale(1f);
		powerStoreGroup.addActor(curPowerLabel);
		powerStoreGroup.addActor(nextPower);
		
		for(int i=0; i<3; i++){
			powerGoodsGroups[i] = new Group();
			dikuang2[i] = UiHandle.createImage("diban",Assets.storeAtlas);
			light2[i] = UiHandle.createImage("light2",Assets.storeAtlas);
			if(i==1){
				imgs2[i] = UiHandle.createImage("tili2",Assets.storeAtlas);
			}else{
				imgs2[i] = UiHandle.createImage("tili3",Assets.storeAtlas);
			}
			if(i==2){
				ziban2[i] = UiHandle.createImage("zidiban3",Assets.storeAtlas);
			}else{
				ziban2[i] = UiHandle.createImage("zidiban2",Assets.storeAtlas);
			}
			gold2[i] = UiHandle.createImage("gold",Assets.storeAtlas);
			
			light2[i].setPosition(-12.5f, -13);
			imgs2[i].setPosition(85-imgs2[i].getWidth()/2, 71.5f-imgs2[i].getHeight()/2+3);
			ziban2[i].setPosition(-11, -1);
			
			priceLabels2[i] = new Label("100g", MyGlobal.labelStyle);
			priceLabels2[i].setPosition(48, 3);
			goodLabels2[i] = new Label(""+(i+1), MyGlobal.labelStyleWhite);
			goodLabels2[i].setPosition(5, 33);
			goodLabels2[i].setFontScale(1);
			// The limit pack costs 5000 times one more than the limit purchases made so far:
			// buyLimitNum 0 gives 5000, 2 gives 15000. It is assigned on every pass but only pack
			// 2 shows it.
			goldInneed[2] = (MyGlobal.buyLimitNum+1) * 5000;
			// Packs 0 and 1 show literal prices that match goldInneed's 100 and 1000, so changing
			// those entries needs these strings changed too.
			switch(i){
			case 0:
				goodLabels2[i].setText("1");
				priceLabels2[i].setText("100");
				break;
			case 1:
				goodLabels2[i].setText("10");
				priceLabels2[i].setText("1000");
				break;
			case 2:
				goodLabels2[i].setText("limit + 10");
				priceLabels2[i].setText(""+goldInneed[2]);
				break;
			}
			priceLabels2[i].setFontScale(0.8f);
			// Centres the price on x 70.5 (48 + 19.5 + 3) and puts the coin icon right after it: a
			// 40 px wide label starts at 50.5, with the icon at 90.5.
			priceLabels2[i].setPosition(48+19.5f-priceLabels2[i].getPrefWidth()/2+3, 3);
			gold2[i].setPosition(priceLabels2[i].getX()+priceLabels2[i].getPrefWidth(), 4);
			
			powerGoodsGroups[i].addActor(dikuang2[i]);
			powerGoodsGroups[i].addActor(light2[i]);
			powerGoodsGroups[i].addActor(imgs2[i]);
			powerGoodsGroups[i].addActor(ziban2[i]);
			powerGoodsGroups[i].addActor(priceLabels2[i]);
			powerGoodsGroups[i].addActor(goodLabels2[i]);
			powerGoodsGroups[i].addActor(gold2[i]);

			light2[i].setOrigin(95.5f,83.5f);
			// rotateBy without a duration finishes at once and forever restarts it on each act
			// call, so the glow turns 0.5 degrees per frame and its speed follows the frame rate.
			light2[i].addAction(Actions.forever(Actions.rotateBy(-0.5f)));
			powerStoreGroup.addActor(powerGoodsGroups[i]);
			powerGoodsGroups[i].setOrigin(dikuang[i].getWidth()/2,dikuang[i].getHeight()/2);
			{
				final int index=i;
                // Copies of i and the group are needed because the anonymous listener can only
                // capture effectively final locals; each listener then scales and buys its own
                // pack.
                Group tempGroup = powerGoodsGroups[i];
                
				tempGroup.addListener(new ClickListener(){
					
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						
						// scaleTo without a duration applies at once, shrinking the pack around
						// its centre origin while it is pressed.
						tempGroup.addAction(Actions.scaleTo(0.9f, 0.9f));
						return super.touchDown(event, x, y, pointer, button);
					}
					
					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						tempGroup.addAction(Actions.scaleTo(1f, 1f));
						// markPos1 was set by mainGroup's own touchDown for this touch, since the
						// pack is inside mainGroup and the event bubbles up to it.
						markPos2 = mainGroup.getX();
						// only a tap buys; a page swipe does not
						if(Math.abs(markPos2 - markPos1)<5)
						StoreDialog.this.getPower(index);
                        super.touchUp(event, x, y, pointer, button);
					}					
				});
			}
		}
		
		
		// The three power packs share one row at y 98, with their left edges 200 px apart.
		powerGoodsGroups[0].setPosition(50 + 75,130-32);
		powerGoodsGroups[1].setPosition(150 + 175,130-32);
		powerGoodsGroups[2].setPosition(250 + 275,130-32);

	}
	
	
	/**
	 * Builds the coin page with its close button and six packs in two rows of three. Pack i shows
	 * image g(i+1), a coin amount and a price text, and a tap calls getGoods with i.
	 */
	public void initGoldStore(){
		
		mengbanImage = UiHandle.createImage("background/mengban.png");
		diban = UiHandle.createImage("background/diban1.png");
		biaotou = UiHandle.createImage("biaotou",Assets.storeAtlas);
		mainLabelImage = UiHandle.createImage("store", Assets.storeAtlas);
		exitImage = UiHandle.createImage("x", Assets.storeAtlas);
		diban.setPosition(100, 50);
		biaotou.setPosition(100, 376);
		mainLabelImage.setPosition(240,380);
		exitImage.setPosition(670,380);
		// The dimming image goes on the dialog itself, before mainGroup, so it stays behind both
		// pages and does not slide.
		addActor(mengbanImage);
		mengbanImage.setVisible(false);
		goldStoreGroup.addActor(diban);
		goldStoreGroup.addActor(biaotou);
		goldStoreGroup.addActor(mainLabelImage);
		goldStoreGroup.addActor(exitImage);
		exitImage.addListener(new ClickListener(){

			@Override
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

			// The press look is undone on any release, but closing waits for clicked, so releasing
			// off the button does not close the page.
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				MySoundHandle.getInstance().playButtonSound();
				StoreDialog.this.hideGoldStore(0.3f);
			}
			
		});
		
		for(int i=0; i<6; i++){
			goodGroups[i] = new Group();
			dikuang[i] = UiHandle.createImage("diban",Assets.storeAtlas);
			light[i] = UiHandle.createImage("light2",Assets.storeAtlas);
			imgs[i] = UiHandle.createImage("g"+(i+1),Assets.storeAtlas);
			ziban1[i] = UiHandle.createImage("zidiban",Assets.storeAtlas);
			light[i].setPosition(-12.5f, -13);
			imgs[i].setPosition(83-imgs[i].getWidth()/2, 71.5f-imgs[i].getHeight()/2);
			ziban1[i].setPosition(-5, 3);
			priceLabels[i] = new Label("100g", MyGlobal.labelStyle);
			priceLabels[i].setPosition(48, 3);
			
			goodLabels[i] = new Label(""+(i+1), MyGlobal.labelStyleWhite);
			goodLabels[i].setPosition(5, 33);
			goodLabels[i].setFontScale(0.6f);
			
			// Every pack gets the ad marker, but pack 0's is hidden after the loop, matching
			// getGoods, where only pack 0 leaves isAdFree unchanged.
			adfreeImages[i] = UiHandle.createImage("ad", Assets.storeAtlas);
			adfreeImages[i].setPosition(-2, 80);
			
			// The coin amounts shown here must match getcoins in getGoods at the same index.
			switch(i){
			case 0:
				goodLabels[i].setText("5,000");
				priceLabels[i].setText("$1.99");
				break;
			case 1:
				goodLabels[i].setText("13,000");
				priceLabels[i].setText("$4.99");
				break;
			case 2:
				goodLabels[i].setText("30,000");
				priceLabels[i].setText("$9.99");
				break;
			case 3:
				goodLabels[i].setText("65,000");
				priceLabels[i].setText("$19.99");
				break;
			case 4:
				goodLabels[i].setText("170,000");
				priceLabels[i].setText("$49.99");
				break;
			case 5:
				goodLabels[i].setText("350,000");
				priceLabels[i].setText("$99.99");
				break;
			}

			priceLabels[i].setFontScale(0.8f);
			
			goodGroups[i].addActor(dikuang[i]);
			goodGroups[i].addActor(light[i]);
			goodGroups[i].addActor(imgs[i]);
			goodGroups[i].addActor(ziban1[i]);
			goodGroups[i].addActor(priceLabels[i]);
			goodGroups[i].addActor(adfreeImages[i]);
			goodGroups[i].addActor(goodLabels[i]);
			light[i].setOrigin(95.5f,83.5f);
			light[i].addAction(Actions.forever(Actions.rotateBy(-0.5f)));
			goldStoreGroup.addActor(goodGroups[i]);
			goodGroups[i].setOrigin(dikuang[i].getWidth()/2,dikuang[i].getHeight()/2);
			{
				final int index = i;
                Group tempGroup = goodGroups[i];
                
				tempGroup.addListener(new ClickListener(){
					
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						
						tempGroup.addAction(Actions.scaleTo(0.9f, 0.9f));
						return super.touchDown(event, x, y, pointer, button);
					}
					
					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						tempGroup.addAction(Actions.scaleTo(1f, 1f));
						markPos2 = mainGroup.getX();
						// Only here does the button sound play before the purchase; getPower plays
						// its own buy sound only when the coins suffice.
						if(Math.abs(markPos2 - markPos1)< 5){
							MySoundHandle.getInstance().playButtonSound();
							StoreDialog.this.getGoods(index);
						}
						super.touchUp(event, x, y, pointer, button);
					}					
				});
			}
		}
		adfreeImages[0].setVisible(false);
		// The top row is at y 230 and the bottom row at y 78, with columns 200 px apart as on the
		// power page.
		goodGroups[0].setPosition(50 + 75,130+100);
		goodGroups[1].setPosition(150 + 175,130+100);
		goodGroups[2].setPosition(250 + 275,130+100);
		
		goodGroups[3].setPosition(50 + 75,130-52);
		goodGroups[4].setPosition(150 + 175,130-52);
		goodGroups[5].setPosition(250 + 275,130-52);	
	}

	/**
	 * Runs every frame: advances stateTime for the swipe speed, refreshes the power bar, labels
	 * and countdown from MyGlobal, and picks the page markers from mainGroup's x.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		// Clamped at 1 so that a power total above the maximum never draws the fill beyond 416 px.
		rate = (float)(MyGlobal.totalPower)/(MyGlobal.maxPower);
		if(rate>=1)
			rate = 1;
		curPowerLabel.setText(MyGlobal.showInfinitePower ? "INFINITE" : MyGlobal.totalPower +"/" + MyGlobal.maxPower);
		
		// The int cast binds before the division, so the remaining time is truncated first: 125.7
		// seconds left gives 125, shown as 2min5sec.
		nextPower.setText("next power: "+(int)(MyGlobal.testTime-MyGlobal.gameTime)/60+"min"+(int)(MyGlobal.testTime-MyGlobal.gameTime)%60+"sec");
		if(MyGlobal.totalPower < MyGlobal.maxPower){
			nextPower.setVisible(true);
		}
		else
			nextPower.setVisible(false);
		
		tilitiao1.setWidth( 416 * rate);
		if(rate == 0){
			tilitiao1.setVisible(false);
		}else{
			tilitiao1.setVisible(true);
		}
		
		// -400 is halfway between the two page positions, so the markers switch as soon as a drag
		// passes the middle.
		if(mainGroup.getX()>-400){
			kuai11.setVisible(true);
			kuai12.setVisible(false);
			kuai21.setVisible(false);
			kuai22.setVisible(true);
		}else{
			kuai11.setVisible(false);
			kuai12.setVisible(true);
			kuai21.setVisible(true);
			kuai22.setVisible(false);
		}
		// After a hide call, both arrows are forced off every frame, overriding any slide end()
		// that would show one.
		if(ishide){
			jiantou1.setVisible(false);
			jiantou2.setVisible(false);
		}
	}

	
	/**
	 * On desktop the pack is granted at once: coins from getcoins and, for every pack except index
	 * 0, ad-free status, which this method never turns off. Common data is then saved. On Android,
	 * a missing network shows a toast and stops; otherwise the index goes to the activity's buy
	 * method.
	 */
	private void getGoods(int index){	
		
		if(MyGlobal.isOnDesktop){
			int[] getcoins = {		5000,13000,30000	,65000,170000,350000	};
			boolean[] isadfree = {	false,true,	true,	true,	true,	true	};
			if(!MyGlobal.isAdFree)
				MyGlobal.isAdFree =isadfree[index];
			MyGlobal.totalCoinNum += getcoins[index];
			DataControl.writeCommon();	
		}
		
		else{
			if(!GameControl.hasNetwork()){
				
				// Toast needs a thread with an Android looper, so the runnable is posted to the
				// main looper rather than run on the game's render thread.
				Runnable run = new Runnable(){
		
					@Override
					public void run() {
						try{
							if(MyGlobal.mainActivity != null){
								Toast.makeText(MyGlobal.mainActivity, "Please connect Network", Toast.LENGTH_SHORT).show();
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
				};
				hdHandler = new Handler(MyGlobal.mainActivity.getMainLooper());
				hdHandler.post(run);
				return;
			}
			
			((DoodleGame)MyGlobal.mainActivity).buy(index);
		}
		
	}
	
	/**
	 * Buys power pack index with coins. Pack 0 adds 1 power for 100 coins, pack 1 adds 10 for
	 * 1000, and pack 2 adds 10 power and 10 maxPower for the current goldInneed[2]; for example,
	 * 1200 coins buying pack 1 leaves 200. Without enough coins the dialog slides to the coin page
	 * instead.
	 */
	protected void getPower(int index) {
		if(MyGlobal.totalCoinNum >= goldInneed[index]){//有足够的金币
			MySoundHandle.getInstance().playBuySound();
			MyGlobal.totalPower += buyPowerNum[index];
			MyGlobal.totalCoinNum -= goldInneed[index];
			MyGlobal.maxPower +=buyLinitNum[index];
			// One counter event is logged per power unit, so packs 1 and 2 log ten each.
			for(int i=0; i<buyPowerNum[index]; i++)
				FlurryCounter.flurryLogBuyPower();

			// Each limit purchase raises the next one's price by 5000: after the first,
			// buyLimitNum 1 makes it 10000, and the label and coin icon are re-centred for the new
			// text width.
			if(index==2){
				MyGlobal.buyLimitNum++;
				goldInneed[2] = (MyGlobal.buyLimitNum+1) * 5000;
				priceLabels2[2].setText(""+goldInneed[2]);			
				priceLabels2[2].setPosition(48+19.5f-priceLabels2[2].getPrefWidth()/2+3, 3);
				gold2[2].setPosition(priceLabels2[2].getX()+priceLabels2[2].getPrefWidth(), 4);
			}
			
			// Every changed value is written back: coins, power, maximum power and the count of
			// limit purchases.
			DataControl.writeCoin();
			DataControl.writePower();	
			DataControl.writeMaxPower();
			DataControl.writeMaxPowerNum();
		}
		else{
			// lessMoneyMove blocks swiping until the slide to the coin page ends, so a drag cannot
			// move the group during the animation.
			lessMoneyMove = true;
			MoveToAction action = new MoveToAction(){
				@Override
				protected void end() {
					lessMoneyMove = false;
					super.end();
				}				
			};
			action.setDuration(0.3f);
			action.setPosition(-800, 0);
			mainGroup.addAction(action);	
			jiantou1.setVisible(true);
			jiantou2.setVisible(false);
		}
	}

	@Override
	public void show(float duration) {
		super.show(duration);
		mengbanImage.setVisible(true);
	}

	@Override
	public void hide(float duration) {
		super.hide(duration);
		mengbanImage.setVisible(false);
	}

	/**
	 * Opens with the coin page in view, since mainGroup at -800 brings the page at 800 on screen.
	 * The coin page scales up from 0 with a swing-out, while the power page stays at full scale so
	 * a swipe to it needs no animation. Markers, arrows and the dimming image are set for the coin
	 * page, and this dialog becomes MyGlobal.frontDialog.
	 */
	public void showGoldStore(float duration){
		ishide = false;
		goldStoreGroup.setPosition(800,0);
		powerStoreGroup.setPosition(0,0);
		mainGroup.setPosition(-800,0);
		powerStoreGroup.setVisible(true);
		goldStoreGroup.setVisible(true);
		goldStoreGroup.setScale(0);
		powerStoreGroup.setScale(1);
		ScaleToAction action = Actions.scaleTo(1, 1, duration, Interpolation.swingOut);
		goldStoreGroup.addAction(action);
		mengbanImage.setVisible(true);
		kuai1.setVisible(true);
		kuai2.setVisible(true);
		kuai11.setVisible(false);
		kuai12.setVisible(true);
		kuai21.setVisible(true);
		kuai22.setVisible(false);
		jiantou1.setVisible(true);
		jiantou2.setVisible(false);
		
		GameControl.closeFeatureView();
		MyGlobal.frontDialog = this;
	}
	/**
	 * Shrinks the coin page to 0 with a swing-in and hides it only when the action ends, so the
	 * shrink stays visible, while markers, arrows and dimming go at once. Setting ishide keeps act
	 * hiding the arrows.
	 */
	public void hideGoldStore(float duration){
		ishide = true;
		ScaleToAction action = new ScaleToAction(){
			@Override
			protected void end() {
				goldStoreGroup.setVisible(false);
				super.end();
			}
		};
		action.setDuration(duration);
		action.setScale(0, 0);
		action.setInterpolation(Interpolation.swingIn);
		goldStoreGroup.addAction(action);
		mengbanImage.setVisible(false);
		kuai1.setVisible(false);
		kuai2.setVisible(false);jiantou1.setVisible(false);
		jiantou2.setVisible(false);
		
		// The class is compared exactly, so the feature view comes back only when the owning stage
		// is MySelectLevelStage itself, not a subclass.
		if(localStage.getClass() == MySelectLevelStage.class)
			GameControl.showFeatureView();
		
		MyGlobal.frontDialog = null;
	}
	
	/**
	 * Mirrors showGoldStore with mainGroup at 0: the power page is on screen and scales in, the
	 * coin page waits at full scale at 800, and the right arrow leads to it.
	 */
	public void showPowerStore(float duration){
		ishide = false;
		powerStoreGroup.setPosition(0,0);
		goldStoreGroup.setPosition(800,0);
		mainGroup.setPosition(0,0);
		powerStoreGroup.setVisible(true);
		goldStoreGroup.setVisible(true);
		powerStoreGroup.setScale(0);
		goldStoreGroup.setScale(1);
		ScaleToAction action = Actions.scaleTo(1, 1, duration, Interpolation.swingOut);
		powerStoreGroup.addAction(action);
		mengbanImage.setVisible(true);
		kuai1.setVisible(true);
		kuai2.setVisible(true);
		kuai11.setVisible(true);
		kuai12.setVisible(false);
		kuai21.setVisible(false);
		kuai22.setVisible(true);
		jiantou1.setVisible(false);
		jiantou2.setVisible(true);
		
		GameControl.closeFeatureView();
		MyGlobal.frontDialog = this;
	}
	/**
	 * Mirrors hideGoldStore for the power page; the coin page's scale and visibility are left as
	 * they are.
	 */
	public void hidePowerStore(float duration){
		ishide = true;
		ScaleToAction action = new ScaleToAction() {
			@Override
			protected void end() {
				powerStoreGroup.setVisible(false);
				super.end();
			}
			
		};
		action.setDuration(duration);
		action.setScale(0, 0);
		action.setInterpolation(Interpolation.swingIn);
		powerStoreGroup.addAction(action);
		mengbanImage.setVisible(false);
		kuai1.setVisible(false);
		kuai2.setVisible(false);
		jiantou1.setVisible(false);
		jiantou2.setVisible(false);
		
		if(localStage.getClass() == MySelectLevelStage.class)
			GameControl.showFeatureView();
		
		MyGlobal.frontDialog = null;
		
	}
	/**
	 * Reports the ishide flag, which is false until the first hide call and is cleared by either
	 * show method.
	 */
	public boolean isHiden() {
		return ishide;
	}
	
	/**
	 * Unloads the store assets, pairing with the loadforStore call in init, before the base clear.
	 */
	@Override
	public void clear() {
		Gdx.app.log("store_clear", "clear");
		LoadControl.unLoadforStore();
		super.clear();
	}
	MyImage diban;
	private MyImage biaotou;
	Image mainLabelImage;
	MyImage exitImage;
	/**
	 * The six-element arrays hold the parts of coin pack i at index i, in the same order as
	 * getGoods' tables.
	 */
	Image[] dikuang = new Image[6];
	Image[] light = new Image[6];
	Image[] imgs = new Image[6];
	Image[] ziban1 = new Image[6];
	Image[] adfreeImages = new Image[6];
	Group[] goodGroups = new Group[6];
	Label[] priceLabels = new Label[6];
	Label[] goodLabels = new Label[6];
	Group goldStoreGroup = new Group();
	
	
	Group powerStoreGroup = new Group();
	MyImage powerImage;
	MyImage biaotou2;
	MyImage diban_power;
	MyImage tilitiao1;
	MyImage tilitiao2;
	MyImage jiantou1;
	MyImage jiantou2;
	MyImage kuai11;
	MyImage kuai12;
	MyImage kuai21;
	MyImage kuai22;
	Group kuai1 = new Group();
	Group kuai2 = new Group();
	/**
	 * mainGroup's x at touch-down and at release; a difference under 5 px counts as a tap.
	 */
	float markPos1 = 0;
	float markPos2 = 0;
	/**
	 * The group's position while dragging; its y is kept at 0 after the first drag step.
	 */
	Vector2 lastPos = new Vector2();
	boolean isHuadongqiutouch = false;
	boolean isMainGroupHuadong = false;
	MyImage mengbanImage;
	/**
	 * The three-element arrays hold the parts of power pack i at index i, in the same order as
	 * goldInneed and the other pack tables.
	 */
	Image[] dikuang2 = new Image[3];
	Image[] light2 = new Image[3];
	Image[] imgs2 = new Image[3];
	Image[] ziban2 = new Image[3];
	Image[] gold2 = new Image[3];
	Label[] priceLabels2 = new Label[3];
	Label[] goodLabels2 = new Label[3];
	Group[] powerGoodsGroups = new Group[3];
	
	MyImage exitImage2;
	/**
	 * stateTime at touch-down, in seconds.
	 */
	float markTime;
	Label curPowerLabel;
	Label nextPower;
	float rate;
	float stateTime;
	/**
	 * Swipe speed in pixels per second; positive values move toward the power page at 0.
	 */
	float vel;
	private Handler hdHandler;
	/**
	 * Set by the hide methods and cleared by the show methods.
	 */
	private boolean ishide=false;

	float lastX,lastY;
	
	/**
	 * Per power pack index: the coin cost, the power added and the maxPower added. goldInneed[2]
	 * is recomputed from buyLimitNum by initPowerStore and getPower.
	 */
	int[] goldInneed = {100, 1000, 5000};
	int[] buyPowerNum = {1, 10, 10};
	int[] buyLinitNum = {0, 0, 10};
	/**
	 * Set while the shortfall slide runs and cleared in its end().
	 */
	private boolean lessMoneyMove=false;
}
