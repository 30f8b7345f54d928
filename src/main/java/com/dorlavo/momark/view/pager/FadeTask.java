/*
 * Background countdown that, once finished, starts a fade-out animation on a DotIndicatorView;
 * reset lets the indicator push the deadline back while the task runs.
 */
package com.dorlavo.momark.view.pager;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

final class FadeTask extends AsyncTask<Void, Void, Void> {
    private volatile int counter = 0;
    volatile boolean running = true;
    final DotIndicatorView view;

    /**
     * Zeroing the counter restarts the countdown, since doInBackground rereads the volatile field
     * every tick.
     */
    public final void reset() {
        this.counter = 0;
    }

    // Waits about duration milliseconds before the indicator fades out.
    @Override
    protected final Void doInBackground(Void... params) {
        while (this.running) {
            try {
                Thread.sleep(1);
                this.counter++;
                // The loop ends only on the tick equal to duration; running then turns false, so
                // scheduleFade starts a new task next time.
                if (this.counter == this.view.duration) {
                    this.running = false;
                }
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void params) {
        // onPostExecute runs on the UI thread, so starting the view's animation here is allowed.
        this.view.fadeAnimation = AnimationUtils.loadAnimation(this.view.getContext(),
                android.R.anim.fade_out);
        view.fadeAnimation.setAnimationListener(this.view.animationListener);
        this.view.startAnimation(this.view.fadeAnimation);
    }

    FadeTask(DotIndicatorView indicator) {
        this.view = indicator;
    }
}
