/*
 * A zoomable photo view that overlays marks drawn by a MarkEditor, which it builds on the base
 * matrix and keeps matched to the current scale and view size. When painting is on, touch events
 * go to the editor as begin, move and end strokes; otherwise they fall through to PhotoView's zoom
 * and pan handling. Marks can be loaded from JSON, replayed, undone by category and cleared, after
 * which a redraw lets onDraw paint the image first and the editor's layers on top. sizeListener,
 * handed to the editor as its erase listener, rebuilds the editor's bitmaps for the current
 * layout.
 */
package com.dorridex.marklib.ui.mark.ui.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solmerel.future.framework.ui.widget.photoview.PhotoView;
import com.solmerel.future.framework.ui.widget.photoview.ScaleListener;
import com.solmerel.future.framework.ui.widget.photoview.ScrollListener;
import com.dorridex.marklib.ui.mark.ui.paint.model.PaintMark;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import paintevent.PaintEventListener;

import markpaint.MarkEditor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import com.dorridex.marklib.ui.mark.ui.paint.model.PaintType;

/**
 * 	带绘制功能的ImageView
 *
 */

public class CanvasPhotoView extends PhotoView implements View.OnTouchListener, ScrollListener{

    public interface SizeChangeListener{
        void  onLayoutReady();
    }


    /**
     * This editor owns all mark data and drawing layers; it is created once in the constructor and
     * never replaced.
     */
    private MarkEditor painter = null; //绘制类
    private boolean canPaint = false;
    private boolean distinguish = false;
    /**
     * The paint type is remembered so that sizeListener can select it again after a rebuild and
     * finishPaint can tell which tool is active.
     */
    private byte paintType = 0;
    private boolean hasText = false;
    private float textValue = 0.0f;
    /**
     * This stays -1 until setMarkType is called.
     */
    private int markType = -1;

    private int picWidth, picHeight;

    private SizeChangeListener sizeListener = new SizeChangeListener() {
        @Override
        public void onLayoutReady() {
            // Scale and size are pushed before recycling and redrawing, so marks are rebuilt for
            // the current zoom and dimensions; then the stored paint type is selected again.
            painter.setScaleFactor(getScale());
            painter.setViewSize(getWidth(),getHeight());
            painter.recycleBitmaps();
            painter.redrawMarks(getWidth(),getHeight());
            postInvalidate();
            painter.selectPaint(paintType);
        }
    };

    public CanvasPhotoView(Context context) {
        this(context, null);
    }

    public CanvasPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanvasPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPainter();
        // The listener is attached only after initPainter, since painter is null before that.
        painter.setEraseListener(sizeListener);
    }

    private void initPainter() {

        painter = new MarkEditor(getContext(), getBaseMatrix());
        // The pen is the starting tool, but canPaint stays false until setPaintType, so touches
        // still pan and zoom.
        painter.selectPaint(PaintType.PEN);
        setZoomable(true);
        setOnTouchListener(this);
        setWillNotDraw(false);
    }

    // 更新比例

    private void updateScaleRatio() {

        Drawable drawable = getDrawable();

        if (drawable != null) {

            Rect rect = drawable.getBounds();

            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float drawableWidth = rect.width();
            float drawableHeight = rect.height();

            // Before layout, or with an empty drawable, a zero would divide the ratios below, so
            // nothing is sent.
            if (viewWidth == 0 || viewHeight == 0
                    || drawableWidth == 0 || drawableHeight == 0) {
                return;
            }

            // Percent of the view the image fills on each axis, with the side that limits the fit at 100.
            // Example: view 1000x2000 and image 800x400 give doubles[1] = 100*1000*400/800/2000 =
            // 25.
            float[] doubles = new float[2];

            // Comparing cross products shows which side limits the fit: a 1000x2000 view with an
            // 800x400 image gives 1,600,000 against 400,000, so width limits and doubles[0] is
            // 100.
            if (drawableWidth * viewHeight > drawableHeight * viewWidth) {

                doubles[0] = 100;

            } else {

                doubles[0] = viewHeight * drawableWidth / drawableHeight / viewWidth * 100;
            }

            if (drawableWidth * viewHeight < drawableHeight * viewWidth) {

                doubles[1] = 100;

            } else {
                doubles[1] = 100 * (viewWidth * drawableHeight / drawableWidth / viewHeight);
            }

            painter.setMarkSize(doubles);

        }
    }

    /**
     * 加载对应的图形
     *
     * @param json
     */
    public void loadMarks(String json) {

        List<PaintMark> marks = null;
        try {
            Type type = new TypeToken<ArrayList<PaintMark>>() {}.getType();
            marks = new Gson().fromJson(json, type);

        } catch (Exception e) {
        }

        // A parse failure is swallowed and leaves marks null; the current scale is still pushed
        // and the replay still runs.
        painter.setScaleFactor(getScale());
        painter.replayMarks(false, marks, getWidth(),getHeight());
        invalidate();
    }

    @Override
    public void onScroll(float xOffset, float yOffset, float imageWidth, float imageHeight) {
        // PhotoView calls this once setScaleLisener has registered this view, so the editor tracks
        // the visible part of the image.
        painter.onRegionChanged(xOffset,yOffset, imageWidth, imageHeight);
    }
    public List<PaintMark> getAllMark() {
        return painter.getMarks();
    }

    // 获取对应的所有自定义的画笔Mark
    public List<PaintMark> getMarkList() {
        return painter.getPlainMarks();
    }

    public int getMarkType() {
        return markType;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public String getScore() {
        return painter.getText();
    }

    public void clearMarks() {
        // Empties the mark list and every layer; only a redraw is queued and nothing is replayed.
        painter.getMarks().clear();
        painter.clearScriptLayer();
        painter.clearTextLayer();
        painter.clearMarkBitmap();
        postInvalidate();
    }

    public void undoMark() {

        // Each undo clears its layer only when the editor holds a mark of that category; otherwise
        // nothing changes.
        if (painter.hasMarkOfType("mark")) {
            painter.clearMarkBitmap();
            invalidate();
        }

    }

    public void undoSpotMark() {

        if (painter.hasMarkOfType("spotMark")) {
            painter.clearTextBitmap();
            invalidate();
        }
    }

    public void undoScript() {

        if (painter.hasMarkOfType("script")) {
            painter.clearScriptLayer();
            postInvalidate();
        }
    }

    public void refreshMarks() {
        // The text layer is emptied first when spot marks exist, and then all marks are replayed
        // with the flag set to true, unlike in loadMarks.
        if (painter.hasMarkOfType("spotMark")) {
            painter.clearTextLayer();
        }

        painter.replayMarks(true, painter.getMarks(), getWidth(), getHeight());
        invalidate();
    }

    public void  startEdit() {
        painter.removeMarksOfType("edit");
    }
    @Override
    protected void onDraw(Canvas canvas) {

        try {

            // The image is drawn first and the marks over it; an exception in either step is
            // logged instead of escaping onDraw.
            super.onDraw(canvas);

            painter.draw(getWidth(), getHeight(), canvas);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 可绘制时把触摸事件交给绘制类处理,否则交给PhotoView
     *
     * @param v     PhotoView
     * @param event 点击事件
     * @return 按下时由绘制类决定,其余为true
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (canPaint) {

            boolean handled = true;

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    // Scale and fit ratios are refreshed at the start of each stroke, so points
                    // map to the current zoom even after a change since the last stroke.
                    painter.setScaleFactor(getScale());
                    updateScaleRatio();
                    // Only the down event can decline the gesture; move, up and any other action
                    // always return true.
                    handled = painter.beginTouch(event, event.getX(), event.getY());

                    break;

                case MotionEvent.ACTION_MOVE:

                    painter.moveTouch(event, event.getX(), event.getY());

                    break;

                case MotionEvent.ACTION_UP:

                    painter.endTouch(event, event.getX(), event.getY());

                    break;

            }

            // While painting, a redraw is requested on every event, including actions the switch
            // ignores.
            invalidate();

            return handled;
        }
        return super.onTouch(v, event);
    }

    public void onPainted() { }

    public void moveOrigin(float originX, float originY) {
        painter.setOffset(originX, originY);
    }
    /**
     * 绘制点对应的图形
     *
     * @param x 触点的x坐标
     * @param y 触点的y坐标
     */
    public void drawPoint(float x, float y, int type) {
        painter.addMark(x, y, type);
    }

    public void setCanPaint(boolean canPaint) {
        this.canPaint = canPaint;
    }

    public void setDistingush(boolean distinguish) {
        this.distinguish = distinguish;
    }

    public void setLandScale(boolean isLandscape) {
        // Unlike setisLandscape, this also recycles and redraws the editor's bitmaps.
        painter.setUseAltScale(isLandscape);
        painter.recycleBitmaps();
        painter.redrawMarks(getWidth(), getHeight());
        postInvalidate();

    }


    public void setListener(PaintEventListener picListener) {
        painter.setMarkValidator(picListener);
    }

    public void setMarkType(int type) {
        markType = type;
        painter.setMarkType(type, getContext());
    }

    public void setPaintType(byte paintType) {
        painter.selectPaint(paintType);
        // Choosing a tool also turns painting on; setCanPaint(false) or finishPaint turns it off.
        canPaint = true;
        this.paintType = paintType;
    }
    public void setSize(int topInset, int bottomInset) {
        painter.setInsets(topInset, bottomInset);
    }
    public void setPanel(boolean hasBorder) {
        painter.setHasBorder(hasBorder);
    }


    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
        painter.setMapHeight(picHeight);
    }


    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
        painter.setMapWidth(picWidth);
    }


    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        // Keeps the editor's scale and view size matched to PhotoView after every programmatic
        // scale change.
        painter.setScaleFactor(scale);
        painter.setViewSize(getWidth(),getHeight());
        invalidate();
    }



    public void applyZoom(float scaleFactor, boolean isMaxZoom) {
        // isMaxZoom picks which editor scale receives the factor; the other one is left untouched.
        if (isMaxZoom) {
            painter.setZoomScale(scaleFactor);
        } else {
            painter.setBaseScale(scaleFactor);
        }
    }

    public void addTextMark(float x, float y, String sequenceNumber) {
        painter.addEditMark(x, y, sequenceNumber);
    }

    public void syncScale() {
        getScale();
    }

    public void refreshLayout() {
        painter.setScaleFactor(getScale());
        painter.setViewSize(getWidth(),getHeight());
        // Redraws the marks at the current scale and size without recycling the bitmaps first,
        // unlike sizeListener.
        painter.redrawMarks(getWidth(),getHeight());
        invalidate();

    }
    /**
     * 设置缩放的监听
     *
     */

    public void setScaleLisener(ScaleListener scaleListener) {
        setListener(scaleListener);
        // Registering this view as the scroll listener is what makes onScroll forward changes to
        // the visible region.
        setScrollListener(this);
    }

    public void setScaleWidth(boolean isLandscape) {
        painter.setMirrored(isLandscape);
    }

    public void setScore(String score) {
        painter.setText(score);
    }

    public void setText(float text) {
        hasText = true;
        textValue = text;
        invalidate();
    }

    public void setTopicNum(String topicNum) {
        painter.setSequenceNum(topicNum);
    }

    public void setisLandscape(boolean isLandscape) {
        painter.setUseAltScale(isLandscape);
        painter.setViewSize(getWidth(),getHeight());
    }

    public void finishPaint() {
        // Painting is switched off here only when the active tool is type 103; other tools stay
        // active.
        if (canPaint &&  paintType == 103) {
            setCanPaint(false);
        }
    }


}
