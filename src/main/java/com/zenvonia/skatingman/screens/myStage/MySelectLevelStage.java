/*
 * Runs the level-select screen, a scene2d stage with four chapter tabs on the left and forty level
 * tiles on the right, ten tiles per chapter page. init builds every actor from atlas images and
 * from MyGlobal progress: unlocks, scores and medals. Each frame, act keeps the two columns in
 * step by mapping the tab group's height to the tile group's height and back. Dragging either
 * column moves it directly. On release, an inertia action coasts and then snaps the tabs to 180,
 * 280, 380 or 480. A tap on an unlocked tile sets level_selected, and the next act either spends
 * power and moves to the loading screen or opens the power store.
 */
package com.zenvonia.skatingman.screens.myStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.LoadControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myDialog.StoreDialog;
import com.zenvonia.skatingman.screens.myDialog.UnlockByGoldDialog;
import com.zenvonia.skatingman.screens.myDialog.upUIGroup;

public class MySelectLevelStage extends MyBaseStage {

  /**
   * Set by a tile tap. The next act consumes it and clears it, so one tap leads to one attempt to
   * enter the level.
   */
  public boolean level_selected;
  int currentScreenWidth, currentScreenHeight;
  Image mengban3, xuanguandiban[] = new Image[4];
  MyBaseStage localStage = this;
  Image mormalImage, totalstarMengban, goldImage, tiliImage, dengjitiaolanImage, dengjitiaohuiImage,
      upDiban, guanggaojianImage, guanggaojianDownImage;
  ImageButton shopButton, guanggaoButton;
  upUIGroup upGroup;
  Image guanggaolan;
  UnlockByGoldDialog unlockByGoldDialog;
  /**
   * stateTime sums the act deltas. markTime copies it at touch-down, so their difference is the
   * drag duration used for the release velocity.
   */
  float stateTime = 0f, markTime = 0f;
  /**
   * Velocity and deceleration of the current inertia action, shared by both columns' listeners. A
   * new release overwrites the values that a still-running action reads.
   */
  float vel = 0f, acc = 2000f;
  int levelCount = 40;
  Group levelGroup;
  ScrollPane scrollPane1;
  MyImage totalstar, totalMedalImage;
  Image[] red = new Image[4];
  /**
   * One group per level tile, holding its base, lock, highlight, number, medal and star images.
   * The index is the level number used in the MyGlobal arrays.
   */
  public Group[] levelGroupsArray = new Group[levelCount];
  Image backImage;
  private Label goldLabel;
  Label playerLevelLabel, powerLabel;
  MyImage tijiahaoImage, jinbijiahaoImage;
  Image lvImage;
  Image diban;
  public MyImage[] xiaoguan = new MyImage[40];
  private Image diban1;
  /**
   * leftGroup holds the tab column's background, masks and selectGroup. selectGroup holds the four
   * tabs and is the part that actually moves.
   */
  Group leftGroup = new Group(), rightGroup = new Group(), selectGroup = new Group();
  Image[] Iconback = new Image[4];
  Image[] levelIcon = new Image[4];
  Image[] levelIcon2 = new Image[4];
  Image[] levelText1 = new Image[4];
  Image[] levelText2 = new Image[4];
  Image[] levelText3 = new Image[4];
  private Image diban3;
  public Image[] xiaoguansuo = new Image[40];
  /**
   * Records which column is being dragged. act uses these to decide which column follows the
   * other.
   */
  boolean isLeftGroupTouched = false, isRightGroupTouched = false;
  boolean isMoving = false;
  Image[] levelImages = new Image[40];
  Image[] chuangguansanxing_0 = new Image[40], chuangguansanxing_1 = new Image[40],
      chuangguansanxing_2 = new Image[40], chuangguansanxing_3 = new Image[40];
  MyImage[] medals = new MyImage[40];
  MyImage[] medalsGrey = new MyImage[40];
  /**
   * markpos1 and markpos2 hold the tab group's y at touch-down and at release. A gap under 5 units
   * counts as a tap rather than a scroll.
   */
  float lastX = 0, lastY = 0, touchX = 0, touchY = 0, gPosX = 0, gPosY = 0, markpos1 = 0, markpos2 =
      0;
  boolean isLevelsGroupjustDragged = false;
  private boolean isSelectButtonDown = false;
  Image[] xiaoguanliang = new Image[40];
  private Image mengban1, mengban2;

  public MySelectLevelStage() {
    init();
  }

  public MySelectLevelStage(float width, float height) {
    super(width, height);
    init();
  }

  public MySelectLevelStage(float width, float height, boolean keepAspectRatio) {
    super(width, height, keepAspectRatio);
    init();
  }

  public MySelectLevelStage(float width, float height, boolean keepAspectRatio, SpriteBatch batch) {
    super(width, height, keepAspectRatio, batch);
    init();
  }

  /**
   * Assets must be loaded before any createImage call, and images must exist before the steps that
   * position them. The order of addActor calls sets draw order: background, tiles, tabs over the
   * tiles, bottom bar, then the top bar last.
   */
  public void init() {
    LoadControl.loadforLevelSeletct();
    stageName = "MySelectLevelStage";
    currentScreenWidth = Gdx.graphics.getWidth();
    currentScreenHeight = Gdx.graphics.getHeight();

    loadImages();
    initBackGround();
    initRightGroup();
    initLeftGroup();
    initDownUI();
    initShopUI();
    createInputListener();
    initUpUI();
  }

  private void loadImages() {
    diban = UiHandle.createImage("background/colored_diban.png");
    int i_count = 4;
    Iconback[0] = UiHandle.createImage("yellow", Assets.selectAtlas);
    levelIcon[0] = UiHandle.createImage("citybiao1", Assets.iconAtlas);
    levelIcon2[0] = UiHandle.createImage("citybiao2", Assets.iconAtlas);
    levelText1[0] = UiHandle.createImage("city", Assets.iconAtlas);
    levelText2[0] = UiHandle.createImage("city2", Assets.iconAtlas);
    levelText3[0] = UiHandle.createImage("city3", Assets.iconAtlas);
    Iconback[1] = UiHandle.createImage("yellow", Assets.selectAtlas);
    levelIcon[1] = UiHandle.createImage("parkbiao1", Assets.iconAtlas);
    levelIcon2[1] = UiHandle.createImage("parkbiao2", Assets.iconAtlas);
    levelText1[1] = UiHandle.createImage("park", Assets.iconAtlas);
    levelText2[1] = UiHandle.createImage("park2", Assets.iconAtlas);
    levelText3[1] = UiHandle.createImage("park3", Assets.iconAtlas);
    Iconback[2] = UiHandle.createImage("yellow", Assets.selectAtlas);
    levelIcon[2] = UiHandle.createImage("worksitebiao1", Assets.iconAtlas);
    levelIcon2[2] = UiHandle.createImage("worksitebiao2", Assets.iconAtlas);
    levelText1[2] = UiHandle.createImage("worksite", Assets.iconAtlas);
    levelText2[2] = UiHandle.createImage("worksite2", Assets.iconAtlas);
    levelText3[2] = UiHandle.createImage("worksite3", Assets.iconAtlas);
    Iconback[3] = UiHandle.createImage("yellow", Assets.selectAtlas);
    levelIcon[3] = UiHandle.createImage("nightbiao1", Assets.iconAtlas);
    levelIcon2[3] = UiHandle.createImage("nightbiao2", Assets.iconAtlas);
    levelText1[3] = UiHandle.createImage("night", Assets.iconAtlas);
    levelText2[3] = UiHandle.createImage("night2", Assets.iconAtlas);
    levelText3[3] = UiHandle.createImage("night3", Assets.iconAtlas);
    totalstarMengban = UiHandle.createImage("xing", Assets.selectAtlas);
    totalstar = UiHandle.createImage("star5", Assets.selectAtlas);
    totalMedalImage = UiHandle.createImage("medal", Assets.selectAtlas);
    mengban3 = UiHandle.createImage("mengban3", Assets.selectAtlas);
    mormalImage = UiHandle.createImage("normel", Assets.selectAtlas);
    guanggaojianImage = UiHandle.createImage("adfree1", Assets.commonAtlas);
    guanggaojianDownImage = UiHandle.createImage("adfree2", Assets.commonAtlas);
    upDiban = UiHandle.createImage("gongju", Assets.commonAtlas);
    backImage = UiHandle.createImage("back", Assets.commonAtlas);
    lvImage = UiHandle.createImage("lv", Assets.commonAtlas);
    dengjitiaohuiImage = UiHandle.createImage("dengji2", Assets.commonAtlas);
    dengjitiaolanImage = UiHandle.createImage("dengji1", Assets.commonAtlas);
    tiliImage = UiHandle.createImage("tili", Assets.commonAtlas);
    goldImage = UiHandle.createImage("gold", Assets.commonAtlas);
    for (int i = 0; i < levelCount; i++) {
      // Tile numbers restart in each chapter. Level 17 gets image "8", since 17 % 10 + 1 = 8.
      levelImages[i] = UiHandle.createImage((i % 10 + 1) + "", Assets.selectAtlas);
      medals[i] = UiHandle.createImage("action_medal", Assets.selectAtlas);
      medalsGrey[i] = UiHandle.createImage("action_medal2", Assets.selectAtlas);
      chuangguansanxing_0[i] = UiHandle.createImage("3xing0", Assets.selectAtlas);
      chuangguansanxing_1[i] = UiHandle.createImage("3xing1", Assets.selectAtlas);
      chuangguansanxing_2[i] = UiHandle.createImage("3xing2", Assets.selectAtlas);
      chuangguansanxing_3[i] = UiHandle.createImage("3xing3", Assets.selectAtlas);

      // Levels 0-9, 10-19, 20-29 and 30-39 take the base and highlight art of the four chapters.
      // All of them share the same lock art.
      if (i >= 0 && i < 10) {
        xiaoguan[i] = UiHandle.createImage("city001", Assets.selectAtlas);
        xiaoguansuo[i] = UiHandle.createImage("xiaoguan2", Assets.selectAtlas);
        xiaoguanliang[i] = UiHandle.createImage("city002", Assets.selectAtlas);
      } else if (i >= 10 && i < 20) {
        xiaoguan[i] = UiHandle.createImage("park001", Assets.selectAtlas);
        xiaoguansuo[i] = UiHandle.createImage("xiaoguan2", Assets.selectAtlas);
        xiaoguanliang[i] = UiHandle.createImage("park002", Assets.selectAtlas);
      } else if (i >= 20 && i < 30) {
        xiaoguan[i] = UiHandle.createImage("plant001", Assets.selectAtlas);
        xiaoguansuo[i] = UiHandle.createImage("xiaoguan2", Assets.selectAtlas);
        xiaoguanliang[i] = UiHandle.createImage("plant002", Assets.selectAtlas);
      } else if (i >= 30 && i < 40) {
        xiaoguan[i] = UiHandle.createImage("night001", Assets.selectAtlas);
        xiaoguansuo[i] = UiHandle.createImage("xiaoguan2", Assets.selectAtlas);
        xiaoguanliang[i] = UiHandle.createImage("night002", Assets.selectAtlas);
      }
    }
    // One tab marker and one chapter lock pair for each of the four chapters.
    for (int i = 0; i < i_count; i++) {
      red[i] = UiHandle.createImage("red", Assets.selectAtlas);
      bigLock[i] = UiHandle.createImage("Locked", Assets.selectAtlas);
      bigLock2[i] = UiHandle.createImage("background/locked2.png");
    }
    diban1 = UiHandle.createImage("diban1(2)", Assets.selectAtlas);
    mengban1 = UiHandle.createImage("mengban1", Assets.selectAtlas);
    mengban2 = UiHandle.createImage("mengban2", Assets.selectAtlas);
    jiantouMengban1 = UiHandle.createImage("xuanguanmengban1", Assets.selectAtlas);
    jiantouMengban2 = UiHandle.createImage("xuanguanmengban2", Assets.selectAtlas);
    jiantou1 = UiHandle.createImage("jiantou1", Assets.selectAtlas);
    jiantou2 = UiHandle.createImage("jiantou2", Assets.selectAtlas);
  }

  private void createInputListener() {
    // Makes libGDX deliver the Android back key to the app instead of letting the system handle
    // it.
    Gdx.input.setCatchBackKey(true);
  }

  private void initDownUI() {
    diban3 = UiHandle.createImage("diban3", Assets.selectAtlas);
    normal = UiHandle.createImage("normel", Assets.selectAtlas);
    guanggaolan = UiHandle.createImage("guanggaolan", Assets.selectAtlas);
    guanggaolan.setPosition(200f, 0f);
    normal.setPosition(30f, 20f);
    addActor(diban3);

    // The arrows sit at the top and bottom of the tile column, and act toggles them by tab
    // position. Adding them again here removes them from their earlier slot and puts them above
    // diban3.
    jiantou1.setPosition(430f, 382.5f);
    jiantou2.setPosition(430f, 46f);
    addActor(jiantou1);
    addActor(jiantou2);
  }

  private void initUpUI() {
    // Built last so it draws above everything else. act reads its storeDialog field, so act relies
    // on this step having run.
    upGroup = new upUIGroup(this);
    addActor(upGroup);
  }

  private void initShopUI() {
  }

  private void initBackGround() {
    diban.setPosition(0, 0);
    addActor(diban);
  }

  private void initLeftGroup() {
    // Each chapter tab is a group g[i]. levelText1 always shows and levelText3 stays hidden.
    // setCurrentTextVisible shows levelText2 over it, and the red marker, on the current tab only.
    for (int i = 0; i < 4; i++) {
      g[i] = new Group();
      Iconback[i].setVisible(false);
      Iconback[i].setPosition(-20, 0);
      levelIcon[i].setPosition(-20, 0);
      levelIcon2[i].setPosition(-20, 0);
      levelText1[i].setPosition(25, 30);
      levelText2[i].setPosition(25, 30);
      levelText3[i].setPosition(25, 30);
      levelText2[i].setVisible(false);
      red[i].setPosition(150, 20);
      red[i].setVisible(false);
      g[i].addActor(Iconback[i]);
      g[i].addActor(levelIcon[i]);
      g[i].addActor(levelText1[i]);
      g[i].addActor(levelText2[i]);
      g[i].addActor(levelText3[i]);
      levelText3[i].setVisible(false);
      levelIcon2[i].setVisible(false);
      g[i].addActor(red[i]);
    }
    // The third chapter's texts are narrowed to 95% width and shifted left, unlike the other three
    // chapters.
    levelText1[2].setScale(0.95f, 1f);
    levelText2[2].setScale(0.95f, 1f);
    levelText3[2].setScale(0.95f, 1f);
    levelText1[2].setPosition(5, 30);
    levelText2[2].setPosition(5, 30);
    levelText3[2].setPosition(5, 30);
    // Tabs are stacked 100 apart going down. With selectGroup at y = 180 + 100k, tab k lands at y
    // 180, the current-tab slot.
    g[0].setPosition(0, 0);
    g[1].setPosition(0, -100);
    g[2].setPosition(0, -200);
    g[3].setPosition(0, -300);

    leftGroup.addActor(diban1);
    selectGroup.addActor(g[0]);
    selectGroup.addActor(g[1]);
    selectGroup.addActor(g[2]);
    selectGroup.addActor(g[3]);
    selectGroup.setPosition(0, 180);
    // Restores the chapter last chosen, which act saved as one of the four snap heights. This
    // overrides the line above.
    selectGroup.setPosition(MyGlobal.levelPosOnSelectScreen.x, MyGlobal.levelPosOnSelectScreen.y);
    leftGroup.addActor(selectGroup);

    addActor(leftGroup);
    leftGroup.setPosition(0, 0);
    diban1.setPosition(0, 80);
    mengban1.setPosition(0, 285);
    mengban2.setPosition(0, 80);
    mengban3.setPosition(0, -1);
    leftGroup.addActor(mengban1);
    leftGroup.addActor(mengban2);
    leftGroup.addActor(mengban3);
    leftGroup.addListener(new ClickListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Records the pointer, the group position and the start time. The drag below offsets from
        // these fixed values, because leftGroup itself does not move.
        isLeftGroupTouched = true;
        lastX = x;
        lastY = y;
        lastPos.set(selectGroup.getX(), selectGroup.getY());
        markTime = stateTime;
        return super.touchDown(event, x, y, pointer, button);
      }

      @Override
      public void touchDragged(InputEvent event, float x, float y, int pointer) {
        selectGroup.setPosition(lastPos.x, lastPos.y + (y - lastY));
        super.touchDragged(event, x, y, pointer);
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // A release counts only when the right column is not also held. Example: dragging up 60
        // units in 0.3 s gives vel 200 and acc 1000, so the group coasts about 20 units over 0.2 s
        // before snapping.
        if (isLeftGroupTouched && !isRightGroupTouched) {
          isLeftGroupTouched = false;
          float dt = stateTime - markTime;
          float dY = y - lastY;
          // A zero duration would divide by zero, so the release ends without inertia.
          if (dt <= 0) {
            return;
          }
          vel = dY / dt;
          // acc is five times the speed, so any positive vel reaches zero in about a fifth of a
          // second. A negative vel already meets vel <= 0 on the first frame, so a downward
          // release moves for one frame and then snaps.
          if (vel > 0) {
            acc = vel * 5;
          } else {
            acc = -vel * 5;
          }
          System.out.println("vel:" + vel);
          Action inertiaAction = new Action() {
            @Override
            public boolean act(float delta) {
              selectGroup.moveBy(0, vel * delta);
              vel -= acc * delta;
              if (vel <= 0) {
                // Snaps to the nearest chapter height, using 230, 330 and 430 as the midpoints.
                // For example, y 345 goes to 380.
                if (selectGroup.getY() < 230) {
                  selectGroup.addAction(Actions.moveTo(0, 180, 0.3f));
                }
                if (selectGroup.getY() >= 230 && selectGroup.getY() < 330) {
                  selectGroup.addAction(Actions.moveTo(0, 280, 0.5f));
                }
                if (selectGroup.getY() >= 330 && selectGroup.getY() < 430) {
                  selectGroup.addAction(Actions.moveTo(0, 380, 0.5f));
                }
                if (selectGroup.getY() >= 430) {
                  selectGroup.addAction(Actions.moveTo(0, 480, 0.5f));
                }
                // The action removes itself once it has queued the snap. Returning false alone
                // would keep it running every frame.
                selectGroup.removeAction(this);
              }
              return false;
            }
          };
          selectGroup.addAction(inertiaAction);
        }
        super.touchUp(event, x, y, pointer, button);
      }
    });

    totalstarMengban.setPosition(0, 382.5f);
    addActor(totalstarMengban);
    // The totals are read once here and are not refreshed by this stage.
    Label totalStarLabel = new Label(MyGlobal.totalStarNum + "", MyGlobal.labelStyle);
    Label totalMedalLabel = new Label(MyGlobal.totalMedalNum + "", MyGlobal.labelStyle);
    totalStarLabel.setFontScale(1f);
    totalStarLabel.setPosition(72, 385);
    totalStarLabel.setWrap(true);
    addActor(totalStarLabel);
    totalMedalLabel.setFontScale(1f);
    totalMedalLabel.setPosition(182, 385);
    totalMedalLabel.setWrap(true);
    addActor(totalMedalLabel);
    totalstar.setPosition(10, 382.5f);
    totalstar.setScale(0.9f);
    addActor(totalstar);
    totalMedalImage.setPosition(120, 372.5f);
    totalMedalImage.setScale(0.9f);
    addActor(totalMedalImage);
  }

  private void initRightGroup() {
    levelGroup = new Group();
    rightGroup = new Group();
    rightGroup.addActor(levelGroup);
    addActor(rightGroup);
    jiantouMengban1.setPosition(198, 382.5f);
    jiantouMengban2.setPosition(198, 0);
    rightGroup.addActor(jiantouMengban1);
    rightGroup.addActor(jiantouMengban2);
    addActor(jiantou1);
    addActor(jiantou2);
    for (int i = 0; i < 4; i++) {
      xuanguandiban[i] = UiHandle.createImage("background/select_diban.png");
      // Each chapter page is 390 tall, and the pages are stacked downward from y -20.
      xuanguandiban[i].setPosition(0, -20 - i * 390);
      levelGroup.addActor(xuanguandiban[i]);
    }
    for (int i = 0; i < levelCount; i++) {
      levelGroupsArray[i] = new Group();
      levelGroupsArray[i].addActor(xiaoguan[i]);
      levelGroupsArray[i].addActor(xiaoguansuo[i]);
      levelGroupsArray[i].addActor(xiaoguanliang[i]);
      levelGroupsArray[i].addActor(levelImages[i]);
      levelGroupsArray[i].addActor(medals[i]);
      levelGroupsArray[i].addActor(medalsGrey[i]);

      // Scores 0 to 3 choose which star strip joins the tile. Any other score adds none.
      if (MyGlobal.score[i] == 0) {

        levelGroupsArray[i].addActor(chuangguansanxing_0[i]);
        chuangguansanxing_0[i].setPosition(5, -12);
      } else if (MyGlobal.score[i] == 1) {

        levelGroupsArray[i].addActor(chuangguansanxing_1[i]);
        chuangguansanxing_1[i].setPosition(5, -12);
      } else if (MyGlobal.score[i] == 2) {

        levelGroupsArray[i].addActor(chuangguansanxing_2[i]);
        chuangguansanxing_2[i].setPosition(5, -12);
      } else if (MyGlobal.score[i] == 3) {

        levelGroupsArray[i].addActor(chuangguansanxing_3[i]);
        chuangguansanxing_3[i].setPosition(5, -12);
      }
      medals[i].setPosition(50, 42);
      medalsGrey[i].setPosition(50, 42);
      medals[i].setScale(1f);
      medalsGrey[i].setScale(1f);
      // A zero in collectionMap shows the grey medal. Any other value shows the coloured one.
      if (MyGlobal.collectionMap[i] == 0) {
        medals[i].setVisible(false);
        medalsGrey[i].setVisible(true);
      } else {
        medals[i].setVisible(true);
        medalsGrey[i].setVisible(false);
      }
      chuangguansanxing_0[i].setPosition(5, -12);

      levelImages[i].setPosition(12, 20);
      xiaoguansuo[i].setVisible(false);
      xiaoguanliang[i].setVisible(false);
      xiaoguanliang[i].setPosition(-11, -5);
      // A locked tile shows the lock over its base. An unlocked tile is lit in place of its base
      // when it is the next one to play: its score is 0, and it is either the last of its chapter
      // or followed by a locked level.
      if (!MyGlobal.unlock[i]) {
        xiaoguansuo[i].setVisible(true);
      } else {

        if (i % 10 == 9) //每个大关的最后一关
        {
          if (MyGlobal.score[i] == 0) {
            xiaoguanliang[i].setVisible(true);
            xiaoguan[i].setVisible(false);
          }
        } else {
          //下一关未解开且本关分数为0，则显示亮色。

          if (!MyGlobal.unlock[i + 1] && MyGlobal.score[i] == 0) {

            xiaoguanliang[i].setVisible(true);
            xiaoguan[i].setVisible(false);

          }

        }
      }
      // slot runs 0 to 9 within the chapter. Slots 0 to 4 form the top row (y 155) and 5 to 9
      // the bottom row (y 30). Columns are 100 apart starting at 40, and each chapter page sits
      // 390 lower. Example: i = 17 is slot 7, placed at (240, -360).
      int slot = i % 10;
      int posX = slot < 5 ? (i % 5) * 100 + 40 : (i % 5) * 100 + 40;
      int posY = slot < 5 ? 155 - (i / 10) * 390 : 30 - (i / 10) * 390;
      levelGroupsArray[i].setPosition(posX, posY);
      levelGroupsArray[i].setVisible(true);
      levelGroup.addActor(levelGroupsArray[i]);
      Group tempGroup = levelGroupsArray[i];
      // Scaling around the centre of the base image makes a pressed tile shrink in place.
      tempGroup.setOrigin( xiaoguan[i].getWidth() / 2 ,  xiaoguan[i].getHeight()/2);
      final int level = i;
      tempGroup.addListener(new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
          // Only unlocked tiles show the press. Returning true keeps this listener receiving the
          // drag and the release.
          if (MyGlobal.unlock[level]) {
            tempGroup.setScale(0.9f);
          }
          return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
          // Any drag cancels the pressed look.
          tempGroup.setScale(1f);
          super.touchDragged(event, x, y, pointer);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
          tempGroup.setScale(1f);
          markpos2 = selectGroup.getY();
          System.out.println("markpos1: " + markpos1);
          System.out.println("markpos2: " + markpos2);
          System.out.println("markpos2 - markpos1: " + (markpos2 - markpos1));
          // The tap counts only for an unlocked level, and only when the tab group moved less than
          // 5 units since levelGroup's touchDown set markpos1. So a scroll that ends over a tile
          // does not select it.
          if (MyGlobal.unlock[level] && Math.abs((markpos2 - markpos1)) < 5) {
            MySoundHandle.getInstance().playButtonSound();
            MyGlobal.sceneLevel = level;
            level_selected =
                true;
          }
          super.touchUp(event, x, y, pointer, button);
        }
      });
    }
    levelGroup.addListener(new ClickListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        markpos1 = selectGroup.getY();
        isRightGroupTouched = true;
        lastX = x;
        lastY = y;
        // lastPos is shared with the left column's listener. Only one column is expected to be
        // held at a time.
        lastPos.set(levelGroup.getX(), levelGroup.getY());
        markTime = stateTime;
        return super.touchDown(event, x, y, pointer, button);
      }

      @Override
      public void touchDragged(InputEvent event, float x, float y, int pointer) {
        // x and y are in levelGroup's own coordinates, which shift as the group moves. Because
        // lastPos is refreshed after each move, each offset is added to where the group already
        // is.
        levelGroup.setPosition(lastPos.x, lastPos.y + (y - lastY));
        lastPos.set(levelGroup.getX(), levelGroup.getY());
        super.touchDragged(event, x, y, pointer);
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Unlike the left column, the speed comes from how far the tab group moved, since act
        // makes it follow levelGroup, not from the pointer delta.
        markpos2 = selectGroup.getY();
        isRightGroupTouched = false;
        float dt = stateTime - markTime;
        float dY = markpos2 - markpos1;
        if (dt <= 0) {
          return;
        }
        vel = dY / dt;

        if (vel > 0) {
          acc = vel * 5;
        } else {
          acc = -vel * 5;
        }
        Action inertiaAction = new Action() {
          @Override
          public boolean act(float delta) {
            selectGroup.moveBy(0, vel * delta);
            vel -= acc * delta;
            if (vel <= 0) {
              // The direction picks the snap. A move of more than 5 up goes to the band's upper
              // height, more than 5 down goes to its lower height, and a smaller move goes to the
              // nearest height. Example: stopping at 250 goes to 280 for dY 40 and to 180 for dY
              // -40.
              if (dY > 5) {
                if (selectGroup.getY() >= 180 && selectGroup.getY() < 280) {
                  selectGroup.addAction(Actions.moveTo(0, 280, 0.3f));
                }
                if (selectGroup.getY() >= 280 && selectGroup.getY() < 380) {
                  selectGroup.addAction(Actions.moveTo(0, 380, 0.3f));
                }
                if (selectGroup.getY() >= 380 && selectGroup.getY() < 480) {
                  selectGroup.addAction(Actions.moveTo(0, 480, 0.3f));
                }
              } else if (dY < -5) {
                if (selectGroup.getY() >= 180 && selectGroup.getY() < 280) {
                  selectGroup.addAction(Actions.moveTo(0, 180, 0.3f));
                }
                if (selectGroup.getY() >= 280 && selectGroup.getY() < 380) {
                  selectGroup.addAction(Actions.moveTo(0, 280, 0.3f));
                }
                if (selectGroup.getY() >= 380 && selectGroup.getY() < 480) {
                  selectGroup.addAction(Actions.moveTo(0, 380, 0.3f));
                }
              } else {
                if (selectGroup.getY() < 230) {
                  selectGroup.addAction(Actions.moveTo(0, 180, 0.3f));
                }
                if (selectGroup.getY() >= 230 && selectGroup.getY() < 330) {
                  selectGroup.addAction(Actions.moveTo(0, 280, 0.5f));
                }
                if (selectGroup.getY() >= 330 && selectGroup.getY() < 430) {
                  selectGroup.addAction(Actions.moveTo(0, 380, 0.5f));
                }
                if (selectGroup.getY() >= 430) {
                  selectGroup.addAction(Actions.moveTo(0, 480, 0.5f));
                }
              }
              // Clamps to the first or last chapter height when coasting went past either end.
              // These checks run after the band checks.
              if (selectGroup.getY() < 180) {
                selectGroup.addAction(Actions.moveTo(0, 180, 0.3f));
              }
              if (selectGroup.getY() >= 480) {
                selectGroup.addAction(Actions.moveTo(0, 480, 0.5f));
              }
              selectGroup.removeAction(this);
            }
            return false;
          }
        };
        selectGroup.addAction(inertiaAction);

        super.touchUp(event, x, y, pointer, button);
      }
    });
    for (int i = 0; i < 4; i++) {
      // A cover over each whole chapter page, placed at the same 390 step as the pages. A tap on
      // it opens the gold unlock dialog for that chapter index.
      bigLockGroup[i] = new Group();
      bigLockGroup[i].addActor(bigLock2[i]);
      bigLockGroup[i].addActor(bigLock[i]);
      bigLock[i].setPosition(100, 95);
      bigLock2[i].setPosition(0, -20);
      bigLockGroup[i].setPosition(0, 0 - i * 390);
      levelGroup.addActor(bigLockGroup[i]);
      final int index = i;
      bigLockGroup[i].addListener(new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);
          markpos2 = selectGroup.getY();
          // Uses the same tap rule as the tiles, so dragging across a lock does not open the
          // dialog.
          if (Math.abs((markpos2 - markpos1)) < 5) {
            unlockByGoldDialog = new UnlockByGoldDialog(localStage, index);
            localStage.addActor(unlockByGoldDialog);
            unlockByGoldDialog.show(0.3f);
          }
        }
      });
    }
    for (int i = 0; i < 4; i++) {
      // Chapters already unlocked in MyGlobal.unlockBig start without their cover.
      if (MyGlobal.unlockBig[i]) {
        bigLockGroup[i].setVisible(false);
      } else {
        bigLockGroup[i].setVisible(true);
      }
    }
    // act replaces this with x 198 and a y mapped from the tab group on the first frame that the
    // right column is not held.
    levelGroup.setPosition(190, 100);
  }

  /**
   * Group position at touch-down, shared by both drag listeners.
   */
  Vector2 lastPos = new Vector2();
  Group g[] = new Group[4];
  /**
   * The tab currently scaled up. When the tab group is above every band, it keeps the tab from the
   * previous frame.
   */
  Group gCurrent = new Group();
  /**
   * Chapter index 0 to 3 of the highlighted tab, read by setCurrentTextVisible.
   */
  int currentLevel = 0;
  private MyImage jiantou1;
  private MyImage jiantou2;
  private MyImage jiantouMengban1;
  private MyImage jiantouMengban2;
  private MyImage[] bigLock = new MyImage[4];
  private MyImage[] bigLock2 = new MyImage[4];
  private Group[] bigLockGroup = new Group[4];
  private Image normal;

  /**
   * Holds the floating power-cost label and is reused for each selection.
   */
  Group powerGroup = new Group();

  @Override
  public void act() {
    super.act();
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    stateTime += delta;
    // Handles the tap from the previous input once, after the actions have run for this frame.
    if (level_selected) {
      if (MyGlobal.totalPower >= MyGlobal.levelPower)//体力足够进入游戏
      {
        MyImage powImg = UiHandle.createImage("tili", Assets.commonAtlas);
        Label label = new Label("-" + MyGlobal.levelPower, MyGlobal.labelStyle);
        label.setFontScale(1.2f);
        label.setPosition(20, 0);
        powImg.setPosition(50, 0);
        powerGroup.setPosition(300, 400);
        powerGroup.setScale(1.2f);
        powerGroup.addActor(label);
        powerGroup.addActor(powImg);
        localStage.addActor(powerGroup);
        powerGroup.addAction(Actions.parallel(Actions.fadeOut(1f), Actions.moveTo(300, 350, 0.3f)));

        if (!MyGlobal.showInfinitePower) {
          // Checked before subtracting. If power stood at or above maxPower, testTime is set to
          // gameTime plus Constants.increase_seconds_per_pow.
          if (MyGlobal.totalPower >= MyGlobal.maxPower) {
            MyGlobal.testTime = MyGlobal.gameTime + Constants.increase_seconds_per_pow;
          }

          MyGlobal.totalPower -= MyGlobal.levelPower;
        }
        // Written even when showInfinitePower skips the deduction.
        DataControl.writePower();

        MyGlobal.nextScreen = Constants.NextScreen.Game_Screen;
        // Fades this stage out and moves to the loading screen, with Game_Screen set as the screen
        // that follows.
        shadeOut(localStage, 0.3f, "LoadingScreen");
      } else//体力不足，开启体力商店
      {
        // With too little power, a new power store dialog opens inside the top bar, and the level
        // is not entered.
        upGroup.storeDialog = new StoreDialog(localStage);
        upGroup.addActor(upGroup.storeDialog);
        upGroup.storeDialog.showPowerStore(0.3f);
      }
      // Saves the chapter's snap height so that init can restore it, even when the store opened
      // instead. Level 23 stores 380.
      if (MyGlobal.sceneLevel < 10) {
        MyGlobal.levelPosOnSelectScreen.set(0, 180);
      }
      if (MyGlobal.sceneLevel < 20 && MyGlobal.sceneLevel >= 10) {
        MyGlobal.levelPosOnSelectScreen.set(0, 280);
      }
      if (MyGlobal.sceneLevel < 30 && MyGlobal.sceneLevel >= 20) {
        MyGlobal.levelPosOnSelectScreen.set(0, 380);
      }
      if (MyGlobal.sceneLevel < 40 && MyGlobal.sceneLevel >= 30) {
        MyGlobal.levelPosOnSelectScreen.set(0, 480);
      }
      level_selected = false;
    }
    float Y = selectGroup.getY();
    // Every frame starts with all tabs shrunk and unmarked, so only the tab chosen below stands
    // out.
    for (int i = 0; i < 4; i++) {
      Iconback[i].setVisible(false);
      g[i].setScale(0.9f);
    }
    // The bands are centred on the snap heights, so y 310 picks chapter 1. A y of 530 or above
    // matches no band, and the previous gCurrent and currentLevel stay.
    if (Y < 230) {
      gCurrent = g[0];
      currentLevel = 0;
      Iconback[0].setVisible(true);
    }
    if (Y >= 230 && Y < 330) {
      gCurrent = g[1];
      currentLevel = 1;
      Iconback[1].setVisible(true);
    }
    if (Y >= 330 && Y < 430) {
      gCurrent = g[2];
      currentLevel = 2;
      Iconback[2].setVisible(true);
    }
    if (Y >= 430 && Y < 530) {
      gCurrent = g[3];
      currentLevel = 3;
      Iconback[3].setVisible(true);
    }

    // The arrows show only at an exact snap height. The top arrow hides at the first chapter, the
    // bottom arrow hides at the last, and both hide between chapters.
    if (Y == 480) {
      jiantou2.setVisible(false);
      jiantou1.setVisible(true);
    } else if (Y == 180) {
      jiantou2.setVisible(true);
      jiantou1.setVisible(false);
    } else if (Y == 280 || Y == 380) {
      jiantou2.setVisible(true);
      jiantou1.setVisible(true);
    } else {
      jiantou2.setVisible(false);
      jiantou1.setVisible(false);
    }

    if (gCurrent != null) {
      gCurrent.setScale(1.1f);
      gCurrent.toFront();
      setCurrentTextVisible();
    }
    // Each 100 of tab travel equals 390 of tile travel, which is one page per chapter. Example:
    // tab y 280 gives 100 / 100 * 390 + 100 = 490. That puts page 1, at -390 inside the group, at
    // y 100, where page 0 sits when the tabs are at 180.
    if (!isRightGroupTouched) {
      float groupLeftY;
      groupLeftY = selectGroup.getY() - 180;
      float groupRightY = groupLeftY / 100 * 390 + 100;
      levelGroup.setPosition(198, groupRightY);
    }
    // The inverse mapping. When neither column is held, both lines run, and this one recomputes
    // the tab y from the value just derived from it.
    if (!isLeftGroupTouched) {
      selectGroup.setPosition(0, (levelGroup.getY() - 100) * 100 / 390 + 180);
    }
  }

  /**
   * Clears the highlight text and marker on every tab, then sets them on currentLevel. It also
   * makes every tile visible on each call.
   */
  private void setCurrentTextVisible() {
    for (int i = 0; i < 4; i++) {
      levelText2[i].setVisible(false);
      red[i].setVisible(false);
    }

    for (int i = 0; i < levelCount; i++) {
      levelGroupsArray[i].setVisible(true);
    }

    levelText2[currentLevel].setVisible(true);
    red[currentLevel].setVisible(true);
  }

  @Override
  public void dispose() {
    // The top bar is cleared before the stage is disposed. The assets loaded at the start of init
    // are released last.
    upGroup.clear();
    super.dispose();
    LoadControl.unLoadforLevelSeletct();
  }

  /**
   * Shows tile i as unlocked by hiding its lock. It applies the next-to-play highlight from
   * initRightGroup's non-final branch, but not its last-of-chapter case. It reads
   * MyGlobal.unlock[i + 1], so that array needs an entry after i.
   */
  public void setlevelGroupsArrayVisible(int i) {
    xiaoguansuo[i].setVisible(false);
    if (!MyGlobal.unlock[i + 1] && MyGlobal.score[i] == 0) {
      xiaoguanliang[i].setVisible(true);
      xiaoguan[i].setVisible(false);
    }
  }

  /**
   * Shows or hides the lock cover of chapter i, where i runs from 0 to 3.
   */
  public void setBigLevelVisible(int i, boolean b) {
    bigLockGroup[i].setVisible(b);
  }
}
