/*
 * Emulates View.setX on devices below API 11, which lack view transform properties, by attaching a
 * zero-length Animation to the view and keeping its transformation after it ends. get returns the
 * one instance bound to a view and creates a new one if that view's animation was replaced. setX
 * turns an absolute x into a translation, notes the old on-screen bounds, stores the value, then
 * invalidates the union of old and new bounds in the parent. On each draw the framework calls
 * applyTransformation, which rebuilds the matrix from the stored alpha, rotation, scale, pivot and
 * translation fields.
 */
package com.tencent.qlauncher.animation.transform;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Emulates view property transforms with a zero-length animation that is kept after it ends.
 */
public final class ViewTransformAnimation extends Animation {

    
    /**
     * True when SDK_INT is below 11; ViewTranslator picks this class over View.setX on that flag.
     */
    public static final boolean IS_PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK_INT).intValue() < 11;
    /**
     * Keyed weakly by View; the value refers back to its view only through viewRef, so the entry
     * can still be dropped once the view is collected.
     */
    private static final WeakHashMap TRANSFORM_CACHE = new WeakHashMap();

    private final RectF invalidateBounds;
    private final Camera camera;
    private final Matrix matrix;
    private final RectF tempBounds;
    private final WeakReference viewRef;
    
    public static ViewTransformAnimation get(View view) {
        ViewTransformAnimation transform = (ViewTransformAnimation) TRANSFORM_CACHE.get(view);
        // A cached instance is reused only while it is still the view's current animation;
        // otherwise a fresh one replaces it, and its fields start again from the identity state.
        if (transform == null || transform != view.getAnimation()) {
            transform = new ViewTransformAnimation(view);
            TRANSFORM_CACHE.put(view, transform);
        }
        return transform;
    }
    
    private ViewTransformAnimation(View view) {
        camera = new Camera();
        alpha = 1.0F;
        scaleX = 1.0F;
        scaleY = 1.0F;
        tempBounds = new RectF();
        invalidateBounds = new RectF();
        matrix = new Matrix();
        // Zero duration with fillAfter makes the transformation take effect at once and stay
        // applied after the animation ends.
        setDuration(0L);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference(view);
    }

    /**
     * The framework passes a Transformation to fill; if the view has been collected, it is left
     * untouched.
     */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        View view = (View) viewRef.get();
        if (view != null) {
            t.setAlpha(alpha);
            transformMatrix(t.getMatrix(), view);
        }
    }
    
    /**
     * updateBounds must run before the field changes so tempBounds holds the old area;
     * invalidateParent then adds the new area, and both get redrawn.
     */
    private void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            updateBounds();
            this.translationX = translationX;
            invalidateParent();
        }
    }


    /**
     * alpha and both scales start at 1 in the constructor, so a new instance draws the view
     * unchanged.
     */
    private float alpha;
    private float scaleX;
    private float scaleY;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    /**
     * Used only when hasPivot is true; otherwise transformMatrix pivots on the view's centre.
     */
    private float pivotX;
    private float pivotY;
    private float translationX;
    private float translationY;
    private boolean hasPivot;
    
    private void updateBounds() {
        View view = (View) viewRef.get();
        if (view != null) {
            calculateBounds(tempBounds, view);
        }
    }

    private void invalidateParent() {
        View view = (View) viewRef.get();
        if (view != null && view.getParent() != null) {
            // invalidateBounds is reused across calls, so this method and calculateBounds allocate
            // no new rectangles.
            RectF tmp = invalidateBounds;
            calculateBounds(tmp, view);
            // Floor and ceil round outward, so fractional edges are covered: left 10.4 and right
            // 50.6 invalidate columns 10 to 51.
            tmp.union(tempBounds);
            ((View) view.getParent()).invalidate((int) Math.floor(tmp.left),
                    (int) Math.floor(tmp.top),
                    (int) Math.ceil(tmp.right), (int) Math.ceil(tmp.bottom));
        }
    }
    
    /**
     * Maps the view's local rectangle through the current transform and shifts it by the view's
     * left and top, giving bounds in parent coordinates.
     */
    private void calculateBounds(RectF bounds, View view) {
        bounds.set(0.0F, 0.0F, view.getWidth(), view.getHeight());
        Matrix matrix = this.matrix;
        // The shared matrix may still hold an earlier result, so it is cleared before being
        // rebuilt.
        matrix.reset();
        transformMatrix(matrix, view);
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        // Swapping keeps left at most right and top at most bottom before the rectangle is used in
        // union and invalidate.
        if (bounds.right < bounds.left) {
            float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            float f1 = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f1;
        }
    }
    
    /**
     * Builds rotation, then scale, then translation onto m, all around the chosen pivot.
     */
    private void transformMatrix(Matrix m, View view) {
        float width = view.getWidth();
        float height = view.getHeight();
        float pivotX = hasPivot ? this.pivotX : width / 2.0F;
        float pivotY = hasPivot ? this.pivotY : height / 2.0F;
        float rotationX = this.rotationX;
        float rotationY = this.rotationY;
        float rotationZ = this.rotationZ;
        if (rotationX != 0.0F || rotationY != 0.0F || rotationZ != 0.0F) {
            Camera c = camera;
            c.save();
            c.rotateX(rotationX);
            c.rotateY(rotationY);
            c.rotateZ(-rotationZ);
            c.getMatrix(m);
            c.restore();
            // Moving the pivot to the origin before the camera rotation and back after it makes
            // the rotation turn around the pivot.
            m.preTranslate(-pivotX, -pivotY);
            m.postTranslate(pivotX, pivotY);
        }
        float sx = scaleX;
        float sy = scaleY;
        if (sx != 1.0F || sy != 1.0F) {
            m.postScale(sx, sy);
            // Scaling happens about the origin, so this shift puts the pivot back: width 100,
            // pivot 50, sx 2 moves the pivot to 100, and the shift of -(0.5)*(200-100) = -50
            // returns it to 50.
            m.postTranslate(-(pivotX / width) * (sx * width - width),
                    -(pivotY / height) * (sy * height - height));
        }
        // Translation is added last, so it moves the view in parent pixels, unaffected by scale or
        // rotation.
        m.postTranslate(translationX, translationY);
    }
    
    /**
     * For example, a view at left 20 given x 50 gets translationX 30; nothing changes if the view
     * has been collected.
     */
    public final void setX(float x) {
        View view = (View) viewRef.get();
        if (view != null)
            setTranslationX(x - view.getLeft());
    }
}
