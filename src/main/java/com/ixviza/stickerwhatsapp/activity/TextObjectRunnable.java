/*
 * Defers a text sticker step as a Runnable, binding the TextObjectNew it acts on so the step sees
 * that object when it runs later.
 */
package com.ixviza.stickerwhatsapp.activity;

import com.ixviza.stickerwhatsapp.create.TextObjectNew;

/**
 * Runs one of two text object actions. target must be a TextStickerCreateActivity.
 */
public final class TextObjectRunnable implements Runnable {

    public final int caseIndex;
    public final Object target;
    public final TextObjectNew textObject;

    public TextObjectRunnable(Object target, TextObjectNew textObject, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.textObject = textObject;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                ((TextStickerCreateActivity) target).saveWithBackground(textObject);
                return;
            // Index 0 saves with a background, and any other value only sets the text background.
            default:
                ((TextStickerCreateActivity) target).setTextBackground(textObject);
        }
    }
}
