// Plain stand-in for CameraX (androidx.camera, a camera device): a focus request.
package androidx.camera.core;

import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    private final MeteringPoint point;
    private final long autoCancelMillis;

    FocusMeteringAction(MeteringPoint point, long autoCancelMillis) {
        this.point = point;
        this.autoCancelMillis = autoCancelMillis;
    }

    public MeteringPoint getPoint() {
        return point;
    }

    public long getAutoCancelDurationInMillis() {
        return autoCancelMillis;
    }

    public static final class Builder {
        private final MeteringPoint point;
        private long autoCancelMillis = 5000L;

        public Builder(MeteringPoint point) {
            this.point = point;
        }

        public Builder setAutoCancelDuration(long duration, TimeUnit unit) {
            // Any duration is taken here, even zero or negative; CameraX rejects one below 1 with
            // IllegalArgumentException.
            autoCancelMillis = unit.toMillis(duration);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(point, autoCancelMillis);
        }
    }
}
