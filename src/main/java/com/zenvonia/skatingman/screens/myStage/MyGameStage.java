/*
 * Builds and runs one level's play stage. At construction it loads the parallax background and
 * turns each map record below ID 700 into a Box2D-backed block on one of five layer groups. It
 * reads marker records of 700 and above for camera zoom points, the end position and the pickup
 * and trigger actors, then adds the player, the UI and the pause dialog. Each frame, act steps the
 * physics world, handles a pending revive, empties the contact listener's queues of collected
 * bodies, applies zoom markers, opens the lose, revive or win dialog a second after the event, and
 * scrolls the background. Much state lives in MyGlobal static fields, so the stage registers
 * itself there and other code reads and writes the same flags.
 */
package com.zenvonia.skatingman.screens.myStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.FlurryCounter;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.common.NewPlayerDirection;
import com.zenvonia.skatingman.maps.MapBlockInfo;
import com.zenvonia.skatingman.maps.MapHandle;
import com.zenvonia.skatingman.myHandle.CameraHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myDialog.GameUIGroup;
import com.zenvonia.skatingman.screens.myDialog.LostDialog;
import com.zenvonia.skatingman.screens.myDialog.PauseDialog;
import com.zenvonia.skatingman.screens.myDialog.ReviveDialog;
import com.zenvonia.skatingman.screens.myDialog.WinDialog;
import com.zenvonia.skatingman.utils.GameWorld;
import com.zenvonia.skatingman.utils.MapBlock;
import com.zenvonia.skatingman.utils.MapBlockBox2dModel;
import com.zenvonia.skatingman.utils.Player;
import com.zenvonia.skatingman.utils.PlayerBox2dModel;
import com.zenvonia.skatingman.utils.items.Coin;
import com.zenvonia.skatingman.utils.items.Cube;
import com.zenvonia.skatingman.utils.items.FlyCube;
import com.zenvonia.skatingman.utils.items.HiddenItem;
import com.zenvonia.skatingman.utils.items.TouchCube;

import java.util.ArrayList;

/**
 * World actors (background, map layers, pickups and player) live under mainGroup, while the UI
 * group and dialogs are added straight to the stage, so any transform set on mainGroup does not
 * reach them.
 */
public class MyGameStage extends MyBaseStage {
    /**
     * One Group per map layer index 0 to 4; createMap adds them to mainGroup from index 4 down to
     * 0, so layer 0 is added last and draws above the higher indices.
     */
    public Group[] mapGroup = new Group[5];
    public int curCubeNum = 0;//推的方块的数量
    public GameWorld gameWorld;
    public MapHandle mapHandle;
    public Player player;// 玩家人物
    public PlayerBox2dModel pLayerbox2dModel;

    /**
     * Per-kind actor lists built in createAddElement; the eat methods match queued Box2D bodies
     * against these lists to find which actor to hide.
     */
    public ArrayList<Cube> cubes;
    public ArrayList<HiddenItem> hiddenItems;
    public ArrayList<Coin> coins;
    public ArrayList<TouchCube> touchCubes;
    public ArrayList<TouchCube> checkPoints;
    /**
     * Parallel to checkPoints: entry i starts false and belongs to the check point created with
     * index i.
     */
    public ArrayList<Boolean> pastCheckPoints;
    public ArrayList<FlyCube> flyCubes;
    public float lastScenceX;
    /**
     * End of the level in meters, taken from the x of the 708 marker, or 200 when no such marker
     * sets it.
     */
    public float destination;
    public GameUIGroup gameUIGroup;
    public PauseDialog pauseDialog;
    public LostDialog lostDialog;
    public ReviveDialog reviveDialog;
    public WinDialog winDialog;
    /**
     * init runs before the stage registers itself in MyGlobal.gameStage, so tutorial step 3 sees a
     * fully built stage.
     */
    public MyGameStage(OrthographicCamera camera) {
        init(camera);
        MyGlobal.gameStage = this;
        NewPlayerDirection.step3(this);
    }

    /**
     * The call order matters: background images go into mainGroup first so they draw behind the
     * map layers, createMap builds the GameWorld that PlayerBox2dModel reads from MyGlobal,
     * createAddElement needs the endPos found by createMap, and the player is added after the
     * pickups so it draws over them. mainGroup is added to the stage before the UI group and pause
     * dialog, so those draw on top.
     */
    public void init(OrthographicCamera camera) {

        stageName = "MyGameStage";
        System.out.println("MyGameStage.init() ");
        // Logs native heap size in megabytes (bytes divided by one million) after each heavy step.
        System.out.println("native heap: " + Gdx.app.getNativeHeap() / 1000000f + "MB");

        createBg();
        System.out.println("native heap: " + Gdx.app.getNativeHeap() / 1000000f + "MB");
        createMap(MyGlobal.sceneLevel, camera);
        System.out.println("native heap: " + Gdx.app.getNativeHeap() / 1000000f + "MB");
        pLayerbox2dModel = new PlayerBox2dModel(MyGlobal.gameWorld);
        System.out.println("native heap: " + Gdx.app.getNativeHeap() / 1000000f + "MB");
        player = new Player(pLayerbox2dModel);
        System.out.println("native heap: " + Gdx.app.getNativeHeap() / 1000000f + "MB");
        // AssetManager.get throws if the atlas has not finished loading, so the common atlas must
        // already be loaded before this stage is built.
        Assets.commonAtlas = MyGlobal.manager.get("imagePackage/common/common.atlas", TextureAtlas.class);

        createAddElement();

        mainGroup.addActor(player);
        setCamera(camera);
        addActor(mainGroup);
        MyGlobal.pauseDialog = pauseDialog = new PauseDialog(this);
        addActor(gameUIGroup = new GameUIGroup(this));
        addActor(pauseDialog);
        // The level timer starts from zero; act only advances it once the game has started.
        MyGlobal.singleGameScreenTime = 0;

        // initY is in meters and times 100 gives pixels, so with initY 5 the far base is 500 - 600
        // = -100 and the near base 500 - 1200 = -700. updateBg adds the vertical parallax to these
        // bases.
        bgInitY1 = pLayerbox2dModel.initY * 100 - 600;
        bgInitY2 = pLayerbox2dModel.initY * 100 - 1200;

        // per-level offsets of the near background
        if (MyGlobal.sceneLevel >= 10 && MyGlobal.sceneLevel < 20)
        {
            bgInitY2 = pLayerbox2dModel.initY * 100 - 1500;
        }
        if (MyGlobal.sceneLevel >= 30 && MyGlobal.sceneLevel < 40)
        {
            bgInitY2 = pLayerbox2dModel.initY * 100 - 1500;
        }
        // Levels 6 and 7 lower the default near base further, so with initY 5 level 6 gets -1200
        // and level 7 gets -1700. Level 28 replaces it outright with -1500 at the same height.
        if (MyGlobal.sceneLevel == 6)
        {
            bgInitY2 -= 500;
        }
        if (MyGlobal.sceneLevel == 7)
        {
            bgInitY2 -= 1000;
        }
        if (MyGlobal.sceneLevel == 28)
        {
            bgInitY2 = pLayerbox2dModel.initY * 100 - 2000;
        }

        System.out.println("bgInitY1======================" + bgInitY1);
        System.out.println("bgInitY2======================" + bgInitY2);
    }

    /**
     * Creates one actor for each marker record, adds it to mainGroup and to its kind list, and
     * publishes the check point count. It relies on endPos from createMap, which stays (0, 0) if
     * the map has no 708 marker.
     */
    public void createAddElement() {
        int len = MyGlobal.mapBlockInfoArrayList.size();
        cubes = new ArrayList<Cube>();
        hiddenItems = new ArrayList<HiddenItem>();
        coins = new ArrayList<Coin>();
        touchCubes = new ArrayList<TouchCube>();
        checkPoints = new ArrayList<TouchCube>();
        pastCheckPoints = new ArrayList<Boolean>();
        flyCubes = new ArrayList<FlyCube>();
        ArrayList<Vector2> platformPosition = new ArrayList<Vector2>();

        // ddd is -1.5, so this raises the shared endPos field by 1.5 pixels.
        float ddd = -3f * 0.5f;
        endPos.y -= ddd;
        System.out.println("endPos:~:" + endPos);

        // Two separate copies let each end cube get its own offset without moving endPos. With
        // endPos (10000, 301.5), positionSF becomes (9745, 357.5) and positionEDOC becomes (9800,
        // 406.5).
        Vector2 positionSF = new Vector2(endPos.x, endPos.y);
        Vector2 positionEDOC = new Vector2(endPos.x, endPos.y);
        positionSF.x -= 255;
        positionSF.y += 56.0f;

        positionEDOC.x -= 200;
        positionEDOC.y += 105.0f;
        TouchCube cubeS = new TouchCube(positionSF, 718, 0);
        touchCubes.add(cubeS);
        mainGroup.addActor(cubeS);

        TouchCube cubeE = new TouchCube(positionEDOC, 717, 0);
        touchCubes.add(cubeE);
        mainGroup.addActor(cubeE);

        // IDs below 700 were already built as map blocks in createMap and are skipped here. IDs
        // 700, 701 and 708 are read by createMap and create no actor, and no branch handles IDs
        // such as 705 or 710 to 712. The branches test disjoint IDs, so each record makes at most
        // one actor.
        for (int i = 0; i < len; i++) {
            MapBlockInfo mapBlockInfo = MyGlobal.mapBlockInfoArrayList.get(i);
            int mapBlockID = mapBlockInfo.getMapBlockID();
            if (mapBlockID >= 700) {
                //若为金币
                if (mapBlockID == 702 || mapBlockID == 703) {
                    Vector2 mapBlockPos = mapBlockInfo.getMapBlockPos();
                    Coin coin = new Coin(mapBlockPos);
                    coins.add(coin);
                    mainGroup.addActor(coin);
                }
                //若为隐藏物品
                if (mapBlockID == 704) {
                    Vector2 mapBlockPos = mapBlockInfo.getMapBlockPos();
                    HiddenItem hiddenItem = new HiddenItem(mapBlockPos);
                    hiddenItems.add(hiddenItem);
                    mainGroup.addActor(hiddenItem);
                }
                //若为触发方块
                if (mapBlockID == 706) {
                    Vector2 mapBlockPos = mapBlockInfo.getMapBlockPos();
                    TouchCube cube = new TouchCube(mapBlockPos, 706);
                    touchCubes.add(cube);
                    mainGroup.addActor(cube);
                }
                //若为飞出的方块
                if (mapBlockID == 707 || mapBlockID == 709) {
                    Vector2 mapBlockPos = mapBlockInfo.getMapBlockPos();
                    FlyCube flyCube = new FlyCube(mapBlockPos, mapBlockID);
                    flyCubes.add(flyCube);
                    mainGroup.addActor(flyCube);
                }

                //触发板
                if (mapBlockID == 713 || mapBlockID == 714 || mapBlockID == 716) {
                    Vector2 mapBlockPos = mapBlockInfo.getMapBlockPos();
                    TouchCube platform = new TouchCube(mapBlockPos, mapBlockID);
                    touchCubes.add(platform);
                    mainGroup.addActor(platform);
                }

                //check point
                if (mapBlockID == 715) {
                    Vector2 mapBlockPos = mapBlockInfo.getMapBlockPos();
                    // The index is taken before adding, so check points are numbered 0, 1, 2 in
                    // map order, matching their slots in pastCheckPoints.
                    int index = checkPoints.size();
                    Gdx.app.log("index", index + "");
                    TouchCube checkPoint = new TouchCube(mapBlockPos, mapBlockID, index);
                    touchCubes.add(checkPoint);
                    checkPoints.add(checkPoint);
                    pastCheckPoints.add(false);
                    mainGroup.addActor(checkPoint);
                }

                // Covers the eight IDs 719 through 726, all built as plain TouchCubes with their
                // own ID.
                if (mapBlockID >= 719 && mapBlockID <= 726) {
                    Vector2 mapBlockPos = mapBlockInfo.getMapBlockPos();
                    TouchCube cubex = new TouchCube(mapBlockPos, mapBlockID);
                    touchCubes.add(cubex);
                    mainGroup.addActor(cubex);
                    System.out.println("========================================" + mapBlockPos + "id:" + mapBlockID);
                }

            }
        }

        // Published so code outside the stage knows how many check points this level has.
        MyGlobal.checkPointNum = checkPoints.size();
        Gdx.app.log(" MyGlobal.checkPointNum", MyGlobal.checkPointNum + "");

    }

    /**
     * diban1 and diban2 are the two tiles of the far layer, and imageNear1 and imageNear2 the two
     * tiles of the near layer. updateBg places the second tile of each pair 2700 px after the
     * first and leapfrogs them.
     */
    Image diban1;
    Image diban2;
    Image imageNear1;
    Image imageNear2;
    float bgInitY1;
    float bgInitY2;

    /**
     * Chooses background texture names by level range: levels 0 to 9 and 40 and above keep 11 and
     * 12, levels 10 to 19 switch only the near layer to 22, and levels 20 to 29 and 30 to 39
     * switch both layers. Both far tiles use diban1Path and both near tiles use diban2Path.
     */
    public void createBg() {

        String diban1Path = "11";
        String diban2Path = "12";
        if (MyGlobal.sceneLevel < 10) {

        } else if (MyGlobal.sceneLevel < 20) {
            diban2Path = "22";
        } else if (MyGlobal.sceneLevel < 30) {
            diban1Path = "31";
            diban2Path = "32";
        } else if (MyGlobal.sceneLevel < 40) {
            diban1Path = "41";
            diban2Path = "42";
        }

        // On little phones every tile is the same white texture sized 2700 by 2700, and updateBg
        // never moves the far tiles in that mode.
        if (!MyGlobal.isLittlePhone) {
            diban1 = new Image(MyGlobal.manager.get("background/" + diban1Path + ".png", Texture.class));
            diban2 = new Image(MyGlobal.manager.get("background/" + diban1Path + ".png", Texture.class));
            diban1.setScale(2);
            diban2.setScale(2);
            mainGroup.addActor(diban1);
            mainGroup.addActor(diban2);

            imageNear1 = new Image(MyGlobal.manager.get("background/" + diban2Path + ".png", Texture.class));
            imageNear2 = new Image(MyGlobal.manager.get("background/" + diban2Path + ".png", Texture.class));
            imageNear1.setScale(2, 2);
            imageNear2.setScale(2, 2);
            mainGroup.addActor(imageNear1);
            mainGroup.addActor(imageNear2);
        } else {
            diban1 = new Image(MyGlobal.manager.get("background/white.png", Texture.class));
            diban2 = new Image(MyGlobal.manager.get("background/white.png", Texture.class));
            diban1.setSize(2700, 2700);
            diban2.setSize(2700, 2700);
            mainGroup.addActor(diban1);
            mainGroup.addActor(diban2);

            imageNear1 = new Image(MyGlobal.manager.get("background/white.png", Texture.class));
            imageNear2 = new Image(MyGlobal.manager.get("background/white.png", Texture.class));
            imageNear1.setSize(2700, 2700);
            imageNear2.setSize(2700, 2700);
            mainGroup.addActor(imageNear1);
            mainGroup.addActor(imageNear2);
        }
    }

    /**
     * Creates the GameWorld and stores it in MyGlobal, builds a physics model and actor for every
     * solid record, and collects marker positions. It then derives destination and lastScenceX
     * from the end marker.
     */
    private void createMap(int id, OrthographicCamera camera) {

        destination = Constants.VIEWPORT_WIDTH * 4;
        blockCount = MyGlobal.mapBlockInfoArrayList.size();
        MyGlobal.mapBlockArrayList = new ArrayList<MapBlock>(blockCount);
        MyGlobal.mapBlockPosList = new ArrayList<Vector2>(blockCount);
        MyGlobal.gameWorld = gameWorld = new GameWorld();

        // 初始化地图数组列表
        for (int i = 0; i < blockCount; i++) {
            MyGlobal.mapBlockArrayList.add(null);
            MyGlobal.mapBlockPosList.add(null);
        }
        System.out.println("MyGlobal.mapBlockArrayList.size():   " + MyGlobal.mapBlockArrayList.size());

        for (int i = 4; i >= 0; i--) {
            mapGroup[i] = new Group();
            mainGroup.addActor(mapGroup[i]);
        }

        endPos = new Vector2();
        float max_X = 0;
        int max_X_ID = 0;
        for (int i = 0; i < blockCount; i++) {
            MapBlockInfo mapBlockInfo = MyGlobal.mapBlockInfoArrayList.get(i);
            if (mapBlockInfo.getMapBlockID() < 700) {
                // The record index i is passed to the model, tying it to its slot in the global
                // lists.
                MapBlockBox2dModel mbb2dm = new MapBlockBox2dModel(MyGlobal.gameWorld.getWorld(), mapBlockInfo.getMapBlockPos(), mapBlockInfo.getMapBlockID(), mapBlockInfo.getMap_block_type(), i);// 生成地图box2d
                MyGlobal.mapBlockArrayList.set(i, new MapBlock(mbb2dm));// 生成地图
                // getLayer must return 0 to 4, or the mapGroup lookup throws.
                mapGroup[mapBlockInfo.getLayer()].addActor(MyGlobal.mapBlockArrayList.get(i));
            } else if (mapBlockInfo.getMapBlockID() >= 700) {
                if (mapBlockInfo.getMapBlockID() == 700) {
                    // Zoom markers keep their x in pixels; cameraAdjuest compares them with the
                    // player's x times 100.
                    cameraScalePos.add(mapBlockInfo.getMapBlockPos().x);
                }
                if (mapBlockInfo.getMapBlockID() == 701) {
                    cameraBackPos.add(mapBlockInfo.getMapBlockPos().x);
                }
                // If several 708 markers exist, the last one in the list decides the end.
                if (mapBlockInfo.getMapBlockID() == 708)//获取最大位移.
                {
                    // max_X is converted to meters, while endPos keeps the raw pixel coordinates
                    // for placing the end cubes.
                    max_X = mapBlockInfo.getMapBlockPos().x / 100f;//单位都变成了米
                    endPos.y = mapBlockInfo.getMapBlockPos().y;
                    endPos.x = mapBlockInfo.getMapBlockPos().x;
                }
            }
        }
        // Falls back to 200 m when no end marker exists, and also when the marker sits at x 0.
        if (max_X == 0) {
            max_X = 200;
        }
        destination = max_X;

        MyGlobal.destination = destination;
        System.out.println("destination: " + destination);
        System.out.println("max_X_ID: " + max_X_ID);
        // The viewport width in pixels divided by 100 gives meters, scaled by the camera. For
        // example, a destination of 200 m, a viewport of 800 px and a scale of 1 give 200 - 8 =
        // 192 m.
        MyGlobal.lastScenceX = (lastScenceX = MyGlobal.destination - (Constants.VIEWPORT_WIDTH / 100f) / MyGlobal.cameraScale);
    }

    int blockCount;
    Vector2 endPos = new Vector2();

    float nearOffsetX, farOffsetX, nearOffsetY, farOffsetY;
    /**
     * How many 5400 px jumps each background tile has made; revive restores them from the MyGlobal
     * copies.
     */
    public int bgNum1 = 0;
    public int bgNum2 = 0;
    public int bgNum3 = 0;
    public int bgNum4 = 0;

    /**
     * Moves both background layers with the player and scrolls them more slowly than the world.
     * The world moves 100 px per meter, while the far offset adds 87.5 px and the near offset 12.5
     * px per meter, so the far layer appears to drift 12.5 px and the near layer 87.5 px per
     * meter.
     */
    public void updateBg() {
        if(MyGlobal.gameScreenIsDisposed){
            return;
        }
        float px;
        if (player != null) {
            px = player.getBodyPos().x / 2f;
        } else {
            px = 0;
        }
        float ppx = player.getBodyPos().x * 100;
        float ppy = player.getBodyPos().y;
        farOffsetX = px * 175;
        nearOffsetX = px * 25;

        // In the last scene the horizontal offsets are still computed, but no tile is moved.
        if (MyGlobal.lastScence) {
            return;
        }
        // Vertical parallax is measured from the start height, and during the fall scene the last
        // Y offsets are kept.
        float py = (player.getBodyPos().y - pLayerbox2dModel.initY) / 2f;
        if (!MyGlobal.fallScence) {
            farOffsetY = bgInitY1 + 175 * py;
            nearOffsetY = bgInitY2 + 25 * py;
        }

        // move each background tile forward once the player has passed it
        if (farOffsetX + bgNum1 * 5400 + 2700 < ppx + 200 - 300) {
            bgNum1++;
        }

        if (farOffsetX + bgNum2 * 5400 + 2700 + 2700 < ppx + 200 - 300) {
            bgNum2++;
        }

        if (nearOffsetX + bgNum3 * 5400 + 2700 < ppx + 200 - 300) {
            bgNum3++;
        }

        if (nearOffsetX + bgNum4 * 5400 + 2700 + 2700 < ppx + 200 - 300) {
            bgNum4++;
        }

        // Far tiles sit 300 px further left than their counters alone would place them.
        if (!MyGlobal.isLittlePhone) {
            diban1.setPosition(farOffsetX + bgNum1 * 5400 - 300, farOffsetY);
            diban2.setPosition(farOffsetX + bgNum2 * 5400 + 2700 - 300, farOffsetY);
        }
        imageNear1.setPosition(nearOffsetX + bgNum3 * 5400, nearOffsetY);
        imageNear2.setPosition(nearOffsetX + bgNum4 * 5400 + 2700, nearOffsetY);
    }

    /**
     * Field initializers run before the constructor body, so mainGroup already exists when init
     * adds to it.
     */
    public Group mainGroup = new Group();

    @Override
    public void draw() {
        if(!MyGlobal.gameScreenIsDisposed){
            CameraHandle.updataCurrentScale();
            CameraHandle.cameraScale(mainGroup, player, MyGlobal.cameraScale);
        }

        super.draw();
    }

    boolean showWinDlg = false;
    ArrayList<Float> cameraScalePos = new ArrayList<Float>();
    ArrayList<Float> cameraBackPos = new ArrayList<Float>();
    /**
     * Latches so the win dialog, and below the lose or revive dialog, opens only once per result.
     */
    public boolean thisGameWin = false;

    public boolean thisGameLost = false;


    /**
     * Takes the bodies the contact listener queued, strips their fixtures so they stop colliding,
     * and hides the matching Cube. A box image then flies from (210, 220) to (615, 432) in 0.3 s
     * and fades for 0.1 s. The queue is cleared at the end so each body is handled once.
     */
    public void eatCube() {
        if(MyGlobal.gameWorld==null){
            return;
        }
        if(MyGlobal.gameWorld.getBcl()==null){
            return;
        }
        ArrayList<Body> cubeBodies = MyGlobal.gameWorld.getBcl().getRemoveCubeBodies();
        for (Body ab : cubeBodies) {
            for (Fixture fixture : ab.getFixtureList()) {
                ab.destroyFixture(fixture);
            }
            for (Cube cube : cubes) {
                if (cube.cube_body == ab) {
                    cube.hide();
                    System.out.println("吃到方块");

                    MyImage img = UiHandle.createImage("box", Assets.game_ui);
                    img.setScale(0.8f);
                    addActor(img);
                    if (!MyGlobal.lastScence) {
                        img.setPosition(210, 220);
                    } else {
                        // In the last scene the start point shifts right by the player's pixel x
                        // plus lastScenceX, times the camera scale.
                        img.setPosition(210 + (player.actor_body.getPosition().x * 100 + MyGlobal.lastScenceX) * MyGlobal.cameraScale, 220);
                    }
                    MySoundHandle.getInstance().playSound("s_gold2", MyGlobal.soundVolume);
                    img.addAction(Actions.sequence(Actions.moveTo(615f, 432f, 0.3f), Actions.fadeOut(0.1f)));
                }
            }
        }
        cubeBodies.clear();
    }

    /**
     * Works like eatCube for coins: each collected coin sends 30 gold images to (712, 435), each
     * delayed 0.01 s more than the last, so the burst ends about 0.29 + 0.3 + 0.1 = 0.69 s later.
     * The buy sound plays once per coin.
     */
    public void eatCoin() {
        if(MyGlobal.gameWorld==null){
            return;
        }
        if(MyGlobal.gameWorld.getBcl()==null){
            return;
        }
        ArrayList<Body> coinBodies = MyGlobal.gameWorld.getBcl().getRemoveCoinBodies();
        for (Body ab : coinBodies) {
            for (Fixture fixture : ab.getFixtureList()) {
                ab.destroyFixture(fixture);
            }
            for (Coin coin : coins) {
                if (coin.coin_body == ab) {
                    coin.hide();
                    System.out.println("吃到金币");
                    for (int i = 0; i < 30; i++) {
                        MyImage img = UiHandle.createImage("gold", Assets.game_ui);
                        img.setScale(0.8f);
                        addActor(img);
                        if (!MyGlobal.lastScence) {
                            img.setPosition(210, 220);
                        } else {
                            img.setPosition(210 + (player.actor_body.getPosition().x * 100 + MyGlobal.lastScenceX) * MyGlobal.cameraScale, 220);
                        }
                        img.addAction(Actions.sequence(Actions.delay(i * 0.01f), Actions.moveTo(712f, 435f, 0.3f), Actions.fadeOut(0.1f)));
                    }
                    MySoundHandle.getInstance().playBuySound();
                }
            }
        }
        coinBodies.clear();
    }

    /**
     * Works like eatCoin but only hides the hidden item, with no effect or sound.
     */
    public void eatItem() {
        if(MyGlobal.gameWorld==null){
            return;
        }
        if(MyGlobal.gameWorld.getBcl()==null){
            return;
        }
        ArrayList<Body> itemBodies = MyGlobal.gameWorld.getBcl().getRemoveItemBodies();
        for (Body ab : itemBodies) {
            for (Fixture fixture : ab.getFixtureList()) {
                ab.destroyFixture(fixture);
            }
            for (HiddenItem item : hiddenItems) {
                if (item.item_body == ab) {
                    item.hide();
                    System.out.println("吃掉隐藏物品");
                }
            }
        }
        itemBodies.clear();
    }

    float bgInitY;

    @Override
    public void act(float delta) {
        MyGlobal.rockLen = 100000000;
        if (!MyGlobal.isPaused && !MyGlobal.isWon && !MyGlobal.isDead && MyGlobal.gameStarted) {
            MyGlobal.singleGameScreenTime += delta;
        }
        if (!MyGlobal.isPaused && !MyGlobal.isWon && !MyGlobal.isDead) {
            // Runs with 6 velocity and 2 position iterations. The physics stays frozen while
            // paused, won or dead, and fixtures are removed only after the step, when Box2D allows
            // world changes.
            MyGlobal.gameWorld.getWorld().step(delta, 6, 2);
        }
        // super.act runs actor actions before the disposal check, so queued actions still advance
        // on that frame.
        super.act(delta);

        if(MyGlobal.gameScreenIsDisposed)
            return;

        //复活
        if (MyGlobal.isReviving) {
            Gdx.app.log("revive", "revive");
            FlurryCounter.flurryReviveInLevel(MyGlobal.sceneLevel);
            MyGlobal.isDead = false;
            MyGlobal.gameStarted = false;
            thisGameLost = false;


            gameWorld.getBcl().setObstacleType(0);
            gameWorld.getBcl().setPlantformType(0);
            gameWorld.getBcl().setLanganType(0);

            MyGlobal.player.actor_body.setTransform(MyGlobal.revivePos.x, MyGlobal.revivePos.y, 0);
            // Only records below 700 have a MapBlock, and marker slots hold null.
            for (int t = 0; t < blockCount; t++) {
                if (MyGlobal.mapBlockInfoArrayList.get(t).getMapBlockID() < 700) {
                    Vector2 tem = MyGlobal.mapBlockPosList.get(t);
                    MyGlobal.mapBlockArrayList.get(t).getMbb2dm().map_block_body.setTransform(tem, 0);
                    MyGlobal.mapBlockArrayList.get(t).getMbb2dm().setBlockActive();
                    MyGlobal.mapBlockArrayList.get(t).getMbb2dm().map_block_body.setLinearVelocity(0, 0);
                    MyGlobal.mapBlockArrayList.get(t).getMbb2dm().trapActive = false;
                    MyGlobal.mapBlockArrayList.get(t).getMbb2dm().startMove = false;
                }
            }
            MyGlobal.gameStage.bgNum1 = MyGlobal.bgNum1;
            MyGlobal.gameStage.bgNum2 = MyGlobal.bgNum2;
            MyGlobal.gameStage.bgNum3 = MyGlobal.bgNum3;
            MyGlobal.gameStage.bgNum4 = MyGlobal.bgNum4;
            MyGlobal.singleGameScreenTime = MyGlobal.reviveTime;
            MyGlobal.player.actor_body.setType(BodyDef.BodyType.DynamicBody);
            MyGlobal.player.state = Player.statement.LEVEL_FORWARD;
            MyGlobal.player.pose();
            MyGlobal.player.setAnimationState("level_forward");
            MyGlobal.gameWorld.getBcl().setPlatformCount(0);
            MyGlobal.player.cheering = false;
            MyGlobal.player.cheerStart = false;
            MyGlobal.player.actor_body.setGravityScale(1);

            MyGlobal.lastScence = false;
            MyGlobal.fallScence = false;
            MyGlobal.isPaused = false;
            MyGlobal.isWon = false;
            MyGlobal.isAccerBtnDown = false;
            MyGlobal.gameStarted = false;
            MyGlobal.isSquatBtnDown = false;
            MyGlobal.isSpaceBtnDown = false;
            MyGlobal.isAdjustingCameraOn = false;
            // Pushing these times far ahead keeps the "more than 1 s since" checks false until a
            // new death or win sets them.
            MyGlobal.deathTime = 100000000;
            MyGlobal.winTime = 100000000;
            MyGlobal.cameraScale = 1;
            MyGlobal.currentCameraScale = 1;
            MyGlobal.cameraDelay = 0.001f;
            // Cleared last, so the whole reset runs on this frame only.
            MyGlobal.isReviving = false;
        }

        // Collected bodies are handled after the step, since the contact listener only fills the
        // queues during it.
        eatCoin();
        eatItem();

        cameraAdjuest();
        //死了
        if (!thisGameLost && MyGlobal.isDead && MyGlobal.totalTime - MyGlobal.deathTime > 1) {
            if (MyGlobal.pastRevivePoint) {
                thisGameLost=true;
                if(reviveDialog!=null)
                    reviveDialog.clear();
                addActor(reviveDialog = new ReviveDialog(this));
                reviveDialog.mainGroup.setScale(0);
                reviveDialog.show(0.3f);
            } else {
                thisGameLost=true;
                addActor(lostDialog = new LostDialog(this));
                lostDialog.mainGroup.setScale(0);
                lostDialog.show(0.3f);
            }

        }
        //赢了
        if (!thisGameWin && MyGlobal.isWon && MyGlobal.totalTime - MyGlobal.winTime > 1) {
            thisGameWin = true;
            addActor(winDialog = new WinDialog(this));
            winDialog.mainGroup.setScale(0);
            winDialog.show(0.3f);

        }
        // Runs after the step so the background follows this frame's player position.
        updateBg();
        checkNewPlayer();
    }

    /**
     * Plays the stone sound once per request and sets its volume from the distance rockLen. The
     * volume is soundVolume times min(1, 1 / rockLen), so at 0.8 it is 0.4 at length 2 and capped
     * at 0.8 at length 0.5. Beyond length 5 the sound stops, and a paused game mutes it without
     * changing rockSoundVolume.
     */
    private void adjustRockSound() {

        if (MyGlobal.rockSoundVolume < 0.1f) {
            MyGlobal.rockSoundVolume = 0;
        }
        if (MyGlobal.playRockSound) {
            MySoundHandle.getInstance().PlayStone();
            MyGlobal.playRockSound = false;
        }
        if (MyGlobal.isWon || MyGlobal.isDead) {
            MyGlobal.playRockSound = false;
            MyGlobal.rockSoundVolume = 0;
        } else if (MyGlobal.isPaused) {
            MySoundHandle.getInstance().setStonevolume(0);
        } else {
            MyGlobal.rockSoundVolume = MyGlobal.soundVolume * Math.min(1, 1 / MyGlobal.rockLen);
            MySoundHandle.getInstance().setStonevolume(MyGlobal.rockSoundVolume);
        }
        if (MyGlobal.rockLen > 5f) {
            MySoundHandle.getInstance().StopStone();
            MyGlobal.rockSoundVolume = 0;
        }
    }

    /**
     * On level 0 only, fires tutorial steps 4, 5 and 6 once the player's body passes 9.2, 21 and
     * 34.3 m, each while its needStep flag is true.
     */
    public void checkNewPlayer() {
        if (MyGlobal.sceneLevel == 0 && NewPlayerDirection.needStep4 && pLayerbox2dModel.getActor_body().getPosition().x > 9.2) {
            NewPlayerDirection.step4(this);
        }
        if (MyGlobal.sceneLevel == 0 && NewPlayerDirection.needStep5 && pLayerbox2dModel.getActor_body().getPosition().x > 21) {
            NewPlayerDirection.step5(this);
        }
        if (MyGlobal.sceneLevel == 0 && NewPlayerDirection.needStep6 && pLayerbox2dModel.getActor_body().getPosition().x > 34.3f) {
            NewPlayerDirection.step6(this);
        }
    }

    /**
     * Called every frame, so the zoom request repeats while the player's pixel x stays within 10
     * px of a marker. It zooms to 0.8 near scale markers and back to 1 near back markers, and a
     * back marker checked later wins when both match.
     */
    private void cameraAdjuest() {
        for (float pos : cameraScalePos) {
            if (Math.abs(player.actor_body.getPosition().x * 100 - pos) < 10) {
                CameraHandle.changeCameraScaleTo(0.8f, 1);
            }
        }
        for (float pos : cameraBackPos) {
            if (Math.abs(player.actor_body.getPosition().x * 100 - pos) < 10) {
                CameraHandle.changeCameraScaleTo(1, 1);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Clears the player, UI, mainGroup and any win or lose dialog, then disposes the physics
     * world. The log shows whether MyGlobal.gameWorld became null afterwards.
     */
    @Override
    public void dispose() {
        super.dispose();
        System.out.println("gameStage.dispose");
        player.clear();
        gameUIGroup.clear();
        mainGroup.clear();
        if(winDialog!=null)
        winDialog.clear();
        if(lostDialog!=null)
            lostDialog.clear();
        MyGlobal.gameWorld.dispose();
        System.out.println("MyGlobal.gameWorld.dispose():" + (MyGlobal.gameWorld == null));


    }

    public void revive() {
    }

    public void eatDark() {
    }

    private boolean gameStarted = false;
    private int worldRenderCount = 0;

    public boolean isDisposed=false;

}
