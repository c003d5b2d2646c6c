/*
 * A ConstraintLayout that inflates item_hot_power and draws a heat-map style point from two
 * stacked radial-gradient images and a selection ring image. Its setters change the alphas, the
 * percent sizes, the overall dp size, the gradient colors and the ring's stroke, and the getters
 * return the last stored values rather than reading the layout. viewSize is a dp number for the
 * container, but setPrimaryColor uses it as a pixel radius and size, so the gradients follow
 * whatever viewSize was set before that call.
 */
package com.synenix.cldmap_flutter_map.overlays.heatmap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.synenix.cldmap_flutter_map.R;
import com.synenix.cldmap_flutter_map.utils.DensityUtils;

public class HotPowerView extends ConstraintLayout {

    /**
     * These colors are parsed once when the class loads; they are public and not final, so other
     * code can reassign them.
     */
    public static int GREEN_0 = Color.parseColor("#4b7902");
    public static int GREEN_21 = Color.parseColor("#70b603");
    public static int GREEN_51 = Color.parseColor("#95f204");
    public static int GREEN_76 = Color.parseColor("#caf982");

    public static int BLUE_106 = Color.parseColor("#10B5DE");
    public static int BLUE_91 = Color.parseColor("#02a7f0");
    public static int BLUE_96 = Color.parseColor("#81d3f8");

    public static int RED_201 = Color.parseColor("#6d000e");
    public static int RED_131 = Color.parseColor("#d9001b");
    public static int RED_161 = Color.parseColor("#a30014");
    public static int RED_111 = Color.parseColor("#ec808d");

    public static int YELLOW = Color.parseColor("#FFEF97");

    /**
     * Default size in dp, used at initialization and whenever setHotPowerViewSize receives a
     * negative size.
     */
    public static final int DEFAULT_SIZE = 50;

    private ConstraintLayout clHotPower;
    private ImageView imgHotPowerColor;
    private ImageView imgHotPowerColor2;
    private ImageView imgHotPowerSelect;

    // 颜色背景大小
    private float colorSize = 100;

    // 选择框大小
    private float selectSize = 60;

    // 整体透明度
    private float viewAlpha = 1f;

    // 颜色透明度
    private float colorAlpha = 0.8f;

    // 选择框透明度
    private float selectAlpha = 0.8f;

    // View 大小
    private int viewSize;
    /**
     * Kept for the dp-to-pixel conversions in setBorder and setHotPowerViewSize.
     */
    private Context mContext;

    public HotPowerView(Context context) {
        this(context, null);
    }

    public HotPowerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains to this one, so the layout is inflated exactly once per instance.
     */
    public HotPowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated children are added under this view and the
        // lookups below search them.
        View root = inflater.inflate(R.layout.item_hot_power, this, true);

        clHotPower = root.findViewById(R.id.cl_hot_power);
        imgHotPowerColor = root.findViewById(R.id.img_hot_power_color);
        imgHotPowerColor2 = root.findViewById(R.id.img_hot_power_color2);
        imgHotPowerSelect = root.findViewById(R.id.img_hot_power_select);

        // Only the field is set here; the container keeps its XML size until setHotPowerViewSize
        // is called.
        viewSize = DEFAULT_SIZE;
    }

    /**
     * size is in dp. A positive size shows the ring and sets its stroke, while zero or a negative
     * size hides it. The cast requires the image's drawable to be a GradientDrawable, and mutate
     * keeps the stroke change from reaching other drawables that share its state.
     */
    public void setBorder(int color,int size) {
        if(size > 0) {
            imgHotPowerSelect.setVisibility(VISIBLE);
            GradientDrawable drawable = (GradientDrawable)(imgHotPowerSelect.getDrawable().mutate());
            drawable.setStroke(DensityUtils.dp2px(mContext,size),color);
        } else {
            imgHotPowerSelect.setVisibility(GONE);
        }
    }

    public void setColorAlpha(float colorAlpha) {
        this.colorAlpha = colorAlpha;
        // Only the outer gradient image takes this alpha; imgHotPowerColor2 keeps its own.
        imgHotPowerColor.setAlpha(this.colorAlpha);
    }

    /**
     * The value is kept for getColorSize and written to both percent sizes; setLayoutParams reapplies
     * them.
     */
    public void setColorSize(float colorSize) {
        this.colorSize = colorSize;
        LayoutParams layoutParams = (LayoutParams) imgHotPowerColor.getLayoutParams();
        // ConstraintLayout reads percent sizes as fractions of the constrained space, where 0.5
        // means half. The default of 100 is only what getColorSize reports before the first call.
        layoutParams.matchConstraintPercentWidth = colorSize;
        layoutParams.matchConstraintPercentHeight = colorSize;
        imgHotPowerColor.setLayoutParams(layoutParams);
    }

    public void setHotPowerViewSize(int size) {
        // A size of 0 is accepted and gives an empty container; only a negative size falls back,
        // so -5 becomes 50 dp.
        if(size >= 0) {
            this.viewSize = size;
        } else {
            this.viewSize = DEFAULT_SIZE;
        }

        LayoutParams layoutParams = (LayoutParams) clHotPower.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(mContext,(float) this.viewSize);
        layoutParams.height = DensityUtils.dp2px(mContext,(float) this.viewSize);

        clHotPower.setLayoutParams(layoutParams);
    }

    // 产生渐变色
    public void setPrimaryColor(int startColor,int endColor) {
        // The first oval fades from startColor to fully transparent white at its edge.
        int primaryColors[] = {startColor,Color.parseColor("#00ffffff")};

        // 第一次渐变色
        GradientDrawable primaryColorDrawable = new GradientDrawable();
        primaryColorDrawable.setShape(GradientDrawable.OVAL);
        primaryColorDrawable.setColors(primaryColors);
        primaryColorDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // Integer division here means a viewSize of 50 or 51 both give a radius of 25, and this
        // radius is in pixels, not dp.
        primaryColorDrawable.setGradientRadius(viewSize / 2);
        primaryColorDrawable.setSize(viewSize,viewSize);

        imgHotPowerColor.setImageDrawable(primaryColorDrawable);

        // The second oval blends startColor into endColor.
        int primaryColors2[] = {startColor,endColor};

        // 第二次渐变色
        GradientDrawable primaryColorDrawable2 = new GradientDrawable();
        primaryColorDrawable2.setShape(GradientDrawable.OVAL);
        primaryColorDrawable2.setColors(primaryColors2);
        primaryColorDrawable2.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // For a viewSize of 50, 50 × 0.65 = 32.5, which floors to 32, so the inner oval has a
        // radius and size of 32 pixels.
        int size2 = (int) Math.floor(viewSize * 0.65);
        primaryColorDrawable2.setGradientRadius(size2);
        primaryColorDrawable2.setSize(size2,size2);

        imgHotPowerColor2.setImageDrawable(primaryColorDrawable2);
    }

    public void setSelectAlpha(float selectAlpha) {
        this.selectAlpha = selectAlpha;
        imgHotPowerSelect.setAlpha(this.selectAlpha);
    }

    /**
     * The value is kept for getSelectSize and written to both percent sizes, as in setColorSize.
     */
    public void setSelectSize(float selectSize) {
        this.selectSize = selectSize;
        LayoutParams layoutParams = (LayoutParams) imgHotPowerSelect.getLayoutParams();
        layoutParams.matchConstraintPercentWidth = selectSize;
        layoutParams.matchConstraintPercentHeight = selectSize;
        imgHotPowerSelect.setLayoutParams(layoutParams);
    }

    public void setViewAlpha(float viewAlpha) {
        this.viewAlpha = viewAlpha;
        // This alpha applies to the container, so it multiplies with the child alphas; a view
        // alpha of 0.5 over a color alpha of 0.8 draws at about 0.4.
        clHotPower.setAlpha(viewAlpha);
    }

    /**
     * These getters return the stored fields, so the size defaults of 100 and 60 are reported
     * until their setters run.
     */
    public float getColorAlpha() {
        return colorAlpha;
    }

    public float getColorSize() {
        return colorSize;
    }

    public float getSelectAlpha() {
        return selectAlpha;
    }

    public float getSelectSize() {
        return selectSize;
    }

    public float getViewAlpha() {
        return viewAlpha;
    }

    /**
     * Unlike setBorder, this toggles visibility without touching the stroke, so a ring hidden by
     * setBorder with size 0 comes back with its previous stroke.
     */
    public void showSelectCircle(boolean isShow) {
        imgHotPowerSelect.setVisibility(isShow ? VISIBLE : GONE);
    }
}
