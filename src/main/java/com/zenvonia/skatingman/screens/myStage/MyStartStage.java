/*
 * Builds and runs the game's start screen as a scene2d stage: a background group with drifting
 * clouds, and a front group of buttons that lead to level select, collection, daily reward,
 * settings, more games and, when enabled, a time-sale offer. Construction always goes through
 * init(), which loads images, builds the background and then the front group (so the front is
 * drawn on top), sets the red tip markers and adds the daily dialog. Each frame, act(float)
 * scrolls the clouds from the accumulated time and refreshes the sale countdown label from the
 * shared MyGlobal state. Disposing the stage unloads its assets through LoadControl.
 */
package com.zenvonia.skatingman.screens.myStage;

import android.os.Handler;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.FlurryCounter;
import com.zenvonia.skatingman.common.GameControl;
import com.zenvonia.skatingman.common.LoadControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.common.NewPlayerDirection;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myDialog.DailyDialog;
import com.zenvonia.skatingman.screens.myDialog.SettingDialog;
import com.zenvonia.skatingman.screens.myDialog.TimeSaleDialog;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;

// 开始界面
public class MyStartStage extends MyBaseStage {
	
	// 定义场景图片
	Group backScence;
	/**
	 * Background pieces; the two cloud images share one atlas region and are moved together by
	 * updateCloud to form a loop.
	 */
	MyImage beijing, qianjing, yun1, yun2, light, grass, luntai;
	
	/**
	 * Dark underlays placed behind the play and more buttons inside their button groups.
	 */
	MyImage black, black2;
	
	Group frontScence;
	public MyImage play, biaoti;
	MyImage more, col, dai, set;
	// 提示符
	public MyImage tipsOfAch, tipsOfDaily, tipsOfMore;
	// 按钮分组
	public Group playButtonGroup, moreButtonGroup;
	// 每日奖励对话框
	DailyDialog dailyDialog;
	//设置界面对话框
	SettingDialog settingDialog;
    /**
     * Created lazily on the first tap of the sale badge and then reused, like settingDialog.
     */
    TimeSaleDialog timeSaleDialog;
	
	/**
	 * Countdown text under the sale badge; it only exists after initTimeSale, which act(float)
	 * needs when showTimeSale is true.
	 */
	private Label daojishiLabel;
	MyImage timeSaleImage;
	Group timeSaleGroup = new Group();
	
	private boolean showToast = false;
	
	/**
	 * Anonymous listeners need the stage itself, and inside them `this` would be the listener, so
	 * they use this field instead.
	 */
	MyBaseStage localStage = this;
	
	/**
	 * Seconds of act time accumulated since construction; it drives the cloud offset.
	 */
	float currentTime = 0;
	/**
	 * Cloud speed in stage units per second; the clouds move left.
	 */
	float velOfYun = 50;
	
	Handler hdHandler;
	
	public MyStartStage(){
		super();
		init();
	}
	
	public MyStartStage (float viewportWidth, float viewportHeight) {
		super(viewportWidth, viewportHeight);
		init();
	}

	public MyStartStage (float viewportWidth, float viewportHeight, boolean stretch) {
		super(viewportWidth, viewportHeight, stretch);
		init();
	}

	public MyStartStage (float viewportWidth, float viewportHeight,
			boolean stretch, SpriteBatch batch) {
		super(viewportWidth, viewportHeight, stretch, batch);
		init();
	}
	
	private void init() {
		
		// Start-screen assets are loaded here only when the main screen is not being opened for
		// the first time.
		if(!MyGlobal.isFirstOpenMainScreen) {
			LoadControl.loadforStart();
			Gdx.app.log("onCallback", "1");
		}
		
		// Images must be created before the two scene builders, which add these fields to groups
		// and position them.
		loadImages();
		
		// 初始化场景：先加载背景，再加载前景
		initbackScence();
		initFrontScence();
		
		// 布置输入
		createInputListener();
		
		checkAch();
		checkDaily();
		
		// The daily dialog is added after the front scene so it draws above it, and is scaled to 0
		// so it stays hidden until show() is called from the daily button.
		dailyDialog = new DailyDialog(this);
		this.addActor(dailyDialog);
		dailyDialog.mainGroup.setScale(0);
		
		Gdx.app.log("MyGlobal.showTimeSale", MyGlobal.showTimeSale+"");
		// The sale badge and its countdown label are built only when the global flag is set at
		// construction time.
		if(MyGlobal.showTimeSale){
		    initTimeSale();
		}
		
		// For a new player, the first tutorial step is run on this stage once everything else is
		// in place.
		if(NewPlayerDirection.needStep1){
			NewPlayerDirection.step1(localStage);
		}
	}
	
	/**
	 * 要检测所有成就是否已经完成
	 * 设定判断条件的阈值，判断是否达到阈值并且阶段数是否小于3
	 * @return 是否有提示符
	 */
	private boolean checkAch() {

		// Stored achievement counts are written out before the in-memory arrays are compared.
		DataControl.writeAchNum();
		
		int culNums[] = new int[MyGlobal.ach_num];
		int totalNums[] = new int[MyGlobal.ach_num];
		int lvl[] = new int[3];
		boolean showTips = false;

		// 更新
		for (int i = 4; i < MyGlobal.ach_num; i++) {

			culNums[i] = MyGlobal.acheventmentNum[i];

			// Each achievement has three stage thresholds, read from columns 1, 3 and 5 of row i +
			// 1 of the info table; parseInt throws if a cell is not a number.
			lvl[0] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][1]);
			lvl[1] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][3]);
			lvl[2] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][5]);

			// Level 3 means all three stages are done, so that achievement never raises a tip; for
			// levels 0 to 2 the level picks its threshold, e.g. level 1 uses the column-3 value.
			if (MyGlobal.ach_level[i] < 3) {

				// 设置判断条件阈值
				totalNums[i] = lvl[MyGlobal.ach_level[i]];
				culNums[i] = MyGlobal.acheventmentNum[i];
				
				System.out.println("culNum_"+i+":"+culNums[i]);
				System.out.println("totalNum_"+i+":"+totalNums[i]);
				System.out.println(" ");

				// One achievement whose count has reached its current threshold is enough to show
				// the tip.
				if (culNums[i] >= totalNums[i]) {
					showTips = true;
				}
			}
		}

		return showTips;
	}
	
	/**
	 * 这里要检测签到提示符是否出现
	 * @return
	 */
	private boolean checkDaily() {
		// The tip shows only on a device with network access and when the bonus day count for the
		// stored server time is not -1.
		if(MyGlobal.isOnDesktop)
			return false;
		else if(!GameControl.hasNetwork())	
			return false;
		else if(DGlobalPrefences.GetBonusDayCount(DGlobalPrefences.serverTime)!=-1)
			return true;
		else 
			return false;
	}
	
	private void loadImages() {
		beijing = UiHandle.createImage("background/start_beijing.png");
		qianjing = UiHandle.createImage("qianjing", Assets.mainScreenAtlas);
		
		yun1 = UiHandle.createImage("yun", Assets.mainScreenAtlas);
		yun2 = UiHandle.createImage("yun", Assets.mainScreenAtlas);
		
		light = UiHandle.createImage("light", Assets.mainScreenAtlas);
		grass = UiHandle.createImage("grass", Assets.mainScreenAtlas);
		luntai = UiHandle.createImage("luntai", Assets.mainScreenAtlas);
		
		black = UiHandle.createImage("black",	Assets.mainScreenAtlas);
		black2 = UiHandle.createImage("black",	Assets.mainScreenAtlas);
		col = UiHandle.createImage("col", Assets.mainScreenAtlas);
		dai = UiHandle.createImage("dai", Assets.mainScreenAtlas);
		set = UiHandle.createImage("set", Assets.mainScreenAtlas);
		more = UiHandle.createImage("more", Assets.mainScreenAtlas);
		
		play = UiHandle.createImage("play", Assets.mainScreenAtlas);
		
		biaoti = UiHandle.createImage("title", Assets.mainScreenAtlas);
		
		tipsOfAch = UiHandle.createImage("tips", Assets.mainScreenAtlas);
		tipsOfDaily = UiHandle.createImage("tips", Assets.mainScreenAtlas);
		tipsOfMore = UiHandle.createImage("tips", Assets.mainScreenAtlas);
		
		timeSaleImage = UiHandle.createImage("0005_time-sale", Assets.mainScreenAtlas);
	}
	
	// 初始化背景，先获取图片再添加到Group，最后在逐一设置坐标
	private void initbackScence() {
		backScence = new Group();
		
		backScence.addActor(beijing);
		backScence.addActor(yun1);
		backScence.addActor(yun2);
		backScence.addActor(qianjing);
		backScence.addActor(light);
		backScence.addActor(grass);
		backScence.addActor(luntai);
		
		// Groups draw children in the order they were added, so the background image is lowest,
		// the clouds sit above it and below the foreground, and the grass, light and tyre are on
		// top.
		this.addActor(backScence);
		
		beijing.setPosition(0, 0);
		qianjing.setPosition(0, 0);
		
		yun1.setPosition(0, 360);
		// This start x is replaced on the first frame by updateCloud.
		yun2.setPosition(846, 360);
		
		light.setPosition(650, 70);
		grass.setPosition(550, 70);
		luntai.setPosition(15, 80);
	}
	
	private void initFrontScence() {
		frontScence = new Group();
		
		playButtonGroup = new Group();
		playButtonGroup.addActor(black);
		playButtonGroup.addActor(play);
		
		moreButtonGroup = new Group();
		moreButtonGroup.addActor(black2);
		moreButtonGroup.addActor(more);
		
		
		frontScence.addActor(playButtonGroup);
		frontScence.addActor(moreButtonGroup);
		frontScence.addActor(col);
		frontScence.addActor(dai);
		frontScence.addActor(set);
		frontScence.addActor(biaoti);
		frontScence.addActor(tipsOfAch);
		frontScence.addActor(tipsOfDaily);
		frontScence.addActor(tipsOfMore);
		
		this.addActor(frontScence);
		
		// Children are placed relative to their group, so play ends up at (330, 180) on the stage
		// and more at (270, 100).
		play.setPosition(100, 0);
		more.setPosition(40, 0);
		
		playButtonGroup.setPosition(230, 180);
		moreButtonGroup.setPosition(230, 100);
		
		col.setPosition(180, -5);
		dai.setPosition(330, -20);
		set.setPosition(480, 0);
		
		tipsOfAch.setPosition(250, 50);
		// The achievement and daily tips mirror the results of checkAch and checkDaily at
		// construction time and are not rechecked later in this stage.
		tipsOfAch.setVisible(checkAch());
		tipsOfDaily.setPosition(400, 50);
		tipsOfDaily.setVisible(checkDaily());
		tipsOfMore.setPosition(540, 140);
		// The more-games tip stays visible until the more button has been tapped once.
		tipsOfMore.setVisible(MyGlobal.hasFirstTapMoreGame?false:true);
		
		biaoti.setPosition(200, 250);

		// The listener is on the whole group, so taps on the dark underlay also count as a press
		// of play.
		playButtonGroup.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				play.btDown();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				play.btUp();
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Fades the stage out over 0.3 seconds and switches to the level select screen by
				// name.
				shadeOut(localStage, 0.3f, "SelectLevelScreen");
				MySoundHandle.getInstance().playButtonSound();
				super.clicked(event, x, y);
			}
		});
		
		moreButtonGroup.addListener(new ClickListener(){
			/**
			 * 弹出或显示页面或控件
			 */
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				System.out.println("moreGame");
				// The first tap records the flag, hides the tip and persists the flag with
				// writeCommon so the tip stays gone on later launches.
				if(!MyGlobal.hasFirstTapMoreGame){
					MyGlobal.hasFirstTapMoreGame = true;
					tipsOfMore.setVisible(false);
					DataControl.writeCommon();
				}
				MySoundHandle.getInstance().playButtonSound();
				if(MyGlobal.isOnDesktop) {
					System.out.println("isOnDesktop");
				} else {
					FlurryCounter.flurryLogClickMoreGame();
					// Hands the more-games request to the platform handler with message code 2; on
					// desktop only a console line is printed.
					if(!MyGlobal.isOnDesktop) Platform.getHandler(MyGlobal.getActivity()).sendEmptyMessage(2);
				}
		}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				more.btDown();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				more.btUp();
			}
		});
		col.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				col.btDown();
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				col.btUp();
			}
/**
 * Click listener对click进行处理

 */
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MySoundHandle.getInstance().playButtonSound();
				// Same fade as play, but to the collection screen.
				shadeOut(localStage,0.3f, "CollectionScreen");
				super.clicked(event, x, y);
			}
		});
		
		dai.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				dai.btDown();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				dai.btUp();
			}
			/**
			 * 点按钮出现toast
			 */
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MySoundHandle.getInstance().playButtonSound();
				
				// Without network the daily dialog is not opened; on Android a short toast is
				// shown instead.
				if(!GameControl.hasNetwork()){
					System.out.println("请连接网络");
					if(MyGlobal.isOnDesktop)
						return;
					
					Runnable toastRunnable = new Runnable() {
						@Override
						public void run() {
							try{
								if(MyGlobal.mainActivity!=null){
									Toast.makeText(MyGlobal.mainActivity, "Please connect Network", Toast.LENGTH_SHORT).show();
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					};
					// Toasts must be created on the Android UI thread, while scene2d input runs on
					// the render thread, so the runnable is posted to a Handler on the activity's
					// main looper.
					hdHandler = new Handler(MyGlobal.mainActivity.getMainLooper());
					hdHandler.post(toastRunnable);
				}else{
					System.out.println("网络连接正常");
				    dailyDialog.show(0.3f);
				}
				// 显示后调用基类click
				super.clicked(event, x, y);
			}
		});
		
		
		set.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				set.btDown();
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				set.btUp();
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MySoundHandle.getInstance().playButtonSound();
				super.clicked(event, x, y);
				// The settings dialog is built on the first tap and added to the stage once; later
				// taps only call show().
				if(settingDialog == null){
					settingDialog = new SettingDialog(localStage);
					localStage.addActor(settingDialog);
				}
				settingDialog.show(0.3f);
			}
			
		});
	}
	
	public void initTimeSale(){
	    frontScence.addActor(timeSaleGroup);
	    timeSaleGroup.addActor(timeSaleImage);
	    // The badge group sits near the lower right, and the countdown label is offset 30 units
	    // below the group origin.
	    timeSaleGroup.setPosition(730, 30);
	    daojishiLabel=new Label("48:00:00", MyGlobal.labelStyleRed);
	    daojishiLabel.setFontScale(0.8f);
	    daojishiLabel.setPosition(-12, -30);
	    timeSaleGroup.addActor(daojishiLabel);
	    timeSaleGroup.addListener(new ClickListener(){
	        @Override
	        public boolean touchDown(InputEvent event, float x, float y,
	                int pointer, int button) {
	            // Shrinking the whole badge to 90% while held gives press feedback; touchUp
	            // restores full size.
	            timeSaleGroup.setScale(0.9f);
	            return super.touchDown(event, x, y, pointer, button);
	        }
	        
	        @Override
	        public void touchUp(InputEvent event, float x, float y, int pointer,
	                int button) {
	            timeSaleGroup.setScale(1f);
	            super.touchUp(event, x, y, pointer, button);
	        }
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                MySoundHandle.getInstance().playButtonSound();
                if(timeSaleDialog==null){
                    timeSaleDialog=new TimeSaleDialog(localStage);
                    localStage.addActor(timeSaleDialog);
                    timeSaleDialog.show(0.3f);
                }else{
                    timeSaleDialog.show(0.3f);
                }
	        }
	    });
	}
	
	@Override
	public void draw() {
		super.draw();
	}
	
	@Override
	public void act() {
		super.act();
		// The branch is empty; in libGDX, Stage.act() itself calls act(float) with the frame
		// delta, where the countdown is updated.
		if(MyGlobal.showTimeSale){
		    
		    
		}
	}
	
	@Override
	public void act(float deltatime) { 
			currentTime += deltatime;
			
			// Clouds are moved before the actors' own actions run for this frame.
			updateCloud(deltatime);
		
			super.act(deltatime);
			
		    if(MyGlobal.showTimeSale){
		        // The cast binds before the division, so the remaining seconds are truncated to an
		        // int first; for example 3725 seconds gives h = 1, m = 2 and s = 5.
		        int h=(int)MyGlobal.timeSaleDaojishi/3600;
		        int m=((int)MyGlobal.timeSaleDaojishi%3600)/60;
		        int s=(int)MyGlobal.timeSaleDaojishi%3600%60;
		        String hour=Integer.toString(h);
		        String minute=Integer.toString(m);
		        String second=Integer.toString(s);
		        // Each field is zero-padded to two digits, so the example shows 01:02:05; hours of
		        // 100 or more are printed with three digits.
		        if(h<10){
		            hour="0"+hour;
		        }
		        if(m<10){
                    minute="0"+minute;
                }
		        if(s<10){
                    second="0"+second;
                }
		        daojishiLabel.setText(hour+":"+minute+":"+second);
		    }else{
		        // Once the global flag turns off, the badge is hidden and stays hidden, since
		        // nothing here makes it visible again.
		        if(timeSaleGroup.isVisible())
		            timeSaleGroup.setVisible(false);
		    }
	}
	
	public void updateCloud(float deltatime) {
		
		// The offset only grows more negative, and Java's remainder keeps the sign of the
		// dividend, so offset % VIEWPORT_WIDTH runs from 0 down toward -VIEWPORT_WIDTH and then
		// wraps to 0.
		float offset = -currentTime * velOfYun;
		
		yun1.setPosition(offset%Constants.VIEWPORT_WIDTH, 360);
		// yun2 trails yun1 by exactly one viewport width, so when yun1 has scrolled fully off the
		// left edge both wrap back together; after 3 seconds the offset is -150, placing yun1 at
		// -150 and yun2 at VIEWPORT_WIDTH - 150 when the width is larger than 150.
		yun2.setPosition(Constants.VIEWPORT_WIDTH + offset%Constants.VIEWPORT_WIDTH, 360);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Releases the start-screen assets through LoadControl after the stage's own resources are
		// disposed.
		LoadControl.unLoadforStart();
		System.out.println("startStage_dispose");
	}
	
	/**
	 * Called from init but has no body; all input handling is done by the ClickListeners added in
	 * initFrontScence and initTimeSale.
	 */
	private void createInputListener() {

	}
	
}
