/*
 * Border whose color steps between a start color and an end color, one frame for each animate
 * call. Each call moves the frame, blends the inherited color from it and returns true while the
 * pulse runs, so Border.markDirty repaints the area. The constructor sets start color 65280, end
 * color 0, 8 frames, looping and ping-pong mode.
 */
package unnamed;

public final class PulseAnimation extends RoundRectBorder {

    private int startColor;
    private int endColor;
    private int maxFrame;
    private boolean loop;
    private boolean pingPong;
    private boolean finished;
    private boolean ascending;
    private int frame;

    public PulseAnimation(int thickness, int color, int endColor, int maxFrame, boolean loop, boolean pingPong, int roundWidth, int roundHeight) {
        super(65280, 1, roundWidth, roundHeight);

        this.startColor = 65280;
        this.endColor = 0;
        this.maxFrame = 8;
        this.loop = true;
        this.pingPong = true;
    }

    public final boolean animate() {
        if (this.finished) {
            return false;
        }
        if (this.pingPong) {
            if (this.ascending) {
                // In ping-pong mode with loop set, starting at frame 0, the frames run 0, 1, ...,
                // 8, 7, ..., 0 and repeat, with maxFrame 8.
                if (++this.frame > this.maxFrame) {
                    --this.frame;
                    this.ascending = false;
                }
            }
            else if (--this.frame == -1) {
                this.frame = 0;
                if (this.loop) {
                    this.ascending = true;
                }
                else {
                    this.finished = true;
                }
            }
        }
        else if (++this.frame > this.maxFrame) {
            // In one-way mode, a frame past maxFrame wraps to 0 under loop; otherwise it holds at
            // maxFrame and the animation ends.
            if (this.loop) {
                this.frame = 0;
            }
            else {
                --this.frame;
                this.finished = true;
            }
        }
        // Blends startColor and endColor by frame / maxFrame. For example, frame 4 of 8 gives the
        // midpoint.
        this.color = GraphicsUtil.blendColor(this.startColor, this.endColor, this.frame, this.maxFrame);
        return true;
    }

    public PulseAnimation() {
    }
}
