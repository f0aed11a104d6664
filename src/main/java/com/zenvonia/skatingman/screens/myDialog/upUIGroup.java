/*
 * Builds a top bar with a back control, a power counter with a countdown sub-group, a gold
 * counter, a button and a medal icon, all inside mainGroup placed at y=425. On every frame, act
 * rereads the totals in MyGlobal, sets the label texts and right-aligns them against x=130 within
 * their groups. When showInfinitePower is set, act replaces the power text with INFINITE and
 * writes infinitePowerDaijishi as hh:mm:ss. Clicks create a new UnLockActionDialog or StoreDialog
 * as a child of this group, or call shadeOut with a target chosen from stageName.
 * checkMedalDancing reads collectionMap and actionMap to decide whether the medal loops a wiggle.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;

public class upUIGroup extends BaseDialog {

    /**
     * Reassigned on each button or medal click, so it holds only the most recently created dialog.
     */
    public UnLockActionDialog unLockActionDialog;
    /**
     * Reassigned on each gold or power click; clear() forwards to whichever instance was created
     * last.
     */
    public StoreDialog storeDialog;
    MyImage backDi, goldDi, tiliDi;
    ImageButton guanggaoButton;
    MyImage tiliImage, goldImage, jinbijiahaoImage, tilijiahaoImage, backImage, time1Image, time2Image, medalImage;
    Label powerLabel, goldLabel, maxPowerLabel, time2Label;
    Image upDiban, guanggaojianImage, guanggaojianDownImage;
    /**
     * Lives inside powerGroup at x=-10, and act shows it only while MyGlobal.showInfinitePower is
     * set.
     */
    Group infinitePowerGroup = new Group();
    Group backGroup = new Group();

    Group goldGroup = new Group();
    Group powerGroup = new Group();
    MyImage mormalImage,mengban3;

    /**
     * init must run first because it replaces mainGroup with a new Group, and that instance is the
     * one made visible and added here.
     */
    public upUIGroup(MyBaseStage stage) {
        super(stage);
        init();

        mainGroup.setVisible(true);
        addActor(mainGroup);
    }

    private void init() {
        guanggaojianImage = UiHandle.createImage("Action_button", Assets.commonAtlas);
        guanggaojianDownImage = UiHandle.createImage("Action_button2", Assets.commonAtlas);
        upDiban = UiHandle.createImage("gongju", Assets.commonAtlas);
        backImage = UiHandle.createImage("back", Assets.commonAtlas);
        tiliImage = UiHandle.createImage("tili", Assets.commonAtlas);
        goldImage = UiHandle.createImage("gold", Assets.commonAtlas);

        tilijiahaoImage = UiHandle.createImage("jia", Assets.commonAtlas);
        jinbijiahaoImage = UiHandle.createImage("jia", Assets.commonAtlas);
        time2Image = UiHandle.createImage("time2", Assets.commonAtlas);
        time1Image = UiHandle.createImage("time", Assets.commonAtlas);

        medalImage = UiHandle.createImage("medal", Assets.commonAtlas);


        // Replaces any group the base class set up, so every actor added below ends up under this
        // new instance.
        mainGroup = new Group();

        backDi = UiHandle.createImage("di", Assets.commonAtlas);
        goldDi = UiHandle.createImage("di", Assets.commonAtlas);
        tiliDi = UiHandle.createImage("di", Assets.commonAtlas);
        // The two atlas images give only their drawables, as the up and pressed states.
        guanggaoButton = new ImageButton(guanggaojianImage.getDrawable(), guanggaojianDownImage.getDrawable());
        guanggaoButton.setPosition(667, 2);
        medalImage.setPosition(667,-5);
        medalImage.setScale(0.75f);
        // Stores the medal image in MyGlobal.upUIMedal; that global holds only the image from the
        // most recently built bar.
        MyGlobal.upUIMedal = medalImage;

        backGroup.addActor(backDi);
        backGroup.addActor(backImage);
        backImage.setPosition(30, 0);


        tiliImage.setPosition(3, 0);
        goldImage.setPosition(3, 0);

        powerLabel = new Label("30", MyGlobal.labelStyle);
        powerLabel.setFontScale(0.8f);
        powerLabel.setName("info");
        powerLabel.setX(50);
        powerLabel.setY(0);
        maxPowerLabel = new Label("/" + MyGlobal.maxPower, MyGlobal.labelStyle);
        maxPowerLabel.setFontScale(0.8f);
        maxPowerLabel.setName("info");
        maxPowerLabel.setX(100);
        maxPowerLabel.setY(0);
        goldLabel = new Label("230", MyGlobal.labelStyle);
        goldLabel.setFontScale(0.8f);
        goldLabel.setName("info");
        // These starting x values last only until the first act call, which positions all three
        // labels again.
        goldLabel.setX(100 - goldLabel.getWidth());
        goldLabel.setY(0);
        tilijiahaoImage.setPosition(133.5f, -1);
        jinbijiahaoImage.setPosition(133.5f, -1);

        // Puts backGroup at x=-28, partly left of mainGroup's origin.
        backGroup.setPosition(-20 - 8, 10);//返回键的位置

        powerGroup.setPosition(200 + 50, 10);//设置Power组的位置
        goldGroup.setPosition(400 + 50, 10);//设置Gold组的位置

        powerGroup.addActor(tiliDi);
        powerGroup.addActor(tiliImage);
        powerGroup.addActor(tilijiahaoImage);
        powerGroup.addActor(powerLabel);
        powerGroup.addActor(maxPowerLabel);
        goldGroup.addActor(goldDi);
        goldGroup.addActor(goldImage);
        goldGroup.addActor(jinbijiahaoImage);
        goldGroup.addActor(goldLabel);

        mainGroup.addActor(upDiban);
        mainGroup.addActor(backGroup);

        mainGroup.addActor(powerGroup);
        mainGroup.addActor(goldGroup);

        // Negative y values place the countdown icons and text below the power row.
        time1Image.setPosition(60, -23);
        time2Image.setPosition(50, -25);
        time2Label = new Label("00:00:00", MyGlobal.labelStyle);
        time2Label.setPosition(80, -36);
        time2Label.setFontScale(0.5f);
        infinitePowerGroup.addActor(time2Image);
        infinitePowerGroup.addActor(time1Image);
        infinitePowerGroup.addActor(time2Label);

        powerGroup.addActor(infinitePowerGroup);
        infinitePowerGroup.setPosition(-10, 0);

        // added last so they are drawn on top
        mainGroup.addActor(guanggaoButton);
        mainGroup.addActor(medalImage);
        // The pivot (23,38) is the point the wiggle rotates around.
        medalImage.setOrigin(23,38);
            // Checked only once, while the bar is built, so later changes to the maps do not start
            // or stop an animation already in place.
            MyGlobal.isMedalDanceing = checkMedalDancing();
            Gdx.app.log("MyGlobal.isMedalDanceing",""+MyGlobal.isMedalDanceing);
            if(MyGlobal.isMedalDanceing){
                // The rotations -30, +60, -60, +60, -30 add up to 0, so each cycle ends at the
                // starting angle: 1.2 s of motion plus a 0.5 s pause gives a 1.7 s cycle.
                medalImage.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-30, 0.15f), Actions.rotateBy(60, 0.3f), Actions.rotateBy(-60, 0.3f), Actions.rotateBy(60, 0.3f), Actions.rotateBy(-30, 0.15f), Actions.delay(0.5f))));
            }


        // This listener and the medal's listener do the same thing: each click creates another
        // UnLockActionDialog and shows it over 0.3 s.
        guanggaoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MySoundHandle.getInstance().playButtonSound();
                unLockActionDialog=new UnLockActionDialog(localStage);
                addActor(unLockActionDialog);
                unLockActionDialog.show(0.3f);
                super.clicked(event, x, y);
            }
        });
        medalImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MySoundHandle.getInstance().playButtonSound();
                unLockActionDialog=new UnLockActionDialog(localStage);
                addActor(unLockActionDialog);
                unLockActionDialog.show(0.3f);
                super.clicked(event, x, y);
            }
        });
        // The whole gold group is the hit area, and touchDown/touchUp only change the look of its
        // plus image. The super calls keep ClickListener's press tracking, which clicked needs to
        // fire.
        goldGroup.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                jinbijiahaoImage.btDown();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                jinbijiahaoImage.btUp();
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                MySoundHandle.getInstance().playButtonSound();
                storeDialog = new StoreDialog(localStage);
                addActor(storeDialog);
                storeDialog.showGoldStore(0.3f);
                super.clicked(event, x, y);
            }
        });
        // Handles presses the same way as the gold group, but opens the power page of the store.
        // Touches on infinitePowerGroup also land here because it is a child of powerGroup.
        powerGroup.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tilijiahaoImage.btDown();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                tilijiahaoImage.btUp();
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                MySoundHandle.getInstance().playButtonSound();
                storeDialog = new StoreDialog(localStage);
                addActor(storeDialog);
                storeDialog.showPowerStore(0.3f);
                super.clicked(event, x, y);
            }
        });//体力
        backImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                backImage.btDown();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                backImage.btUp();
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                MySoundHandle.getInstance().playButtonSound();
                // MySelectLevelStage and MyCollectionStage both lead to StartScreen, and
                // MyPreGameStage leads to SelectLevelScreen. On any other stage name, only the
                // sound plays.
                if (localStage.stageName.equals("MySelectLevelStage")) {
                    shadeOut(localStage, 0.3f, "StartScreen");
                }
                if (localStage.stageName.equals("MyCollectionStage")) {
                    shadeOut(localStage, 0.3f, "StartScreen");
                }
                if (localStage.stageName.equals("MyPreGameStage")) {
                    shadeOut(localStage, 0.3f, "SelectLevelScreen");
                }
                super.clicked(event, x, y);
            }
        });//返回键

        mainGroup.setPosition(0, 425);
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // The texts are set before positioning because getPrefWidth measures the current text.
        powerLabel.setText("" + MyGlobal.totalPower);
        goldLabel.setText("" + MyGlobal.totalCoinNum);
        maxPowerLabel.setText("/" + MyGlobal.maxPower);
        goldLabel.getPrefWidth();//获得宽度
        // Right-aligns the label so it ends at x=130. For example, a preferred width of 40 gives
        // x=90.
        goldLabel.setX(130 - goldLabel.getPrefWidth());
        goldLabel.setY(-2);
        maxPowerLabel.setX(130 - maxPowerLabel.getPrefWidth());
        maxPowerLabel.setY(-2);
        // Makes the power value end where the "/max" label begins. With widths 20 and 35,
        // maxPowerLabel sits at 95 and powerLabel at 75.
        powerLabel.setX(130 - powerLabel.getPrefWidth() - maxPowerLabel.getPrefWidth());
        powerLabel.setY(-2);

        // This branch runs after the normal layout and overrides it: the power text is emptied and
        // INFINITE is pinned at x=62.
        if (MyGlobal.showInfinitePower) {
            infinitePowerGroup.setVisible(true);
            powerLabel.setText("");
            maxPowerLabel.setText("INFINITE");
            maxPowerLabel.setX(62);
            int h, m, s;
            // The cast applies before the division, so fractional seconds are dropped first. For
            // example, 3725 gives h=1, m=2, s=5.
            h = (int) MyGlobal.infinitePowerDaijishi / 3600;
            m = (int) MyGlobal.infinitePowerDaijishi % 3600 / 60;
            s = (int) MyGlobal.infinitePowerDaijishi % 3600 % 60;
            String hstr = Integer.toString(h);
            String mstr = Integer.toString(m);
            String sstr = Integer.toString(s);
            // Each part with one digit gets a leading zero, so 3725 is shown as "01:02:05". Hours
            // of 100 or more are shown with all their digits.
            if (h < 10)
                hstr = "0" + hstr;
            if (m < 10)
                mstr = "0" + mstr;
            if (s < 10)
                sstr = "0" + sstr;
            time2Label.setText(hstr + ":" + mstr + ":" + sstr);
        } else {
            // Hides the group only if it is still shown, which avoids a repeated setVisible call
            // on every frame.
            if (infinitePowerGroup.isVisible()) {
                infinitePowerGroup.setVisible(false);
            }
        }
    }

    @Override
    public void clear() {
        Gdx.app.log("","upUIGroup,clear()");
        // storeDialog stays null until the gold or power group has been clicked.
        if (storeDialog != null)
            storeDialog.clear();
        super.clear();
    }

    /**
     * Counts the entries above zero among the first 40 of collectionMap. Returns true when any
     * reward level i in 0..7 has been reached and its actionMap[i] is still 0.
     */
    public static boolean checkMedalDancing(){
        int totalgetMedal = 0;
        for (int i = 0; i < 40; i++) {
            if (MyGlobal.collectionMap[i] > 0) {
                totalgetMedal++;
            }
        }
        Gdx.app.log("MyGlobal.totalMedalNum:",""+MyGlobal.totalMedalNum);
        Gdx.app.log("count:",""+totalgetMedal);
        for (int i = 0; i < 8; i++) {
            // Level 0 needs at least 1 entry, and level i>0 needs 3*i. With 7 entries, levels 0, 1
            // and 2 are checked; with 0 entries, none are checked and the method returns false.
            if ((totalgetMedal >= 3 * i && i > 0) || (i == 0 && totalgetMedal >= 1)) {
                Gdx.app.log(""+i,""+MyGlobal.actionMap[i]);
                if (MyGlobal.actionMap[i] == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
