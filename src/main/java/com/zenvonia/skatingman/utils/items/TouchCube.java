/*
 * A scene2d actor that pairs a Box2D sensor from TouchCubeBox2dModel with a drawing chosen by its
 * integer ID. The constructor builds the sensor first. It then picks atlas frames and rewrites the
 * fixture user data per ID, so contact code can tell the cubes apart by that string. Each act call
 * advances the animation clock and moves the actor to follow the body. draw renders either a fixed
 * region or a looping frame, depending on the ID. The MyGlobal values read in init and draw are
 * shared game state, so what a cube shows depends on them at those moments.
 */
package com.zenvonia.skatingman.utils.items;

import android.R;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.MyGlobal;

public class TouchCube extends Actor {
    protected Animation<TextureRegion>      anim;
    protected float          stateTime;
    public int                  ID;
    /**
     * Size of the first frame, set by createAnimByReg and used to centre the image on the body; it
     * stays 0 for IDs that get no animation.
     */
    protected float          width, height;
    protected Vector2        pos                = new Vector2();
    protected TouchCubeBox2dModel touchCubeBox2dModel;
    public Body item_body;
    /**
     * Fixed region drawn for IDs 717, 718 and the handled IDs from 719 to 726; null for the
     * others.
     */
    TextureRegion textureRegion;
    public R.string          name;
    /**
     * Set by hide; draw then skips the image, but the body stays in the world and act keeps moving
     * the actor.
     */
    private boolean          isHiden            = false;

    public TouchCube(Vector2 pos, int ID) {
        super();
        init(pos, ID);
    }

    private void init(Vector2 pos, int ID) {

        this.setID(ID);

        // The vector is kept by reference and then handed to the model, whose add and scl change
        // it, so after construction pos holds the body position in world units rather than the
        // input pixels.
        this.setPos(pos);
        stateTime = 0f;

        // Only ID 715 gets the box-shaped sensor; every other ID, including 716 and 717, gets the
        // round sensor from the two-argument constructor.
        if (ID == 715) {
            touchCubeBox2dModel = new TouchCubeBox2dModel(MyGlobal.gameWorld, pos, ID);
        } else {
            touchCubeBox2dModel = new TouchCubeBox2dModel(MyGlobal.gameWorld, pos);
        }

        // act reads this body every frame to place the actor.
        item_body = touchCubeBox2dModel.item_body;
        TextureRegion[] frames;

        // IDs 705, 711 and 712 only retag the fixture and never create an animation, so draw shows
        // nothing for them.
        if (this.ID == 706) {// 加速
            frames = new TextureRegion[12];
            for (int i = 0; i < 12; i++) {
                // Frames are looked up as fast1 to fast12 and shown at 12 per second, so one loop
                // lasts one second.
                frames[i] = Assets.animationAtlas.findRegion("fast" + (i + 1));
            }
            this.createAnimByReg(frames, 1 / 12f);
        } else if (this.ID == 705) {// 跳
            touchCubeBox2dModel.getActor_body_fixture().setUserData("705jump");
        } else if (this.ID == 711) {// 跳
            touchCubeBox2dModel.getActor_body_fixture().setUserData("711jump");
        } else if (this.ID == 712) {// 跳
            touchCubeBox2dModel.getActor_body_fixture().setUserData("712jump");
        } else if (this.ID == 713) {// 跳
            frames = new TextureRegion[12];
            for (int i = 0; i < 12; i++) {
                frames[i] = Assets.animationAtlas.findRegion("jump" + (i + 1));
            }
            this.createAnimByReg(frames, 1 / 12f);
        } else if (this.ID == 714) {// 下蹲
            frames = new TextureRegion[12];
            for (int i = 0; i < 12; i++) {
                frames[i] = Assets.animationAtlas.findRegion("down" + (i + 1));
            }
            this.createAnimByReg(frames, 1 / 12f);
        } else if (this.ID == 715) {// 检查点
            frames = new TextureRegion[1];
            for (int i = 0; i < 1; i++) {
                frames[i] = Assets.animationAtlas.findRegion(ID + "");
            }
            touchCubeBox2dModel.getActor_body_fixture().setUserData(ID + "check");
            // A single frame with a duration of 1E5 seconds makes the animation behave as a still
            // image.
            this.createAnimByReg(frames, (float) 1E5);
        } else if (this.ID == 716) {// 慢
            frames = new TextureRegion[1];
            for (int i = 0; i < 1; i++) {
                frames[i] = Assets.animationAtlas.findRegion("slow");
            }
            this.createAnimByReg(frames, (float) 1E5);
        } else if (this.ID == 717) {// 终点
            frames = new TextureRegion[1];
            for (int i = 0; i < 1; i++) {
                frames[i] = Assets.animationAtlas.findRegion("endpoint");
            }
            this.createAnimByReg(frames, (float) 1E5);
            textureRegion = Assets.animationAtlas.findRegion("endpoint");
        } else if (this.ID == 718) {// 终点
            frames = new TextureRegion[1];
            for (int i = 0; i < 1; i++) {
                frames[i] = Assets.animationAtlas.findRegion("endpoint2");
            }
            this.createAnimByReg(frames, (float) 1E5);
            textureRegion = Assets.animationAtlas.findRegion("endpoint2");
        } else if (this.ID >= 719 && this.ID <= 726) {// 指令
            frames = new TextureRegion[1];

            // IDs 721 and 725 hit default, so anim stays null and the fixture keeps the touchCube
            // tag set by the model; nothing is drawn for them.
            switch (this.ID) {
            case 719:
                // Each case checks its own actionMap slot (719 uses 1, 720 uses 2, 722 uses 3, 723
                // uses 4, 724 uses 5, 726 uses 7). A zero slot shows the lock0 region instead of
                // the region named by the ID, but the fixture tag is the same either way; for
                // example, ID 720 with slot 2 at zero draws lock0 and is tagged 720jump.
                if (MyGlobal.actionMap[1] != 0) {
                    frames[0] = Assets.animationAtlas.findRegion(ID + "");
                    this.createAnimByReg(frames, (float) 1E5);
                    textureRegion = Assets.animationAtlas.findRegion(ID + "");
                    touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
                } else {
                    frames[0] = Assets.animationAtlas.findRegion("lock0");
                    this.createAnimByReg(frames, (float) 1E5);
                    textureRegion = Assets.animationAtlas.findRegion("lock0");
                    touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
                }
                break;

            case 720:
                if (MyGlobal.actionMap[2] != 0) {
                    frames[0] = Assets.animationAtlas.findRegion(ID + "");
                    this.createAnimByReg(frames, (float) 1E5);
                    textureRegion = Assets.animationAtlas.findRegion(ID + "");
                    touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
                } else {
                    frames[0] = Assets.animationAtlas.findRegion("lock0");
                    this.createAnimByReg(frames, (float) 1E5);
                    textureRegion = Assets.animationAtlas.findRegion("lock0");
                    touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
                }
                break;
            case 722:
                if (MyGlobal.actionMap[3] != 0) {
                    frames[0] = Assets.animationAtlas.findRegion(ID + "");
                    this.createAnimByReg(frames, (float) 1E5);
                    textureRegion = Assets.animationAtlas.findRegion(ID + "");
                    touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
                } else {
                    frames[0] = Assets.animationAtlas.findRegion("lock0");
                    this.createAnimByReg(frames, (float) 1E5);
                    textureRegion = Assets.animationAtlas.findRegion("lock0");
                    touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
                }
                break;
            case 723:
                if (MyGlobal.actionMap[4] != 0) {
                    frames[0] = Assets.animationAtlas.findRegion(ID + "");
                    this.createAnimByReg(frames, (float) 1E5);
                    textureRegion = Assets.animationAtlas.findRegion(ID + "");
                    touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
                } else {
                    frames[0] = Assets.animationAtlas.findRegion("lock0");
                    this.createAnimByReg(frames, (float) 1E5);
                    textureRegion = Assets.animationAtlas.findRegion("lock0");
                    touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
                }
                break;
            case 724:
                if (MyGlobal.actionMap[5] != 0) {
                    frames[0] = Assets.animationAtlas.findRegion(ID + "");
                    this.createAnimByReg(frames, (float) 1E5);
                    textureRegion = Assets.animationAtlas.findRegion(ID + "");
                    touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
                } else {
                    frames[0] = Assets.animationAtlas.findRegion("lock0");
                    this.createAnimByReg(frames, (float) 1E5);
                    textureRegion = Assets.animationAtlas.findRegion("lock0");
                    touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
                }
                break;
              case 726:
              if (MyGlobal.actionMap[7] != 0) {
                  frames[0] = Assets.animationAtlas.findRegion(ID + "");
                  this.createAnimByReg(frames, (float) 1E5);
                  textureRegion = Assets.animationAtlas.findRegion(ID + "");
                  touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
              } else {
                  frames[0] = Assets.animationAtlas.findRegion("lock0");
                  this.createAnimByReg(frames, (float) 1E5);
                  textureRegion = Assets.animationAtlas.findRegion("lock0");
                  touchCubeBox2dModel.getActor_body_fixture().setUserData((ID) + "jump");
              }
              break;
            default:
                break;
            }
        }
    }

    /**
     * init runs first, so for ID 715 the tag 715check set there is replaced here; with index 2 the
     * fixture is tagged 715check_2.
     */
    public TouchCube(Vector2 pos, int ID, int index) {// 添加第三参（ID为715时）
        super();
        init(pos, ID);
        if (ID == 715)// 点击检查点（设置用来区分处于第几检查点间）
            touchCubeBox2dModel.getActor_body_fixture().setUserData(715 + "check_" + index);
    }

    /**
     * Width and height come from the first texture only; findRegion returns null for an unknown
     * name, and reading its width then throws.
     */
    protected void createAnimByReg(TextureRegion[] textures, float timeForAFrame) {
        this.anim = new Animation(timeForAFrame, textures);
        this.width = textures[0].getRegionWidth();
        this.height = textures[0].getRegionHeight();
    }

    public void hide() {
        this.isHiden = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // These four IDs are drawn only while one of the two MyGlobal flags is true; otherwise
        // even the actor's base draw is skipped.
        if (this.ID == 706 || this.ID == 713 || this.ID == 714 || this.ID == 716) {
            if (!MyGlobal.showNewPlayerDirection && !MyGlobal.useItem3) {
                return;
            }
        }
        super.draw(batch, parentAlpha);
        if (!isHiden && this.anim != null) {
            if (this.ID >= 719 && this.ID <= 726) {// 指令
                if (this.textureRegion != null)
                    batch.draw(this.textureRegion, this.getX(), this.getY());
            } else if (this.ID == 718 || this.ID == 717) {// 终点
                if (this.textureRegion != null)
                    batch.draw(this.textureRegion, this.getX(), this.getY());
            } else {
                // Looping key frame from the elapsed stateTime; with 12 frames at 1/12 s, a
                // stateTime of 2.5 s gives 30 frame steps, and 30 mod 12 shows frame index 6.
                TextureRegion currentFrame = this.anim.getKeyFrame(this.stateTime, true);
                batch.draw(currentFrame, this.getX(), this.getY());
            }
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The clock advances before the disposed check, so animation time keeps counting even when
        // positioning is skipped.
        this.stateTime += delta;
        if (MyGlobal.gameScreenIsDisposed)
            return;

        if (this.ID == 715) {// 检查点
            // Body coordinates are scaled by 100 back to pixels, shifted by 200 and 180, and
            // offset by half the frame size to centre the image; a body at (1.25, 2.25) with a 50
            // by 50 frame is placed at (300, 380).
            this.setPosition(item_body.getPosition().x * 100 + 200 - (this.width) / 2f, item_body.getPosition().y * 100 + 180 - (this.height) / 2f);

        } else {
            this.setPosition(item_body.getPosition().x * 100 + 200 - (this.width) / 2f, item_body.getPosition().y * 100 + 180 - (this.height) / 2f);
        }
        // Every branch computes the same position, so all IDs follow their body identically.
        if (this.ID == 717 || this.ID == 718) {// 终点
            this.setPosition(item_body.getPosition().x * 100 + 200 - (this.width) / 2f, item_body.getPosition().y * 100 + 180 - (this.height) / 2f);

        }
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public Vector2 getPos() {
        return pos;
    }

    public void setPos(Vector2 pos) {
        this.pos = pos;
    }

}
