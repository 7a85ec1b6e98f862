/*
 * Adds up the byte sizes of files in three places: the owner's cache directory, the img folder
 * under App.getStorageDir(), and the image path from PathUtil. The total goes into
 * owner.cacheSize, and message 1 is then posted so the owner's handler shows it. Only direct
 * children of each folder are counted, using File.length(), and the sizes are added to the
 * existing cacheSize rather than replacing it.
 */
package com.quavanor.express;

import com.easemob.util.PathUtil;

import java.io.File;

class CacheSizeCalculator implements Runnable {

    final Tab_card_four owner;

    CacheSizeCalculator(Tab_card_four tab_card_four) {
        owner = tab_card_four;
    }

    @Override
    public void run() {
        File cacheFile = owner.getCacheDir();
        if (cacheFile.exists()) {
            for (File file : cacheFile.listFiles()) {
                owner.cacheSize += file.length();
            }
        }
        File cacheImgDir = new File(App.getStorageDir() + "img/");
        File[] cacheFiles = cacheImgDir.listFiles();
        // The null check covers a missing or unreadable folder, for which listFiles returns null.
        for (int i = 0; cacheFiles != null && i < cacheFiles.length; i++) {
            File file = cacheFiles[i];
            if (file.exists()) {
                owner.cacheSize += file.length();
            }
        }
        // Any failure while reading the PathUtil folder is printed and skipped, so message 1 is
        // still sent.
        try {
            if (PathUtil.getInstance().getImagePath() != null) {
                File imgFile = PathUtil.getInstance().getImagePath();
                File[] files = imgFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file.exists()) {
                        owner.cacheSize += file.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.handler.sendEmptyMessage(1);
    }
}
