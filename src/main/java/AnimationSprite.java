import com.motionstudio.Animation;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

/**
 * Plays an Animation: each update steps one frame, and a looping animation starts over after its
 * last frame while any other stays on it.
 */
final class AnimationSprite {

    private final Animation animation;
    private int frame;

    AnimationSprite(Animation animation) {
        this.animation = animation;
    }

    /**
     * Steps up to frameCount - 1, then wraps to 0 only when looping. With zero or one frame, frame
     * stays 0.
     */
    final void update() {
        if (frame < animation.frameCount - 1) {
            frame++;
        } else if (animation.loop) {
            frame = 0;
        }
    }

    final void draw(Graphics g) {
        animation.drawFrame(g, DirectUtils.getDirectGraphics(g), frame);
    }
}
