/*
 * Holds tuning values for the confetti animation, with defaults and setters that return this so
 * calls can be chained. It produces the random picks (color, scale, speed and shape) from one
 * Random, which ConfettiDrawable also uses directly through getRandom.
 */
package com.ralvivik.elfinbook.puzzleWord.confetti;

import android.graphics.Color;

import java.util.Random;

public class FallingConfig {
    private int[] colors;
    /**
     * In milliseconds; ConfettiDrawable compares it with elapsed SystemClock time.
     */
    private int duration = 1500;
    private Random random = new Random();
    /**
     * Upper bound of particles per burst; it must be at least 1.
     */
    private int burstCount = 4;
    private int gravity = 10;
    private float minScale = 0.8f;
    private float maxScale = 1.0f;
    private float minSpeed = 0.8f;
    private float maxSpeed = 1.0f;
    /**
     * Shape type codes as read by ShapeFactory.randomShape; null or empty gives squares only.
     */
    private int[] shapes;

    public int randomColor() {
        if (colors != null && colors.length > 0) {
            return colors[random.nextInt(colors.length)];
        }
        // With no colors set, every particle is red.
        return Color.RED;
    }

    public int getBurstCount() {
        return burstCount;
    }

    public int getDuration() {
        return duration;
    }

    public Random getRandom() {
        return random;
    }

    public float nextScale() {
        // Uniform between minScale and maxScale: nextFloat 0.5 with the defaults gives 0.8 +
        // 0.5*0.2 = 0.9. nextSpeed works the same way on the speed bounds.
        return minScale + (random.nextFloat() * (maxScale - minScale));
    }

    public ShapeFactory.Shape nextShape() {
        return ShapeFactory.randomShape(this.random, this.shapes);
    }

    public int getGravity() {
        return gravity;
    }

    public float nextSpeed() {
        return minSpeed + (random.nextFloat() * (maxSpeed - minSpeed));
    }

    public FallingConfig setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    public FallingConfig setBurstCount(int burstCount) {
        this.burstCount = burstCount;
        return this;
    }

    public FallingConfig setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public FallingConfig setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public FallingConfig setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        return this;
    }

    public FallingConfig setMinScale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    public FallingConfig setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
        return this;
    }

    public FallingConfig setShapes(int[] shapes) {
        this.shapes = shapes;
        return this;
    }

    public FallingConfig setGravity(int gravity) {
        this.gravity = gravity;
        return  this;
    }
}
