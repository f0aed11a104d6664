/*
 * Builds a two-tab screen: a collection grid of 40 dropped items grouped under four scene icons,
 * and a list of tiered achievements whose coin rewards can be claimed. The constructors set
 * MyGlobal.ach_num to 19 and call init. init creates the images first, then lays out each tab, the
 * tab buttons, the top bar and the input, in that order. Both tabs stay on the stage in separate
 * scroll panes. The state field set by the tab buttons is applied every frame through act and
 * UpDateButton, which also refreshes each achievement row's claim button and progress bars.
 * Claiming a tier plays a coin animation, adds the coins to MyGlobal and advances ach_level.
 */
package com.zenvonia.skatingman.screens.myStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.LoadControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myDialog.upUIGroup;

/**
 * 收集界面
 */
public class MyCollectionStage extends MyBaseStage {
	Stage localStage=this;
	/**
	 * Length of every per-item array below. loadImages and initCol loop to a literal 40, so the
	 * two must agree.
	 */
	int itemCount = 40;

	Group buttonGroup;// 按钮组
	// 收集按钮
	Image anniu11;
	Image anniu12;
	// 成就按钮
	Image anniu21;
	Image anniu22;
	Image tipsOfAch, diban, dianban1, dianban2;
	/**
	 * Which tab is shown. Only the tab-button listeners change it, and UpDateButton reads it every
	 * frame; it starts on the collection tab.
	 */
	buttonState state = buttonState.COL;
	/**
	 * 界面临时变量
	 */
	final int ach_num = 19;
	Image kaishidianban;
	private Label goldLabel;
	private Label label;
	private Label playerLevelLabel;
	private Label powerLabel;
	/**
	 * 按钮组(收集，成就)
	 */
	Group button1, button2,upGroup, colGroup, achGroup;
	Image dianban;

	/**
	 * Each constructor sets the global achievement count before init, because checkAch and
	 * UpDateButton bound their loops by MyGlobal.ach_num, not by the local constant.
	 */
	public MyCollectionStage() {
		super();
		MyGlobal.ach_num = 19;
		init();
	}

	public MyCollectionStage(float width, float height) {
		super(width, height);
		MyGlobal.ach_num = 19;
		init();
	}
    public MyCollectionStage(float width, float height, boolean stretch) {
		super(width, height, stretch);
		MyGlobal.ach_num = 19;
		init();
	}

	public MyCollectionStage(float width, float height, boolean stretch, SpriteBatch batch) {
		super(width, height, stretch, batch);
		MyGlobal.ach_num = 19;
		init();
	}

    /**
     * The call order sets the draw order: the backdrop is added first so it sits behind the scroll
     * panes, and the buttons and top bar come later so they draw above. loadImages must run before
     * initCol, which only places the images it created.
     */
    protected void init() {
		stageName = "MyCollectionStage";
		DataControl.writeAchNum();
		loadImages();
        initbg();
		initCol();
		initAch();
		initButton();
        initUP();
        createInputListener();
    }

	/**
	 * Reports whether any shown achievement has reached the threshold of its current tier and
	 * still has a tier left; initButton uses the answer to show the tips badge. For example, a row
	 * at tier 1 compares its count with column 3 of its info row, and a row at tier 3 is skipped.
	 */
	private boolean checkAch() {
		DataControl.writeAchNum();
		// The arrays are sized by the global count, so indexes up to MyGlobal.ach_num - 1 are
		// valid here.
		int ach_num = MyGlobal.ach_num;
		int[] num = new int[ach_num], conditionNum = new int[ach_num], thresholds = new int[3];
		boolean result=false;
		// Starts at 4 to match the rows initAch actually shows. Row i+1 of achieventmentInfo
		// describes achievement i. Columns 1, 3 and 5 are the three tier thresholds.
		for (int i = 4; i < ach_num; i++) {
			num[i] = MyGlobal.acheventmentNum[i];
			thresholds[0] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][1]);
			thresholds[1] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][3]);
			thresholds[2] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][5]);
			// Tier 3 means all three rewards are claimed; below it, the tier is also the index
			// into thresholds.
			if (MyGlobal.ach_level[i] < 3) {
				conditionNum[i] = thresholds[MyGlobal.ach_level[i]];
				num[i] = MyGlobal.acheventmentNum[i];
				if (num[i] >= conditionNum[i]) {
					result=true;
				}

			}
		}
		return result;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 创建inputprocessor
	 */
	// ///////////////////////////////////////////////////////////////////////////////////////
	private void createInputListener() {
		/** 设置返回键监听 */
		Gdx.input.setCatchBackKey(true);
		/** InputMultiplexer */
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		// The multiplexer holds this stage alone, so every touch and key goes to the stage's
		// actors.
		inputMultiplexer.addProcessor(this);
		// Replaces whatever input processor was installed before this screen.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 载入图片
	 */
	// /////////////////////////////////////////////////////////////////////////////////////
	private void loadImages() {
		// diban is the full-screen backdrop added by initbg; dianban1 is the panel that initCol
		// places behind the achievement list.
		diban = UiHandle.createImage("background/colored_diban.png");
		dianban1 = UiHandle.createImage("background/col_diban.png");
		// Index k of iconImages, iconZiImages and iconBgImages all belong to the k-th scene row of
		// the collection tab.
		iconImages[0] = UiHandle.createImage("citybiao1", Assets.iconAtlas);
		iconZiImages[0] = UiHandle.createImage("city2", Assets.iconAtlas);
		iconImages[1] = UiHandle.createImage("parkbiao1", Assets.iconAtlas);
		iconZiImages[1] = UiHandle.createImage("park2", Assets.iconAtlas);
		iconImages[2] = UiHandle.createImage("worksitebiao1", Assets.iconAtlas);
		iconZiImages[2] = UiHandle.createImage("worksite2", Assets.iconAtlas);
		iconImages[3] = UiHandle.createImage("nightbiao1", Assets.iconAtlas);
		iconZiImages[3] = UiHandle.createImage("night2", Assets.iconAtlas);
		for (int i = 0; i < 4; i++) {
			iconBgImages[i] = UiHandle.createPoint9Image("souji_bg", Assets.collectScreenAtlas);
		}
		// Item i's sprite is looked up by the region name i, and its label shows
		// MyGlobal.collectionMap[i], the count initCol uses to decide whether the item looks
		// collected.
		for (int i = 0; i < 40; i++) {
			itemDiban1[i] = UiHandle.createImage("soujikuang1", Assets.collectScreenAtlas);
			itemDiban2[i] = UiHandle.createImage("soujikuang3", Assets.collectScreenAtlas);
			String str = "" + MyGlobal.collectionMap[i];
			len[i] = str.length();
			item[i] = UiHandle.createImage(i + "", Assets.dropItemAtlas);
			itemLabels[i] = new Label(str, MyGlobal.labelStyle);
			itemLabels[i].setFontScale(0.5f);
		}
		// Thirty coin images form the pool that getReward animates; it uses exactly this many.
		for (int i = 0; i < 30; i++) {
			flyGold[i] = UiHandle.createImage("gold", Assets.commonAtlas);
		}
	}

	
	/**
	 * Lays out the collection tab in colGroup, which goes into workTable1 and so scrolls inside
	 * scrollPane1.
	 */
	private void initCol() {

		colGroup = new Group();
		// dianban1 is added straight to the stage rather than to a tab group, so UpDateButton
		// toggles it on its own.
		addActor(dianban1);
		dianban1.setPosition(50, 10);
		dianban1.setVisible(false);
		for (int i = 0; i < 4; i++) {
			iconGroups[i] = new Group();
			// iconBgImages[i] is added here and then to colGroup below. scene2d moves an actor on
			// the second addActor, so the background ends up only in colGroup, unaffected by the
			// icon group's 0.8 scale.
			iconGroups[i].addActor(iconBgImages[i]);
			iconGroups[i].addActor(iconImages[i]);
			iconZiImages[i].setPosition(-15, -20);
			iconGroups[i].addActor(iconZiImages[i]);
			iconGroups[i].setScale(0.8f);
			// Rows are 200 apart: for i = 0 to 3, the background sits at y 618, 418, 218 and 18,
			// and the icon group at y 660, 460, 260 and 60.
			iconBgImages[i].setPosition(0, ((480 + 30 + 50) - i * 160 - 30 - 2 - i * 40 + 80 + 10));
			iconBgImages[i].setWidth(700);
			iconBgImages[i].setHeight(180);
			iconGroups[i].setPosition(30, (480 + 30 + 50) - i * 160 - i * 40 + 10 + 80 + 10);
			colGroup.addActor(iconBgImages[i]);
			colGroup.addActor(iconGroups[i]);
		}
		for (int i = 0; i < 40; i++) {
			itemGroups[i] = new Group();
			itemGroups[i].addActor(itemDiban1[i]);
			itemGroups[i].addActor(itemDiban2[i]);
			itemGroups[i].addActor(item[i]);
			itemGroups[i].addActor(itemLabels[i]);
			float width = item[i].getWidth();
			float height = item[i].getHeight();
			item[i].setOrigin(width / 2, height / 2);
			// Centers the sprite in an 85 by 92 cell; 92 / 2 is integer division, which is exact
			// here.
			item[i].setPosition(85 / 2f - width / 2, 92 / 2 - height / 2);

			// Right-aligns the count so its right edge is at x 75, whatever its width.
			itemLabels[i].setPosition(25 + 50 - itemLabels[i].getPrefWidth(), -10);
			// A count of 0 shows only the empty frame; any other count shows the filled frame, the
			// sprite and the label.
			if (MyGlobal.collectionMap[i] == 0) {

				itemDiban1[i].setVisible(false);
				itemDiban2[i].setVisible(true);
				item[i].setVisible(false);
				itemLabels[i].setVisible(false);
			} else {
				itemDiban1[i].setVisible(true);
				itemDiban2[i].setVisible(false);
				item[i].setVisible(true);

			}
			colGroup.addActor(itemGroups[i]);
			// Five items per row, 100 apart from x 190. Each block of ten (two rows) belongs to
			// one scene and drops an extra 40. For example, i = 0 gives y 710, i = 5 gives 630, i
			// = 10 gives 620 - 160 - 40 + 90 = 510, and i = 35 gives 30, so block b starts at 710
			// - 200b.
			if (i < 10)
				itemGroups[i].setPosition(190 + 100 * (i % 5), 620 - 80 * (i / 5) + 80 + 10);
			else if (i >= 10 && i < 20)
				itemGroups[i].setPosition(190 + 100 * (i % 5), 620 - 80 * (i / 5) - 40 + 80 + 10);
			else if (i >= 20 && i < 30)
				itemGroups[i].setPosition(190 + 100 * (i % 5), 620 - 80 * (i / 5) - 80 + 80 + 10);
			else
				itemGroups[i].setPosition(190 + 100 * (i % 5), 620 - 80 * (i / 5) - 120 + 80 + 10);

			itemGroups[i].setScale(0.8f);

		}
		// Vertical scrolling only: the 700 by 800 content is seen through a window 364 high.
		scrollPane1.setScrollingDisabled(true, false);
		scrollPane1.setSize(700, 364);
		colGroup.setSize(700, 800);
		scrollPane1.setPosition(50, 0);
		colGroup.setPosition(0, 0);
		workTable1.add(colGroup);
		addActor(scrollPane1);

	}

	/**
	 * Builds one row per achievement index from MyGlobal.achieventmentInfo. Its row i+1 holds the
	 * description in column 0, the tier thresholds in columns 1, 3 and 5, and the coin rewards in
	 * columns 2, 4 and 6.
	 */
	private void initAch() {
		achGroup = new Group();
		// Indexes 15 to 18 reuse the differentarticle image.
		icon[0] = UiHandle.createImage("getcubes", Assets.collectScreenAtlas);
		icon[1] = UiHandle.createImage("differentarticle", Assets.collectScreenAtlas);
		icon[2] = UiHandle.createImage("samearticle", Assets.collectScreenAtlas);
		icon[3] = UiHandle.createImage("unlocklevel", Assets.collectScreenAtlas);
		icon[4] = UiHandle.createImage("jump", Assets.collectScreenAtlas);
		icon[5] = UiHandle.createImage("squat", Assets.collectScreenAtlas);
		icon[6] = UiHandle.createImage("fly", Assets.collectScreenAtlas);
		icon[7] = UiHandle.createImage("sliderail", Assets.collectScreenAtlas);
		icon[8] = UiHandle.createImage("finish-qte", Assets.collectScreenAtlas);
		icon[9] = UiHandle.createImage("windmill", Assets.collectScreenAtlas);
		icon[10] = UiHandle.createImage("stone", Assets.collectScreenAtlas);
		icon[11] = UiHandle.createImage("trip", Assets.collectScreenAtlas);
		icon[12] = UiHandle.createImage("fall-off", Assets.collectScreenAtlas);
		icon[13] = UiHandle.createImage("ground-stabs", Assets.collectScreenAtlas);
		icon[14] = UiHandle.createImage("drums", Assets.collectScreenAtlas);
		icon[15] = UiHandle.createImage("differentarticle", Assets.collectScreenAtlas);
		icon[16] = UiHandle.createImage("differentarticle", Assets.collectScreenAtlas);
		icon[17] = UiHandle.createImage("differentarticle", Assets.collectScreenAtlas);
		icon[18] = UiHandle.createImage("differentarticle", Assets.collectScreenAtlas);
		for (int i = 0; i < ach_num; i++) {
			achGroups[i] = new Group();
			description[i] = new Label(MyGlobal.achieventmentInfo[i + 1][0], MyGlobal.labelStyle);
			description[i].setFontScale(1f);
			description[i].setName(" description_" + i);
			soujitiao[i] = UiHandle.createImage("soujitiao", Assets.collectScreenAtlas);
			soujitiao2[i] = UiHandle.createImage("soujitiao2", Assets.collectScreenAtlas);
			soujitiao3[i] = UiHandle.createImage("soujitiao3", Assets.collectScreenAtlas);
			goldImage2[i] = UiHandle.createImage("soujitiao2", Assets.collectScreenAtlas);
			// culNum is read only once, here; later clicks compare this snapshot with the next
			// tier's threshold.
			culNum[i] = MyGlobal.acheventmentNum[i];
			n[0] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][1]);
			n[1] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][3]);
			n[2] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][5]);
			r[0] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][2]);
			r[1] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][4]);
			r[2] = Integer.parseInt(MyGlobal.achieventmentInfo[i + 1][6]);
			// totalNum is the target of the current tier, or the top threshold once all three
			// tiers are claimed, in which case the row shows its bare count instead of a fraction.
			totalNum[i] = n[0];
			if (MyGlobal.ach_level[i] < 3) {
				totalNum[i] = n[MyGlobal.ach_level[i]];

				num1[i] = new Label(culNum[i] + "/" + totalNum[i], MyGlobal.labelStyle);
				// Centers the text on x 290.
				num1[i].setPosition(290 - num1[i].getPrefWidth() / 2, -20);

			} else {
				totalNum[i] = n[2];
				num1[i] = new Label("" + culNum[i], MyGlobal.labelStyle);
				num1[i].setPosition(290 - num1[i].getPrefWidth() / 2, -20);
			}
			num2[i] = new Label("", MyGlobal.labelStyle);
			num1[i].setFontScale(0.7f);
			num2[i].setFontScale(0.7f);
			if (MyGlobal.ach_level[i] < 3) {
				reward[i] = new Label("" + r[MyGlobal.ach_level[i]], MyGlobal.labelStyle);
			} else {
				reward[i] = new Label("" + r[2], MyGlobal.labelStyle);
				reward[i].setVisible(false);

			}
			reward[i].setFontScale(0.75f);
			get[i] = UiHandle.createImage("get", Assets.collectScreenAtlas);
			get2[i] = UiHandle.createImage("get2", Assets.collectScreenAtlas);
			get3[i] = UiHandle.createImage("get3", Assets.collectScreenAtlas);
			duihao[i] = UiHandle.createImage("duihao", Assets.collectScreenAtlas);
			get3[i].setVisible(false);
			duihao[i].setVisible(false);
			get[i].setVisible(false);
			gold[i] = UiHandle.createImage("gold", Assets.commonAtlas);

			achGroups[i].addActor(icon[i]);
			achGroups[i].addActor(description[i]);
			achGroups[i].addActor(soujitiao[i]);
			achGroups[i].addActor(soujitiao2[i]);
			achGroups[i].addActor(soujitiao3[i]);
			achGroups[i].addActor(num1[i]);
			achGroups[i].addActor(num2[i]);
			achGroups[i].addActor(reward[i]);
			achGroups[i].addActor(gold[i]);
			achGroups[i].addActor(get3[i]);
			achGroups[i].addActor(duihao[i]);
			achGroups[i].addActor(get2[i]);
			achGroups[i].addActor(get[i]);
			icon[i].setPosition(10, -20);
			description[i].setPosition(120, 15);
			soujitiao[i].setPosition(120, -15);
			soujitiao2[i].setPosition(120, -15);
			soujitiao3[i].setPosition(113, -22);
			// The fill bar is stretched horizontally by progress, capped at full: a count of 30
			// against a target of 50 gives scale 0.6.
			soujitiao2[i].setScale(Math.min((float) culNum[i] / totalNum[i], 1), 1);
			gold[i].setPosition(485, -18);
			reward[i].setPosition(520, -20);
			get[i].setPosition(558, -27);
			get2[i].setPosition(565, -20);
			get3[i].setPosition(565, -20);
			duihao[i].setPosition(577, -19);
			isGetButtonDown[i] = false;
			soujitiao3[i].setVisible(false);
			// The highlight bar pulses between alpha 0.3 and 0.8, half a second each way;
			// UpDateButton decides when it is visible.
			soujitiao3[i].addAction(Actions
					.forever(Actions.sequence(Actions.alpha(0.3f, 0.5f), Actions.alpha(0.8f, 0.5f))));

			scrollPane2.setScrollingDisabled(true, false);
			scrollPane2.setSize(700, 353);
			// With 19 rows the content height is 1900 + 100 - 400 = 1600.
			achGroup.setSize(700, ach_num * 100 + 100 - 300 - 100);
			scrollPane2.setPosition(50, 10);
			achGroup.setPosition(0, 0);
			addActor(scrollPane2);

			// Only rows with a tier left get a click listener; a row already complete at build
			// time shows the claimed badge and check mark instead.
			if (MyGlobal.ach_level[i] < 3) {
				get[i].setVisible(false);
				if (culNum[i] >= totalNum[i]) {
					get[i].setVisible(true);
					soujitiao3[i].setVisible(true);
				}
				// The finals capture this row's actors and index for the listener, while n and r
				// stay shared scratch arrays that the listener refills on each click.
				final MyImage button = get[i];
				final MyImage goldImage = gold[i];
				final Group littleGroup = achGroups[i];

					final int index = i;
					button.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							isGetButtonDown[index] = true;

							MySoundHandle.getInstance().playBuySound();
							// getReward gets the tier before the increment below, so it pays that
							// tier's reward. The coin burst starts 95 right of the gold icon, at
							// the row's height within the table.
							getReward(index, MyGlobal.ach_level[index], (goldImage.getX() + 95), (littleGroup.getY()
									+ workTable2.getY() - 5));
							/**
							 * 发放奖励
							 */
							MyGlobal.ach_level[index]++;
							// Saves the advanced tier at once; the target and labels below are
							// rebuilt from it.
							DataControl.writeAchNum();
							n[0] = Integer.parseInt(MyGlobal.achieventmentInfo[index + 1][1]);
							n[1] = Integer.parseInt(MyGlobal.achieventmentInfo[index + 1][3]);
							n[2] = Integer.parseInt(MyGlobal.achieventmentInfo[index + 1][5]);
							r[0] = Integer.parseInt(MyGlobal.achieventmentInfo[index + 1][2]);
							r[1] = Integer.parseInt(MyGlobal.achieventmentInfo[index + 1][4]);
							r[2] = Integer.parseInt(MyGlobal.achieventmentInfo[index + 1][6]);
							totalNum[index] = n[0];
							// Example: a count of 120 with thresholds 50, 100 and 200 at tier 0. A
							// click moves to tier 1 with target 100, still met, so UpDateButton
							// keeps the button; a second click moves to tier 2 with target 200.
							if (MyGlobal.ach_level[index] < 3) {
								totalNum[index] = n[MyGlobal.ach_level[index]];

								num1[index].setText(culNum[index] + "/" + totalNum[index]);
								num1[index].setPosition(290 - num1[index].getPrefWidth() / 2, -20);
							} else {
								// After the third claim the button is hidden and the row shows its
								// plain count, the claimed badge and the check mark.
								totalNum[index] = n[2];
								button.setVisible(false);
								num1[index].setText("" + culNum[index]);
								num1[index].setPosition(290 - num1[index].getPrefWidth() / 2, -20);
							}
							if (MyGlobal.ach_level[index] < 3) {
								reward[index].setText("" + r[MyGlobal.ach_level[index]]);
							} else {
								reward[index].setText("" + r[2]);
								reward[index].addAction(Actions.fadeOut(1));
								get3[index].setVisible(true);
								duihao[index].setVisible(true);
							}
							System.out.println("index: " + index);
							System.out.println("MyGlobal.ach_level[index]: " + MyGlobal.ach_level[index]);
							System.out.println("culNum[i]: " + culNum[index]);
							System.out.println("totalNum[i]: " + totalNum[index]);
							// A press bounce: the button shrinks to 0.9 and back over 0.1 s,
							// around point (34, 21).
							button.setOrigin(34, 21);
							button.addAction(
									Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f), Actions.scaleTo(1, 1, 0.05f)));
							// Rescaled against the new target; UpDateButton picks the fill bar or
							// the pulsing bar on the next frame.
							soujitiao2[index].setScale(Math.min((float) culNum[index] / totalNum[index], 1), 1);

						}
					});
				}else {
					get3[i].setVisible(true);
					duihao[i].setVisible(true);
				}
			// Rows step 100 downward from y 1900. Only indexes 4 and up are added, giving y 1500
			// for row 4 down to 100 for row 18; rows 0 to 3 are built but never added.
			achGroups[i].setPosition(50, ach_num * 100 - i * 100);
			if(i>3)achGroup.addActor(achGroups[i]);
		}
		workTable2.add(achGroup);

	}

	
	/**
	 * Selects which tab UpDateButton shows.
	 */
	enum buttonState {
		COL, ACH
	}

	/**
	 * Each tab button is a group of two images, and UpDateButton shows one of them per state; the
	 * listeners only record the state.
	 */
	private void initButton() {

		anniu11 = UiHandle.createImage("co", Assets.collectScreenAtlas);
		anniu12 = UiHandle.createImage("colect", Assets.collectScreenAtlas);
		anniu21 = UiHandle.createImage("ach", Assets.collectScreenAtlas);
		anniu22 = UiHandle.createImage("ach2", Assets.collectScreenAtlas);
		button1 = new Group();
		button2 = new Group();
		buttonGroup = new Group();
		button1.addActor(anniu11);
		button1.addActor(anniu12);
		button2.addActor(anniu21);
		button2.addActor(anniu22);
		anniu12.setPosition(0, 13);
		anniu22.setPosition(0, 13);
		tipsOfAch = UiHandle.createImage("tips", Assets.collectScreenAtlas);
		tipsOfAch.setPosition(140, 40);
		button2.addActor(tipsOfAch);

		// The badge starts visible when checkAch finds a claimable row. UpDateButton hides it once
		// the achievement tab opens, and nothing shows it again.
		tipsOfAch.setVisible(checkAch());
		buttonGroup.addActor(button1);
		buttonGroup.addActor(button2);
		button1.setPosition(0, 0);
		button2.setPosition(156, 0);
		buttonGroup.setPosition(100, 350);
		addActor(buttonGroup);
		button1.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				state = buttonState.COL;
				MySoundHandle.getInstance().playButtonSound();
				super.clicked(event, x, y);

			}

		});
		button2.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				state = buttonState.ACH;
				MySoundHandle.getInstance().playButtonSound();
				super.clicked(event, x, y);
			}

		});

	}

    private void initUP() {
        // Added after the tabs and buttons so the top bar draws above them.
        upGroup = new upUIGroup(this);
        addActor(upGroup);
    }
    private void initbg(){
        addActor(diban);
    }

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 画
	 */
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void draw() {
		super.draw();
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 演
	 */
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void act(float delta) {
		// Actions run first, then the tab and claim visuals are reapplied from state every frame,
		// so listeners need only change state or tiers.
		super.act(delta);
        UpDateButton();
	}

	private void UpDateButton() {
		if (state == buttonState.COL) {

			anniu11.setVisible(true);
			anniu12.setVisible(false);
			anniu21.setVisible(false);
			anniu22.setVisible(true);
			scrollPane1.setVisible(true);
			scrollPane2.setVisible(false);
			dianban1.setVisible(false);

		} else if (state == buttonState.ACH) {

			tipsOfAch.setVisible(false);
			anniu11.setVisible(false);
			anniu12.setVisible(true);
			anniu21.setVisible(true);
			anniu22.setVisible(false);
			scrollPane1.setVisible(false);
			scrollPane2.setVisible(true);
			dianban1.setVisible(true);
        }
        // Bounded by MyGlobal.ach_num, which the constructors set to 19, the length of these
        // arrays. Rows 0 to 3 are updated too, though they are not on screen.
        for (int i = 0; i < MyGlobal.ach_num; i++) {
            /** 可以领取 */
            if (culNum[i] >= totalNum[i] && MyGlobal.ach_level[i] < 3) {

                // Claimable when the snapshot count meets the current target and a tier remains;
                // the pulsing bar replaces the fill bar.
                get[i].setVisible(true);
                soujitiao2[i].setVisible(false);
                soujitiao3[i].setVisible(true);

            } else if (MyGlobal.ach_level[i] >= 3) {

                // Fully claimed: the button images, the gold icon and both bars are hidden,
                // leaving the claimed badge and check mark set in initAch or the listener.
                get[i].setVisible(false);
                get2[i].setVisible(false);
                gold[i].setVisible(false);
                soujitiao2[i].setVisible(false);
                soujitiao3[i].setVisible(false);

                /** 不能领取 */
            } else {

                // Target not yet reached: only the proportional fill bar shows.
                get[i].setVisible(false);
                soujitiao2[i].setVisible(true);
                soujitiao3[i].setVisible(false);
            }
        }

	}

	@Override
	public void dispose() {
		super.dispose();
		// Releases the assets loaded for this screen after the stage's own disposal.
		LoadControl.unloadforCollection();
	}

	/**
	 * Per-achievement arrays are sized by the constant ach_num (19), so they already exist when
	 * the constructor body calls init.
	 */
	private boolean isGetButtonDown[] = new boolean[ach_num];
	int[] culNum = new int[ach_num], totalNum = new int[ach_num];
	Group[] achGroups = new Group[ach_num];
	/**
	 * Each scroll pane wraps its own table; initCol and initAch add their tab's content group to
	 * that table.
	 */
	Table workTable1 = new Table(), workTable2 = new Table();
	ScrollPane scrollPane1 = new ScrollPane(workTable1), scrollPane2 = new ScrollPane(workTable2);
	Label[] description = new Label[ach_num];
	MyImage[] soujitiao = new MyImage[ach_num], soujitiao2 = new MyImage[ach_num], soujitiao3 = new MyImage[ach_num],
			goldImage2 = new MyImage[ach_num];
	Label[] reward = new Label[ach_num];
	Label[] num1 = new Label[ach_num], num2 = new Label[ach_num];
	MyImage[] get = new MyImage[ach_num], get2 = new MyImage[ach_num], icon = new MyImage[ach_num],
			get3 = new MyImage[ach_num], duihao = new MyImage[ach_num], flyGold = new MyImage[30];
	/**
	 * Scratch arrays for one row's three thresholds and three rewards, overwritten by every row
	 * built and every click.
	 */
	int[] n = new int[3], r = new int[3];

	Group[] itemGroups = new Group[itemCount];
	/**
	 * gold is sized by itemCount (40) but is filled and read only for achievement indexes below
	 * 19.
	 */
	MyImage[] item = new MyImage[itemCount], itemDiban1 = new MyImage[itemCount], itemDiban2 = new MyImage[itemCount],
			gold = new MyImage[itemCount];
	Label[] itemLabels = new Label[itemCount];
	int len[] = new int[itemCount];
	Group[] iconGroups = new Group[4];
	MyImage[] iconImages = new MyImage[4];
	MyImage[] iconZiImages = new MyImage[4];
	MyImage[] iconBgImages = new MyImage[4];
	/**
	 * 画活得的金币
	 * 
	 * @param index
	 */
	private void getReward(int index, int level, float x, float y) {
		int goldNum = 30;
		Action[] action = new Action[goldNum];
		// Coin i waits i hundredths of a second, fades in for 0.05 s, flies to (456, 435) in 0.3 s
		// and fades out, so the last coin finishes about 0.69 s after the click.
		for (int i = 0; i < goldNum; i++) {
			flyGold[i].setPosition(x, y);
			flyGold[i].setVisible(true);
			action[i] = Actions.sequence(
					Actions.delay(i * 0.01f),
					Actions.fadeIn(0.05f),
					Actions.moveTo(456, 435, 0.3f),
			Actions.fadeOut(0.05f)
			);
			flyGold[i].addAction(action[i]);
		 // Adding a coin that is already on the stage moves it to the end of the actor list, so it
		 // draws above the top bar.
		 this.addActor(flyGold[i]);
		}
		/**
		 * 加金币
		 */
		int[] coin = { 0, 0, 0 };
		coin[0] = Integer.parseInt(MyGlobal.achieventmentInfo[index + 1][2]);
		coin[1] = Integer.parseInt(MyGlobal.achieventmentInfo[index + 1][4]);
		coin[2] = Integer.parseInt(MyGlobal.achieventmentInfo[index + 1][6]);
		// level must be 0 to 2 to index coin. targetCoinNum is set to the new total before
		// totalCoinNum catches up on the next line, so both end up equal: 500 coins plus a tier
		// reward of 50 gives 550 for each.
		MyGlobal.targetCoinNum = MyGlobal.totalCoinNum + coin[level];
		MyGlobal.totalCoinNum += coin[level];

		// Persists the new coin total right away.
		DataControl.writeCoin();
	}
}
