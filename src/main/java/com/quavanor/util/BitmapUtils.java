/*
 * Static bitmap helpers that work independently of each other. They scale a bitmap to a width
 * while keeping its aspect ratio, and decode a resource into a low-memory drawable. They also
 * resolve a content Uri to a file path through the media store, and write a JPEG file,
 * recompressing it until it is about 100 KB or less. compressAndSave writes a bundled image
 * instead when it is given a null bitmap.
 */
package com.quavanor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavanor.express.App;
import com.quavanor.express.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/**按指定宽度等比缩放bitmap*/
	public static Bitmap scaleBitmap(Bitmap srcBitmap,float newWidth) {
		Matrix matrix = new Matrix();
		// Using one factor for both axes keeps the aspect ratio. For example, 400x300 with
		// newWidth 200 gives a factor of 0.5 and a 200x150 result. The division is in float
		// because newWidth is a float.
		matrix.postScale(newWidth/srcBitmap.getWidth(), newWidth/srcBitmap.getWidth());
		return Bitmap.createBitmap(srcBitmap, 0, 0,
				srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
	}
	
    public static Drawable loadDrawable(Context context, int drawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops the alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // These deprecated flags let older Android versions reclaim the pixel memory; newer
        // versions ignore them.
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(drawableId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            // If closing the stream fails, the error is only logged and the decoded bitmap is
            // still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        return drawable;
    }
    
    /**根据Uri查询文件的真实路径*/
   public static String getRealPathFromUri(Context context, Uri contentUri) {      
        String result = null;
       if (contentUri != null) {
           ContentResolver localContentResolver = context.getContentResolver();
           // Only the DATA column is requested. The result stays null when the Uri is null, the
           // query returns null, or there are no rows.
           Cursor localCursor = localContentResolver.query(contentUri,
                   new String[] { MediaStore.Images.Media.DATA }, null, null,
                    null);
           if (localCursor != null && localCursor.moveToFirst()) {
               result = localCursor.getString(0);
            }      
           // The cursor is closed even when it had no rows.
           if (localCursor != null) {
               localCursor.close();
           }
       }      
        return result;  
    }   
   
   /**压缩图片大小且保存*/
   public static String compressAndSave(String fileName,Bitmap mBitmap)throws IOException{   
	   // With a null bitmap, the else branch writes the bundled frame image, so a file is written
	   // either way.
	   if (mBitmap != null) {
		   File file = new File(fileName);   
		   // Opening the stream creates the file, or truncates an existing one.
		   FileOutputStream fos = new FileOutputStream(file); 
        ByteArrayOutputStream baos = new ByteArrayOutputStream();    
        int options = 100;  
        mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);   
           // Quality drops by 5 from 100 while the output exceeds 100 KB. For example, 150 KB at
           // 100 and then 90 KB at 95 writes the 95 result. The loop breaks on reaching 5 before
           // compressing again, so the lowest quality written is 10, and that output may still
           // exceed 100 KB.
           while(baos.toByteArray().length / 1024f  > 100 ){    
           options -= 5;    
           if(options<=5)
               break; 
           baos.reset();    
           mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);   
        }   
        // Writes whatever the last compression produced.
        fos.write(baos.toByteArray());    
        fos.close();
    } else {
 	     Resources res = App.appContext.getResources();
 	     Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.tupiankuang);
       File file = new File(fileName);   
       FileOutputStream fos = new FileOutputStream(file);   
       ByteArrayOutputStream baos = new ByteArrayOutputStream();    
       int options = 100;  
       bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);   
       // This is the same size-reduction loop, applied to the fallback image.
       while(baos.toByteArray().length / 1024f  > 100 ){    
       options -= 5;  
       if(options<=5)
        break; 
       baos.reset();    
       bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);   
       }   
       fos.write(baos.toByteArray());    
       fos.close();
 	
    }
      // Returns the path exactly as it was passed in.
      return fileName;
   }
   
}
