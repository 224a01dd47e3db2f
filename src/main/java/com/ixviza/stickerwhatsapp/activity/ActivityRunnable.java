package com.ixviza.stickerwhatsapp.activity;

public final class ActivityRunnable implements Runnable {

    public final int caseIndex;
    public final Object target;

    /**
     * Unlike most listeners here, caseIndex is the first argument. target must be
     * SplashActivity for 1, TextStickerCreateActivity otherwise.
     */
    public ActivityRunnable(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                ((TextStickerCreateActivity) target).startSaveTask();
                return;
            case 1:
                ((SplashActivity) target).setAnimation();
                return;
            default:
                ((TextStickerCreateActivity) target).startSaveTask();
        }
    }
}
