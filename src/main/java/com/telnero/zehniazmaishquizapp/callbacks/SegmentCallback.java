/*
 * Receives one segment bean once it has been loaded.
 */
package com.telnero.zehniazmaishquizapp.callbacks;

import com.telnero.zehniazmaishquizapp.beans.SegmentBean;

public interface SegmentCallback {
    void onSegmentLoaded(SegmentBean segmentBean);
}
