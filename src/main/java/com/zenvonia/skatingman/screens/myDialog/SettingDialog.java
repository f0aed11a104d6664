/*
 * Shows the options panel: sound and music on/off switches beside a credits list, plus a close
 * button. Construction loads the shared atlas and backgrounds and builds the panel. A click on a
 * switch flips a global volume between 0 and 1 and saves it; the music switch also starts or stops
 * background music. act redraws both switches from the globals every frame, so the panel follows
 * changes made anywhere else. Hiding brings back a pause dialog that stepped aside for the
 * settings.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;

public class SettingDialog extends BaseDialog {
    MyImage mengban;
    MyImage dibanImage;
    MyImage exitImage;
    MyImage biaotouImage;
    MyImage optionsImage;
    Label label1;
    Label label2;
    Label label3;
    Label label4;
    Label label5;
    Label label6;
    MyImage soundImage;
    MyImage musicImage;
    MyImage onImage1;
    MyImage offImage1;
    MyImage onImage2;
    MyImage offImage2;
    MyImage yellow1;
    MyImage yellow2;
    Group soundGroup = new Group();
    Group musicGroup = new Group();
    public boolean showSetting = false;
    PauseDialog pauseDialog;

    public SettingDialog(MyBaseStage stage) {
        super(stage);
        init();
    }

    public SettingDialog(MyBaseStage stage, PauseDialog pG) {
        super(stage);
        init();

        pauseDialog = pG;
    }

    private void init() {
        {//加载资源
            MyGlobal.manager.load("imagePackage/common/common.atlas", TextureAtlas.class);
            MyGlobal.manager.load("background/diban3.png", Texture.class);
            MyGlobal.manager.load("background/biaotou2.png", Texture.class);
            // finishLoading blocks until every queued asset is loaded, so the atlas lookup below
            // succeeds.
            MyGlobal.manager.finishLoading();
            Assets.commonAtlas = MyGlobal.manager.get("imagePackage/common/common.atlas", TextureAtlas.class);

        }


        // Added before mainGroup so the overlay sits beneath the panel; show and hide toggle its
        // visibility.
        mengban = UiHandle.createImage("background/mengban.png");
        mengban.setVisible(false);
        addActor(mengban);

        dibanImage = UiHandle.createImage("background/diban3.png");
        dibanImage.setScale(1.0f);
        biaotouImage = UiHandle.createImage("background/biaotou2.png");
        biaotouImage.setPosition(130, 365);
        optionsImage = UiHandle.createImage("potions", Assets.commonAtlas);
        optionsImage.setPosition(135, 370);

        dibanImage.setPosition(130, 75);
        exitImage = UiHandle.createImage("x", Assets.commonAtlas);
        exitImage.setPosition(625, 370);
        mainGroup.addActor(dibanImage);
        mainGroup.addActor(biaotouImage);
        mainGroup.addActor(optionsImage);
        mainGroup.addActor(exitImage);

        // Credits block: a heading at y 315 and five entries 40 units apart, from y 255 down to
        // 95, all starting at x 400.
        label1 = new Label("CREDITS", MyGlobal.labelStyle);
        label2 = new Label("Product Manager: Pat Sample", MyGlobal.labelStyle);
        label3 = new Label("Engineer: Jordan Example", MyGlobal.labelStyle);
        label4 = new Label("Artists: Casey Placeholder", MyGlobal.labelStyle);
        label5 = new Label("Animator: Robin Demo", MyGlobal.labelStyle);
        label6 = new Label("Quality Assurance: Taylor Test", MyGlobal.labelStyle);

        label1.setPosition(400, 315);
        label1.setFontScale(1.2f);
        label2.setFontScale(0.8f);
        label3.setFontScale(0.8f);
        label4.setFontScale(0.8f);
        label5.setFontScale(0.8f);
        label6.setFontScale(0.8f);
        label6.setColor(Color.WHITE);

        label2.setPosition(400, 255);
        label3.setPosition(400, 215);
        label4.setPosition(400, 175);
        label5.setPosition(400, 135);
        label6.setPosition(400, 95);

        mainGroup.addActor(label1);
        mainGroup.addActor(label2);
        mainGroup.addActor(label3);
        mainGroup.addActor(label4);
        mainGroup.addActor(label5);
        mainGroup.addActor(label6);

        soundImage = UiHandle.createImage("voice", Assets.commonAtlas);
        musicImage = UiHandle.createImage("music", Assets.commonAtlas);

        onImage1 = UiHandle.createImage("on", Assets.commonAtlas);
        onImage2 = UiHandle.createImage("on", Assets.commonAtlas);
        offImage1 = UiHandle.createImage("off", Assets.commonAtlas);
        offImage2 = UiHandle.createImage("off", Assets.commonAtlas);

        yellow1 = UiHandle.createImage("button2", Assets.commonAtlas);
        yellow2 = UiHandle.createImage("button2", Assets.commonAtlas);


        // Each switch group holds an icon, the on and off images at x 50 and a knob; act moves the
        // knob and picks which image is visible, so the knob positions set below are overwritten
        // on the first frame.
        soundGroup.addActor(soundImage);
        soundGroup.addActor(onImage1);
        soundGroup.addActor(offImage1);
        soundGroup.addActor(yellow1);

        musicGroup.addActor(musicImage);
        musicGroup.addActor(onImage2);
        musicGroup.addActor(offImage2);
        musicGroup.addActor(yellow2);

        onImage1.setPosition(50, 0);
        offImage1.setPosition(50, 0);
        yellow1.setPosition(100, 0);
        yellow2.setPosition(100, 0);
        onImage2.setPosition(50, 0);
        offImage2.setPosition(50, 0);

        yellow1.setScale(0.8f);
        yellow2.setScale(0.8f);

        soundGroup.setPosition(170, 220);
        musicGroup.setPosition(170, 145);

        mainGroup.addActor(soundGroup);
        mainGroup.addActor(musicGroup);

        // The whole group is the hit area, so a tap on the icon or on the on/off images also
        // toggles the switch.
        soundGroup.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Any nonzero value counts as on and becomes 0; only 0 becomes 1, and either way
                // writeCommon saves the result.
                if (MyGlobal.soundVolume == 0) {
                    MyGlobal.soundVolume = 1;
                    DataControl.writeCommon();
                } else {
                    MyGlobal.soundVolume = 0;
                    DataControl.writeCommon();
                }
            }
        });
        musicGroup.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Turning music on saves the flag first and then restarts a track for the current
                // stage; on little phones the flag is still saved but playback is left alone.
                if (MyGlobal.bgmVolume == 0) {
                    MyGlobal.bgmVolume = 1;
                    DataControl.writeVolum();
                    if (MyGlobal.isLittlePhone) return;
                    // Exact class match, so only a MyStartStage instance gets BGM1; any other
                    // stage, including a subclass of MyStartStage, gets BGM2.
                    if (localStage.getClass().equals(MyStartStage.class)) {
                        MySoundHandle.getInstance().PlayBGM1();
                    } else {
                        MySoundHandle.getInstance().PlayBGM2();
                    }
                } else {
                    // Turning music off sets bgmusic1's volume to 0 and stops both tracks,
                    // whichever one is playing.
                    MyGlobal.bgmVolume = 0;
                    DataControl.writeVolum();
                    if (MyGlobal.isLittlePhone) return;
                    MySoundHandle.getInstance().bgmusic1.setVolume(MyGlobal.bgmVolume);
                    MySoundHandle.getInstance().StopBGM1();
                    MySoundHandle.getInstance().StopBGM2();
                }

            }
        });
        exitImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                MySoundHandle.getInstance().playButtonSound();
                hide(0.3f);
            }
        });

        // Scale and rotation actions on mainGroup pivot around (400, 300).
        mainGroup.setOrigin(400, 300);

        addActor(mainGroup);

    }


    @Override
    public void show(float duration) {
        super.show(duration);
        showSetting = true;
        mengban.setVisible(true);
    }

    @Override
    public void hide(float duration) {
        super.hide(duration);
        showSetting = false;
        // When the pause dialog stepped aside to open settings, its flag is cleared before it is
        // shown again, so a later hide does not reopen it.
        if (MyGlobal.pauseDialog != null && MyGlobal.pauseDialog.isHideForSetting) {
            MyGlobal.pauseDialog.isHideForSetting = false;
            MyGlobal.pauseDialog.show(0.3f);
        }
        mengban.setVisible(false);

    }

    @Override
    public void shadeOut(Stage stage, Float duration, String nextScreenName) {
        super.shadeOut(stage, duration, nextScreenName);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // act shows "on" only for exactly 1, so any other value, including one the click handler
        // would treat as on, is drawn as off; the knob sits at x 57 when on and at x 107 when off.
        if (MyGlobal.soundVolume == 1) {
            onImage1.setVisible(true);
            offImage1.setVisible(false);
            yellow1.setPosition(57, 0.5f);
        } else {
            onImage1.setVisible(false);
            offImage1.setVisible(true);
            yellow1.setPosition(107, 0.5f);
        }
        if (MyGlobal.bgmVolume == 1) {
            onImage2.setVisible(true);
            offImage2.setVisible(false);
            yellow2.setPosition(57, 0.5f);
        } else {
            onImage2.setVisible(false);
            offImage2.setVisible(true);
            yellow2.setPosition(107, 0.5f);
        }
    }
}
