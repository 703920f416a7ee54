/*
 * Holds one recognized text region: its text, its confidence score, the corner points of its
 * outline and a list of integer indices. Points and indices are appended in call order. The
 * getters return the live lists, so changes a caller makes to them change this block.
 */
package com.ralvivik.elfinbook.ocr.result;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class TextBlock {
    /**
     * Null until setText is called.
     */
    private String text;
    private final List<Point> points = new ArrayList<>();
    /**
     * 0 until setScore is called.
     */
    private float score;
    private final List<Integer> indices = new ArrayList<>();
    public void addPoint(int x,int y){
        Point p = new Point(x,y);
        points.add(p);
    }
    public void addIndex(int index){
        indices.add(index);
    }
    public float getScore(){
        return score;
    }
    public String getText(){
        return this.text;
    }
    public List<Point> getPoints(){
        return this.points;
    }
    public List<Integer> getIndices(){
        return this.indices;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setText(String text) {
        this.text = text;
    }
}
