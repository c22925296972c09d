/*
 * Provides a draggable text label kept inside a bounded area, whose resting position is snapped
 * down to a grid of unitX by unitY. Dragging moves it by translation and clamps it to parentWidth
 * by parentHeight. On release it jumps to the snapped defaultX/defaultY, which getCoordinate
 * returns and OnPositionChangeListener receives. setBoundary must be called before layout or
 * dragging, because the clamps use parentWidth and parentHeight, which are zero until then. Font,
 * size and color are set by integer ids, and getSizes, getTextTypes and getColors supply the
 * display names for them.
 */
package com.ralvatro.tableoffice.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.ralvatro.tableoffice.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class InformationView extends TextView {

    private Context context;
    private AssetManager mgr;
    /**
     * Touch point at ACTION_DOWN, relative to this view; drag offsets are measured from it.
     */
    private float downX, downY;
    /**
     * Latest clamped drag target. It is reset to the start position on ACTION_DOWN, so a tap with
     * no move has zero distance.
     */
    private float endX, endY;
    /**
     * View position at ACTION_DOWN, compared with endX/endY on release to tell a tap from a drag.
     */
    private float startX, startY;
    /**
     * Grid-snapped position applied on release and reported to listeners; it keeps its last value
     * when nothing updates it.
     */
    private float defaultX, defaultY;
    private float moveX, moveY;
    /**
     * Allowed area set by setBoundary; zero until it is called.
     */
    private int parentWidth, parentHeight;
    /**
     * Own size cached in onLayout and used by the clamps; zero before the first layout.
     */
    private int width, height;
    private OnPositionChangeListener listener;
    private View.OnClickListener clickListener;
    /**
     * When false, touches go to the normal TextView handling and no dragging happens.
     */
    private boolean isAble;
    /**
     * Platform distance in pixels below which a press and release count as a tap.
     */
    private int scaledTouchSlop;

    //默认横向间距为12，纵向间距为1.5
    private float unitX = 12f, unitY = 1.5f, scale = 1.5f;

    public static int COLOR_WHITE = 0xffffffff;
    public static int COLOR_BLACK = 0xff000000;
    public static int COLOR_RED = 0xffff0000;
    public static int COLOR_YELLOW = 0xffffff00;
    public static int COLOR_BLUE = 0xff0000ff;
    public static int COLOR_GREEN = 0xff00ff00;
    public static int COLOR_ORANGE = Color.rgb(0xff, 0x80, 0);

    private List<String> textType, sizes, colors;
    public static int SIZE_16 = 16;


    public InformationView(Context context) {
        super(context);
        init(context);
    }


    public InformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Fills the display-name lists for fonts, sizes and colors. The sizes entries are the pixel
     * sizes setSizeId produces, 16 times the index plus one.
     */
    private void init(Context context) {
        this.context = context;

        textType = new ArrayList<>();
        textType.add("宋体");
        textType.add("仿宋");
        textType.add("黑体");
        textType.add("楷体");

        sizes = new ArrayList<>();
        sizes.add("16");
        sizes.add("32");
        sizes.add("48");
        sizes.add("64");
        sizes.add("80");
        sizes.add("96");
        sizes.add("112");
        sizes.add("128");

        colors = new ArrayList<>();
        colors.add("白色");
        colors.add("黑色");
        colors.add("红色");
        colors.add("黄色");
        colors.add("蓝色");
        colors.add("绿色");
        colors.add("橙色");


        mgr = context.getResources().getAssets();
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        isAble = true;
    }

    /**
     * 设置是否可拖拽
     */
    public void setTouchable(boolean able) {
        this.isAble = able;
    }

    /**
     * 设置坐标范围
     *
     * @param parentWidth  投屏宽度
     * @param parentHeight 投屏高度
     */
    public void setBoundary(int parentWidth, int parentHeight) {
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();

        // Only when hosted by a TemplateView, pulls the view back inside the area if its right or
        // bottom edge overflows after layout, snapping down to the grid. Example: parentWidth 1000
        // and width 250 give disWidth 750; 750 % 12 = 6, so x becomes 744.
        if (getParent() instanceof TemplateView) {
            if (getX() + width > parentWidth) {
                int disWidth = (parentWidth - width);
                defaultX = disWidth - disWidth % unitX;
                setX(defaultX);
            }
            if (getY() + height > parentHeight) {
                int disHeight = parentHeight - height;
                defaultY = disHeight - disHeight % unitY;
                setY(defaultY);
            }
            // Reports defaultX/defaultY even when nothing overflowed, in which case the last
            // stored values are sent.
            if (listener != null) {
                listener.onPositionChange((int) defaultX, (int) defaultY);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With dragging disabled, touches fall back to ordinary TextView handling, including its
        // own click dispatch.
        if (!isAble)
            return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                startX = getX();
                startY = getY();

                endX = startX;
                endY = startY;

                break;

            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();

                // Adds the finger's offset from the press point to the current position, so the
                // view follows the finger.
                endX = getX() + (moveX - downX);
                endY = getY() + (moveY - downY);

                // Stops the parent from taking over the gesture mid-drag, for example to scroll.
                getParent().requestDisallowInterceptTouchEvent(true);

                // Clamps to 0..parentWidth-width. If the view is wider than the area, the second
                // check wins and endX goes negative.
                if (endX <= 0) {
                    endX = 0;
                }
                if (endX + width >= parentWidth) {
                    endX = parentWidth - width;
                }

                if (endY <= 0) {
                    endY = 0;
                }
                if (endY + height >= parentHeight) {
                    endY = parentHeight - height;
                }

                //坐标对齐到单位间距
                if (endX%unitX==0) defaultX = endX;
                else defaultX = endX - endX%unitX;

                // Example: endY 100.0 gives 100 % 1.5 = 1.0, so defaultY is 99.0. endX 100 snaps
                // to 96 the same way with unitX 12.
                if (endY%unitY==0) defaultY = endY;
                else defaultY = endY - endY%unitY;

                // While moving, the view follows the unsnapped position; the snap is applied only
                // on ACTION_UP.
                setTranslationX(endX);
                setTranslationY(endY);

                break;

            case MotionEvent.ACTION_UP:
                setTranslationX(defaultX);
                setTranslationY(defaultY);

                // If total movement on both axes stays under the touch slop, the gesture counts as
                // a tap and the stored click listener is called.
                if (Math.abs(endX - startX) < scaledTouchSlop && Math.abs(endY - startY) < scaledTouchSlop) {
                    if (clickListener != null) {
                        clickListener.onClick(InformationView.this);
                    }
                }

                if (listener != null) {
                    listener.onPositionChange((int) defaultX, (int) defaultY);
                }

                break;
        }
        // Consumes every event so MOVE and UP keep arriving after DOWN.
        return true;
    }

    /**
     * @param position 0 左，1 右，2 居中，3 上，4 下
     */
    public void setFixedPosition(int position) {
        // Cases 0 and 3 change only one axis, 1 and 4 place the far edge snapped down, and 2
        // centers both axes. Any other value changes nothing but still reapplies and reports the
        // current position.
        switch (position) {
            case 0:
                defaultX = 0;
                break;

            case 3:
                defaultY = 0;
                break;

            case 1:
                defaultX = parentWidth - width;
                if (defaultX % unitX != 0) defaultX = defaultX - defaultX % unitX;
                break;

            case 4:
                defaultY = parentHeight - height;
                if (defaultY % unitY != 0) defaultY = defaultY - defaultY % unitY;
                break;

            case 2:
                // Uses integer division before snapping: area 1000 and width 250 give 375, and 375
                // % 12 = 3 yields 372.
                defaultX = (parentWidth - width) / 2;
                defaultY = (parentHeight - height) / 2;

                if (defaultX % unitX != 0) defaultX = defaultX - defaultX % unitX;
                if (defaultY % unitY != 0) defaultY = defaultY - defaultY % unitY;
                break;
        }

        // Moves the view through the clamping setX/setY.
        setDefaultPosition(defaultX, defaultY);

        if (listener!=null){
            listener.onPositionChange((int) defaultX,(int)defaultY);
        }
    }

    /**
     * Returns the snapped position truncated to ints, as [x, y].
     */
    public int[] getCoordinate(){
        int[] axis = new int[2];
        axis[0] = (int) defaultX;
        axis[1] = (int) defaultY;
        return axis;
    }

    /**
     * The values are stored unclamped; only the applied position passes through the clamps in setX
     * and setY.
     */
    public void setDefaultPosition(float defaultX, float defaultY) {
        this.defaultX = defaultX;
        this.defaultY = defaultY;

        setX(defaultX);
        setY(defaultY);
    }

    public List<String> getSizes() {
        return sizes;
    }

    public List<String> getTextTypes() {
        return textType;
    }

    public List<String> getColors() {
        return colors;
    }

    /**
     * Index 0 gives 16 px, 1 gives 32 and so on, matching the entries of sizes. For example, id 2
     * becomes 48 px, which is converted to sp because setTextSize takes sp.
     */
    public void setSizeId(int sizeId) {
        sizeId += 1;
        int size = sizeId * SIZE_16;
        setTextSize(DensityUtils.px2sp(context, size));
        invalidate();
    }

    /**
     * Loads a new Typeface from assets on each call. Ids outside 0 to 3 leave tf null, and that
     * null is passed to setTypeface.
     */
    public void setTextTypeId(int typeId) {
        Typeface tf = null;

        switch (typeId) {
            case 0:
                tf = Typeface.createFromAsset(mgr, "fonts/songti.ttf");
                break;

            case 1:
                tf = Typeface.createFromAsset(mgr, "fonts/heiti.ttf");
                break;

            case 2:
                tf = Typeface.createFromAsset(mgr, "fonts/fangsong.ttf");
                break;

            case 3:
                tf = Typeface.createFromAsset(mgr, "fonts/kaiti.ttf");
                break;
        }
        setTypeface(tf);
    }

    /**
     * Maps a font name to the same ids as the int overload; unknown names map to -1 and load no
     * typeface.
     */
    public void setTextTypeId(String typeId) {
        int position;
        Typeface tf = null;

        switch (typeId) {
            case "宋体":
                position = 0;
                break;

            case "黑体":
                position = 1;
                break;

            case "仿宋":
                position = 2;
                break;

            case "楷体":
                position = 3;
                break;

            default:
                position = -1;
        }

        switch (position) {
            case 0:
                tf = Typeface.createFromAsset(mgr, "fonts/songti.ttf");
                break;

            case 1:
                tf = Typeface.createFromAsset(mgr, "fonts/heiti.ttf");
                break;

            case 2:
                tf = Typeface.createFromAsset(mgr, "fonts/fangsong.ttf");
                break;

            case 3:
                tf = Typeface.createFromAsset(mgr, "fonts/kaiti.ttf");
                break;
        }
        setTypeface(tf);
    }

    /**
     * Ids follow the order of colors; any other id leaves color 0, which is fully transparent.
     */
    public void setTextColorId(int colorId) {
        int color = 0;
        switch (colorId) {
            case 0:
                color = COLOR_WHITE;
                break;

            case 1:
                color = COLOR_BLACK;
                break;

            case 2:
                color = COLOR_RED;
                break;

            case 3:
                color = COLOR_YELLOW;
                break;

            case 4:
                color = COLOR_BLUE;
                break;

            case 5:
                color = COLOR_GREEN;
                break;

            case 6:
                color = COLOR_ORANGE;
                break;
        }
        super.setTextColor(color);
    }

    /**
     * Keeps x within 0..parentWidth-width. Every position change made through setX, including
     * those from setDefaultPosition and onLayout, is clamped here.
     */
    @Override
    public void setX(float x) {
        if (x < 0) {
            x = 0;
        }
        if (x + width > parentWidth) {
            x = parentWidth - width;
        }
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        if (y < 0) {
            y = 0;
        }
        if (y + height > parentHeight) {
            y = parentHeight - height;
        }
        super.setY(y);
    }

    /**
     * Also stores the listener, because while dragging is enabled onTouchEvent never calls super,
     * so the click is fired by hand on a tap.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    public void setOnPositionChangeListener(OnPositionChangeListener l) {
        this.listener = l;
    }

    public interface OnPositionChangeListener {
        /**
         * 当前View拖拽改变位置监听
         */
        void onPositionChange(int x, int y);
    }
}
