package unnamed;

/**
 * Ramp state of an edge auto-scroll: it ramps up over rampUpDuration from startTime and, once
 * stopped at stopTime, ramps down from stopValue over effectiveRampDown (at most
 * rampDownDuration). deltaTime is the time of the last scroll step.
 */
public final class ScrollerState {
    public int rampUpDuration;
    public int rampDownDuration;
    public float targetVelocityX;
    public float targetVelocityY;
    public long startTime = Long.MIN_VALUE;
    public long deltaTime;
    public long stopTime = -1L;
    public float stopValue;
    public int effectiveRampDown;

    private static float constrain(float value, float min, float max) {
        return value > max ? max : (value < min ? min : value);
    }

    /** Ramp value at currentTime: up to 0.5 while ramping up, then towards 1 while ramping down. */
    public float getValueAt(long currentTime) {
        if (currentTime < startTime) {
            return 0.0f;
        }
        if (stopTime < 0 || currentTime < stopTime) {
            long elapsedSinceStart = currentTime - startTime;
            return 0.5f * constrain(elapsedSinceStart / (float) rampUpDuration, 0.0f, 1.0f);
        }
        long elapsedSinceEnd = currentTime - stopTime;
        return (1.0f - stopValue) + stopValue * constrain(elapsedSinceEnd / (float) effectiveRampDown, 0.0f, 1.0f);
    }

    public float valueAt(long currentTime) {
        return getValueAt(currentTime);
    }
}
