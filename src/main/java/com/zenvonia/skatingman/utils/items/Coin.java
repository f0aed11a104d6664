/*
 * Animated coin actor that follows a floating Box2D body from CoinBox2dModel. Each act call
 * advances the animation clock, may steer the body toward the player, then centres the sprite on
 * the body in pixels. Draw shows the current frame until hide is called.
 */
package com.zenvonia.skatingman.utils.items;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.skatingman.common.Assets;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.utils.Player;

public class Coin extends Actor {

    protected Animation<TextureRegion> anim;
    protected float statement;
    protected OrthographicCamera cam;
    Vector2 pos = new Vector2();
    protected float width;
    protected float height;
    public Body coin_body;
    TextureRegion[] reg;
    CoinBox2dModel starBox2dModel;
    private boolean isHiden = false;

    public Coin(Vector2 pos) {
        init(pos);
    }

    private void init(Vector2 pos) {
        statement = 0;
        starBox2dModel = new CoinBox2dModel(MyGlobal.gameWorld, pos);
        coin_body = starBox2dModel.coin_body;

        reg = new TextureRegion[12];
        for (int i = 0; i < reg.length; i++) {
            reg[i] = Assets.animationAtlas.findRegion("gold" + (i + 1));
        }

        // Twelve regions at 1/12 s each make a one-second loop; the 30 by 30 size set next
        // replaces the region size that createAnimByReg applies.
        createAnimByReg(reg, 1f / 12f);
        width = 30f;
        height = 30f;

    }

    protected void createAnimByReg(TextureRegion[] reg, float frame_duration) {
        anim = new Animation(frame_duration, reg);
        width = reg[0].getRegionWidth();
        height = reg[0].getRegionHeight();
    }

    /**
     * Only drawing stops; the body remains and act still moves it.
     */
    public void hide() {
        this.isHiden = true;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!isHiden) {
            batch.draw(anim.getKeyFrame(statement, true), getX(), getY(), width, height);
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The clock advances before the disposal check; the return then skips all access to
        // bodies.
        statement += delta;
        if (MyGlobal.gameScreenIsDisposed) {
            return;
        }

        // While item 1 is active and the player is within 4 m (400 px), the coin flies toward the
        // player. Scaling by 1/|x| fixes horizontal speed at 8 m/s. For example, offset (−2, 0.5)
        // becomes (−2, 1.0), then (−1, 0.5), then (−8, 4). At x 0 only the 8 applies.
        if (MyGlobal.useItem1 && detectPlayer(MyGlobal.player, 4f)) {
            Vector2 v = MyGlobal.player.actor_body.getPosition().sub(coin_body.getPosition());
            v.y += 0.5f;
            if (v.x != 0)
                v.scl(1f / Math.abs(v.x));
            v.scl(8f);
            coin_body.setLinearVelocity(v);
        }

        // Metres become pixels: multiply by 100, add a fixed (200, 180) offset, then subtract half
        // the size to centre the sprite. For example, a body at (3, 2) m gives (485, 365) for a 30
        // px coin.
        setPosition(coin_body.getPosition().x * 100f + 200f - width / 2f, coin_body.getPosition().y * 100f + 180f - height / 2f);
    }

    public boolean detectPlayer(Player player, float len) {
        boolean result;
        // Comparing squared distance with len² avoids a square root; for example, offsets (3, 2)
        // give 13 < 16, so they count as near for len 4. The test is strict.
        result = (this.coin_body.getPosition().x - player.actor_body.getPosition().x) *
                (this.coin_body.getPosition().x - player.actor_body.getPosition().x) +
                (this.coin_body.getPosition().y - player.actor_body.getPosition().y) *
                        (this.coin_body.getPosition().y - player.actor_body.getPosition().y) <
                len * len;
        return result;
    }

    /**
     * Compares x only. With only_left_side the coin must lie less than len m right of the player,
     * so any coin to the left passes; otherwise the player must be more than len m right of the
     * coin.
     */
    public boolean detectPlayer(Player player, float len, boolean only_left_side) {
        boolean result = false;
        if (only_left_side) {
            result = (this.coin_body.getPosition().x - player.actor_body.getPosition().x) < len;

        } else {
            result = (player.actor_body.getPosition().x - this.coin_body.getPosition().x) > len;
        }
        return result;


    }

    @Override
    public void clear() {
        super.clear();
    }
}
