/*
 * A Tickable that drives slot 0 of its own Attributes frame from a StyleAnimation and shows that
 * frame on a Navigator. The constructor remembers the navigator's current frame and shows the new
 * frame at once with the source's end value. Each tick polls the source, copies a changed value
 * into slot 0 and re-shows the frame while the remembered frame is still current. scheduleNext
 * uses the skip count to decide whether the subscription stays registered with TickerThread.
 */
package unnamed;

final class Subscription implements Tickable {

    private final StyleAnimation source;
    Navigator timeline;
    private final Attributes initialFrame;
    private Attributes frame;
    /**
     * Counts how many more NO_VALUE polls are allowed. -1 means no limit, while 0 or -2 cause
     * removal on the next call to scheduleNext.
     */
    private int remainingSkips;

    private Object lastValue;

    private boolean started;
    private long lastTime;

    public Subscription(final StyleAnimation source, final Navigator timeline) {
        this.source = source;
        lastTime = System.currentTimeMillis();
        this.timeline = timeline;
        final boolean initBranch = true;
        initialFrame = timeline.current();
        lastValue = initialFrame.getObject(0);
        frame = new Attributes();
        // initBranch is true, so started begins true and the constructor returns right after
        // showing the end value.
        started = initBranch ? true : false;
        remainingSkips = source.getSkipCount();
        if (started) {
            if (!initBranch) {
                frame.setValue(0, source.getFirstValue());
            } else {
                frame.setValue(0, source.getEndValue());
            }
            timeline.show(frame, false);
            return;
        }
        frame.setValue(0, lastValue);
    }

    public final void tick(final long time, final DirtyRect dirtyRect) {
        timeline.setListener(dirtyRect);
        final boolean initBranch = true;
        if (!started) {
            if (time - lastTime < 0) {
                return;
            }
            started = true;
            lastTime = time;
            if (!initBranch) {
                source.showFrame(frame);
            } else {
                source.hideFrame(frame);
            }
            if (timeline.current() == initialFrame) {
                timeline.show(frame, false);
                timeline.setListener(dirtyRect);
            }
            if (!initBranch) {
                return;
            }
            scheduleNext(true, time);
            return;
        }
        Object value = source.poll();
        boolean requestPaint = false;
        if (value == StyleAnimation.NO_VALUE) {
            scheduleNext(false, time);
            source.hideFrame(initialFrame);
            source.hideFrame(frame);
            requestPaint = true;
        } else {
            if (value != null) {
                // Values are compared by identity, so an equal but distinct object still updates
                // the frame and requests a paint.
                if (value != lastValue) {
                    frame.setValue(0, value);
                    lastValue = value;
                    requestPaint = true;
                }
            } else {
                frame.clearValue(0);
                lastValue = null;
                requestPaint = true;
            }
        }
        // Once another frame is current, each tick goes to scheduleNext with stop true, which
        // unregisters this subscription.
        if (timeline.current() == initialFrame) {
            if (requestPaint) {
                timeline.show(frame, false);
                timeline.setListener(dirtyRect);
            }
        } else {
            scheduleNext(true, time);
        }
    }

    protected final void scheduleNext(final boolean stop, final long time) {
        // Example: a skip count of 2 lets two NO_VALUE polls pass, taking it to 1 and then 0, and
        // the third removes this subscription.
        if (stop || remainingSkips == 0 || remainingSkips == -2) {
            TickerThread.handlers.remove(this);
            return;
        }
        if (remainingSkips != -1) {
            remainingSkips--;
        }
        final boolean initBranch = true;
        if (!initBranch) {
            started = false;
        }
        lastTime = time;
    }

}
