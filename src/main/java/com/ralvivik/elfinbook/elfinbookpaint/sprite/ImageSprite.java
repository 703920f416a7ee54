/*
 * Tracks an image placed on the drawing surface: its transform, a matrix that maps bitmap pixels
 * into that transform, and a rotated rectangle for hit testing. setMatrix records the view's
 * transform, setUpRect captures the view's untransformed bounds, and calculateRect maps those
 * bounds through the matrix, so both setup calls must come before it. Serialization writes the two
 * matrices as nine-value arrays, and the bitmap itself is never written.
 */
package com.ralvivik.elfinbook.elfinbookpaint.sprite;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ralvivik.elfinbook.elfinbookpaint.object.RotateRect;
import com.ralvivik.elfinbook.elfinbookpaint.object.ViewMatrixInfo;
import com.ralvivik.elfinbook.elfinbookpaint.utils.MatrixUtils;

import java.io.IOException;

public class ImageSprite extends Sprite {
    static final long serialVersionUID = 1L;
    public long bitmapId;

    /**
     * Transient, so it is null after reading until setBitmap restores it; updateBitmapMatrix needs
     * it to be set.
     */
    private transient Bitmap bitmap;
    private transient Matrix matrix;
    private transient Matrix bitMapMatrix = new Matrix();

    private RotateRect initRect;

    private RotateRect rotateRect = new RotateRect();

    private ViewMatrixInfo viewMatrixInfo;

    private boolean isLatest = true;
    /**
     * Static, so it is shared by every ImageSprite and holds whichever rectangle was last
     * computed, set up or marked latest.
     */
    public static RotateRect debugRect;

    private void updateBitmapMatrix(View view){
        bitMapMatrix.set(matrix);
        // Scaling by view size over bitmap size puts bitmap pixels into view coordinates before
        // matrix applies. For example, an 800x600 bitmap shown in a 400x300 view gets a scale of
        // 0.5 on both axes.
        bitMapMatrix.preScale(1.0f * view.getWidth() / bitmap.getWidth(), 1.0f * view.getHeight() / bitmap.getHeight());
    }

    private void updateViewMatrixInfo(View view){
        if(viewMatrixInfo != null){
            viewMatrixInfo.set(view);
        }
    }

    public ImageSprite(){

    }

    /**
     * Reads fields in the same order writeObject writes them. spriteId comes back through the
     * superclass's default serialization.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        float[] matrixValues = (float[])in.readObject();
        matrix = new Matrix();
        matrix.setValues(matrixValues);

        float[] bitmapValues = (float[])in.readObject();
        bitMapMatrix = new Matrix();
        bitMapMatrix.setValues(bitmapValues);
        bitmapId = (long) in.readObject();

        initRect = (RotateRect) in.readObject();
        rotateRect = (RotateRect)in.readObject();
        isLatest = in.readBoolean();
        viewMatrixInfo = (ViewMatrixInfo) in.readObject();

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

        out.writeObject(bitmapId);
        out.writeObject(initRect);
        out.writeObject(rotateRect);
        out.writeBoolean(isLatest);
        out.writeObject(viewMatrixInfo);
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

    public void copy(ImageSprite imageSprite){
        // New Matrix and RotateRect instances keep later edits to either sprite apart, while the
        // bitmap reference is shared. isLatest and viewMatrixInfo are not copied.
        matrix = new Matrix(imageSprite.getMatrix());
        bitMapMatrix = new Matrix(imageSprite.getBitMapMatrix());
        bitmap = imageSprite.bitmap;
        bitmapId = imageSprite.bitmapId;
        initRect = new RotateRect(imageSprite.initRect);
        rotateRect = new RotateRect(imageSprite.rotateRect);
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
        if(! (sprite instanceof ImageSprite)){
            return false;
        }
        return bitmapId == ((ImageSprite)sprite).bitmapId;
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
        viewMatrixInfo.get(view);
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
     * view's matrix and then rebuild bitMapMatrix, which needs a bitmap.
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
        // Bounds are captured only once, so later calls keep the first size even if the view
        // changes.
        if(initRect != null){
            return;
        }
        initRect = new RotateRect();
        RectF rectF = new RectF(0, 0, view.getWidth(), view.getHeight());
        initRect.mapRectF(rectF);
        debugRect = initRect;
    }

    public void setBitmapId(long bitmapId) {
        this.bitmapId = bitmapId;
    }

    public long getBitmapId() {
        return bitmapId;
    }
}
