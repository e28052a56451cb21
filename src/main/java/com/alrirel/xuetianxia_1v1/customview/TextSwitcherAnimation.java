/*
 * Posts a runnable on the main looper that sets the next text and then reposts itself every
 * INTERVAL ms. stop removes the pending post, which ends the loop.
 */
package com.alrirel.xuetianxia_1v1.customview;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextSwitcher;

import java.util.List;

/**
 * Rolls a TextSwitcher through its texts, one every 3 s, from construction until stop().
 */
public class TextSwitcherAnimation {
    private static final long INTERVAL = 3000;
    /**
     * Bound to the main looper, so setText runs on the UI thread wherever the object is built.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextSwitcher textSwitcher;
    private final List<String> texts;
    /**
     * The index only grows and the modulo wraps it, so three texts show 0, 1, 2, 0, and so on.
     */
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            textSwitcher.setText(texts.get(index++ % texts.size()));
            // Reposts itself, so the loop goes on until stop removes it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public TextSwitcherAnimation(TextSwitcher textSwitcher, List<String> texts) {
        this.textSwitcher = textSwitcher;
        this.texts = texts;
        // An empty list posts nothing, which keeps a zero size out of the modulo.
        if (!texts.isEmpty()) {
            handler.post(next);
        }
    }

    public void stop() {
        handler.removeCallbacks(next);
    }
}
