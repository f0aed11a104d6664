/*
 * Offers the player a paid revive after dying: a modal panel with a five-second countdown, a
 * revive button priced in coins and a close button. Construction loads the shared atlas and
 * backgrounds, builds the panel, takes in the global capture group and calls show, which starts
 * the countdown. act ticks the countdown each frame and, when it runs out, opens a LostDialog and
 * hides this one; the close button does the same at once. Pressing revive calls work, which either
 * spends the coins and sets the global revive flags or opens a StoreDialog, whose visibility
 * freezes and resets the countdown until it is hidden.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;

public class ReviveDialog extends BaseDialog {
    MyImage reviveImage;
    MyImage dibanImage;
    MyImage mengban;
    MyImage exitImage;
    MyImage biaotouImage;
    /**
     * Set by show and cleared by hide; act copies it into onDaojishi every frame, so this is the
     * flag that really switches the countdown on and off.
     */
    public boolean showReviveDialog = false;
    private MyImage point1;
    MyImage okImage1;
    MyImage okImage2;
    private MyImage zidiban;
    Label label1;
    Label label2;
    Button okButton;

    // countdown in seconds before the lost dialog opens
    private float daojishiTime = 0;
    /**
     * Recomputed at the start of every act, so a value written elsewhere only lasts until the next
     * frame; the countdown runs only while the dialog is shown and no store is open.
     */
    private boolean onDaojishi = true;

    private Image dieImg;
    private Group captureGroup;

    /**
     * Created the first time revive is pressed without enough coins, then reused for later
     * presses.
     */
    public StoreDialog storeDialog;


    public ReviveDialog(MyBaseStage stage) {
        super(stage);
        init();
    }

    public ReviveDialog(MyBaseStage stage, PauseDialog pauseDialog) {
        super(stage);
        init();
    }

    private void init() {
        // The extra 0.2 s keeps the label at "5" for the first 1.2 s, after which it steps down
        // once per second.
        daojishiTime = 5 + 0.2f;

        {//加载资源
            // finishLoading blocks until every queued asset is loaded, so the get on the next line
            // finds the atlas.
            MyGlobal.manager.load("imagePackage/common/common.atlas", TextureAtlas.class);
            MyGlobal.manager.load("background/diban3.png", Texture.class);
            MyGlobal.manager.load("background/biaotou2.png", Texture.class);
            MyGlobal.manager.finishLoading();
            Assets.commonAtlas = MyGlobal.manager.get("imagePackage/common/common.atlas", TextureAtlas.class);

        }

        // Added before mainGroup so it is drawn beneath the panel; show makes it visible and hide
        // hides it again.
        mengban = UiHandle.createImage("background/mengban.png");
        mengban.setVisible(false);
        addActor(mengban);

        dibanImage = UiHandle.createImage("background/diban3.png");
        biaotouImage = UiHandle.createImage("background/biaotou2.png");
        biaotouImage.setPosition(130, 365);
        reviveImage = UiHandle.createImage("revive", Assets.commonAtlas);
        reviveImage.setPosition(325, 375);

        dibanImage.setPosition(130, 75);
        exitImage = UiHandle.createImage("x", Assets.commonAtlas);
        exitImage.setPosition(622, 367);
        mainGroup.addActor(dibanImage);
        mainGroup.addActor(biaotouImage);
        mainGroup.addActor(reviveImage);
        mainGroup.addActor(exitImage);

        // Uses Assets.pause_ui, which this method does not load, so it must already be set when
        // the dialog is built.
        point1 = UiHandle.createImage("point2", Assets.pause_ui);
        zidiban = UiHandle.createImage("pausediban", Assets.pause_ui);

        point1.setPosition(148, 306);
        zidiban.setPosition(470, 160);
        mainGroup.addActor(zidiban);
        mainGroup.addActor(point1);

        label1 = new Label("revive at the last check point?", MyGlobal.labelStyle);
        label2 = new Label("5", MyGlobal.labelStyle);

        label1.setPosition(170, 300);
        label1.setFontScale(1.5f, 1.2f);


        label2.setPosition(520, 195);
        label2.setFontScale(2, 1.5f);

        mainGroup.addActor(label1);
        mainGroup.addActor(label2);

        okImage1 = UiHandle.createImage("revive1", Assets.commonAtlas);
        okImage2 = UiHandle.createImage("revive2", Assets.commonAtlas);
        // The revive button is a group of two stacked images plus a coin icon and a price;
        // okImage1 is added last so it covers okImage2 until a touch swaps their visibility.
        Group g = new Group();
        g.addActor(okImage2);
        g.addActor(okImage1);
        g.setPosition(458, 97);
        // needGold has a field initializer, which Java runs before the constructor body calls
        // init, so the label reads 300.
        Label label = new Label("" + needGold, MyGlobal.labelStyleWhite);
        MyImage gold = UiHandle.createImage("gold", Assets.commonAtlas);
        g.addActor(gold);
        g.addActor(label);
        gold.setPosition(35, 10);
        label.setPosition(70, 10);

        mainGroup.addActor(g);
        g.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MySoundHandle.getInstance().playButtonSound();
                onDaojishi = false;
                work();
                super.clicked(event, x, y);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shows the pressed image while the pointer is down; touchUp restores the normal
                // image.
                okImage1.setVisible(false);
                okImage2.setVisible(true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                okImage1.setVisible(true);
                okImage2.setVisible(false);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        exitImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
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
                // Closing skips the rest of the countdown and opens the lost dialog immediately.
                hide(0.3f);
                showLost();
            }
        });

        // Scene2d scales and rotates a group around its origin, so animations on mainGroup pivot
        // at (400, 300).
        mainGroup.setOrigin(400, 300);

        addActor(mainGroup);

        dieImg = MyGlobal.dieImg;
        Group cg = MyGlobal.captureGroup;
        captureGroup = cg;
        if (cg != null) {
            addActor(cg);
        }

        // Slides the captured scene group to (183, 133) over 0.3 s, then tilts it to 10 degrees
        // over 0.8 s; swingIn makes each step back up slightly before moving.
        MoveToAction moveTo = Actions.moveTo(183, 133, 0.3f, Interpolation.swingIn);
        RotateToAction rotateTo = Actions.rotateTo(10, 0.8f, Interpolation.swingIn);
        captureGroup.addAction(Actions.sequence(moveTo, rotateTo));


        // Showing here means the dialog opens and its countdown starts as soon as it is
        // constructed.
        show(0.3f);
        // toFront draws the captured group above mainGroup and the overlay.
        captureGroup.toFront();
        addActor(captureGroup);

    }

    /**
     * Opens the defeat dialog on the same stage, as a sibling of this dialog, with its panel at
     * scale 0 before show(0.3f).
     */
    public void showLost() {
        LostDialog lostDialog = new LostDialog(localStage);
        localStage.addActor(lostDialog);
        lostDialog.mainGroup.setScale(0);
        lostDialog.show(0.3f);
    }


    private int needGold = 300;

    protected void work() {
        // The price is reset to 300 on every press; coins are deducted and saved only when the
        // balance covers it, so 450 coins leaves 150 and 250 coins opens the store.
        needGold = 300;
        if (MyGlobal.totalCoinNum >= needGold) {
            MyGlobal.totalCoinNum -= needGold;
            DataControl.writeCoin();
            hide(0.3f);
            // Sets the global revive flags and empties both references to the capture group, which
            // point at the same group when MyGlobal.captureGroup was non-null at construction,
            // then marks the screen as no longer captured.
            MyGlobal.isReviving = true;
            MyGlobal.wudi = true;
            MyGlobal.captureGroup.clear();
            captureGroup.clear();
            MyGlobal.isScreenCaptured = false;
        } else {
            // Not enough coins: the gold store opens over this dialog and the countdown restarts
            // from 5.2 s.
            if (storeDialog == null) {
                storeDialog = new StoreDialog(localStage);
                addActor(storeDialog);
            }
            storeDialog.showGoldStore(0.3f);
            storeDialog.toFront();
            daojishiTime = 5 + 0.2f;
            onDaojishi = false;
        }


    }


    @Override
    public void show(float duration) {
        super.show(duration);
        showReviveDialog = true;
        daojishiTime = 5 + 0.2f;
        onDaojishi = true;

        mengban.setVisible(true);
    }

    @Override
    public void hide(float duration) {
        super.hide(duration);
        showReviveDialog = false;
        mengban.setVisible(false);
    }

    @Override
    public void shadeOut(Stage stage, Float duration, String nextScreenName) {
        super.shadeOut(stage, duration, nextScreenName);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (showReviveDialog) {
            onDaojishi = true;
        } else {
            onDaojishi = false;
        }

        // An open store pauses the countdown and pins it at 5.2 s, so closing the store gives the
        // player the full five seconds again.
        if(storeDialog != null && !storeDialog.isHiden()){
            onDaojishi = false;
            daojishiTime = 5+0.2f;
        }

        if (onDaojishi) {

            // Example: starting at 5.2, after 1.5 s of frames the value is 3.7, which falls in [3,
            // 4) and shows "4"; only a negative value reaches the last branch.
            daojishiTime -= delta;
            if (daojishiTime >= 4) {
                label2.setText("5");
            } else if (daojishiTime < 4 && daojishiTime >= 3) {
                label2.setText("4");
            } else if (daojishiTime < 3 && daojishiTime >= 2) {
                label2.setText("3");
            } else if (daojishiTime < 2 && daojishiTime >= 1) {
                label2.setText("2");
            } else if (daojishiTime < 1 && daojishiTime >= 0) {
                label2.setText("1");
            } else if (daojishiTime < 0) {
                label2.setText("0");
                // Time is up: opens the lost dialog as showLost does, then hides; hide clears
                // showReviveDialog, so later frames keep the countdown off and the lost dialog is
                // not opened a second time.
                LostDialog lostDialog = new LostDialog(localStage);
                localStage.addActor(lostDialog);
                lostDialog.mainGroup.setScale(0);
                lostDialog.show(0.3f);
                hide(0.3f);
                onDaojishi = false;
            }
        }
    }
}
