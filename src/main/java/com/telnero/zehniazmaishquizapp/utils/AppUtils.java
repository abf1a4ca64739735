/*
 * Static helpers that read the server base address from a system property, split a list into
 * fixed-size chunks, and build folder paths under external storage for segment content and
 * temporary downloads.
 */
package com.telnero.zehniazmaishquizapp.utils;

import android.os.Environment;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class AppUtils {
    /** Base address of the game's server; runs and tests set -Dserver.url to the stand-in. */
    public static String serverUrl() {
        return System.getProperty("server.url", "https://service.example");
    }

    /**
     * Returns consecutive subList views of the input, each of size elements except possibly the
     * last. For example, 5 items with size 2 give [0,2), [2,4) and [4,5). An empty list gives no
     * chunks.
     */
    public static <T> List<List<T>> partition(final List<T> list, final int size) {
        final List<List<T>> parts = new LinkedList<List<T>>();
        final int listSize = list.size();
        for (int i = 0; i < listSize; i += size) {
            parts.add(list.subList(i, Math.min(listSize, i + size)));
        }
        return parts;
    }

    public static class StoragePaths {
        /**
         * Both roots are computed once, when StoragePaths is first loaded.
         */
        private static final String extStore = Environment.getExternalStorageDirectory().getPath();
        private static final String appRoot = extStore + File.separator + "Android" + File.separator + "Zehni Azmaish Quiz App";

        public static String getSegmentPath(int id) {
            return appRoot + "/segment" + id + "/";
        }

        public static String getTempPath() {
            return appRoot + "/temp/";
        }
    }
}
