/*
 * A custom view shows a bitmap scaled to fit and centred, with two draggable horizontal handles
 * that mark a band of the image. The image is cut into upper, middle and lower slices at the
 * handle lines. setStretchProgress resizes the middle slice by a percentage and stacks the three
 * slices into a new bitmap, which replaces the displayed one. init (through setStretchImage) must
 * run first: it loads the arrow bitmaps and, 300 ms later, places the handles from the scale rect
 * computed on the first draw. Touch handling tracks the grabbed handles and their last points in
 * two parallel lists, and on release it recuts the slices from where the handles now sit.
 */
package com.lanlevio.Custom;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.DaniaLapStudio.WaterEffectsPhotoMaker.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StretchImageView extends View {

    /**
     * Sentinel returned by getIntersectionRectIndex; it also matches what ArrayList.indexOf
     * returns for an absent element, so both can be compared against it.
     */
    private final int INVALID_INDEX = -1;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    /**
     * Kept parallel to mActiveRects: entry i is the last accepted touch point for the handle at
     * entry i, so every add or remove must touch both lists at the same index.
     */
    private ArrayList<Point> mActiveDragPoints;
    private ArrayList<Rect> mActiveRects;
    /**
     * Holds the two handle rects in view coordinates, created with index 0 at the band top and
     * index 1 at the band bottom. Dragging can swap their vertical order, so the code compares
     * their tops instead of trusting the index.
     */
    private ArrayList<Rect> mItemsCollection;
    private Paint rectBackPaint;
    private Paint rectTextPaint;

    /**
     * Used only as the initial capacity of the active lists.
     */
    private final int mTotalItems = 2;

    /**
     * cx and cy are the offset of the bitmap's top-left corner inside the view; midX and midY are
     * the view centre, set on each draw.
     */
    int cx, cy, midX, midY;

    /**
     * When positive, the whole canvas is rotated by this many degrees about the view centre before
     * the bitmap is drawn.
     */
    private float mAngle;

    /**
     * The bitmap being stretched and drawn on the screen.
     */
    private Bitmap OriginalBitmap;

    private Context myContext;

    /**
     * Lets scaleCenterInside resize only on its first call; after that the bitmap passes through
     * unchanged.
     */
    public boolean isFirstTimeLoad = true;

    /**
     * Bitmap that represent each line.
     */
    Bitmap lineFirst, lineSecond;

    /**
     * - simple constructor to use when creating a view from code.
     *
     * @param context
     */
    public StretchImageView(Context context) {
        super(context);
        myContext = context;
    }


    Bitmap upperBitmap, middleBitmap, downBitmap, tempMiddleBitmap;

    /**
     * Makes defaultConfigureBounds run cropBitmap only once; later cuts come from configureBounds
     * after a drag.
     */
    public boolean isFirstTimeCrop = true;
    /**
     * Default upper (flot), middle (scale) and lower (dst) bands. left and top are view
     * coordinates, while right and bottom have cx or cy subtracted. An all-zero scale marks the
     * bands as not yet set up.
     */
    Rect dst = new Rect();
    Rect flot = new Rect();
    Rect scale = new Rect();

    /**
     * Cut rects in bitmap coordinates. Left is always 0, so cropBitmapAfterScale can pass the
     * right field as the slice width.
     */
    Rect cropDst = new Rect();
    Rect cropFlot = new Rect();
    Rect cropScale = new Rect();

    OnCustomEventListener mListener;

    /**
     * - this is the constructor that is called when inflating a view from XML.
     * We call the super class constructors "{@link  View#View(Context, AttributeSet)}", and perform our extra initialization here.
     *
     * @param context
     * @param attrs
     */
    public StretchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        myContext = context;
    }


    /**
     * - perform custom styling of the view.
     * We call the super class constructors "View(Context, AttributeSet, int)" and perform our extra initialization here.
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public StretchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        myContext = context;
    }

    /**
     * The method that does all of the initialization and loading of the bitmaps.
     *
     * @param c
     */
    public void init(Context c, Bitmap bitmap) {
        // ARROW_PX is half a handle's height; each handle rect is 2 * ARROW_PX tall and its line
        // sits at the rect's vertical centre. For example, 20 dp at an xdpi of 320 gives 40 px.
        ARROW_PX = dpToPx(c, 20);

        mActiveRects = new ArrayList<>(mTotalItems);
        mActiveDragPoints = new ArrayList<>(mTotalItems);
        // A fresh list is created on every init, so a new image drops the old handles until the
        // delayed task adds two new ones.
        mItemsCollection = new ArrayList<>();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPaint.setColor(Color.TRANSPARENT);
        } else {
            mPaint.setColor(Color.TRANSPARENT);
        }

        rectBackPaint = new Paint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Context.getColor exists from API 23; older releases go through Resources.getColor.
            rectBackPaint.setColor(c.getColor(R.color.blue_trans));
        } else {
            rectBackPaint.setColor(c.getResources().getColor(R.color.blue_trans));
        }
        rectBackPaint.setStyle(Paint.Style.FILL);

        rectTextPaint = new Paint();
        rectTextPaint.setColor(Color.WHITE);
        rectTextPaint.setTextSize(dpToPx(c, 10));
        rectTextPaint.setTextAlign(Paint.Align.CENTER);

        // If either asset fails to open, the IOException is swallowed before OriginalBitmap is
        // assigned, so the previous bitmap (null at first) stays and drawing returns early.
        try {
            AssetManager mngr = c.getAssets();
            InputStream up = mngr.open("up.png");
            InputStream down = mngr.open("down.png");

            // Assign the bitmap to the "OriginalBitmap" bitmap which
            // will be available throughout the lifetime of this class.
            OriginalBitmap = bitmap;

            // down.png becomes lineFirst, which is drawn on whichever handle is higher; up.png
            // becomes lineSecond, drawn on the lower one.
            lineFirst = BitmapFactory.decodeStream(down);
            lineSecond = BitmapFactory.decodeStream(up);

        } catch (IOException ignored) {
        }

        // Place the two drag handles once the bounds have been computed by the first draw.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // scale.right is relative to the bitmap, so adding cx puts each handle's right
                // edge on the bitmap's right edge in the view. Each handle spans 2 * ARROW_PX,
                // centred on scale.top or scale.bottom. With ARROW_PX 40, scale.right 864, cx 108
                // and scale.top 760, the first handle is (892, 720, 972, 800). If no draw has
                // happened within the 300 ms, scale is still all zero.
                Rect notify1stRect = new Rect((scale.right + cx) - (ARROW_PX + ARROW_PX), scale.top - ARROW_PX, scale.right + cx, scale.top + ARROW_PX);
                mItemsCollection.add(notify1stRect);

                Rect notify2ndRect = new Rect((scale.right + cx) - (ARROW_PX + ARROW_PX), scale.bottom - ARROW_PX, scale.right + cx, scale.bottom + ARROW_PX);
                mItemsCollection.add(notify2ndRect);
                invalidate();
            }
        }, 300);
    }

    /**
     * Delegates to the {@link #drawBitmap(Canvas)} method that
     * does the bulk of drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmap(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are taken whatever the mode, so the view fills whatever size its parent
        // offers.
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the size used for centring in step with layout changes that arrive without a new
        // measure.
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Scales and centers the bitmap, sets up the default bounds
     * and draws the bitmap together with the handle lines.
     *
     * @param canvas
     */
    private void drawBitmap(Canvas canvas) {
        // Draw the background color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }

        if (OriginalBitmap != null) {
            // Runs on every draw, but it resizes only the first time; after that it returns the
            // same bitmap.
            OriginalBitmap = scaleCenterInside(OriginalBitmap, mHeight, mWidth);
            // Centring offsets rounded up. For example, a view 1081 wide and a bitmap 864 wide
            // give cx = ceil(217 / 2) = 109.
            cx = (int) Math.ceil(((float) (mWidth - OriginalBitmap.getWidth())) / 2);
            cy = (int) Math.ceil(((float) (mHeight - OriginalBitmap.getHeight())) / 2);
        } else {
            return;
        }

        midX = mWidth >> 1;
        midY = mHeight >> 1;

        // Centring through integer halves rounds the other way. With the numbers above, 540 - 432
        // = 108, and this value replaces cx.
        int left = midX - OriginalBitmap.getWidth() / 2;
        int top = midY - OriginalBitmap.getHeight() / 2;

        if (left != cx) {
            cx = left;
        }

        // Unlike cx, cy keeps the rounded-up centring offset in both branches.
        if (top != cy) {
            cy = (int) Math.ceil(((float) (mHeight - OriginalBitmap.getHeight())) / 2);
        }

        // Only the first draw after construction sets up the default bands; later changes come
        // from touch and stretching.
        if ((scale.left == 0) && (scale.top == 0) && (scale.right == 0) && (scale.bottom == 0)) {
            defaultConfigureBounds(midX, midY, OriginalBitmap.getWidth(), OriginalBitmap.getHeight());
        }

        // rotate the canvas around the view center
        if (mAngle > 0) {
            canvas.rotate(mAngle, mWidth >> 1, mHeight >> 1);
        }

        canvas.drawBitmap(OriginalBitmap, cx, cy, null);

        // draw the handle lines
        drawHorizontalLines(canvas);
    }

    /**
     * Default that init replaces with 20 dp.
     */
    private int ARROW_PX = 50;


    /**
     * draw the handle lines in black with their arrow bitmaps
     */
    private void drawHorizontalLines(Canvas canvas) {
        // The tinted band is drawn first so the handle lines and arrows paint over it.
        drawNotificationText(canvas);

        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setStrokeWidth(4);

        // The loop pairs each handle with the other one (index 0 with 1) and so expects exactly
        // two. Before the delayed task runs the list is empty and nothing is drawn.
        for (int index = 0; index < mItemsCollection.size(); index++) {
            Rect lineRect = mItemsCollection.get(index);
            Rect temp = null;
            if (index == 0) {
                temp = mItemsCollection.get(index + 1);
            } else {
                temp = mItemsCollection.get(index - 1);
            }

            // The handle with the smaller top is the upper one and gets lineFirst. The black line
            // runs from the bitmap's left edge to the handle's right edge at the handle's vertical
            // centre.
            if (lineRect.top < temp.top) {
                canvas.drawLine(scale.left, lineRect.top + ARROW_PX, lineRect.right, lineRect.top + ARROW_PX, p);
                canvas.drawBitmap(lineFirst, null, lineRect, null);

            } else {
                canvas.drawLine(scale.left, lineRect.top + ARROW_PX, lineRect.right, lineRect.top + ARROW_PX, p);
                canvas.drawBitmap(lineSecond, null, lineRect, null);

            }

        }
    }

    /**
     * Reused on each draw so that no Rect is allocated per frame.
     */
    Rect notifyRect = new Rect();

    private void drawNotificationText(Canvas canvas) {
        // The band shows only while a handle is held; lookForIntersection sets the flag and
        // ACTION_UP or ACTION_CANCEL clears it.
        if (isMoving) {
            Rect mFirstNotifyRect = mItemsCollection.get(0);
            Rect mSecondNotifyRect = mItemsCollection.get(1);

            if (mFirstNotifyRect.top < mSecondNotifyRect.top) {
                // The band spans from the upper handle's centre line down to the lower handle's
                // centre line, whichever index is on top.
                notifyRect.set(scale.left, mFirstNotifyRect.top + ARROW_PX, mSecondNotifyRect.right, mSecondNotifyRect.bottom - ARROW_PX);
            } else {
                notifyRect.set(scale.left, mSecondNotifyRect.top + ARROW_PX, mFirstNotifyRect.right, mFirstNotifyRect.bottom - ARROW_PX);
            }

            canvas.drawRect(notifyRect, rectBackPaint);
            // The label is drawn only when the band is taller than about two thirds of ARROW_PX.
            // With ARROW_PX 40 that means more than 40 - 13 = 27 px, since the division is
            // integer.
            if ((notifyRect.bottom - notifyRect.top) > (ARROW_PX - ARROW_PX / 3)) {
                // centerX and centerY are half-extents added to the band origin. Align.CENTER
                // centres the text horizontally, and the baseline sits at the band's middle.
                int centerX = (notifyRect.right - notifyRect.left) / 2;
                int centerY = (notifyRect.bottom - notifyRect.top) / 2;
                canvas.drawText(notifyText, notifyRect.left + centerX, notifyRect.top + centerY, rectTextPaint);
            }
        }
    }

    private String notifyText = "Stretchable Area";

    /**
     * On first load, a bitmap that fits within 90% of the target stays as is;
     * otherwise it is scaled to fit the target.
     *
     * @param bitmapCamera
     * @param maxTargetHeight
     * @param maxTargetWidth
     * @return
     */
    private Bitmap scaleCenterInside(Bitmap bitmapCamera, int maxTargetHeight, int maxTargetWidth) {
        int height = bitmapCamera.getHeight();
        int width = bitmapCamera.getWidth();

        if (isFirstTimeLoad) {
            // A bitmap within 90% of both view dimensions is kept at its own size.
            int heightFaults = maxTargetHeight * 10 / 100;
            int widthFaults = maxTargetWidth * 10 / 100;

            if (height <= maxTargetHeight - heightFaults && width <= maxTargetWidth - widthFaults) {
                isFirstTimeLoad = false;
                return bitmapCamera;

            } else {

                // Compares the aspect ratios (width over height) of the view and the bitmap. For a
                // 1080x1920 view and a 1000x3000 bitmap, 0.5625 > 0.333, so the height decides:
                // newWidth = 1000 * 1920 / 3000 = 640, then both shrink by 20% to 512x1536. A
                // 2000x1000 bitmap takes the other branch: 1080 wide and 1000 * 1080 / 2000 = 540
                // tall, with no margin.
                float ratio = maxTargetWidth * 1f / maxTargetHeight;
                float bRatio = width * 1f / height;

                int newWidth = 0;
                int newHeight = 0;

                if (ratio > bRatio) {
                    newWidth = (width * maxTargetHeight / height);
                    newHeight = maxTargetHeight - maxTargetHeight * 20 / 100;
                    newWidth = newWidth - newWidth * 20 / 100;
                } else {
                    newHeight = (height * maxTargetWidth / width);
                    newWidth = maxTargetWidth;
                }

                // With filtering off, scaling uses nearest-neighbour sampling.
                bitmapCamera = Bitmap.createScaledBitmap(bitmapCamera, newWidth, newHeight, false);
                isFirstTimeLoad = false;
                return bitmapCamera;
            }
        } else {
            isFirstTimeLoad = false;
            return bitmapCamera;
        }
    }

    /**
     * Sets the crop bounds of the three sections of the image from
     * the current handle positions and crops them.
     *
     * @param centerX
     * @param centerY
     * @param bitmapWidth
     * @param bitmapHeight
     */
    private void configureBounds(int centerX, int centerY,
                                 int bitmapWidth, int bitmapHeight) {


        // Because the division is integer, floor has no effect. The result is the bitmap's right
        // and bottom edges in bitmap coordinates: midX 540 + 432 - cx 108 = 864. These become
        // cropDst's right (width) and bottom.
        int left = centerX + (int) Math.floor(bitmapWidth / 2) - cx;
        int top = centerY + (int) Math.floor(bitmapHeight / 2) - cy;

        // Before the delayed task has added the handles, a release leaves the slices as they are.
        if (mItemsCollection.size() > 0) {

            Rect mFirstNotifyRect = mItemsCollection.get(0);
            Rect mSecondNotifyRect = mItemsCollection.get(1);

            // Equal bottoms would give a zero-height middle slice, which Bitmap.createBitmap
            // rejects, so the second handle is pushed down 1 px.
            if (mFirstNotifyRect.bottom == mSecondNotifyRect.bottom)
                mSecondNotifyRect.bottom = mSecondNotifyRect.bottom + 1;

            // A handle's line row in the bitmap is bottom - ARROW_PX - cy. With cy 560, ARROW_PX
            // 40 and an upper bottom of 800, the upper cut ends at row 200. The middle slice runs
            // between the two lines and the lower slice from the lower line to the bitmap bottom.
            if (mFirstNotifyRect.top < mSecondNotifyRect.top) {

                cropFlot.set(0, 0, mFirstNotifyRect.right - cx, mFirstNotifyRect.bottom - ARROW_PX - cy);

                cropScale.set(0, mFirstNotifyRect.bottom - ARROW_PX - cy, mSecondNotifyRect.right - cx, mSecondNotifyRect.bottom - ARROW_PX - cy);

                cropDst.set(0, mSecondNotifyRect.bottom - ARROW_PX - cy, left, top);

            } else {
                cropFlot.set(0, 0, mSecondNotifyRect.right - cx, mSecondNotifyRect.bottom - ARROW_PX - cy);

                cropScale.set(0, mSecondNotifyRect.bottom - ARROW_PX - cy, mFirstNotifyRect.right - cx, mFirstNotifyRect.bottom - ARROW_PX - cy);

                cropDst.set(0, mFirstNotifyRect.bottom - ARROW_PX - cy, left, top);
            }

            cropBitmapAfterScale();

        }

    }


    /**
     * Sets the default left, top, right and bottom bounds of the
     * upper, middle and lower sections of the image.
     *
     * @param centerX
     * @param centerY
     * @param bitmapWidth
     * @param bitmapHeight
     */
    private void defaultConfigureBounds(int centerX, int centerY,
                                        int bitmapWidth, int bitmapHeight) {


        // The bitmap is split at a quarter and three quarters of its height, which gives the upper
        // band a quarter, the middle band half and the lower band a quarter. For a bitmap 800 tall
        // centred at 960, the splits fall at view rows 760 and 1160, which are bitmap rows 200 and
        // 600.
        int left = centerX - (int) Math.floor((double) bitmapWidth / 2);
        int top = centerY - (int) Math.floor((double) bitmapHeight / 2);

        int right = centerX + (int) Math.floor((double) bitmapWidth / 2) - cx;
        int bottom = centerY + (int) Math.floor((double) bitmapHeight / 2) - cy;

        flot.set(left, top, right, centerY - (int) Math.floor((double) bitmapHeight / 2 / 2));

        scale.set(left, centerY - (int) Math.floor((double) bitmapHeight / 2 / 2), right, centerY + (int) Math.floor((double) bitmapHeight / 2 / 2));

        dst.set(left, centerY + (int) Math.floor((double) bitmapHeight / 2 / 2), right, bottom);

        if (isFirstTimeCrop) {
            cropBitmap();
            isFirstTimeCrop = false;
        }


    }


    private void cropBitmap() {
        // Cropping bitmap in to 3 images
        int prevUpHeight = 0;
        int prevMidHeight = 0;

        // On the first call the slices are still null, so both adjustments stay 0 and the cut rows
        // follow the default bands directly.
        if (upperBitmap != null) {
            prevUpHeight = (flot.bottom - cy) - upperBitmap.getHeight();
        }

        if (downBitmap != null) {
            prevMidHeight = (flot.bottom - cy) - upperBitmap.getHeight();
        }

        // Bitmap.createBitmap takes x, y, width and height. flot.right is already relative to the
        // bitmap, so it serves as the full width. The height is the first split row, for example
        // 200.
        upperBitmap = Bitmap.createBitmap(OriginalBitmap, flot.left - cx, 0, flot.right, (flot.bottom - cy) - prevUpHeight);

        int y = (scale.top - cy) - prevUpHeight;

        // The middle slice runs from the first split row to scale.bottom - cy, for example rows
        // 200 to 600, a height of 400.
        middleBitmap = Bitmap.createBitmap(OriginalBitmap, scale.left - cx, y, scale.right, (scale.bottom - cy) - y + prevMidHeight);

        // dst.bottom is already the bitmap height, so subtracting the start row gives the lower
        // slice's height, for example 800 - 600 = 200.
        downBitmap = Bitmap.createBitmap(OriginalBitmap, dst.left - cx, (dst.top - cy) + prevMidHeight, dst.right, dst.bottom - ((dst.top - cy) + prevMidHeight));
    }

    /**
     * Cuts from the current OriginalBitmap, which after a stretch is the stacked result, so a drag
     * made after stretching splits the stretched image.
     */
    private void cropBitmapAfterScale() {
        upperBitmap = Bitmap.createBitmap(OriginalBitmap, cropFlot.left, cropFlot.top, cropFlot.right, cropFlot.bottom);

        int y = cropScale.top;

        middleBitmap = Bitmap.createBitmap(OriginalBitmap, cropScale.left, y, cropScale.right, Math.abs(cropScale.bottom - cropScale.top));

        downBitmap = Bitmap.createBitmap(OriginalBitmap, cropDst.left, cropDst.top, cropDst.right, (cropDst.bottom - cropDst.top));
    }

    int increamentedHeight = 0;
    int percentLive = 0;

    private void stretchBitmap(int perLive) {
        percentLive = perLive;
        // The added height is a truncated percentage of the middle slice: a 400 px slice at 25
        // gives 100 px, so the new height is 500. Only the slices cut at the last release are
        // used, so each call stretches from that same base rather than adding to earlier calls.
        increamentedHeight = (middleBitmap.getHeight() * perLive / 100);
        int heightLive = increamentedHeight + middleBitmap.getHeight();
        tempMiddleBitmap = getResizedBitmapWithoutRecycle(middleBitmap, middleBitmap.getWidth(), heightLive);
    }


    /**
     * Scales through a Matrix and leaves bm untouched, which keeps middleBitmap available for the
     * next progress value.
     */
    public Bitmap getResizedBitmapWithoutRecycle(final Bitmap bm, final int newWidth, final int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap and set it back
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    int lastIncreament = 0;

    private void restoreProcessBitmap() {
        int maxWidth;
        // The output is as wide as the widest slice and as tall as the three slices together;
        // narrower slices leave transparent space on the right.
        if (upperBitmap.getWidth() > tempMiddleBitmap.getWidth()) {
            maxWidth = upperBitmap.getWidth();
        } else {
            maxWidth = tempMiddleBitmap.getWidth();
        }

        if (downBitmap.getWidth() > maxWidth) {
            maxWidth = downBitmap.getWidth();
        }

        int maxHeight = upperBitmap.getHeight() + tempMiddleBitmap.getHeight() + downBitmap.getHeight();

        //Create a new image bitmap and attach a brand new canvas to it
        Bitmap tempBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);

        // The slices are stacked top to bottom at x = 0 on a transparent ARGB_8888 bitmap.
        Canvas tempCanvas = new Canvas(tempBitmap);

        // Transparent background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tempCanvas.drawColor(Color.TRANSPARENT);
        } else {
            tempCanvas.drawColor(Color.TRANSPARENT);
        }


        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        tempCanvas.drawBitmap(upperBitmap, 0, 0, null);
        tempCanvas.drawBitmap(tempMiddleBitmap, 0, upperBitmap.getHeight(), null);
        tempCanvas.drawBitmap(downBitmap, 0, upperBitmap.getHeight() + tempMiddleBitmap.getHeight(), null);

        // Move the handles to the new section borders
        cy = (int) Math.ceil(((float) (mHeight - maxHeight)) / 2);
        // cy is re-centred for the new height, and the handles are moved onto the new cut lines.
        // For example, a 1920 view with slices of 200, 500 and 200 gives cy = 510, so the upper
        // line moves to 710 and the lower to 1210. Horizontal positions stay the same.
        for (int index = 0; index < mItemsCollection.size(); index++) {
            Rect lineRect = mItemsCollection.get(index);
            Rect temp = null;
            if (index == 0) {
                temp = mItemsCollection.get(index + 1);
            } else {
                temp = mItemsCollection.get(index - 1);
            }

            if (lineRect.top < temp.top) {
                lineRect.top = (cy + upperBitmap.getHeight()) - ARROW_PX;
                lineRect.bottom = (cy + upperBitmap.getHeight()) + ARROW_PX;

            } else {
                lineRect.top = (cy + (upperBitmap.getHeight() + tempMiddleBitmap.getHeight())) - ARROW_PX;
                lineRect.bottom = (cy + (upperBitmap.getHeight() + tempMiddleBitmap.getHeight())) + ARROW_PX;
            }
        }

        lastIncreament = percentLive;

        // The stretched middle slice is recycled only after its pixels have been drawn into
        // tempBitmap.
        tempMiddleBitmap.recycle();
        OriginalBitmap = tempBitmap;
    }


    /**
     * Stretch, stack, then redraw; this depends on the slices cut during the first draw.
     */
    public void setStretchProgress(int value) {
        stretchBitmap(value);
        restoreProcessBitmap();
        invalidate();
    }

    /**
     * Returns the index of the handle rectangle containing the point.
     *
     * @param point
     * @return
     */
    private int getIntersectionRectIndex(Point point) {

        // Returns the first handle that contains the point, so where the two overlap, index 0
        // wins. indexOf compares rects by value.
        for (Rect rect : mItemsCollection) {

            // stretching just in the available rails
            if (rect.contains(point.x, point.y)) {
                return mItemsCollection.indexOf(rect);
            }
        }

        return INVALID_INDEX;
    }


    private boolean isMoving = false;

    /**
     * Moves the handle vertically, keeping it within the bitmap.
     *
     * @param newPoint
     * @param oldPoint
     * @param viewRect
     */
    private void moveRect(Point newPoint, Point oldPoint, Rect viewRect) {
        int dx = newPoint.x - oldPoint.x;
        int dy = newPoint.y - oldPoint.y;

        // A move is applied only if the whole handle rect stays inside the bitmap's rows, which
        // keeps the handle line at least ARROW_PX from either edge. A rejected move also keeps the
        // old drag point, so the next delta is measured from the last accepted position.
        if (viewRect.top + dy >= cy && viewRect.bottom + dy <= (cy + OriginalBitmap.getHeight())) {
            viewRect.set(viewRect.left, viewRect.top + dy, viewRect.right, viewRect.bottom + dy);
            int index = mActiveDragPoints.indexOf(oldPoint);
            mActiveDragPoints.set(index, newPoint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap every event is consumed and ignored.
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        if (OriginalBitmap == null) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:

                Point downPoint = new Point();
                downPoint.x = (int) event.getX(actionIndex);
                downPoint.y = (int) event.getY(actionIndex);

                lookForIntersection(downPoint);

                break;

            case MotionEvent.ACTION_POINTER_UP:
                Point upPoint = new Point();
                upPoint.x = (int) event.getX(actionIndex);
                upPoint.y = (int) event.getY(actionIndex);

                int contactPoint = getIntersectionRectIndex(upPoint);
                // A lifted finger releases a handle only if it is still inside a held handle.
                if (contactPoint != INVALID_INDEX && mActiveRects.contains(mItemsCollection.get(contactPoint))) {
                    Rect disRect;
                    disRect = mItemsCollection.get(contactPoint);

                    // The drag point is removed by the rect's index before the rect itself, so the
                    // two lists stay aligned.
                    mActiveDragPoints.remove(mActiveRects.indexOf(disRect));
                    mActiveRects.remove(disRect);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Pointer index pid is paired with the pid-th held handle, which assumes the
                // pointers keep the order in which the handles were grabbed. An exception, such as
                // a missing pointer index, is logged and pid is not advanced.
                int pid = 0;
                for (Rect item : mActiveRects) {
                    try {
                        Point activePoint = new Point();
                        activePoint.x = (int) event.getX(pid);
                        activePoint.y = (int) event.getY(pid);
                        Point dragPoint = mActiveDragPoints.get(pid);
                        moveRect(activePoint, dragPoint, item);
                        pid++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // At the end of a gesture the band is hidden, the slices are recut from where the
                // handles ended, both active lists are emptied and the listener is told. This
                // happens whether or not a handle was touched.
                isMoving = false;
                invalidate();
                configureBounds(midX, midY, OriginalBitmap.getWidth(), OriginalBitmap.getHeight());

                mActiveDragPoints.removeAll(mActiveDragPoints);
                mActiveRects.removeAll(mActiveRects);
                if (mListener != null) {
                    mListener.onEventFinish();
                }
        }
        return true;
    }

    /**
     * @param startPoint
     */
    private void lookForIntersection(Point startPoint) {
        int contactPoint;
        // onEvent fires for each touch that lands on a handle, including one that is already held.
        contactPoint = getIntersectionRectIndex(startPoint);
        if (contactPoint != INVALID_INDEX) {
            if (mListener != null)
                mListener.onEvent();
            isMoving = true;
            Rect curRect;
            curRect = mItemsCollection.get(contactPoint);

            // avoid double clicking on same rect
            if (mActiveRects.indexOf(curRect) == INVALID_INDEX) {
                mActiveDragPoints.add(startPoint);
                mActiveRects.add(mItemsCollection.get(contactPoint));
            }
        }
    }

    public void setStretchImage(Bitmap bitmap) {
        // A null bitmap is ignored. isFirstTimeLoad, isFirstTimeCrop and the band rects keep their
        // values from the previous image.
        if (bitmap != null) {
            cx = cy = 0;
            init(myContext, bitmap);
        }
    }

    /**
     * Converts Dp to Pixels
     *
     * @param c
     * @param dp
     * @return
     */
    public int dpToPx(Context c, int dp) {
        // Uses the physical horizontal dpi divided by 160, so 20 dp at an xdpi of 480 gives 60 px.
        return (Math.round(dp * (c.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT)));
    }

    /**
     * Returns the bitmap currently shown, including any stretching, without making a copy.
     */
    public Bitmap saveImage() {
        return OriginalBitmap;
    }

    public void setCustomEventListener(OnCustomEventListener is) {
        mListener = is;
    }

    /**
     * onEvent is called when a touch lands on a handle; onEventFinish is called at each ACTION_UP
     * or ACTION_CANCEL while a bitmap is set.
     */
    public interface OnCustomEventListener {
        void onEvent();

        void onEventFinish();
    }


}
