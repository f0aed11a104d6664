/*
 * Shows a yes/no prompt that offers to unlock a level group for coins, with texts and cost read
 * from MyGlobal.levelInfo. Yes calls unlock, which either spends coins and saves the unlock flags
 * or, when coins are short, hides this dialog and opens the gold store. No only hides it, and show
 * and hide also toggle a dimming image added outside mainGroup.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.DataControl;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyImage;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.myHandle.UiHandle;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;
import com.zenvonia.skatingman.screens.myStage.MySelectLevelStage;

public class UnlockByGoldDialog extends BaseDialog{
	MyImage mengban;
	MyImage dibanImage;
	MyImage yesImage1,yesImage2;
	MyImage noImage1,noImage2;
	Button yesButton,noButton;
	Label label1,label2,label3,label4;
	MyImage starImage;
	MyImage goldImage;
	MyImage exitImage;
	StoreDialog storeDialog;
	public UnlockByGoldDialog(MyBaseStage stage,int levelIndex) {
		super(stage);
		init(levelIndex);
	}

	private void init(final int level){
		// finishLoading blocks until every queued asset is loaded, so commonAtlas is ready before
		// the createImage calls below read from it.
		MyGlobal.manager.load("imagePackage/common/common.atlas", TextureAtlas.class);
		MyGlobal.manager.finishLoading();
		Assets.commonAtlas = MyGlobal.manager.get("imagePackage/common/common.atlas",TextureAtlas.class);
		mengban=UiHandle.createImage("background/mengban.png");
		mengban.setVisible(false);
		addActor(mengban);
		dibanImage=UiHandle.createImage("background/diban2.png");
		dibanImage.setScale(0.85f);
		
		yesImage1=UiHandle.createImage("yes", Assets.commonAtlas);
		yesImage2=UiHandle.createImage("yes2", Assets.commonAtlas);
		noImage1=UiHandle.createImage("no", Assets.commonAtlas);
		noImage2=UiHandle.createImage("no2", Assets.commonAtlas);
	
		// Each Button uses the first image's drawable as its up state and the second as its
		// pressed state.
		yesButton=new Button(yesImage1.getDrawable(),yesImage2.getDrawable());
		noButton=new Button(noImage1.getDrawable(),noImage2.getDrawable());
		
		dibanImage.setPosition(140, 130);
		yesButton.setPosition(220, 150);
		noButton.setPosition(420, 150);
		
		
		
		mainGroup.addActor(dibanImage);
		mainGroup.addActor(yesButton);
		mainGroup.addActor(noButton);
		
		starImage = UiHandle.createImage("star5", Assets.commonAtlas);
		
		goldImage = UiHandle.createImage("goid2", Assets.commonAtlas);
		
		yesButton.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				MySoundHandle.getInstance().playButtonSound();
				unlock(level);
				super.clicked(event, x, y);
			}
		});
		
		noButton.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				MySoundHandle.getInstance().playButtonSound();
				hide(0.3f);
				super.clicked(event, x, y);
			}
		});
		
		// Row 10*level+1 of levelInfo supplies the texts; for example, level 2 reads row 21.
		// Column 7 follows "Unlock by", and column 8 is the coin cost shown next to the gold icon.
		int levelInfoIndex = 10 * level + 1;
		
		label1 = new Label("Unlock by " + MyGlobal.levelInfo[levelInfoIndex][7], MyGlobal.labelStyle);
		label1.setPosition(250, 290);
		mainGroup.addActor(label1);
		label4 = new Label("         in Scence " + (level+1), MyGlobal.labelStyle);
		// Offsetting by label1's width places label4 and the star right after label1's text.
		label4.setPosition(250+label1.getWidth(), 290);
		mainGroup.addActor(label4);
		label2 = new Label("OR", MyGlobal.labelStyle);
		label2.setPosition(380, 250);
		mainGroup.addActor(label2);
		
		label3 = new Label(MyGlobal.levelInfo[levelInfoIndex][8] + " " , MyGlobal.labelStyle);
		label3.setPosition(360, 210);
		mainGroup.addActor(label3);
		
		
		starImage.setPosition(250+label1.getWidth(),290);
		goldImage.setPosition(360+label3.getWidth(), 210);
		mainGroup.addActor(starImage);
		mainGroup.addActor(goldImage);
		
		mainGroup.setOrigin(400, 240);
		addActor(mainGroup);
	}
	
	public boolean unlock(int pos){
		String[][]str = MyGlobal.levelInfo;
		// Reads the same row and column as the price label, so the cost shown equals the cost
		// deducted. parseInt throws NumberFormatException if that text is not an integer.
		String str1 = str[10*pos+1][8];
		int needCoins = Integer.parseInt(str1);
		// 扣除购买金币
		if(MyGlobal.totalCoinNum>=needCoins){
			MyGlobal.unlock[10*pos]=true;
			MyGlobal.unlockBig[pos] = true;
			DataControl.writeUnlock();
			// The exact-class comparison matches MySelectLevelStage itself but not subclasses, and
			// it refreshes that stage's level grid for the newly unlocked group.
			if(localStage.getClass()==MySelectLevelStage.class)
			{
				((MySelectLevelStage)localStage).setlevelGroupsArrayVisible(10*pos);
				((MySelectLevelStage)localStage).setBigLevelVisible(pos, false);
			}
			MyGlobal.totalCoinNum -= needCoins;
			DataControl.writeCoin();
			DataControl.writeCommon();
			hide(0.3f);
		}else{
			// Short of coins: this dialog closes and a new StoreDialog opens on the same stage at
			// its gold page. On a MyGameStage it is also stored in winDialog.
			hide(0.3f);
			storeDialog=new StoreDialog(localStage);
			localStage.addActor(storeDialog);
			storeDialog.showGoldStore(0.3f);
			if(localStage.getClass()==MyGameStage.class){
				((MyGameStage)localStage).winDialog.storeDialog=this.storeDialog;
			}
		}
		// Both branches return true.
		return true;
	}
	
	public void show(float time){
		super.show(time);
		mengban.setVisible(true);
	}
	
	public void hide(float time){
		super.hide(time);
		mengban.setVisible(false);
	}
	
	public void shadeOut(Stage stage, Float afterDelay, String nextScreenName) {
		super.shadeOut(stage, afterDelay, nextScreenName);
	}
}
