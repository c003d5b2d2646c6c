/*
 * Draws a round marker from three stacked images in an inflated container: a core radial gradient
 * fading to transparent, an outer radial gradient from the core color to a peripheral color, and
 * an optional selection ring. setHotPowerViewSize sets the container's width and height in dp and
 * stores the size that setPrimaryColor later uses for the gradient radii, so the size should be
 * set before the colors. The size and alpha setters store each value in a field returned by the
 * getters and apply it to the matching child. The public color constants form a palette for
 * callers.
 */
package com.synenix.flutter_lele.mapview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.synenix.flutter_lele.R;
import com.synenix.flutter_lele.utils.DensityUtils;

/**
 * 热量视图
 */

public class HotPowerView extends ConstraintLayout {
    /**
     * Kept for the dp-to-pixel conversions in the size and border setters.
     */
    private Context mContext;

    private ConstraintLayout clHotPower;
    private ImageView imgHotPowerColor;
    private ImageView imgHotPowerColor2;
    private ImageView imgHotPowerSelect;

    /**
     * Size in dp for the container; setPrimaryColor uses the same number unconverted as a pixel
     * radius and drawable size.
     */
    private int viewSize;
    /**
     * These initial values are only reported by the getters; the constructor does not apply them
     * to the child images.
     */
    private float colorSize = 100f;
    private float selectSize = 60f;
    private float viewAlpha = 1f;
    private float colorAlpha = 0.8f;
    private float selectAlpha = 0.8f;

    public static int GREEN_0= Color.parseColor("#4b7902");
    public static int GREEN_21= Color.parseColor("#70b603");
    public static int GREEN_51= Color.parseColor("#95f204");
    public static int GREEN_76= Color.parseColor("#caf982");

    public static int BLUE_106= Color.parseColor("#10B5DE");
    public static int BLUE_91= Color.parseColor("#02a7f0");
    public static int BLUE_96= Color.parseColor("#81d3f8");

    public static int RED_201= Color.parseColor("#6d000e");
    public static int RED_131= Color.parseColor("#d9001b");
    public static int RED_161= Color.parseColor("#a30014");
    public static int RED_111= Color.parseColor("#ec808d");

    public static int YELLOW= Color.parseColor("#FFEF97");

    public HotPowerView(Context context) {
        this(context, null);
    }

    public HotPowerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotPowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the attached root returns this view itself, so each findViewById
        // here searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_power, this, true);
        clHotPower = view.findViewById(R.id.cl_hot_power);
        imgHotPowerColor = view.findViewById(R.id.img_hot_power_color);
        imgHotPowerColor2 = view.findViewById(R.id.img_hot_power_color2);
        imgHotPowerSelect = view.findViewById(R.id.img_hot_power_select);
        // Only the field is set at construction; the container's layout params stay as inflated
        // until setHotPowerViewSize runs.
        viewSize = DEFAULT_SIZE;
    }
    public static final int DEFAULT_SIZE = 50;
    public void setHotPowerViewSize(int size){
        // Zero is accepted and only negatives fall back: -5 gives 50 dp, while 0 gives a 0 by 0
        // container.
        if(size>=0){
            viewSize = size;
        }else{
            viewSize = DEFAULT_SIZE;
        }
        ViewGroup.LayoutParams layoutParams = clHotPower.getLayoutParams();
        // The cast holds only while clHotPower's parent is a ConstraintLayout; otherwise it throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams2 = (LayoutParams) layoutParams;
        layoutParams2.width = DensityUtils.dp2px(mContext,viewSize);
        layoutParams2.height = DensityUtils.dp2px(mContext,viewSize);
        clHotPower.setLayoutParams(layoutParams2);
    }

    public void showSelectCircle(boolean isShow){
        imgHotPowerSelect.setVisibility(isShow?VISIBLE:GONE);
    }
    //大-->小   小r==viewSize/2  ; 大r==size*0.65
    public void setPrimaryColor(int coreColor,int peripheralColor){
        // Core gradient: coreColor fades to transparent at radius viewSize/2 using integer
        // division, so a size of 51 gives a radius of 25, and the drawable is viewSize by
        // viewSize.
        int[] colors = new int[] { coreColor, Color.parseColor("#00ffffff"),};
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColors(colors);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setGradientRadius(viewSize/2);
        gradientDrawable.setSize(viewSize,viewSize);
        imgHotPowerColor.setImageDrawable(gradientDrawable);

        //外圈
        int[] colors2 = new int[] { coreColor, peripheralColor,};
        GradientDrawable gradientDrawable2=new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.OVAL);
        gradientDrawable2.setColors(colors2);
        gradientDrawable2.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // Outer radius and size are floor(viewSize*0.65): for 50 this is floor(32.5) = 32, so the
        // outer drawable is 32 by 32 while the core one is 50 by 50.
        int ssss = (int) Math.floor(viewSize*0.65);
        gradientDrawable2.setGradientRadius(ssss);
        gradientDrawable2.setSize(ssss,ssss);
        imgHotPowerColor2.setImageDrawable(gradientDrawable2);
    }

    public void setBorder(int selectColor, int selectSize){
        // Any positive width shows the ring; zero or a negative width hides it.
        if(selectSize>0){
            imgHotPowerSelect.setVisibility(VISIBLE);
            // mutate() gives this image its own drawable state, so the new stroke does not change
            // other uses of the same resource; the cast requires the image's drawable to be a
            // GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) imgHotPowerSelect.getDrawable().mutate();
            gradientDrawable.setStroke(DensityUtils.dp2px(mContext,selectSize),selectColor);
        }else{
            imgHotPowerSelect.setVisibility(GONE);
        }
    }

    public void setColorSize(float size){
        colorSize = size;
        ViewGroup.LayoutParams layoutParams = imgHotPowerColor.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams2 = (LayoutParams)layoutParams;
        // The size is a fraction of the constrained parent dimension, applied to both width and
        // height: 0.6 makes the core image 60 percent of the container.
        layoutParams2.matchConstraintPercentWidth = size;
        layoutParams2.matchConstraintPercentHeight = size;
        imgHotPowerColor.setLayoutParams(layoutParams2);
    }

    public void setSelectSize(float size){
        selectSize = size;
        ViewGroup.LayoutParams layoutParams = imgHotPowerSelect.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams2 = (LayoutParams)layoutParams;
        layoutParams2.matchConstraintPercentWidth = size;
        layoutParams2.matchConstraintPercentHeight = size;
        imgHotPowerSelect.setLayoutParams(layoutParams2);
    }

    public void setViewAlpha(float alpha){
        viewAlpha = alpha;
        // The container's alpha multiplies with each child's alpha, so a view alpha of 0.8 and a
        // color alpha of 0.8 render the core at about 0.64.
        clHotPower.setAlpha(alpha);
    }

    public void setColorAlpha(float alpha){
        colorAlpha = alpha;
        // Only the core image is affected; the outer gradient image keeps its own alpha.
        imgHotPowerColor.setAlpha(alpha);
    }

    public void setSelectAlpha(float alpha){
        selectAlpha = alpha;
        imgHotPowerSelect.setAlpha(alpha);
    }

    public float getColorSize(){ return colorSize; }

    public float getSelectSize(){ return selectSize; }

    public float getViewAlpha(){ return viewAlpha; }

    public float getColorAlpha(){ return colorAlpha; }

    public float getSelectAlpha(){ return selectAlpha; }

}
