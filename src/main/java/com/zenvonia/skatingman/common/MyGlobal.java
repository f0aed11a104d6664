/*
 * Holds the game's shared state in static fields: screen size flags, drawing tools, level tables
 * and progress arrays, run timers and flags, open dialogs, and the death-screen capture.
 * init(MyGame) stores the game and then runs the one-time setup in a fixed order: screen size,
 * timers, then drawing tools and label styles. loadLevelInfo fills the String tables from CSV
 * files, and other code reads them by row and column. After a run, captureScreen grabs a
 * framebuffer area around the player, shows it framed on the game stage and writes it to local
 * storage. readPixmap rebuilds that image from the file while the game screen still shows a death.
 */
package com.zenvonia.skatingman.common;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.zenvonia.skatingman.MyGame;
import com.zenvonia.skatingman.maps.BgBlock;
import com.zenvonia.skatingman.maps.MapBlockInfo;
import com.zenvonia.skatingman.maps.MyXml2Body;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.BaseScreen;
import com.zenvonia.skatingman.screens.GameScreen;
import com.zenvonia.skatingman.screens.myDialog.BaseDialog;
import com.zenvonia.skatingman.screens.myDialog.DailyDialog;
import com.zenvonia.skatingman.screens.myDialog.PauseDialog;
import com.zenvonia.skatingman.screens.myDialog.TimeSaleDialog;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;
import com.zenvonia.skatingman.utils.GameWorld;
import com.zenvonia.skatingman.utils.MapBlock;
import com.zenvonia.skatingman.utils.Player;
import com.zenvonia.skatingman.utils.PlayerBox2dModel;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

public class MyGlobal {
	public static MyGame game;

	static public boolean isFirstOpenMainScreen = true;

	public static boolean isLittlePhone;// 是否是小于480x800的屏幕
	/**
	 * Last captured or read image, owned here: captureScreen and readPixmap dispose the old one
	 * before replacing it, and savePixmap writes it to disk.
	 */
	private static Pixmap pixmap;

	/**
	 * The game must be stored before init() runs, because init() sets game.isMyGlobalEnd and a
	 * null game would throw there.
	 */
	public static void init(MyGame myGame) {
		game = myGame;
		init();
	}

	/**
	 * Set only after every setup step has finished, so if a step throws, the next init() call runs
	 * the whole setup again.
	 */
	public static boolean isInited = false;

	/**
	 * Runs once per process: later calls return at once.
	 */
	public static void init() {

		if (isInited) {
			return;
		}
		initBaseInfo();
		initTime();
		initTools();
		isFirstOpenMainScreen = true;
		game.isMyGlobalEnd = true;
		isInited = true;
	}

	public static int userScreenWidth;
	public static int userScreenHeight;

	/**
	 * 初始化基本信息：如屏幕大小
	 */
	public static void initBaseInfo() {
		// Normalises to landscape: a 480x800 portrait screen becomes height 480 and width 800.
		// Both flags below are only ever set to true here, never cleared.
		userScreenWidth = Gdx.graphics.getWidth();
		userScreenHeight = Gdx.graphics.getHeight();
		if (userScreenHeight > userScreenWidth) {
			userScreenHeight = userScreenWidth;
			userScreenWidth = Gdx.graphics.getHeight();
		}
		// Both sides must be strictly smaller: 320x480 counts as little, but 480x800 and 400x800
		// do not.
		if (userScreenHeight < 480 && userScreenWidth < 800) {
			isLittlePhone = true;
		}
		if (userScreenHeight == 240 && userScreenWidth == 320) {
			isLittleY = true;
		}
		if (userScreenHeight == 320 && userScreenWidth == 480) {
			isLittleY = true;
		}
		Gdx.app.log("userScreenHeight", userScreenHeight + "");
		Gdx.app.log("userScreenWidth", userScreenWidth + "");
		Gdx.app.log("isLittlePhone", isLittlePhone + "");
	}

	public static boolean isUseRGBA4444 = false;
	public static SpriteBatch batch;
	public static AssetManager manager;
	public static OrthographicCamera camera;
	public static ShapeRenderer rend;
	public static BaseScreen currentScreen;

	public static Activity mainActivity;
	public static SkeletonRenderer skeletonRenderer;
	public static SkeletonRendererDebug skeletonRendererDebug;// 骨骼绘制
	public static SkeletonData playerSkeletonData;
	public static Skeleton skeleton;

	public static AnimationState animationState;
	public static AnimationStateData playerAnimationData;

	public static void initTools() {
		batch = new SpriteBatch();
		manager = new AssetManager();
		camera = new OrthographicCamera();
		// Fills all five groups of mapGroup. The two lists are replaced with new empty ones, so
		// anything added to them before init is dropped.
		for (int i = mapGroup.length - 1; i >= 0; i--) {
			mapGroup[i] = new Group();
		}
		mapBlockInfoArrayList = new ArrayList<MapBlockInfo>();
		mapBlockArrayList = new ArrayList<MapBlock>();

		initlabelStyle();
	}

	// 弹出框白色字体样式
	public static Label.LabelStyle labelStyleWhite;
	// 列表文字样式
	public static Label.LabelStyle labelStyle;
	public static Label.LabelStyle labelStyleRed;
	public static Label.LabelStyle labelStyleSilver;
	// 字体文件
	public static BitmapFont bitmapFont;

	/**
	 * Creates one font shared by all four label styles, which differ only in colour. For example,
	 * 250/255f is about 0.98 for the red channel of the list text colour.
	 */
	public static void initlabelStyle() {

		// The font is not flipped (flip is false); the last argument snaps glyphs to whole pixels.
		bitmapFont = new BitmapFont(Gdx.files.internal("fonts/myFont.fnt"),
				Gdx.files.internal("fonts/myFont.png"), false, true);
		// Linear filtering on the font page keeps glyphs smooth when labels are scaled.
		bitmapFont.getRegion()
				.getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		labelStyle = new Label.LabelStyle(bitmapFont, new Color(250 / 255f,
				230 / 255f, 190 / 255f, 1f));
		labelStyleWhite = new Label.LabelStyle(bitmapFont, Color.WHITE);
		labelStyleRed = new Label.LabelStyle(bitmapFont, new Color(239 / 255f,
				138 / 255f, 55 / 255f, 1f));
		labelStyleSilver = new Label.LabelStyle(bitmapFont, new Color(
				179 / 255f, 179 / 255f, 179 / 255f, 1f));

	}

	public static MyGameStage gameStage;
	public static GameWorld gameWorld;

	public static ArrayList<MapBlock> mbViewList = new ArrayList<MapBlock>();
	public static ArrayList<MapBlock> mapBlockArrayList = new ArrayList<MapBlock>();
	public static ArrayList<Vector2> mapBlockPosList = new ArrayList<Vector2>();
	public static ArrayList<MapBlockInfo> mapBlockInfoArrayList = new ArrayList<MapBlockInfo>();
	public static HashSet<Integer> mapBlockSet = new HashSet<Integer>();
	public static ArrayList<BgBlock> bgArrayList = new ArrayList<BgBlock>();
	public static MyXml2Body x2b;
	// 初始关卡等级
	public static int curGameLevel = 1;

	public static float lastScenceX = 0;
	public static float lastScenceY = 0;
	// 最大关卡等级
	public static int maxGameLevel = 50;
	static public int sceneLevel;// 存放当前应是第几场景
	// 总能量值
	public static int maxPower = 15;
	// 当前关卡最大编号
	public static int checkPointNum;
	public static Player player;
	static public PlayerBox2dModel pLayerbox2dModel;
	static public Group captureGroup;
	/**
	 * Entries stay null until initTools creates a Group for each of the five slots.
	 */
	static public Group[] mapGroup = new Group[5];

	static public float cameraScale = 1f;
	static public float currentCameraScale = 1f;
	static public float cameraOnScreenX;
	static public float cameraOnScreenY;
	static public float gameTime = 0;// 游戏总时间
	static public float cameraDelay = (float) 0.001;

	static public float startTime;

	static public float testTime;// 测试用:弹簧起作用的时机

	/**
	 * Starts at one viewport width.
	 */
	static public float destination = Constants.VIEWPORT_WIDTH;// 当前关卡进展渲染数目
	// 当前关卡行走距离
	static public int currentDistance = 0;
	// 终点
	static public int finishingPoint = 0;
	static public float initX = 0;
	static public float initY = 0;
	static public float reviveTime;
	static public Vector2 currentVel = new Vector2(0, 0);// 上一个小球飞完的速度：相当于下一个飞的初速度
	// 游戏是否结束
	static public boolean gameOver = false;
	static public boolean lastScence = false;
	static public boolean fallScence = false;
	// 获得总游戏时间
	static public float totalTime = 0;
	// 获得死亡情况下的时间
	static public float deathTime = 100000000f;
	// 获得胜利情况下的时间
	static public float winTime = 100000000f;
	static public float singleGameScreenTime = 0f;
	// 压扁开始的时间
	static public float scaleStartTime = 100000000f;
	static public float scaleEndTime = 100000000f;
	// 加速开始的时间
	static public float accStartTotalTime = 100000000f;
	static public float accStartTime = 100000000f;
	static public float accleEndTime = 100000000f;
	static public float squatStartTime = 100000000f;
	static public float squatEndTime = 100000000f;
	static public Vector2 revivePos = new Vector2();
	static public Vector2 revivePos1 = new Vector2();
	static public Vector2 revivePos2 = new Vector2();
	static public Vector2 revivePos3 = new Vector2();
	static public boolean pastRevivePoint = false;
	static public boolean wudi = false;// 是否无敌状态
	static public boolean isReviving = false;// 是否开启复活倒计时的按钮
	static public boolean isPaused = false;// 是否暂停的状态
	static public boolean isDead = false;// 是否死亡的状态
	static public boolean isWon = false;
	// 是否处于加速
	static public boolean isAccerBtnDown = false;
	static public boolean gameStarted = false;
	// 是否处于压扁区域
	static public boolean isSquatBtnDown = false;
	static public boolean isSpaceBtnDown = false;
	static public boolean isSpringDown = false;
	static public boolean isAdjustingCameraOn = false;
	static public boolean isAdjustingCameraStart = false;
	static public boolean isAdjustingCameraEnd = false;
	static public boolean playRockSound = false;// 播放岩石撞击的声音
	static public boolean PauserockSound = false;

	static public Constants.NextScreen nextScreen;

	static public Image dieImg = null;
	static public Image biankuangImage = null;
	static public Texture dieTexture = null;
	static public TextureRegion dieTexturerRegion = null;
	static public boolean isOnDesktop = false;
	public static boolean restartMethod = false;
	public static boolean nextGameMethod = false;
	public static float soundVolume = 1;
	public static float rockSoundVolume = 0.5f;
	public static long rockSoundID = -1;
	public static float bgmVolume = 1;
	public static boolean isAdFree = false;// 是否关闭广告

	public static boolean isMedalDanceing = false;
	public static MyImage upUIMedal = null;// 获得等级勋章的小图片

	public static boolean isFirstTimeOpenGame = true;// 默认是第一次是开游戏
	public static boolean isPastNewPlaerOrder = true;// 是否跳过新手教程
	public static boolean isClickedMoreGame = true;// 是否点击了更多游戏按钮
	public static boolean hasFirstTapMoreGame = false;// 是否第一次点击了MoreGame
	public static boolean showNewPlayerDirection;
	public static long lastLogoutTime = 0l;
	public static int ach_num = 19;
	public static int curCubeNum = 0;
	public static int curCoinNum = 0;
	public static int curRewardGold = 0;
	public static int curItemNum = 0;
	public static int collectionTypeNum=0;//收集一共有多少种类
    public static int collectionMaxNum=0;//某一关卡收集品的最大数量
    public static int curCollectNum=0;//当前获得了收集品的数量
	public static int curScore = 0;
	public static int targetCoinNum;
	public static int totalCoinNum;
	public static int totalCubeNum;
	public static int totalMedalNum;
	public static int totalStarNum;
	/**
	 * These per-level arrays hold 40 entries each. setLevelPos scans all 40 entries of unlock.
	 */
	public static boolean[] hasInteredLevel = new boolean[40];
	public static boolean[] hasWonLevel = new boolean[40];
	public static boolean[] unlock = new boolean[40];
	public static boolean[] unlockBig = new boolean[4];
	public static int[] score = new int[40];
	public static int[] weight = new int[31];
	public static int[] acheventmentNum;
	public static int[] ach_level;
	public static int[] collectionMap = new int[40];
	public static int[] actionMap = new int[8];// 动作
	public static boolean showDailyDailog = false;// 是否显示DailyReward弹框

	public static Body targeMapBlockBody = null;// 用于离开的地图再次出现时出现的角色

	public static long lastPowerTime = 0l;// 上一次精力衰减时间
	public static int totalPower;
	public static long thisLoginTime = 0;// 这一次登录时间
	public static int totalWeight;
	public static int levelPower = 1;// 等级精力

	public static boolean isLittleY = false;// 是否是240x320或320x480的屏幕
	public static boolean isloadingJsonEnd = false;// 记录是否已经在后台将事件json文件读完
	public static boolean gameScreenIsDisposed = false;// 记录gamescreen是否已经释放完了
	public static BaseDialog frontDialog;
	public static DailyDialog dailyDialog;
	public static PauseDialog pauseDialog;
	public static TimeSaleDialog timeSaleDialog;// 促销弹框
	public static boolean showTimeSale = false;// 判断是否显示该弹框
	static public float timeSaleDaojishi = 0;// 促销弹框展示的倒计时

	public static boolean showInfinitePower = false;// 判断是否显示无限精力
	static public float infinitePowerDaijishi = 0;// 无限精力展示的倒计时

	public static float rockLen = 100000000;// 岩石的长度
	public static ArrayList<Long> rockSoundIDArray = new ArrayList<Long>();// 岩石声音集合：一次性岩石掉落
	public static boolean rateShow = false;// 是否点击了评分

	public static boolean isScreenCaptured = false;// 游戏界面是否截屏成功
	public static int bgNum1 = 0;// 背景所选的类型
	public static int bgNum2 = 0;
	public static int bgNum3 = 0;
	public static int bgNum4 = 0;
	public static boolean useItem1 = false;
	public static boolean useItem2 = false;
	public static boolean useItem3 = false;
	public static float itemTime = 5;
	public static int buyLimitNum = 0; // 购买道具的限制次数
	public static boolean showToolsNewPlayer = false;

	/**
	 * Uses the highest unlocked index, not the number of unlocked levels. For example,
	 * unlock[0..12] true gives 12, which falls in the 10 to 19 band and gives y 280. With nothing
	 * unlocked the index stays 0 and gives 180. Indices 0 to 39 each fall in exactly one band, so
	 * a position is always set. Each call allocates a new Vector2.
	 */
	public static void setLevelPos() {
		MyGlobal.levelPosOnSelectScreen = new Vector2();
		int unlockSize = 0;
		for (int i = 0; i < 40; i++) {
			if (MyGlobal.unlock[i] == true) {
				unlockSize = i;
			}
		}
		if (unlockSize < 10) {
			MyGlobal.levelPosOnSelectScreen.set(0, 180);
		}
		if (unlockSize < 20 && unlockSize >= 10) {
			MyGlobal.levelPosOnSelectScreen.set(0, 280);
		}
		if (unlockSize < 30 && unlockSize >= 20) {
			MyGlobal.levelPosOnSelectScreen.set(0, 380);
		}
		if (unlockSize < 40 && unlockSize >= 30) {
			MyGlobal.levelPosOnSelectScreen.set(0, 480);
		}
	}

	// 选择关卡界面的位置信息
	public static Vector2 levelPosOnSelectScreen;

	public static void setUseRGBA4444(boolean flag) {
		isUseRGBA4444 = flag;
	}

	public static String levelInfo[][]; // 关卡配置信息
	public static String rankInfo[][];// 排名信息
	public static String hiddingItemInfo[][];// 隐藏道具信息
	public static String achieventmentInfo[][];// 成就道具信息

	/**
	 * Table sizes are fixed here: level is 41x11, hiding_item is 31x4 and achievement is 21x8. The
	 * rank table is not loaded by this method. The achievement arrays are sized by ach_num, and
	 * actionMap is reallocated, so its earlier values are lost.
	 */
	public static void loadLevelInfo() {
		loadLevelInfo2("level", 41, 11);
		loadLevelInfo2("hiding_item", 31, 4);
		loadLevelInfo2("achievement", 21, 8);
		acheventmentNum = new int[MyGlobal.ach_num];
		ach_level = new int[MyGlobal.ach_num];
		actionMap = new int[8];
	}

	// 读取关卡配置信息
	public static void loadLevelInfo2(String fileName, int row, int column) {
		// The file is decoded as GBK, encoded back to GBK bytes, and then read line by line.
		String res = "";

		String[][] arrayInfo = new String[0][0];
		try {
			FileHandle file;
			file = Gdx.files.internal("data/" + fileName + ".csv");

			res = file.readString("GBK");
			InputStreamReader isr = new InputStreamReader(
					new ByteArrayInputStream(res.getBytes("GBK")), "GBK");
			BufferedReader br = new BufferedReader(isr);
			String str = "";

			// Names are compared with ==, so a match needs the same interned string, such as the
			// literals passed by loadLevelInfo. Any other name leaves arrayInfo as a 0x0 array,
			// and the first line read throws into the catch.
			if (fileName == "level") {
				arrayInfo = new String[row][column];
				levelInfo = arrayInfo;
			} else if (fileName == "rank") {
				arrayInfo = new String[row][column];
				rankInfo = arrayInfo;
			} else if (fileName == "hiding_item") {
				arrayInfo = new String[row][column];
				hiddingItemInfo = arrayInfo;

			} else if (fileName == "achievement"
					|| fileName == "achievement_test") {
				arrayInfo = new String[row][column];
				achieventmentInfo = arrayInfo;

			}

			int i = 0;

			// Each line fills row i, one cell per comma-separated field. For example, "3,abc,7"
			// fills cells 0 to 2. String.split drops trailing empty fields, so their cells stay
			// null. More lines than row, or more fields than column, throw an out-of-bounds error.
			// The catch swallows it and keeps the cells already filled, and the static table has
			// already been assigned by then.
			while ((str = br.readLine()) != null) {
				String[] value = str.trim().split(",");

				for (int j = 0; j < value.length; j++) {
					arrayInfo[i][j] = value[j];
					System.out.println("line" + i + "j" + j + ": "
							+ arrayInfo[i][j]);
				}
				i++;
			}
			// The reader is closed only on the success path. On an exception it is left to garbage
			// collection.
			isr.close();
		} catch (Exception e) {
			System.out.println("读取文件内容出错");
			e.printStackTrace();
		}

	}

	/**
	 * Sets testTime to Constants.increase_seconds_per_pow and clears startTime.
	 */
	public static void initTime() {
		startTime = 0;
		testTime = Constants.increase_seconds_per_pow;

	}

	/**
	 * 游戏结束后截取图片
	 */
	public static void captureScreen() {

		// The capture box is 180x112 in 800x480 design units, scaled to real pixels. On a 1280x720
		// screen this gives 180*1280/800 = 288 by 112*720/480 = 168.
		int scaledWidth = (int) (((180) * MyGlobal.userScreenWidth) / 800f);
		int scaledHeight = (int) (((112) * MyGlobal.userScreenHeight) / 480f);
		Vector2 picPos = new Vector2();

		System.out.println("userScreenWidth:" + MyGlobal.userScreenWidth);
		System.out.println("userScreenheight:" + MyGlobal.userScreenHeight);

		// The box offset from the player depends on the death state. DEATH3 and DROP use their own
		// offsets, and every other state uses (-90, -30).
		switch (MyGlobal.player.state) {
		case DEATH3:
			picPos.set(player.getX() - 80, player.getY() - 90);
			break;
		case DROP:
			picPos.set(player.getX() - 110, player.getY() - 50);
			break;
		default:
			picPos.set(player.getX() - 90, player.getY() - 30);
			break;
		}

		// 获取当前玩家位置在屏幕上的位置
		System.out.println("picPos.x:" + picPos.x);
		System.out.println("picPos.y:" + picPos.y);

		// Converts to framebuffer pixels. A player at (400, 240) in the default state gives (310,
		// 210). With cameraScale 1 on 1280x720, that becomes x = 310*1280/800 = 496 and y =
		// 210*720/480 = 315. picPos stays scaled by cameraScale and is used again below to place
		// captureGroup.
		picPos.scl(cameraScale);
		int x = (int) (picPos.x * MyGlobal.userScreenWidth / 800f);
		int y = (int) (picPos.y * MyGlobal.userScreenHeight / 480f);
		// The framebuffer is read with a bottom-left origin, so the rows come out upside down. The
		// region flip below corrects this. The capture of an earlier death is released first.
		if (pixmap != null)
			pixmap.dispose();
		if (dieTexture != null)
			dieTexture.dispose();
		pixmap = ScreenUtils.getFrameBufferPixmap(x, y, scaledWidth, scaledHeight);
		dieTexture = new Texture(pixmap);
		dieTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		TextureRegion region = new TextureRegion(dieTexture);
		dieTexture = region.getTexture();// 获取纹理
		region.flip(false, true);// 翻转（上下翻转..）

		dieImg = new Image(region);
		for (Action a : dieImg.getActions()) {
			dieImg.removeAction(a);
		}

		// The image is shown at 180x112 stage units, whatever pixel size was captured.
		dieImg.setSize(180f, 112f);
		biankuangImage = UiHandle.createImage("picture",
				Assets.win_lost_dialog);
		captureGroup = new Group();

		captureGroup.addActor(dieImg);
		captureGroup.addActor(biankuangImage);

		dieImg.setPosition(0, 0);
		// The frame image sits 17 left and 43 below the picture. The group's origin (90, 100) is
		// the pivot for any later rotation.
		biankuangImage.setPosition(-17, -43);// 边框图片的位置
		captureGroup.setPosition(picPos.x, picPos.y);
		captureGroup.setRotation(0);// 旋转角度
		captureGroup.setOrigin(90, 100);// 设置旋转的中心

		// The group is added to the stage first, and then the pixmap is saved so readPixmap can
		// rebuild the picture later.
		gameStage.addActor(captureGroup);
		savePixmap();
	};

	/**
	 * Writes the current pixmap to local storage as current.cim. Nothing is written when no pixmap
	 * exists, and any write error is only printed.
	 */
	public static void savePixmap() {
		FileHandle file = Gdx.files.local("current.cim"); // 保存到Android系统目录下的files下面

		if (pixmap != null) {
			try {
				PixmapIO.writeCIM(file, pixmap);// 把图像实例保存到磁盘
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns early unless the current screen's class is exactly GameScreen (a subclass does not
	 * count) and the player is dead. currentScreen must be set before this is called.
	 */
	public static void readPixmap() {
		// 退出游戏界面，杀死本程序，或者不是处于死亡状态，都不需要读取截图
		if (currentScreen.getClass() != GameScreen.class) {
			return;
		}
		if (!isDead) {
			return;
		}
		try {
			// If this read throws, pixmap keeps whatever value it held before; else that one is
			// released.
			Pixmap read = PixmapIO.readCIM(Gdx.files.local("current.cim")); // 加载Pixmap
			if (pixmap != null)
				pixmap.dispose();
			pixmap = read;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is reached with null only if no earlier pixmap existed and the read failed.
		if (pixmap == null) {
			return;
		}

		dieTexture = new Texture(pixmap);
		dieTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		TextureRegion region = new TextureRegion(dieTexture);
		dieTexture = region.getTexture();// 获取纹理
		region.flip(false, true);// 翻转（上下翻转..）
		// The image is rebuilt only if captureScreen made one before, so captureGroup exists.
		// Adding biankuangImage again moves it to the end of the group, so the frame is drawn over
		// the new picture.
		if (dieImg != null) {
			dieImg.remove();
			dieImg = new Image(region);
			dieImg.setSize(180f, 112f);
			captureGroup.addActor(dieImg);
			captureGroup.addActor(biankuangImage);
		}
	}

	public static Activity getActivity() {
		return mainActivity;
	}

	public static AsyncExecutor asyncExecutor;
	public static boolean dataHasRead=false;
}
