/*
 * Turns touch gestures into drawings on three offscreen ARGB layers: pen and eraser strokes, score
 * text and stamp images. It also keeps a list of PaintMark records that can rebuild those layers
 * later. selectPaint picks the active Paint, and the identity of currentPaint decides what
 * beginTouch, moveTouch and endTouch do; a gesture runs begin, any moves, then end, which draws
 * onto a layer and, for a real event, appends a record. draw composites the layers onto the view
 * canvas each frame and adds live previews while a gesture is uncommitted. replayMarks and
 * redrawMarks feed stored records back through the same touch methods with null events, which
 * draws without adding records, and canvasRect must exist, through setViewSize or draw, before any
 * touch method runs.
 */
package markpaint;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.solmerel.future.framework.utils.DensityUtils;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.ui.paint.model.PaintMark;
import com.dorridex.marklib.ui.mark.ui.paint.model.Paints;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import paintevent.PaintEventListener;
import resources.ResourceIds;
import com.dorridex.marklib.ui.mark.ui.paint.model.PaintType;

public class MarkEditor {


    private int bottomInset;
    private int topInset;
    /**
     * Normalized 0..10000 x,y pairs of the stroke in progress; a fresh list starts on an event
     * with action 0, and endTouch hands the list to the new script or erase record.
     */
    private List<List<Integer>> strokePoints;
    public List<PaintMark> savedMarks;
    /**
     * Notified after eraseMarkAt removes a stamp record; while it is null no stamp record is
     * removed.
     */
    private CanvasPhotoView.SizeChangeListener eraseListener;
    private float textSize;
    private float penWidth;
    private boolean hasBorder;
    private boolean useAltScale;
    private String text;
    private Bitmap markBitmap;
    private Canvas markCanvas;
    /**
     * Tag stored on spot records and compared by the per-sequence removals to pick which spot and
     * script records they delete.
     */
    private String sequenceNum;
    /**
     * Page size in unscaled units; multiplied by scaleFactor it gives the area inside which stamps
     * and score text are accepted.
     */
    private float mapWidth;
    private float mapHeight;
    /**
     * When set, record conversions subtract offsetY from y instead of offsetX from x.
     */
    private boolean mirrored;
    private float offsetY;
    private float offsetX;
    /**
     * Value of useAltScale captured when draw first builds baseRect and altRect.
     */
    private boolean wasAltScale;
    /**
     * Baseline shift, computed by updateTextMetrics, that centers score text vertically on the
     * touch point.
     */
    private float textOffset;
    /**
     * Must be set before a live score touch, because beginTouch calls it for every non-null event
     * while the score paint is current.
     */
    private PaintEventListener markValidator;
    private Canvas scriptCanvas;
    private Canvas textCanvas;
    /**
     * Divisors between scaled view units and stored page units: zoomScale applies while
     * useAltScale is set, baseScale otherwise.
     */
    private float baseScale;
    private float zoomScale;
    /**
     * Width and height copied onto script and erase records, only when the array holds exactly two
     * values.
     */
    private float[] markSize;
    /**
     * False from an accepted beginTouch until endTouch; draw shows previews only while it is
     * false.
     */
    private boolean committed;
    private Context context;

    private Paint stampPaint;
    private Paint scorePaint;
    private boolean enabled;
    private Bitmap textBitmap;
    private float viewHeight;
    private float viewWidth;
    /**
     * Stamp variant: 0, 1 and 2 pick a drawable, and -1 means none is chosen, which suppresses the
     * stamp preview.
     */
    private int markType;
    /**
     * Last touch position in view pixels; together with lastX, (0, 0) counts as no position for
     * the text and stamp previews.
     */
    private float lastY;
    private float lastX;
    /**
     * Compared by reference with the specific paints in this class, so it must be one of those
     * instances for a touch method to act.
     */
    private Paint currentPaint;
    /**
     * Stroke in progress, in view pixels until endTouch maps it through the inverse view matrix.
     */
    private Path path;
    /**
     * Nominal stamp size in unscaled units, used both to center the stamp and as the margin kept
     * from the page edge, whatever size the decoded bitmap has.
     */
    private float stampWidth;
    private float stampHeight;
    private float stampSize;
    /**
     * Multiplier from unscaled to view units; it stays zero until setScaleFactor, and conversions
     * into page units divide by it.
     */
    private float scaleFactor;
    /**
     * Selected by PaintType.MARK_ERASER; with it current, endTouch removes a nearby stamp record
     * instead of drawing.
     */
    private Paint secondStampPaint;
    public List<PaintMark> marks;
    /**
     * Source rectangle for blitting the text and stamp layers while useAltScale is set; baseRect
     * serves otherwise, and draw builds both once.
     */
    private Rect altRect;
    private Bitmap scriptBitmap;

    {
        // Defaults until the constructor or setters replace them; the constructor overwrites
        // textSize, penWidth and stampSize.
        textSize = 80.f;
        penWidth = 5.f;
        text = "";
        sequenceNum = "";
        markType = -1;
        stampSize = 80;
        altRect = null;
        canvasRect = null;
        matrix = null;
        path = new Path();
        scaleFactor = 0.f;
        marks = new ArrayList<>();
        savedMarks = new ArrayList<>();
        stampWidth = 100;
        stampHeight = 100;
        useAltScale = false;
        enabled = true;
    }

    private Rect baseRect;
    private Paint penPaint;
    private Bitmap stampBitmap;
    private Paint erasePaint;
    /**
     * View bounds mapped through matrix on every draw, so its left and top are the current pan
     * offset that the touch methods subtract.
     */
    private RectF canvasRect;
    /**
     * The caller's view transform, kept by reference so later changes by the caller apply here;
     * its inverse maps view pixels into layer bitmap space.
     */
    private Matrix matrix;

    /**
     * Pen width is read as a resource dimension, while text and stamp sizes both come from the
     * MARK_SIZE dimension passed through DensityUtils.dpToPx.
     */
    public MarkEditor(Context context, Matrix matrix) {
        this.matrix = matrix;
        Resources res = context.getResources();
        penWidth = res.getDimension(ResourceIds.Dimens.PEN_WIDTH);
        textSize = DensityUtils.dpToPx(context,res.getDimension(ResourceIds.Dimens.MARK_SIZE));
        stampSize = DensityUtils.dpToPx(context,res.getDimension(ResourceIds.Dimens.MARK_SIZE));
        this.context = context;


    }

    // Maps a view coordinate to the normalized 0..10000 range of the canvas.
    private int toNormX(float eventX) {
        // Example: viewWidth 1000 and canvasRect spanning 0..1000 (center 500) map eventX 250 to
        // 2500; after panning to -200..800 (center 300), the same eventX gives
        // (500-300+250)/1000*10000 = 4500. viewWidth is the width captured by updateRectSize, not
        // the current canvasRect width.
        return Math.round((viewWidth/2-canvasRect.centerX()+eventX)/viewWidth *10000);
    }


   /**
    * Same mapping vertically, using viewHeight and the center y of canvasRect.
    */
   private int toNormY(float eventY) {
        return Math.round((viewHeight/2-canvasRect.centerY()+eventY)/viewHeight *10000);
    }

    /**
     * Captures the canvasRect size as the reference size for normalized coordinates; it runs from
     * setScaleFactor and when canvasRect is first created, not on every draw.
     */
    private void updateRectSize() {
        if (canvasRect != null) {
            viewWidth = canvasRect.width();
            viewHeight = canvasRect.height();

        }
    }

    /**
     * Example with ascent -40 and descent 10: (10+40)/2-10 = 15, so drawing at y+15 puts the glyph
     * box from y-25 to y+25, centered on y. The result depends on the score paint's text size at
     * call time, and nothing changes before selectPaint(SCORE) has created that paint.
     */
    private void updateTextMetrics() {
        if (scorePaint != null) {
            Paint.FontMetrics metrics = scorePaint.getFontMetrics();
            textOffset = (metrics.descent - metrics.ascent)/2-metrics.descent;
        }
    }

    /**
     * Runs at the start of endTouch. It gives the path and the text and stamp canvases the inverse
     * of the view matrix, so a point touched in view pixels lands at the matching spot of the
     * unzoomed layer bitmaps that draw later scales back with matrix.
     */
    private void syncCanvasMatrix() {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        this.path.transform(inverse);
        if (textCanvas != null) {
            textCanvas.setMatrix(inverse);
        }

        if (markCanvas != null) {
            markCanvas.setMatrix(inverse);
        }
    }

    /**
     * Decodes a new bitmap from resources on each call; a markType other than 0, 1 or 2 leaves
     * stampBitmap as it was, which may still be null.
     */
    private void loadStampBitmap() {
        Matrix m = new Matrix();
        m.postScale(scaleFactor, scaleFactor);
        switch (markType) {
            case 2:
                stampBitmap = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.STAMP_2);
                break;

            case 1:
                stampBitmap = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.STAMP_1);
                break;

            case 0:
                stampBitmap = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.STAMP_0);
                break;
        }
    }

    /**
     * A non-null list is adopted as is, so later additions go into the caller's list; null empties
     * the current list in place.
     */
    private void setMarks(List<PaintMark> marks) {
        if (marks != null) {
            this.marks = marks;
        } else {
            this.marks.clear();
        }
    }

    /**
     * Only real events produce a record. Example of the pixel to page conversion: pivotX 300,
     * scaleFactor 2, offsetX 20, baseScale 0.5, not mirrored gives (300/2-20)/0.5 = 260. With
     * mirrored set, x skips the offset and y subtracts offsetY instead.
     */
    private void addMarkAt(MotionEvent event, float pivotX, float pivotY) {
        if (event != null) {
            PaintMark mark = new PaintMark();
            mark.setType("mark");
            mark.setX((pivotX/scaleFactor - (mirrored ? 0 : offsetX))/(useAltScale ? zoomScale : baseScale));
            mark.setY((pivotY/scaleFactor - (mirrored ? offsetY : 0))/(useAltScale ? zoomScale : baseScale));
            mark.setMarkType(markType);
            this.marks.add(mark);
        }
    }

    /**
     * The record type follows currentPaint, so this must run before the paint changes; the point
     * list is the one built during the gesture.
     */
    private void addScriptMark(MotionEvent event, List<List<Integer>> points) {
        if (event != null) {
            PaintMark mark = new PaintMark();
            mark.setType(currentPaint == penPaint ? "script" : "erase");
            mark.setArray(points);
            if (markSize != null && markSize.length == 2) {
                mark.setW(markSize[0]);
                mark.setH(markSize[1]);
            }
            this.marks.add(mark);

        }
    }

    /**
     * Stores the position in page units with the same conversion as addMarkAt, together with the
     * current text and sequence tag.
     */
    private void addSpotMark(MotionEvent event, float pivotX, float pivotY) {
        if (event != null) {
            PaintMark mark = new PaintMark();
            mark.setType("spotMark");
            mark.setX((pivotX/scaleFactor - (mirrored ? 0 : offsetX))/(useAltScale ? zoomScale : baseScale));
            mark.setY((pivotY/scaleFactor - (mirrored ? offsetY : 0))/(useAltScale ? zoomScale : baseScale));
            mark.setContent(text);
            mark.setNum(sequenceNum);
            this.marks.add(mark);
        }
    }

    /**
     * Null events, as in replay, and non-stroke paints add no point.
     */
    private void recordStrokePoint(MotionEvent event, float pivotX, float pivotY) {
        if( event != null && (this.currentPaint == penPaint || this.currentPaint == erasePaint )) {
            List<Integer> coords = new ArrayList();
            int normalizedX = this.toNormX(pivotX);
            int normalizedY = this.toNormY(pivotY);
            coords.add(normalizedX);
            coords.add(normalizedY);
            // An action of 0 starts a new list and any other action appends to the current one, so
            // a live stroke must begin with an event of that action.
            if (event.getAction() == 0) {
                this.strokePoints = new ArrayList();
            }

            this.strokePoints.add(coords);
        }
    }

    /**
     * Walks the list from the newest record, so the most recent stamp under the finger wins. The
     * contact point is converted to page units as in addMarkAt, and a stamp is hit when both
     * deltas lie strictly within 50 page units, a 100-unit square. At most one record is removed
     * per call, and then the listener is told.
     */
    private void eraseMarkAt(MotionEvent event, float contactX, float contactY ) {
        if (event != null) {

            for (int i = marks.size() - 1; i >= 0; i--) {
                PaintMark mark = marks.get(i);
                if (TextUtils.equals(mark.getType(), "mark")) {
                    float toastRadius = 50;
                    float pivotX = (contactX/scaleFactor - (mirrored ? 0 : offsetX))/(useAltScale ? zoomScale : baseScale);
                    float pivotY = (contactY/scaleFactor - (mirrored ? offsetY : 0))/(useAltScale ? zoomScale : baseScale);
                    float deltaX = pivotX - mark.getX();
                    float deltaY = pivotY - mark.getY();
                    if (deltaX > -toastRadius && deltaX < toastRadius && deltaY > -toastRadius && deltaY < toastRadius) {
                        if (eraseListener != null) {
                            marks.remove(mark);
                            eraseListener.onLayoutReady();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the layer only when it is absent or recycled, so the size from the first call stays
     * until the bitmap is recycled or cleared. The draw filter applies to every draw made through
     * that canvas.
     */
    private void ensureMarkBitmap(int width, int height) {
        if (markBitmap == null || markBitmap.isRecycled()) {
            markBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            markCanvas = new Canvas(markBitmap);
            PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, 3);
            markCanvas.setDrawFilter(filter);
        }

    }

    /**
     * Same lazy creation as ensureMarkBitmap, for the score text layer.
     */
    private void ensureTextBitmap(int width, int height) {
        if (textBitmap == null || textBitmap.isRecycled()) {
            textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            textCanvas = new Canvas(textBitmap);
            PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, 3);
            textCanvas.setDrawFilter(filter);
        }

    }

    /**
     * Same lazy creation as ensureMarkBitmap, for the stroke layer.
     */
    private void ensureScriptBitmap(int width, int height) {
        if (scriptBitmap == null || scriptBitmap.isRecycled()) {
            scriptBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            scriptCanvas = new Canvas(scriptBitmap);
            PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, 3);
            scriptCanvas.setDrawFilter(filter);
        }

    }

    /**
     * The stamp preview goes straight onto the view canvas, not into markBitmap, so it disappears
     * once the gesture commits; endTouch draws the lasting copy. A scaled copy of stampBitmap is
     * created each frame and centered on the last touch by stampWidth and stampHeight times
     * scaleFactor.
     */
    private void drawMarkLayer(Canvas canvas, int canvasWidth, int canvasHeight) {
        this.ensureMarkBitmap(canvasWidth, canvasHeight);
        if (!this.committed && this.currentPaint == this.stampPaint && this.markType != -1 && (this.lastX != 0.0F || this.lastY != 0.0F)) {
            this.stampPaint.setTextSize(this.stampSize * this.scaleFactor);
            int w = this.stampBitmap.getWidth();
            int h = this.stampBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(this.scaleFactor, this.scaleFactor);
            Bitmap scaled = Bitmap.createBitmap(this.stampBitmap, 0, 0, w, h, matrix, true);
            canvas.drawBitmap(scaled, this.lastX - this.stampWidth * this.scaleFactor / 2.0F, this.lastY - this.stampHeight * this.scaleFactor / 2.0F, this.stampPaint);
        }

        // The layer is blitted from altRect or baseRect, chosen by the current useAltScale, into
        // the mapped canvasRect, which scales and pans it with the view.
        if (this.useAltScale) {
            canvas.drawBitmap(this.markBitmap, this.altRect, this.canvasRect, null);
        } else {
            canvas.drawBitmap(this.markBitmap, this.baseRect, this.canvasRect, null);
        }

    }

    /**
     * Unlike the other previews, the live path is drawn into scriptBitmap itself, so a live stroke
     * is already in the layer when endTouch runs. The eraser width is penWidth times
     * Paints.paintWidth times scaleFactor, so it scales with the view as the pen does.
     */
    private void drawScriptLayer(Canvas canvas, int canvasWidth, int canvasHeight) {
        this.ensureScriptBitmap(canvasWidth, canvasHeight);
        if (!this.committed && (this.currentPaint == this.penPaint || this.currentPaint == this.erasePaint)) {
            if (this.currentPaint == this.penPaint) {
                this.penPaint.setStrokeWidth(this.penWidth * this.scaleFactor);
                this.scriptCanvas.drawPath(this.path, this.penPaint);
            } else if (this.currentPaint == this.erasePaint) {
                this.erasePaint.setStrokeWidth(this.penWidth * Paints.paintWidth * this.scaleFactor);
                this.scriptCanvas.drawPath(this.path, this.erasePaint);
            }
        }

        // Always blits from baseRect, whatever useAltScale holds.
        canvas.drawBitmap(this.scriptBitmap, this.baseRect, this.canvasRect, null);
    }

    /**
     * The score text preview goes onto the view canvas at the last touch, shifted by textOffset,
     * and needs non-empty text and a touch position other than (0, 0).
     */
    private void drawTextLayer(Canvas canvas, int canvasWidth, int canvasHeight) {
        this.ensureTextBitmap(canvasWidth, canvasHeight);
        if (!this.committed && this.currentPaint == this.scorePaint && !TextUtils.isEmpty(this.text) && (this.lastX != 0.0F || this.lastY != 0.0F)) {
            this.scorePaint.setTextSize(this.textSize * this.scaleFactor);
            canvas.drawText(this.text, this.lastX, this.lastY + this.textOffset, this.scorePaint);
        }

        if (this.useAltScale) {
            canvas.drawBitmap(this.textBitmap, this.altRect, this.canvasRect, null);
        } else {
            canvas.drawBitmap(this.textBitmap, this.baseRect, this.canvasRect, null);
        }

    }

    // Maps a normalized 0..10000 coordinate back to canvas pixels.
    private float toPixelX(float normX) {
        // Example with viewWidth 1000: 2500 becomes 250. No canvasRect offset is applied here.
        return normX / 10000.0F * this.viewWidth;
    }

    private float toPixelY(float normY) {
        return normY / 10000.0F * this.viewHeight;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Returns null instead of a recycled bitmap, so callers need only a null check.
     */
    public Bitmap getScriptBitmap() {
        return this.scriptBitmap != null && !this.scriptBitmap.isRecycled() ? this.scriptBitmap : null;
    }

    public Bitmap getTextBitmap() {
        return this.textBitmap != null && !this.textBitmap.isRecycled() ? this.textBitmap : null;
    }

    public float getMapHeight() {
        return this.mapHeight;
    }

    public float getMapWidth() {
        return this.mapWidth;
    }

    public float getScaleFactor() {
        return this.scaleFactor;
    }

    /**
     * Stops at the first record whose type matches; an empty list gives false. TextUtils.equals
     * makes a null type match records whose type is null.
     */
    public boolean hasMarkOfType(String type) {
        Iterator<PaintMark> iterator = this.marks.iterator();

        PaintMark pm;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            pm = iterator.next();
        } while(!TextUtils.equals(pm.getType(), type));

        return true;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Clears and frees only the stamp and text layers; the stroke layer and all records are kept,
     * and the next ensure call recreates the freed layers.
     */
    public void recycleBitmaps() {
        if (this.markCanvas != null) {
            this.markCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }

        if (this.markBitmap != null && !this.markBitmap.isRecycled()) {
            this.markBitmap.recycle();
        }

        this.markBitmap = null;
        if (this.textCanvas != null) {
            this.textCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }

        if (this.textBitmap != null && !this.textBitmap.isRecycled()) {
            this.textBitmap.recycle();
        }

        this.textBitmap = null;
    }

    /**
     * Only the first call also updates viewWidth and viewHeight; later calls replace canvasRect
     * alone, and draw resets canvasRect again from the size it receives.
     */
    public void setViewSize(int canvasWidth, int canvasHeight) {
        if (this.canvasRect == null) {
            this.canvasRect = new RectF(0.0F, 0.0F, canvasWidth, canvasHeight);
            this.updateRectSize();
        }

        this.canvasRect = new RectF(0.0F, 0.0F, canvasWidth, canvasHeight);
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setEraseListener(CanvasPhotoView.SizeChangeListener listener) {
        this.eraseListener = listener;
    }

    public void setUseAltScale(boolean altScale) {
        this.useAltScale = altScale;
    }

    public void setMarkValidator(PaintEventListener validator) {
        this.markValidator = validator;
    }

    /**
     * Loads the stamp bitmap at once, so the drawable matches markType before the next stamp
     * gesture.
     */
    public void setMarkType(int type, Context ctx) {
        this.markType = type;
        this.loadStampBitmap();
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Each case passes the previous paint to the Paints factory with the current size and makes
     * the result current; unknown values fall to the pen case. Touch and draw logic compare
     * currentPaint by reference, so switching paint during a gesture changes how endTouch treats
     * it.
     */
    public void selectPaint(byte paintType) {
        switch(paintType) {
            case PaintType.PEN:
            default:
                this.penPaint = Paints.penPaint(this.penPaint, this.penWidth);
                this.currentPaint = this.penPaint;
                break;
            case PaintType.ERASER:
                this.erasePaint = Paints.erasePaint(this.erasePaint, this.penWidth);
                this.currentPaint = this.erasePaint;
                break;
            case PaintType.SCORE:
                this.scorePaint = Paints.scorePaint(this.scorePaint, this.textSize);
                this.currentPaint = this.scorePaint;
                break;
            case PaintType.MARK:
                this.stampPaint = Paints.markPaint(this.stampPaint, this.stampSize);
                this.currentPaint = this.stampPaint;
                break;
            case PaintType.MARK_ERASER:
                this.secondStampPaint = Paints.markPaint(this.secondStampPaint, this.stampSize);
                this.currentPaint = this.secondStampPaint;
        }

    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
    }

    public void setInsets(int top, int bottom) {
        this.topInset = top;
        this.bottomInset = bottom;
    }

    /**
     * Takes x and y already in page units and only stores a record; nothing is drawn until a
     * replay or redraw.
     */
    public void addMark(float x, float y, int markType) {
        PaintMark mark = new PaintMark();
        mark.setX(x);
        mark.setY(y);
        mark.setType("mark");
        mark.setMarkType(markType);
        this.marks.add(mark);
    }

    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    /**
     * Also refreshes viewWidth and viewHeight from canvasRect and textOffset from the score paint,
     * so calling it after setViewSize and selectPaint(SCORE) keeps both current.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        this.updateRectSize();
        this.updateTextMetrics();
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * Unlike stamp and spot records, stores the position normalized to 0..10000 of the view size,
     * as strokes do.
     */
    public void addEditMark(float x, float y, String content) {
        PaintMark mark = new PaintMark();
        mark.setType("edit");
        mark.setX(this.toNormX(x));
        mark.setY(this.toNormY(y));
        mark.setContent(content);
        this.marks.add(mark);
    }

    public void onRegionChanged(float left, float top, float scaleFactor, float scale) {
    }

    public void setMarkSize(float[] markSize) {
        this.markSize = markSize;
    }

    /**
     * Frees the stamp layer and drops the "mark" records; the next draw recreates an empty layer.
     */
    public void clearMarkBitmap() {
        if (this.markBitmap != null && !this.markBitmap.isRecycled()) {
            this.markBitmap.recycle();
        }

        this.markBitmap = null;
        this.removeMarks(true);
    }

    public void setSequenceNum(String sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    /**
     * With true it deletes every "mark" record through the iterator, which allows removal while
     * walking the list.
     */
    public void removeMarks(boolean spotOnly) {
        Iterator<PaintMark> iterator = this.marks.iterator();

        while(iterator.hasNext()) {
            PaintMark mark = iterator.next();
            if (TextUtils.equals(mark.getType(), "mark") && spotOnly) {
                iterator.remove();
            }
        }

    }

    public void setMapHeight(float mapHeight) {
        this.mapHeight = mapHeight;
    }

    /**
     * Frees the text layer and drops all spot records, whatever their sequence tag.
     */
    public void clearTextBitmap() {
        if (this.textBitmap != null && !this.textBitmap.isRecycled()) {
            this.textBitmap.recycle();
        }

        this.textBitmap = null;
        this.removeSpotMarks(true);
    }

    public void setMapWidth(float mapWidth) {
        this.mapWidth = mapWidth;
    }

    /**
     * With true every "spotMark" goes; with false only those whose num equals sequenceNum.
     * Example: with sequenceNum "2" and false, records tagged "1" stay and those tagged "2" are
     * removed.
     */
    public void removeSpotMarks(boolean spotOnly) {
        Iterator<PaintMark> iterator = this.marks.iterator();

        while(iterator.hasNext()) {
            PaintMark mark = iterator.next();
            if (TextUtils.equals(mark.getType(), "spotMark") && (spotOnly || TextUtils.equals(mark.getNum(), this.sequenceNum))) {
                iterator.remove();
            }
        }

    }

    /**
     * Rebuilds the text and stamp layers from the stored records, and nothing happens for a zero
     * or negative size. Each page position is multiplied by the active scale and shifted by the
     * offset and the canvasRect origin, then fed to beginTouch with a null event, so bounds are
     * checked but the validator is skipped. Null events keep endTouch from appending records,
     * which lets this loop walk marks without changing it. Afterwards currentPaint, text and
     * markType hold values from the last record handled.
     */
    public void redrawMarks(int canvasWidth, int canvasHeight) {
        if (canvasWidth > 0 && canvasHeight > 0) {
            if (this.marks != null) {
                float offsetLeft = this.canvasRect.left;
                float offsetTop = this.canvasRect.top;

                for (PaintMark mark : this.marks) {
                    String type = mark.getType();
                    switch(type) {
                        case "spotMark":
                            this.selectPaint(PaintType.SCORE);
                            this.ensureTextBitmap(canvasWidth, canvasHeight);
                            this.text = mark.getContent();
                            this.beginTouch(null, mark.getX() * (this.useAltScale ? this.zoomScale : this.baseScale) + (this.mirrored ? 0.0F : this.offsetX) + offsetLeft, mark.getY() * (this.useAltScale ? this.zoomScale : this.baseScale) + (this.mirrored ? this.offsetY : 0.0F) + offsetTop);
                            break;
                        case "mark":
                            this.selectPaint(PaintType.MARK);
                            this.ensureMarkBitmap(canvasWidth, canvasHeight);
                            this.markType = mark.getMarkType();
                            this.loadStampBitmap();
                            this.beginTouch(null, mark.getX() * (this.useAltScale ? this.zoomScale : this.baseScale) + (this.mirrored ? 0.0F : this.offsetX) + offsetLeft, mark.getY() * (this.useAltScale ? this.zoomScale : this.baseScale) + (this.mirrored ? this.offsetY : 0.0F) + offsetTop);
                            break;
                        default:
                            break;
                    }

                    // Commits at lastX and lastY, which beginTouch has just set when it accepted
                    // the position.
                    this.endTouch(null, this.lastX, this.lastY);
                }
            }
        }
    }

    /**
     * Adopts the given list through setMarks and rebuilds the layers from it; a null list empties
     * the records and draws nothing. skipScript skips strokes, erasures and stamps, so only spot
     * text is redrawn. Stroke points are turned back from 0..10000 into pixels: the first pair
     * starts the path, later pairs extend it, and pairs not of size two are skipped.
     */
    public void replayMarks(boolean skipScript, List<PaintMark> marks, int canvasWidth, int canvasHeight) {
        // Cleared first so an earlier text value does not carry into the replay.
        this.text = "";
        this.setMarks(marks);
        if (canvasWidth > 0 && canvasHeight > 0) {
            if (marks != null) {
                float offsetLeft = this.canvasRect.left;
                float offsetTop = this.canvasRect.top;

                for (PaintMark mark : this.marks) {
                    String type = mark.getType();
                    switch(type) {
                        case "script":
                        case "erase":
                            if (!skipScript) {
                                if (TextUtils.equals(mark.getType(), "script")) {
                                    this.selectPaint(PaintType.PEN);
                                } else {
                                    this.selectPaint(PaintType.ERASER);
                                }

                                this.ensureScriptBitmap(canvasWidth, canvasHeight);
                                List<List<Integer>> pts = mark.getArray();
                                if (pts != null && pts.size() > 0) {
                                    List<Integer> pt = pts.get(0);
                                    if (pt.size() == 2) {
                                        float pixelX = this.toPixelX(pt.get(0));
                                        float pixelY = this.toPixelY(pt.get(1));
                                        this.beginTouch(null, pixelX, pixelY);
                                    }

                                    for(int i = 1; i < pts.size(); ++i) {
                                        pt = pts.get(i);
                                        if (pt.size() == 2) {
                                            float pixelX = this.toPixelX(pt.get(0));
                                            float pixelY = this.toPixelY(pt.get(1));
                                            this.moveTouch(null, pixelX, pixelY);
                                        }
                                    }
                                }
                            }
                            break;
                        case "spotMark":
                            this.selectPaint(PaintType.SCORE);
                            this.ensureTextBitmap(canvasWidth, canvasHeight);
                            this.text = mark.getContent();
                            this.beginTouch(null, mark.getX() * (this.useAltScale ? this.zoomScale : this.baseScale) + (this.mirrored ? 0.0F : this.offsetX) + offsetLeft, mark.getY() * (this.useAltScale ? this.zoomScale : this.baseScale) + (this.mirrored ? this.offsetY : 0.0F) + offsetTop);
                            break;
                        case "mark":
                            if (!skipScript) {
                                this.selectPaint(PaintType.MARK);
                                this.ensureMarkBitmap(canvasWidth, canvasHeight);
                                this.markType = mark.getMarkType();
                                this.loadStampBitmap();
                                this.beginTouch(null, mark.getX() * (this.useAltScale ? this.zoomScale : this.baseScale) + (this.mirrored ? 0.0F : this.offsetX) + offsetLeft, mark.getY() * (this.useAltScale ? this.zoomScale : this.baseScale) + (this.mirrored ? this.offsetY : 0.0F) + offsetTop);
                            }
                            break;
                        default:
                            break;
                    }

                    // With a null event, endTouch draws the finished stroke, text or stamp into
                    // its layer without adding a record.
                    this.endTouch(null, this.lastX, this.lastY);
                }
            }

        }
    }

    /**
     * Removes records of the given type only when their num also equals sequenceNum.
     */
    public void removeMarksOfType(String type) {
        Iterator<PaintMark> iterator = this.marks.iterator();

        while(iterator.hasNext()) {
            PaintMark mark = iterator.next();
            if (TextUtils.equals(mark.getType(), type) && TextUtils.equals(mark.getNum(), this.sequenceNum)) {
                iterator.remove();
            }
        }

    }

    /**
     * Returns false and leaves lastX, lastY and committed unchanged when a touch is rejected.
     * Score and stamp touches must lie at least half a stamp from each edge of the scaled page.
     * Example with scaleFactor 1, offsetX 0, mapWidth 1000 and stampWidth 100: x minus
     * canvasRect.left must lie between 50 and 950. Pen and eraser touches are always accepted and
     * start a path.
     */
    public boolean beginTouch(MotionEvent event, float x, float y) {
        if (this.currentPaint != this.penPaint && this.currentPaint != this.erasePaint) {
            float scrollOffsetX;
            float scrollOffsetY;
            int scaledMapWidth;
            float scaledMapHeight;
            if (this.currentPaint == this.scorePaint) {
                scrollOffsetX = this.canvasRect.left;
                scrollOffsetY = this.canvasRect.top;
                scaledMapWidth = (int)(this.mapWidth * this.scaleFactor);
                scaledMapHeight = (int)(this.mapHeight * this.scaleFactor);
                // Keep the whole score text inside the page area
                if (x - scrollOffsetX < this.offsetX * this.scaleFactor + this.stampWidth * this.scaleFactor / 2.0F || x - scrollOffsetX > scaledMapWidth + this.offsetX * this.scaleFactor - this.stampWidth * this.scaleFactor / 2.0F || y - scrollOffsetY < this.offsetY * this.scaleFactor + this.stampHeight * this.scaleFactor / 2.0F || y - scrollOffsetY > scaledMapHeight + this.offsetY * this.scaleFactor - this.stampHeight * this.scaleFactor / 2.0F) {
                    return false;
                }

                // Replay calls pass a null event, so stored text is redrawn without asking the
                // validator again.
                if (event != null && !this.markValidator.isValid(this.text)) {
                    return false;
                }
            } else if (this.currentPaint == this.stampPaint) {
                scrollOffsetX = this.canvasRect.left;
                scrollOffsetY = this.canvasRect.top;
                float right = this.canvasRect.right;
                float bottom = this.canvasRect.bottom;
                scaledMapWidth = (int)(this.mapWidth * this.scaleFactor);
                scaledMapHeight = (int)(this.mapHeight * this.scaleFactor);
                if (x - scrollOffsetX < this.offsetX * this.scaleFactor + this.stampWidth * this.scaleFactor / 2.0F || x - scrollOffsetX > scaledMapWidth + this.offsetX * this.scaleFactor - this.stampWidth * this.scaleFactor / 2.0F || y - scrollOffsetY < this.offsetY * this.scaleFactor + this.stampHeight * this.scaleFactor / 2.0F || y - scrollOffsetY > scaledMapHeight + this.offsetY * this.scaleFactor - this.stampHeight * this.scaleFactor / 2.0F) {
                    return false;
                }
            }
        } else {
            this.recordStrokePoint(event, x, y);
            // The path starts in view pixels; moveTouch extends it and endTouch maps it into layer
            // space.
            this.path.moveTo(x, y);
        }

        this.lastX = x;
        this.lastY = y;
        // Opens the gesture so draw shows previews until endTouch.
        this.committed = false;
        return true;
    }

    /**
     * Frees the stroke layer, drops any unfinished path and removes "script" records tagged with
     * the current sequence; erase records stay.
     */
    public void clearScriptLayer() {
        if (this.scriptBitmap != null && !this.scriptBitmap.isRecycled()) {
            this.scriptBitmap.recycle();
        }

        this.path.reset();
        this.scriptBitmap = null;
        this.removeMarksOfType("script");
    }

    /**
     * For strokes, each new point adds a quadratic segment with the last point as control and the
     * midpoint of the last and new points as end, which smooths the line. Example: last (0,0), new
     * (10,20) gives control (0,0), end (5,10). For other paints only the position is tracked, for
     * the previews.
     */
    public boolean moveTouch(MotionEvent event, float x, float y) {
        if (this.currentPaint == this.penPaint || this.currentPaint == this.erasePaint) {
            this.recordStrokePoint(event, x, y);
            this.path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2.0F, (y + this.lastY) / 2.0F);
        }

        this.lastX = x;
        this.lastY = y;
        // The inverse is refreshed on every move so live drawing into scriptBitmap follows the
        // current zoom and pan.
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        // scriptCanvas exists only once ensureScriptBitmap has created it.
        if (this.scriptCanvas != null) {
            this.scriptCanvas.setMatrix(inverse);
        }
        return true;
    }

    /**
     * Frees the text layer but, unlike clearTextBitmap, removes only the spot records of the
     * current sequence.
     */
    public void clearTextLayer() {
        if (this.textBitmap != null && !this.textBitmap.isRecycled()) {
            this.textBitmap.recycle();
        }

        this.textBitmap = null;
        this.removeSpotMarks(false);
    }

    /**
     * Always commits: it updates lastX and lastY and sets committed even when nothing is drawn. A
     * stroke path is drawn here only for a null event, since live strokes are already in the layer
     * from drawScriptLayer; the path is then reset, and a record is added only for a real event.
     * Stamps are drawn only inside the page margins, and the stamp eraser removes a nearby record.
     */
    public boolean endTouch(MotionEvent event, float x, float y) {
        this.syncCanvasMatrix();
        if ((this.currentPaint == this.penPaint || this.currentPaint == this.erasePaint) && this.scriptCanvas != null) {
            if (event == null) {
                if (this.currentPaint == this.penPaint) {
                    this.penPaint.setStrokeWidth(this.penWidth * this.scaleFactor);
                    this.scriptCanvas.drawPath(this.path, this.penPaint);
                } else if (this.currentPaint == this.erasePaint) {
                    this.erasePaint.setStrokeWidth(this.penWidth * Paints.paintWidth * this.scaleFactor);
                    this.scriptCanvas.drawPath(this.path, this.erasePaint);
                }
            }

            this.path.reset();
            this.addScriptMark(event, this.strokePoints);
        } else if (this.currentPaint == this.scorePaint && this.textCanvas != null && !TextUtils.isEmpty(this.text)) {
            float offsetWidth = this.canvasRect.left;
            float offsetHeight = this.canvasRect.top;
            this.scorePaint.setTextSize(this.textSize * this.scaleFactor);
            this.textCanvas.drawText(this.text, x, y + this.textOffset, this.scorePaint);
            // The record position is taken relative to canvasRect, so the pan offset is not
            // stored.
            this.addSpotMark(event, x - offsetWidth, y - offsetHeight);
        } else {
            if (this.currentPaint == this.stampPaint) {
                float offsetWidth = this.canvasRect.left;
                float offsetHeight = this.canvasRect.top;
                int viewWidthPx = (int)(this.mapWidth * this.scaleFactor);
                int viewHeightPx = (int)(this.mapHeight * this.scaleFactor);
                float localX = x - offsetWidth;
                float localY = y - offsetHeight;
                // Only stamp when the whole stamp fits inside the page area
                if (!(localX < this.offsetX * this.scaleFactor + this.stampWidth * this.scaleFactor / 2.0F || localX > viewWidthPx + this.offsetX * this.scaleFactor - this.stampWidth * this.scaleFactor / 2.0F || localY < this.offsetY * this.scaleFactor + this.stampHeight * this.scaleFactor / 2.0F || localY > viewHeightPx + this.offsetY * this.scaleFactor - this.stampHeight * this.scaleFactor / 2.0F)) {
                    // A scaled copy of the stamp is drawn centered on the touch; the record is
                    // added only when markCanvas exists.
                    int w = this.stampBitmap.getWidth();
                    int h = this.stampBitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(this.scaleFactor, this.scaleFactor);
                    Bitmap scaled = Bitmap.createBitmap(this.stampBitmap, 0, 0, w, h, matrix, true);
                    if (this.markCanvas != null) {
                        this.markCanvas.drawBitmap(scaled, x - this.stampWidth * this.scaleFactor / 2.0F, y - this.stampHeight * this.scaleFactor / 2.0F, this.stampPaint);
                        this.addMarkAt(event, localX, localY);
                    }
                }
            } else if (this.currentPaint == this.secondStampPaint) {
                this.eraseMarkAt(event, x - this.canvasRect.left, y - this.canvasRect.top);
            }
        }

        this.lastX = x;
        this.lastY = y;
        this.committed = true;
        return true;
    }

    /**
     * The first call fixes baseRect and altRect from the view size and insets, and later calls do
     * not rebuild them. Example, without alt scale, for a 1080x1920 view with topInset 50,
     * bottomInset 100 and hasBorder true: baseRect is 1080x1920, and altRect is 1920+50-100+72 =
     * 1942 wide and 1080-50+100-42 = 1088 high.
     */
    public void draw(int canvasWidth, int canvasHeight, Canvas canvas) {
        if (this.baseRect == null) {
            this.wasAltScale = this.useAltScale;
            if (this.wasAltScale) {
                int width = canvasHeight - (this.hasBorder ? this.bottomInset : 0) + this.topInset + 72;
                int height = canvasWidth - this.topInset + (this.hasBorder ? this.bottomInset : 0) - 42;
                this.baseRect = new Rect(0, 0, width, height);
                this.altRect = new Rect(0, 0, canvasWidth, canvasHeight);
            } else {
                this.baseRect = new Rect(0, 0, canvasWidth, canvasHeight);
                this.altRect = new Rect(0, 0, canvasHeight + this.topInset - this.bottomInset + 72, canvasWidth - this.topInset + (this.hasBorder ? this.bottomInset : 0) - 42);
            }
        }

        if (this.canvasRect == null) {
            this.canvasRect = new RectF(0.0F, 0.0F, canvasWidth, canvasHeight);
            this.updateRectSize();
        }

        // canvasRect is reset to the view bounds and mapped through matrix on every frame, so it
        // follows the current zoom and pan.
        this.canvasRect.set(0.0F, 0.0F, canvasWidth, canvasHeight);
        this.matrix.mapRect(this.canvasRect);
        // A layer appears only after its paint has been selected once; layers are drawn in the
        // order script, text, stamps, each over the one before.
        if (this.penPaint != null) {
            this.drawScriptLayer(canvas, canvasWidth, canvasHeight);
        }

        if (this.scorePaint != null) {
            this.drawTextLayer(canvas, canvasWidth, canvasHeight);
        }

        if (this.stampPaint != null) {
            this.drawMarkLayer(canvas, canvasWidth, canvasHeight);
        }

    }

    /**
     * Returns the list itself, so changes made by the caller affect the editor.
     */
    public List<PaintMark> getMarks() {
        return this.marks;
    }

    /**
     * New list holding the same "mark" record instances, in their original order.
     */
    public List<PaintMark> getPlainMarks() {
        List<PaintMark> mrs = new ArrayList<>();

        for(int i = 0; i < this.marks.size(); ++i) {
            if (this.marks.get(i).getType().equals("mark")) {
                mrs.add(this.marks.get(i));
            }
        }

        return mrs;
    }

    public int getMarkType() {
        return this.markType;
    }
}
