/*
 * Shows a rating prompt with five stars, an OK button and a close image over a dimming layer. init
 * loads its textures synchronously, then builds everything inside mainGroup. show and hide leave
 * the animation to BaseDialog and mirror the open state in showRate and MyGlobal.rateShow. OK logs
 * the click, sends a message to the platform handler when not on desktop, and closes the dialog;
 * the close image only closes it.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.FlurryCounter;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;
import com.doodlemobile.gamecenter.Platform;

public class RateDialog extends BaseDialog {
	Button okButton;
	Label label1, label2;
	MyImage[] stars = new MyImage[5];
	/**
	 * Set by show and cleared by hide, in step with MyGlobal.rateShow.
	 */
	public boolean showRate = false;
	MyImage mengban;
	MyImage rateImage;
	MyImage exitImage;
	MyImage dibanImage;
	MyImage biaotouImage;
	MyImage okImage1, okImage2;

	public RateDialog(MyBaseStage stage) {
		super(stage);
		init();
	}

	/**
	 * Builds the same dialog as the one-argument constructor.
	 */
	public RateDialog(MyBaseStage localStage, PauseDialog pauseDialog) {
		super(localStage);
		init();
	}

	private void init() {
		MyGlobal.manager.load("imagePackage/common/common.atlas", TextureAtlas.class);
		MyGlobal.manager.load("background/diban3.png", Texture.class);
		MyGlobal.manager.load("background/biaotou2.png", Texture.class);
		// finishLoading blocks until the queued assets are in memory, so the atlas can be fetched
		// and stored in Assets.commonAtlas before the createImage calls below read it.
		MyGlobal.manager.finishLoading();

		Assets.commonAtlas = MyGlobal.manager.get("imagePackage/common/common.atlas", TextureAtlas.class);

		// Added directly to the dialog before mainGroup, so the dimming layer draws under the
		// prompt; it stays hidden until show.
		mengban = UiHandle.createImage("background/mengban.png");
		mengban.setVisible(false);
		addActor(mengban);

		dibanImage = UiHandle.createImage("background/diban3.png");		
		dibanImage.setScale(0.8f, 0.75f);

		biaotouImage = UiHandle.createImage("background/biaotou2.png");
		biaotouImage.setPosition(180, 340);
		biaotouImage.setScale(0.8f);
		
		rateImage = UiHandle.createImage("rate", Assets.commonAtlas);
		rateImage.setPosition(340, 345);
		dibanImage.setPosition(180, 125);
		
		exitImage = UiHandle.createImage("x", Assets.commonAtlas);
		exitImage.setPosition(572, 342);
		exitImage.setScale(0.8f);

		mainGroup.addActor(dibanImage);
		mainGroup.addActor(biaotouImage);
		mainGroup.addActor(rateImage);
		mainGroup.addActor(exitImage);

		label1 = new Label("Give us a five stars rating!", MyGlobal.labelStyle);
		label2 = new Label("It will help us a lot!", MyGlobal.labelStyle);

		label1.setPosition(260, 300);
		label2.setPosition(290, 260);

		mainGroup.addActor(label1);
		mainGroup.addActor(label2);

		for (int i = 0; i < 5; i++) {
			stars[i] = UiHandle.createImage("star5", Assets.commonAtlas);
			// The stars are 50 units apart, at x = 270, 320, 370, 420 and 470.
			stars[i].setPosition(i * 50 + 270, 200);
			mainGroup.addActor(stars[i]);
		}

		okImage1 = UiHandle.createImage("ok", Assets.commonAtlas);
		okImage2 = UiHandle.createImage("ok2", Assets.commonAtlas);
		okButton = new Button(okImage1.getDrawable(), okImage2.getDrawable());

		okButton.setPosition(315, 137);
		mainGroup.addActor(okButton);

		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MySoundHandle.getInstance().playButtonSound();
				FlurryCounter.flurryLogClickRate();
				// work runs before hide, so the platform message is sent as the dialog starts
				// closing.
				work();
				hide(0.3f);
				super.clicked(event, x, y);
			}
		});

		exitImage.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// exitImage is a MyImage, not a button, so its pressed and released feedback comes
				// from calling btDown and btUp in this listener.
				exitImage.btDown();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				exitImage.btUp();
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				MySoundHandle.getInstance().playButtonSound();
				hide(0.3f);
			}
		});

		// Scale actions on mainGroup pivot about this origin at (400, 300).
		mainGroup.setOrigin(400, 300);
		addActor(mainGroup);
	}

	protected void work() {
		// On desktop nothing is sent. Elsewhere an empty message with code 8 goes to the handler
		// that Platform returns for MyGlobal.mainActivity.
		if(MyGlobal.isOnDesktop){
			return ;
		}
		Platform.getHandler(MyGlobal.mainActivity).sendEmptyMessage(8);
	}

	@Override
	public void show(float time) {
		// BaseDialog runs the animation; this override only adds the flags and the dimming layer.
		super.show(time);
		showRate = true;
		MyGlobal.rateShow = true;
		mengban.setVisible(true);
	}

	@Override
	public void hide(float time) {
		super.hide(time);
		showRate = false;
		MyGlobal.rateShow = false;
		mengban.setVisible(false);
	}

	@Override
	public void shadeOut(Stage stage, Float time, String nextScreenName) {
		super.shadeOut(stage, time, nextScreenName);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}
}
