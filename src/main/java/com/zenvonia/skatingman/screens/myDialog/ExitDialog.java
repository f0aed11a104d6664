/*
 * Quit confirmation dialog. init loads the common atlas synchronously, builds yes, no and
 * more-games buttons plus a title label, and adds them to mainGroup. Yes disposes the game,
 * finishes the activity and exits the process; no hides the dialog; more-games logs to Flurry and
 * messages the platform handler off desktop. show and hide toggle the backdrop, the showExit flag
 * and the platform's small full-screen view. act moves the controls depending on whether that view
 * is showing, and clear unloads the atlas.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.FlurryCounter;
import com.zenvonia.skatingman.common.GameControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;
import com.doodlemobile.gamecenter.Platform;

public class ExitDialog extends BaseDialog {

	Button moreButton;

	Button yesButton;
	Button noButton;

	MyImage moreImage1;
	MyImage moreImage2;

	MyImage noImage1;
	MyImage noImage2;
	MyImage yesImage1;

	MyImage yesImage2;

	/**
	 * Backdrop kept outside mainGroup, so it is not scaled by show or hide.
	 */
	MyImage mengban;
	/**
	 * True from show until hide.
	 */
	public boolean showExit = false;

	Label label1;

	public ExitDialog(MyBaseStage stage) {
		super(stage);
		init();
	}

	private void init() {
		MyGlobal.manager.load("imagePackage/common/common.atlas",
				TextureAtlas.class);
		// finishLoading blocks until every queued asset is loaded, so the get below succeeds.
		MyGlobal.manager.finishLoading();
		Assets.commonAtlas = MyGlobal.manager
				.get("imagePackage/common/common.atlas", TextureAtlas.class);

		mengban = UiHandle.createImage("background/mengban.png");
		mengban.setVisible(false);
		addActor(mengban);

		yesImage1 = UiHandle.createImage("yes3", Assets.commonAtlas);
		yesImage2 = UiHandle.createImage("yes4", Assets.commonAtlas);
		noImage1 = UiHandle.createImage("no3", Assets.commonAtlas);
		noImage2 = UiHandle.createImage("no4", Assets.commonAtlas);

		moreImage1 = UiHandle.createImage("moregame", Assets.commonAtlas);
		moreImage2 = UiHandle.createImage("moregame2", Assets.commonAtlas);

		// The MyImage instances serve only as up/down drawable sources for the buttons and are
		// never added to the stage.
		yesButton = new Button(yesImage1.getDrawable(),
				yesImage2.getDrawable());

		noButton = new Button(noImage1.getDrawable(), noImage2.getDrawable());

		moreButton = new Button(moreImage1.getDrawable(),
				moreImage2.getDrawable());
		
		// Starting positions; off desktop, act overwrites them every frame.
		yesButton.setPosition(150f, 37f);
		noButton.setPosition(540f, 37f);
		moreButton.setPosition(310f, 37f);

		mainGroup.addActor(yesButton);
		mainGroup.addActor(moreButton);
		mainGroup.addActor(noButton);

		yesButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// The game is disposed before the activity finishes; System.exit does not return,
				// so the super call after it never runs.
				MyGlobal.game.dispose();
				MyGlobal.mainActivity.finish();
				System.exit(0);
				super.clicked(event, x, y);
			}
		});
		noButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				ExitDialog.this.hide(0.3f);
				super.clicked(event, x, y);
			}
		});
		moreButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("moreGame");
				// On desktop the click ends here, skipping the Flurry count and super.clicked.
				if (MyGlobal.isOnDesktop) {
					System.out.println("isOnDesktop");
					return;
				}
				FlurryCounter.flurryLogClickMoreGame();
				if (!MyGlobal.isOnDesktop) {
					Platform.getHandler(MyGlobal.getActivity()).sendEmptyMessage(2);
				}

				super.clicked(event, x, y);
			}
		});
		

		label1 = new Label("Exit The Game?", MyGlobal.labelStyle);
		label1.setPosition(270f, 390f);
		label1.setFontScale(1.5f);
		mainGroup.addActor(label1);

		// Pivot used by the show/hide scale animation.
		mainGroup.setOrigin(400, 300);
		addActor(mainGroup);

	}

	@Override
	public void show(float time) {

		super.show(time);
System.out.println("ExitDialog.show");
		showExit = true;
		mengban.setVisible(true);
		// Opens the platform's small full-screen view; hide closes it only when Platform reports
		// it showing.
		GameControl.showFullScreenSmall60true();
	}

	@Override
	public void hide(float time) {

		super.hide(time);

		showExit = false;
		if (Platform.isFullScreenSmallShowing())
			GameControl.closeFullScreenSmall60true();
		mengban.setVisible(false);

	}

	@Override
	public void shadeOut(Stage stage, Float time, String nextScreenName) {

		super.shadeOut(stage, time, nextScreenName);
	}

	@Override
	public void act(float delta) {
		
		// On desktop the method returns before super.act, so neither the layout switch nor this
		// dialog's actions are advanced.
		if (MyGlobal.isOnDesktop) {
			return;
		}
		
		// While the small full-screen view shows, the controls sit low (buttons at y 37, label at
		// 390); otherwise everything moves up 100.
		if ( Platform.isFullScreenSmallShowing())
		{
			yesButton.setPosition(150f, 37f);
			noButton.setPosition(540f, 37f);
			moreButton.setPosition(315f, 37f);
			label1.setPosition(265f, 390f);
		}
		else 
		{
			yesButton.setPosition(150f, 137f);
			noButton.setPosition(540f, 137f);
			moreButton.setPosition(315f, 137f);
			label1.setPosition(265f, 290f);
		}
		super.act(delta);
	}
	
	@Override
	public void clear() {
		
		
		super.clear();
		// The atlas loaded in init is released only after the children using its regions are
		// cleared.
		MyGlobal.manager.unload("imagePackage/common/common.atlas");
	}

}
