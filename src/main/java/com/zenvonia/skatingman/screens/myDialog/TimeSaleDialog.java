/*
 * Builds a modal time-limited bundle offer: the constructor loads its textures synchronously,
 * registers the dialog in MyGlobal.timeSaleDialog, and lays out four item tiles, a price button
 * and a close button inside mainGroup. Tapping the button plays a sound and calls getGoods. On
 * desktop, getGoods grants the whole bundle at once, saves and closes the dialog. Elsewhere it
 * passes 6 to DoodleGame.buy when a network is present, or otherwise shows a toast on the Android
 * main thread. show and hide toggle the dimming overlay and the showSetting flag together.
 */
package com.zenvonia.skatingman.screens.myDialog;

import android.os.Handler;
import android.widget.Toast;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.DoodleGame;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.GameControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;

public class TimeSaleDialog extends BaseDialog {
	MyImage mengban, dibanImage, biaotouImage, musicImage,
			offImage1, offImage2, onImage1, onImage2, exitImage, soundImage,
			goldImage, buy1, buy2, saleImage;
	Image countDibanImage;
	Label countLabel;

	Group soundGroup = new Group();
	Group musicGroup = new Group();
	/**
	 * Set true by show and false by hide, so it tracks whether the dialog is open.
	 */
	public boolean showSetting = false;
	Group buyBtn;
	/**
	 * Parallel arrays: index i in each belongs to tile i, 0 to 3.
	 */
	private Group[] goods = new Group[4];
	Image[] dikuang = new Image[4];
	Image[] light1 = new Image[4];
	Image[] light2 = new Image[4];
	Image[] imgs = new Image[4];
	Image[] ziban1 = new Image[4];
	Label[] priceLabels = new Label[4];

	public TimeSaleDialog(MyBaseStage owner) {
		super(owner);
		init();
	}

	private void init() {
		// Stores the global reference first, so other code can reach this dialog as soon as
		// construction starts.
		MyGlobal.timeSaleDialog = this;
		MyGlobal.manager.load("imagePackage/common/common.atlas",
				TextureAtlas.class);
		MyGlobal.manager.load("background/diban2.png", Texture.class);
		MyGlobal.manager.load("background/biaotou.png", Texture.class);
		// Blocks until every queued asset is loaded, so the manager.get below and the createImage
		// calls can find their textures.
		MyGlobal.manager.finishLoading();
		Assets.commonAtlas = MyGlobal.manager.get(
				"imagePackage/common/common.atlas", TextureAtlas.class);
		// The overlay goes directly on the dialog, not in mainGroup, and is added first so it
		// draws beneath the panel; it stays hidden until show.
		mengban = UiHandle.createImage("background/mengban.png");
		mengban.setVisible(false);
		addActor(mengban);
		dibanImage = UiHandle.createImage("background/diban2.png");
		dibanImage.setScale(1.0f);
		biaotouImage = UiHandle.createImage("background/biaotou.png");
		saleImage = UiHandle.createImage("0001_time-pffer", Assets.timeSale);
		exitImage = UiHandle.createImage("x", Assets.commonAtlas);


		biaotouImage.setPosition(100, 570 - 247);
		saleImage.setPosition(185, 45 + 276);

		dibanImage.setPosition(100, 100);
		exitImage.setPosition(665, 630 - 300);

		mainGroup.addActor(dibanImage);
		mainGroup.addActor(biaotouImage);
		mainGroup.addActor(saleImage);

		mainGroup.addActor(exitImage);

		for (int i = 0; i < 4; i++) {
			goods[i] = new Group();
			dikuang[i] = UiHandle.createImage("dikuang1", Assets.dailyAtlas);
			light1[i] = UiHandle.createImage("light", Assets.dailyAtlas);
			light2[i] = UiHandle.createImage("light2", Assets.dailyAtlas);
			// Tile 0 is ad removal, tile 1 unlocks, tile 2 raises the power limit by 15, and tile
			// 3 gives 5000 coins; getGoods grants the same amounts.
			switch (i) {
			case 0:
				imgs[i] = UiHandle.createImage("0003_ad", Assets.timeSale);
				priceLabels[i] = new Label("Ad free", MyGlobal.labelStyle);
				break;
			case 1:
				imgs[i] = UiHandle.createImage("0002_lock", Assets.timeSale);
				priceLabels[i] = new Label("Unlock", MyGlobal.labelStyle);
				break;
			case 2:
				imgs[i] = UiHandle.createImage("tili3", Assets.dailyAtlas);
				priceLabels[i] = new Label("15 Limit", MyGlobal.labelStyle);
				break;
			case 3:
				imgs[i] = UiHandle.createImage("g4", Assets.dailyAtlas);
				priceLabels[i] = new Label("5000g", MyGlobal.labelStyle);
				break;
			}

			ziban1[i] = UiHandle.createImage("0004_di00", Assets.timeSale);

			light1[i].setPosition(-11, -13);
			light2[i].setPosition(-36, -15);
			// Pivot inside the light image, so the endless rotateBy below spins it in place rather
			// than around its corner.
			light2[i].setOrigin(95.5f, 83.5f);
			// keeps the light slowly spinning
			light2[i].addAction(Actions.forever(Actions.rotateBy(-0.5f)));

			// Centers the icon on the point (59.5, 69.5) of the tile; for example, a 60 by 40 icon
			// is placed at (29.5, 49.5).
			imgs[i].setPosition(59.5f - imgs[i].getWidth() / 2,
					69.5f - imgs[i].getHeight() / 2);
			ziban1[i].setPosition(0, 0);
			priceLabels[i].setPosition(31, -2);
			priceLabels[i].setFontScale(.8f);

			// Adding order sets drawing order: frame, spinning light, icon, label plate, then
			// label on top.
			goods[i].addActor(dikuang[i]);
			goods[i].addActor(light2[i]);
			goods[i].addActor(imgs[i]);
			goods[i].addActor(ziban1[i]);
			goods[i].addActor(priceLabels[i]);

			// Tiles sit 145 apart at x = 120, 265, 410 and 555, all at y = 171.
			goods[i].setPosition(120 + i * 145, 275 - 104);
			mainGroup.addActor(goods[i]);
		}

		Image exBarImage = UiHandle.createImage("all_levels", Assets.timeSale);
		exBarImage.setPosition(0, 70);
		// The extra banner is attached only to the unlock tile.
		goods[1].addActor(exBarImage);

		// The price text is fixed here and is not read from the store.
		Label btnLabel = new Label("$2.99 ", MyGlobal.labelStyleWhite);

		buy1 = UiHandle.createImage("buy1", Assets.commonAtlas);
		buy2 = UiHandle.createImage("buy2", Assets.commonAtlas);

		goldImage = UiHandle.createImage("0000_kuang", Assets.timeSale);

		goldImage.setPosition(-7.5f, -6);

		btnLabel.setPosition(35, 7);
		btnLabel.setFontScale(1.2f, 1.0f);

		countLabel = new Label("80% off",
				MyGlobal.labelStyleWhite);

		countDibanImage = UiHandle.createImage("buy_di", Assets.timeSale);
		Group countGroup = new Group();
		countGroup.addActor(countDibanImage);
		countGroup.addActor(countLabel);

		mainGroup.addActor(countGroup);
		countGroup.setPosition(220, 275 - 165);
		countLabel.setPosition(30, 5);

		buyBtn = new Group();

		buy1.setVisible(true);
		buy2.setVisible(true);
		// buy2 is added before buy1, so buy1 covers it; hiding buy1 on touchDown reveals buy2 as
		// the pressed look, and touchUp restores it.
		buyBtn.addActor(buy2);
		buyBtn.addActor(buy1);
		buyBtn.addActor(goldImage);
		buyBtn.addActor(btnLabel);

		mainGroup.addActor(buyBtn);
		// Places the button at (450, 105).
		buyBtn.setPosition(450, 570 - 465);
		buyBtn.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				buy1.setVisible(false);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				buy1.setVisible(true);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				System.out.println("get_all_goods");
				System.out.println("get_all_goods");
				System.out.println("get_all_goods");
				System.out.println("get_all_goods");
				System.out.println("get_all_goods");
				MySoundHandle.getInstance().playButtonSound();
				getGoods();
				
			}
		});

		exitImage.addListener(new ClickListener() {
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

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide(.3f);
				MySoundHandle.getInstance().playButtonSound();
			}
		});

		// Pivot for any scale or rotation applied to the whole panel.
		mainGroup.setOrigin(400, 300);

		// Added after the overlay, so the panel draws above it.
		addActor(mainGroup);
	}

	
	private void getGoods(){
		System.out.println("get_all_goods");
		// 三个道具，免广告
		if (MyGlobal.isOnDesktop) {
			MyGlobal.isAdFree = true;
			//道具
			MyGlobal.unlockBig[1]= true;
			MyGlobal.unlockBig[2]=true;
			MyGlobal.unlockBig[3]=true;
			MyGlobal.unlock[10]=true;
			MyGlobal.unlock[20]=true;
			MyGlobal.unlock[30]=true;
			// Both the cap and the current power rise by 15.
			MyGlobal.maxPower +=15;
			MyGlobal.totalPower += 15;
			MyGlobal.totalCoinNum += 5000;
			// Clears the offer flag before saving, so the stored state no longer shows the sale.
			MyGlobal.showTimeSale=false;
			DataControl.writeCommon();
			hide(.3f);
			
			
			return;
		}

		if(GameControl.hasNetwork()){
			((DoodleGame) MyGlobal.mainActivity).buy(6);
		}else{
			// Toasts need the Android UI thread, while libGDX input arrives on the render thread,
			// so the toast is posted to the main looper.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// 在这里进行 UI 操作，将结果显示到界面上
					try {
						if (MyGlobal.mainActivity != null) {
							Toast toast = Toast.makeText(
									MyGlobal.mainActivity,
									"Please connect Network",
									Toast.LENGTH_SHORT);
							toast.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			new Handler(MyGlobal.mainActivity.getMainLooper()).post(runnable);

		}
		// Runs in both non-desktop branches right after the buy request or toast, so it saves
		// before any purchase result.
		DataControl.writeCommon();


	}
	
	@Override
	public void show(float seconds) {
		super.show(seconds);
		showSetting = true;
		// The overlay is shown together with the dialog, so the screen behind it looks dimmed
		// while the offer is open.
		mengban.setVisible(true);
	}

	@Override
	public void hide(float seconds) {
		super.hide(seconds);
		showSetting = false;
		// Hidden at the start of the close, even though super.hide takes the given seconds.
		mengban.setVisible(false);

	}

	@Override
	public void shadeOut(Stage stage, final Float fadeTime, final String des) {
		super.shadeOut(stage, fadeTime, des);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}
}
