/*
 * Turns the text-capable StickerView into an image-only sticker with its own listener type.
 * setOperationListener keeps the new listener for touch handling and hands the base class a
 * wrapper that forwards delete and turns the base select callback into bring-to-front.
 * onTouchEvent lets the base class handle each touch first, then adds a selection report.
 */
package com.talmevex.ticker.ui;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A picture sticker: a StickerView that shows its bitmap with no text. The delete handle reports
 * onDelete, the top handle brings it to the front, and a touch on a sticker that isn't the active
 * one selects it.
 */
public class StickerView2 extends StickerView {

    /**
     * Kept so onTouchEvent can call onSelected, which the base listener has no counterpart for.
     */
    private OperationListener operationListener;
    /**
     * Mirrors the value last passed to setInEdit; it stays false until that is first called.
     */
    private boolean inEdit;

    public StickerView2(Context context) {
        super(context);
        setText("");
    }

    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        super.setInEdit(inEdit);
    }

    public void setOperationListener(final OperationListener listener) {
        operationListener = listener;
        // The base class's onUpdate and onDoubleTap are swallowed, so this sticker reports only
        // delete, bring-to-front and selection.
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                listener.onDelete();
            }

            @Override
            public void onUpdate(StickerView sv) {
            }

            @Override
            public void onDoubleTap(StickerView sv) {
            }

            @Override
            public void onSelect(StickerView sv) {
                listener.onBringToFront(StickerView2.this);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Selection is reported only for touches the base class consumed, and only while the
        // sticker is not the one in edit.
        boolean handled = super.onTouchEvent(event);
        // A deleted sticker has left its parent and is not selected again.
        if (handled && !inEdit && getParent() != null && operationListener != null) {
            operationListener.onSelected(this);
        }
        return handled;
    }

    public interface OperationListener {
        void onDelete();

        void onSelected(StickerView2 sticker);

        void onBringToFront(StickerView2 sticker);
    }
}
