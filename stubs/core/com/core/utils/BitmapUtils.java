/* Stand-in for the private base library com.core: view snapshots saved as images. */
package com.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();

    /** Draws the view, at its laid-out size, into a new bitmap. */
    public static Bitmap drawBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as PNG to dir/fileName; false when it cannot. */
    public static boolean saveToFile(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveToFile", e);
            return false;
        }
    }

    /** Adds the image file to the system gallery. */
    public static void insertAlbum(Context context, String filePath) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath,
                    new File(filePath).getName(), null);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "insertAlbum", e);
        }
    }
}
