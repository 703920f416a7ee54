/*
 * Draws a falling-confetti animation as a Drawable that keeps redrawing itself through
 * invalidateSelf. setConfig must come first, because draw does nothing without a FallingConfig;
 * start then records the start time and sets running. On each draw, every full 50 ms since the
 * last step spawns a burst, until the configured duration has passed. Every particle is then
 * moved, flipped, transformed and painted with one shared Paint, Path and Matrix. Particles below
 * the canvas are dropped, and once none remain the run ends with onStop.
 */
package com.ralvivik.elfinbook.puzzleWord.confetti;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.ralvivik.elfinbook.tools.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 将要显示的碎片，封装成一个Drawable
 */
public class ConfettiDrawable extends Drawable {
    private FallingConfig config;
    private List<Particle> pieces = new ArrayList<>();
    private Context context;
    private Paint paint;
    private Path path;
    private Matrix matrix;
    private Camera camera;
    private long lastFrameTime;
    private boolean running = false;
    private long startTime;
    private Listener listener;

    public ConfettiDrawable(Context context) {
        this.context = context;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);

        path = new Path();

        matrix = new Matrix();
        camera = new Camera();
    }

    private void spawnPieces(int width) {
        long timeSinceScreenStart = SystemClock.elapsedRealtime() - startTime;

        // Once past the duration, no particles are added and onFinish fires. The check runs on
        // every spawn attempt, so onFinish can be reported on more than one frame.
        if (timeSinceScreenStart > config.getDuration()) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }

        // Burst size is 1..burstCount, for example 1 to 4 with the default of 4; burstCount must
        // be positive or nextInt throws.
        int randomBurstCount = config.getRandom().nextInt(config.getBurstCount()) + 1;
        for (int i = 0; i < randomBurstCount; i++) {
            final ShapeFactory.Shape shape = config.nextShape();
            if (shape == null) {
                continue;
            }
            Particle particle = new Particle();
            particle.path = shape.path;
            particle.pivotX = shape.pivotX;
            particle.pivotY = shape.pivotY;
            particle.baseScaleX = DensityUtils.dpToPx(context, config.nextScale());
            particle.scaleY = DensityUtils.dpToPx(context, config.nextSpeed());
            // Backdated by 1000 ms so the first frame already drops a visible amount: with gravity
            // 10 the first drop is 10 dp instead of 0.
            particle.startTime = SystemClock.elapsedRealtime() - 1000;
            particle.color = config.randomColor();
            particle.x = config.getRandom().nextInt(width);
            // nextInt(3) gives 0, 1 or 2, and 2 is remapped to -1, so after the 1.5 factor the
            // drift is 0, 1.5 or -1.5 px per frame.
            particle.velocityX = config.getRandom().nextInt(3);
            if (particle.velocityX == 2) {
                particle.velocityX = -1;
            }
            particle.velocityX *= 1.5f;
            particle.angle = config.getRandom().nextInt(360);
            particle.spin = config.getRandom().nextInt(2);
            if (particle.spin == 0) {
                particle.spin = -1;
            }
            particle.spin *= 2;
            particle.flipSpeed = 0.01f + config.getRandom().nextFloat() * 0.01f;
            particle.flipProgress = config.getRandom().nextFloat();

            pieces.add(particle);
        }
    }

    /**
     * 监听器，事件回调
     */
    public interface Listener {
        void onStart();
        void onStop();
        void onFinish();
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public void setConfig(FallingConfig config) {
        this.config = config;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        lastFrameTime = startTime;
        running = true;
        invalidateSelf();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.config == null) {
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        long timeSinceLastFrame = currentTime - lastFrameTime;
        // Spawning follows elapsed time, not frame count: 130 ms since the last step gives 2
        // bursts, and the cap of 10 bounds the bursts after a long stall. Any remainder, such as
        // the 30 ms here, is dropped when lastFrameTime is reset.
        if (running && timeSinceLastFrame > 50) {
            int steps = (int) (timeSinceLastFrame / 50);
            for (int i = 0; i < steps; i ++) {
                if (i < 10) {
                    spawnPieces(canvas.getWidth());
                } else {
                    break;
                }
            }
            lastFrameTime = currentTime;
        }

        // Gives a burst even when running is false or under 50 ms has passed; after the duration
        // nothing is added, which lets the list empty and ends the run.
        if (this.pieces.isEmpty()) {
            spawnPieces(canvas.getWidth());
        }

        for (int i = 0; i < pieces.size(); i ++) {
            final Particle particle = pieces.get(i);
            if (particle.y > canvas.getHeight()) {
                // i-- offsets the removal so the element that shifted into slot i is not skipped.
                pieces.remove(particle);
                i --;
                continue;
            }
            long particleTime = SystemClock.elapsedRealtime() - particle.startTime;
            float secondsSinceStart = particleTime / 1000f;
            final int gravity = config.getGravity();
            // The drop per frame grows with the square of the particle's age: gravity 10 at 1200
            // ms gives 10*1440000/1000000 = 14 dp. The product is computed in long arithmetic and
            // the division truncates.
            float velocityY = (float) DensityUtils.dpToPx(context, gravity * particleTime * particleTime / 1000000);
            particle.y += velocityY;
            particle.x += particle.velocityX;
            particle.angle += particle.spin * secondsSinceStart;
            float animStep = secondsSinceStart * particle.flipSpeed;
            float animVal = particle.flipProgress;
            // flipProgress moves by age times flipSpeed and bounces between 0 and 1, reversing at
            // each end; for example, 0.5 moving back by a step of 0.03 becomes 0.47.
            if (particle.flipForward)
                 animVal = animVal + animStep;
            else 
                 animVal = animVal - animStep;
            if (animVal < 0) {
                animVal = 0;
                particle.flipForward = !particle.flipForward;
            } else if (animVal > 1) {
                animVal = 1;
                particle.flipForward = !particle.flipForward;
            }
            particle.flipProgress = animVal;

            // 填充画笔颜色
            paint.setColor(particle.color);
            // 重置path
            path.reset();
            // 将碎片形状添加到path中
            path.addPath(particle.path);
            // 根据配置，对碎片进行坐标变化
            path.transform(particle.computeMatrix(this.matrix, this.camera));

            canvas.drawPath(path, paint);
        }

        if (!pieces.isEmpty()) {
            invalidateSelf();
        } else {
            running = false;
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    public void stop() {
        // Only notifies the listener; running and the existing particles are left unchanged.
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return -2;
    }
}
