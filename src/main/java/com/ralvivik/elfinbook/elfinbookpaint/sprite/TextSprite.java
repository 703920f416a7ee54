/*
 * Tracks a text box on the drawing surface: its transform, the text as HTML with its style, and a
 * rotated rectangle for hit testing. setMatrix records the view transform, setUpRect captures the
 * view's untransformed bounds, and calculateRect maps those bounds through the matrix into
 * rotateRect. Serialization writes both matrices as nine-value arrays, followed by the id,
 * rectangles, flag, view info, text and style.
 */
package com.ralvivik.elfinbook.elfinbookpaint.sprite;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ralvivik.elfinbook.elfinbookpaint.object.RotateRect;
import com.ralvivik.elfinbook.elfinbookpaint.object.TextStyleObject;
import com.ralvivik.elfinbook.elfinbookpaint.object.ViewMatrixInfo;
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils;

import java.io.IOException;

public class TextSprite extends Sprite {
    static final long serialVersionUID = 1L;
    public long textId;

    /**
     * Not transient, yet the custom writeObject never writes it, so it is null after reading until
     * setBitmap is called.
     */
    private Bitmap bitmap;
    private transient Matrix matrix;
    /**
     * Unlike in ImageSprite, this is kept equal to matrix with no pixel scaling.
     */
    private transient Matrix bitMapMatrix = new Matrix();

    private RotateRect initRect;

    private RotateRect rotateRect = new RotateRect();
    private String htmlText;
    private TextStyleObject textStyle = new TextStyleObject();
    private ViewMatrixInfo viewMatrixInfo;

    private boolean isLatest = true;
    /**
     * Static and separate from ImageSprite's field; it is shared by every TextSprite and holds the
     * rectangle last computed, set up or marked latest.
     */
    public static RotateRect debugRect;

    private void updateBitmapMatrix(View view){
        bitMapMatrix.set(matrix);
    }

    private void updateViewMatrixInfo(View view){
        if(viewMatrixInfo != null){
            viewMatrixInfo.textSet(view);
        }
    }

    public TextSprite(){

    }

    /**
     * Field order must match writeObject exactly. spriteId is restored by the superclass's default
     * serialization.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        float[] matrixValues = (float[])in.readObject();
        matrix = new Matrix();
        matrix.setValues(matrixValues);

        float[] bitmapValues = (float[])in.readObject();
        bitMapMatrix = new Matrix();
        bitMapMatrix.setValues(bitmapValues);
        textId = (long) in.readObject();
        initRect = (RotateRect) in.readObject();
        rotateRect = (RotateRect)in.readObject();
        isLatest = in.readBoolean();
        viewMatrixInfo = (ViewMatrixInfo) in.readObject();
        htmlText = (String) in.readObject();
        textStyle = (TextStyleObject) in.readObject();
    }

    /**
     * matrix must already be set through setMatrix, because it is read here without a null check.
     */
    private void writeObject(java.io.ObjectOutputStream out)
            throws IOException {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        out.writeObject(matrixValues);

        float[] bitmapMatrixValues = new float[9];
        bitMapMatrix.getValues(bitmapMatrixValues);
        out.writeObject(bitmapMatrixValues);

        out.writeObject(textId);
        out.writeObject(initRect);
        out.writeObject(rotateRect);
        out.writeBoolean(isLatest);
        out.writeObject(viewMatrixInfo);
        out.writeObject(htmlText);
        out.writeObject(textStyle);
    }

    public void calculateRect(){
        // Starting from initRect each time keeps repeated calls from compounding the matrix.
        rotateRect.copy(initRect);
        rotateRect.mapMatrix(matrix);
        debugRect = rotateRect;
    }

    public boolean contain(Matrix matrixCallback, float x, float y){
        new RotateRect(rotateRect).mapMatrix(matrixCallback);
        return rotateRect.contains(x,y);
    }

    public void copy(TextSprite textSprite){
        // New Matrix, RotateRect and TextStyleObject instances keep later edits to either sprite
        // apart, while the immutable text string is shared. The bitmap, isLatest and
        // viewMatrixInfo are not copied.
        matrix = new Matrix(textSprite.getMatrix());
        bitMapMatrix = new Matrix(textSprite.getBitMapMatrix());
        textId = textSprite.textId;
        htmlText = textSprite.htmlText;
        initRect = new RotateRect(textSprite.initRect);
        rotateRect = new RotateRect(textSprite.rotateRect);
        textStyle = new TextStyleObject(textSprite.textStyle);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getBitMapMatrix() {
        return bitMapMatrix;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isSameView(Sprite sprite) {
        if(! (sprite instanceof TextSprite)){
            return false;
        }
        return textId == ((TextSprite)sprite).textId;
    }

    public void resizeView(Matrix rootMatrix, View view){
        updateViewMatrixInfo(view);
        // Works on a copy so the stored matrix stays unchanged. The sprite's own transform applies
        // first and rootMatrix after it.
        Matrix matrix = new Matrix(this.matrix);
        matrix.postConcat(rootMatrix);
        MatrixUtils.applyMatrixToView(matrix, view);
    }

    public void saveViewMatrixInfo(View view){
        viewMatrixInfo = new ViewMatrixInfo();
        viewMatrixInfo.textGet(view);
    }

    @Override
    public Rect getRect() {
        return null;
    }

    @Override
    public void setLatest(boolean isLatest) {
        this.isLatest = isLatest;
        debugRect = rotateRect;
    }


    public boolean isLatest(){
        return isLatest;
    }

    /**
     * The first call only copies the view's matrix. Later calls apply matrixCallback after the
     * view's matrix and copy the result into bitMapMatrix.
     */
    public void setMatrix(Matrix matrixCallback, View view) {
        if(matrix == null){
            matrix = new Matrix();
            matrix.set(view.getMatrix());
        }else{
            matrix.set(view.getMatrix());
            matrix.postConcat(matrixCallback);
            updateBitmapMatrix(view);
        }

    }
    public void setUpRect(View view) {
        // Unlike in ImageSprite, bounds are recaptured on every call, so a resized text view gets
        // a new base rectangle.
        initRect = new RotateRect();
        RectF rectF = new RectF(0, 0, view.getWidth(), view.getHeight());
        initRect.mapRectF(rectF);
        debugRect = initRect;
    }

    public void setTextId(long textId) {
        this.textId = textId;
    }

    public long getTextId() {
        return textId;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    public TextStyleObject getTextStyle() {
        return textStyle;
    }
}
