/*
 * Holds the settings for one icon in a startup animation: the icon as a drawable, as a path and as
 * an int id, its x and y position as floats, and its width and height as ints. Every member is a
 * plain getter or setter with no checks, so unset numbers read as 0 and unset references as null.
 */
package file.vmos.com.file.baen;

import android.graphics.drawable.Drawable;

/**
 * 启动动画的实体类
 */
public class AnimationBean {

    /**
     * 图标显示
     */
    private Drawable icoDrawable;
    /**
     * 动画显示图标
     */
    private String icoPath;

    /**
     * The int id is kept beside the drawable and the path, and no code here keeps the three in
     * step, so each reader must pick which one to use.
     */
    public int getIcoId() {
        return icoId;
    }

    public void setIcoId(int icoId) {
        this.icoId = icoId;
    }

    /**
     * 图标
     */
    private int icoId;
    /**
     * 图标位置
     */
    private float icoX, icoY;

    /**
     * 图标大小
     */
    private int width, height ;

    public Drawable getIcoDrawable() {
        return icoDrawable;
    }

    public void setIcoDrawable(Drawable icoDrawable) {
        this.icoDrawable = icoDrawable;
    }

    public String getIcoPath() {
        return icoPath;
    }

    public void setIcoPath(String icoPath) {
        this.icoPath = icoPath;
    }

    public float getIcoX() {
        return icoX;
    }

    public void setIcoX(float icoX) {
        this.icoX = icoX;
    }

    public float getIcoY() {
        return icoY;
    }

    public void setIcoY(float icoY) {
        this.icoY = icoY;
    }

    /**
     * 图标宽度
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
