package com.meldatia.game.mappuzzleasia;

import android.view.MotionEvent;

import Z0.Piece;

import org.robolectric.Robolectric;

/** Starts the activity and touches the board as a player would. */
class Ui {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void touch(MainActivity a, int action, float x, float y) {
        a.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags piece i by its centre so that its corner lands at map point (toX, toY). */
    static void drag(MainActivity a, int i, float toX, float toY) {
        GameView g = a.gameView;
        Piece p = g.getPiece(i);
        float x = (p.x + p.width / 2f) * g.zoom + g.offsetX;
        float y = (p.y + p.height / 2f) * g.zoom + g.offsetY;
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        x += (toX - p.x) * g.zoom;
        y += (toY - p.y) * g.zoom;
        touch(a, MotionEvent.ACTION_MOVE, x, y);
        touch(a, MotionEvent.ACTION_UP, x, y);
    }
}
