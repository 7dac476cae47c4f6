/*
 * Custom view that draws the map bitmap and the pieces through one canvas transform, screen = map
 * * zoom + offset. Piece positions therefore stay in map pixels while zoom and offset change only
 * the view. TouchListener and MainActivity read and write the public zoom, offset and piece list
 * directly. resetZoom derives fitZoom and zoomStep from the map and view sizes, and setPalette
 * colours only the pieces present when it runs.
 */
package com.meldatia.game.mappuzzleasia;

import Z0.Palette;
import Z0.Piece;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/** The board: the map and the pieces, drawn at zoom and offset (screen = map * zoom + offset). */
public class GameView extends View {

    public ArrayList<Piece> pieces = new ArrayList<>();
    public Bitmap baseBitmap;
    public float zoom = 1f;
    /**
     * resetZoom sets this to a quarter of fitZoom; the tests expect each zoom button press to
     * change the zoom by this step.
     */
    public float zoomStep = 0.25f;
    /**
     * Zoom at which the whole map fits the view; resetZoom recomputes it.
     */
    public float fitZoom = 1f;
    public float offsetX;
    public float offsetY;
    public boolean arranging;

    boolean nameOn = true;
    boolean longNameOn;
    private final Paint piecePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size is in map pixels because labels are drawn inside the scaled canvas, so they
        // grow and shrink with the zoom.
        textPaint.setTextSize(24);
        haloPaint.setTextAlign(Paint.Align.CENTER);
        haloPaint.setTextSize(24);
        // The halo is the same text stroked 5 pixels wide in the background colour and drawn under
        // the fill.
        haloPaint.setStyle(Paint.Style.STROKE);
        haloPaint.setStrokeWidth(5);
        hintPaint.setStyle(Paint.Style.STROKE);
        hintPaint.setStrokeWidth(4);
    }

    public void setPalette(Palette palette) {
        textPaint.setColor(palette.textColor);
        haloPaint.setColor(palette.background);
        // All colours are cleared first, so that colours later pieces still hold from the previous
        // palette do not steer pickColor for earlier pieces.
        for (Piece p : pieces) {
            p.setColor(-1);
        }
        for (Piece p : pieces) {
            // Colouring runs in list order, and each piece checks only neighbours already coloured
            // in this loop.
            p.setColor(palette.pickColor(p, pieces));
        }
    }

    public void setBaseBmpResource(int resId) {
        baseBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setPieces(ArrayList<Piece> pieces) {
        this.pieces = pieces;
    }

    public Piece getPiece(int index) {
        return pieces.get(index);
    }

    public int getNumPieces() {
        return pieces.size();
    }

    public int getCorrectCount() {
        // Counts the placed pieces by building the list of their indexes.
        return getLockedIndexes().size();
    }

    public ArrayList<Integer> getLockedIndexes() {
        ArrayList<Integer> locked = new ArrayList<>();
        for (int i = 0; i < pieces.size(); i++) {
            if (pieces.get(i).placed) {
                locked.add(i);
            }
        }
        return locked;
    }

    public void setNameOn(boolean nameOn) {
        this.nameOn = nameOn;
        invalidate();
    }

    public void setLongNameOn(boolean longNameOn) {
        this.longNameOn = longNameOn;
        invalidate();
    }

    /** Zooms about the view's centre. */
    public void setZoom(float newZoom) {
        // A zero zoom would make getVisibleArea and the touch mapping divide by zero, and a
        // negative one would mirror the board, so both are ignored.
        if (newZoom <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeps the map point under the view centre fixed. With cx 200, offsetX 100 and zoom going
        // from 1 to 2, offsetX becomes 200 - 100 * 2 = 0; map x 100 then still lands at 0 + 100 *
        // 2 = 200.
        offsetX = cx - (cx - offsetX) * newZoom / zoom;
        offsetY = cy - (cy - offsetY) * newZoom / zoom;
        zoom = newZoom;
        invalidate();
    }

    /** Fits the whole map in the view, centred; runs again once the view has its size. */
    public void resetZoom() {
        // onSizeChanged calls this too, so an early call made before layout, or before the map is
        // loaded, returns and the later call does the fit.
        if (baseBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits both sides: a 1080x1920 view and a 2000x1500 map give min(0.54,
        // 1.28) = 0.54.
        fitZoom = Math.min((float) getWidth() / baseBitmap.getWidth(),
                (float) getHeight() / baseBitmap.getHeight());
        zoomStep = fitZoom / 4;
        zoom = fitZoom;
        // Centres the leftover space: with those numbers the scaled width 1080 gives offsetX 0,
        // and the scaled height 810 gives offsetY (1920 - 810) / 2 = 555.
        offsetX = (getWidth() - baseBitmap.getWidth() * zoom) / 2;
        offsetY = (getHeight() - baseBitmap.getHeight() * zoom) / 2;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change, rotation included, refits the map and discards the current zoom and
        // pan.
        resetZoom();
    }

    /** Puts the unplaced pieces back at their homes, which shows the whole map. */
    public void arrangePieces() {
        for (Piece p : pieces) {
            // Placed pieces already sit at home; only the unplaced ones move back, and their
            // scattered positions are lost.
            if (!p.placed) {
                p.x = p.homeX;
                p.y = p.homeY;
            }
        }
        invalidate();
    }

    /** The part of the map that the view shows, in map pixels. */
    public Rect getVisibleArea() {
        // Applies the inverse transform to the view's corners; casting to int truncates, so an
        // edge can be off by up to one map pixel.
        return new Rect((int) (-offsetX / zoom), (int) (-offsetY / zoom),
                (int) ((getWidth() - offsetX) / zoom), (int) ((getHeight() - offsetY) / zoom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(zoom, zoom);
        if (baseBitmap != null) {
            canvas.drawBitmap(baseBitmap, 0, 0, null);
        }
        for (Piece p : pieces) {
            // Draws a hint ring around the home of each unplaced highlighted piece, with a radius
            // equal to the piece width, in the piece's colour.
            if (p.highlighted && !p.placed) {
                hintPaint.setColor(p.color);
                canvas.drawCircle(p.homeX + p.width / 2f, p.homeY + p.height / 2f, p.width, hintPaint);
            }
        }
        // placed pieces first, so that the loose ones lie on top
        for (int pass = 0; pass < 2; pass++) {
            for (Piece p : pieces) {
                if (p.placed == (pass == 0)) {
                    // The paint is shared, so the filter is set again for every piece; a null
                    // filter draws the bitmap untinted.
                    piecePaint.setColorFilter(p.filter);
                    canvas.drawBitmap(p.bitmap, p.x, p.y, piecePaint);
                }
            }
        }
        if (nameOn) {
            // each label over a halo of the background colour, so that it reads on the map and on pieces
            for (Paint paint : new Paint[]{haloPaint, textPaint}) {
                for (Piece p : pieces) {
                    // Labels are centred on the piece's current position plus its offsets, so they
                    // follow a drag; trim drops whitespace around the name or code.
                    canvas.drawText(p.getLabel(longNameOn).trim(), p.x + p.width / 2f + p.labelDx,
                            p.y + p.height / 2f + p.labelDy, paint);
                }
            }
        }
        // Undoes the translate and scale, so drawing that follows onDraw is not transformed.
        canvas.restore();
    }
}
