package com.talvetro.gamecenter.ui;

/**
 * The last splash step: it reaches the splash activity through its SplashFlipRunnable and asks it
 * to start the game and finish.
 */
final class SplashStartRunnable implements Runnable {
    final SplashFlipRunnable outer;

    SplashStartRunnable(SplashFlipRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run()
    {        
        outer.activity.startGameAndFinish();        
    }
}
