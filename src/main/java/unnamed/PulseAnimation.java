package unnamed;

public final class PulseAnimation extends RoundRectBorder {

    private int color2;
    private int startValue;
    private int maxFrame;
    private boolean loop;
    private boolean forward;
    private boolean finished;
    private boolean reversing;
    private int frame;

    public PulseAnimation(int s, int i, int width, int height, boolean hsb, boolean animate, int roundWidth, int roundHeight) {
        super(65280, 1, roundWidth, roundHeight);

        this.color2 = 65280;
        this.startValue = 0;
        this.maxFrame = 8;
        this.loop = true;
        this.forward = true;
    }

    /**
     * Each call advances one frame and returns true until the animation is finished.
     */
    public final boolean animate() {
        if (this.finished) {
            return false;
        }
        if (this.forward) {
            if (this.reversing) {
                // In forward mode with loop set, starting at frame 0, the frames run 0, 1, ..., 8,
                // 7, ..., 0 and repeat, with maxFrame 8.
                if (++this.frame > this.maxFrame) {
                    --this.frame;
                    this.reversing = false;
                }
            }
            else if (--this.frame == -1) {
                this.frame = 0;
                if (this.loop) {
                    this.reversing = true;
                }
                else {
                    this.finished = true;
                }
            }
        }
        else if (++this.frame > this.maxFrame) {
            if (this.loop) {
                this.frame = 0;
            }
            else {
                --this.frame;
                this.finished = true;
            }
        }
        // Blends color2 and startValue by frame / maxFrame. For example, frame 4 of 8 gives the
        // midpoint.
        this.color = GraphicsUtil.blendColor(this.color2, this.startValue, this.frame, this.maxFrame);
        return true;
    }

    public PulseAnimation() {
    }
}
