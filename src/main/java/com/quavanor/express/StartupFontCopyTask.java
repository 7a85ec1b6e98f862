/*
 * Background startup step for MainActivity. It makes an express/fonts folder on external storage,
 * stores its path in activity.savedPath and copies four .ttf assets there when they are missing.
 * Then, if fontsExist returns false, it runs convertFont on each font, with an output name that
 * adds 1 before the extension. savedPath must be set before the convert calls, since every path is
 * built from it.
 */
package com.quavanor.express;

import android.os.Environment;

import com.quavanor.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class StartupFontCopyTask implements Runnable
{
    final MainActivity activity;

    StartupFontCopyTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // If mkdirs fails, the createNewFile below throws and the matching catch deletes the file.
        File file = new File(Environment
                .getExternalStorageDirectory()
                .getAbsolutePath() + "/express/fonts/");
        if (!file.exists())
        {
            file.mkdirs();
        }
        // savedPath ends with a slash so file names can be appended to it directly.
        activity.savedPath = file.getAbsolutePath() + "/";
        File f1 = new File(activity.savedPath + "HYChenMZJF.ttf");
        // A file that exists is never copied again; a copy that stops part way deletes its file in
        // the catch, so the next start copies it again.
        if (!f1.exists())
        {
            try
            {
                // The empty file is created before the asset is opened, so a missing asset leaves
                // an empty file behind until the catch below deletes it.
                f1.createNewFile();
                InputStream in = activity.getResources().getAssets().open("HYChenMZJF.ttf");
                FileOutputStream out = new FileOutputStream(f1);
                // The asset is copied in 1 KB chunks until read returns -1, and each pass writes
                // only len bytes, so a short final chunk is not padded. For example, a 2500-byte
                // asset arriving in full chunks is written as 1024, 1024 and 452.
                byte[] buffer = new byte[1024];
                while (true)
                {
                    int len = in.read(buffer);
                    if (len == -1)
                    {
                        break;
                    }
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                f1.delete();
            }
        }
        // Fonts two to four repeat the same check, create, copy and delete-on-failure steps under
        // their own names.
        File f2 = new File(activity.savedPath + "HYLeMTJF.ttf");
        if (!f2.exists())
        {
            // Unlike the first copy, which catches every Exception, this and the next two copies
            // catch only IOException, so any other exception leaves the task.
            try
            {
                f2.createNewFile();
                InputStream in2 = activity.getResources().getAssets().open("HYLeMTJF.ttf");
                FileOutputStream out2 = new FileOutputStream(f2);
                byte[] buffer2 = new byte[1024];
                while (true)
                {

                    int len2 = in2.read(buffer2);
                    if (len2 == -1)
                    {
                        break;
                    }
                    out2.write(buffer2, 0, len2);
                }
                out2.close();
                in2.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                f2.delete();
            }
        }
        File f3 = new File(activity.savedPath + "HYXueJTJF.ttf");
        if (!f3.exists())
        {
            try
            {
                f3.createNewFile();
                InputStream in3 = activity.getResources().getAssets().open("HYXueJTJF.ttf");
                FileOutputStream out3 = new FileOutputStream(f3);
                byte[] buffer3 = new byte[1024];
                while (true)
                {
                    int len3 = in3.read(buffer3);
                    if (len3 == -1)
                    {
                        break;
                    }
                    out3.write(buffer3, 0, len3);
                }
                out3.close();
                in3.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                f3.delete();
            }
        }
        File f4 = new File(activity.savedPath + "HYHanSTFJ.ttf");
        if (!f4.exists())
        {
            try
            {
                f4.createNewFile();
                InputStream in4 = activity.getResources().getAssets().open("HYHanSTFJ.ttf");
                FileOutputStream out4 = new FileOutputStream(f4);
                byte[] buffer4 = new byte[1024];
                while (true)
                {
                    int len4 = in4.read(buffer4);
                    if (len4 == -1)
                    {
                        break;
                    }
                    out4.write(buffer4, 0, len4);
                }
                out4.close();
                in4.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                f4.delete();
            }
        }
        // All four conversions share one try, so an exception in one skips the conversions after
        // it.
        if (!activity.fontsExist())
        {
            LogUtils.log("isfile");
            try
            {
                // Each call gets the copied font path and an output path in the same folder, for
                // example HYChenMZJF.ttf and HYChenMZJF1.ttf.
                activity.convertFont(
                        activity.savedPath + "HYChenMZJF.ttf",
                        activity.savedPath + "HYChenMZJF1.ttf");
                activity.convertFont(
                        activity.savedPath + "HYLeMTJF.ttf",
                        activity.savedPath + "HYLeMTJF1.ttf");
                activity.convertFont(
                        activity.savedPath + "HYXueJTJF.ttf",
                        activity.savedPath + "HYXueJTJF1.ttf");
                activity.convertFont(
                        activity.savedPath + "HYHanSTFJ.ttf",
                        activity.savedPath + "HYHanSTFJ1.ttf");
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
            }
        }
    }
}
