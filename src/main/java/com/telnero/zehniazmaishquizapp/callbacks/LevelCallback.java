package com.telnero.zehniazmaishquizapp.callbacks;

import com.telnero.zehniazmaishquizapp.beans.LevelBean;

/**
 * Delivers a loaded level together with the id of its segment.
 */
public interface LevelCallback {
    void onLevelLoaded(int segmentId, LevelBean levelBean);
}
