package com.telnero.zehniazmaishquizapp.callbacks;

import com.telnero.zehniazmaishquizapp.beans.LevelBean;

/**
 * Delivers a picked level together with its position on its page.
 */
public interface LevelCallback {
    void onLevelLoaded(int position, LevelBean levelBean);
}
