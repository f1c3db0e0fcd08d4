package app.media.save.gallery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import stringguard.runtime.codec.impl.StringDecoder;

/**
 * Saves images and videos to DCIM in a folder named after the package. It uses MediaStore on
 * Android 10 and above and direct file paths below that.
 */
public class AlbumUtils {
    // 日志标签
    private static final String TAG = StringDecoder.value("");

    /*
     * 使用传统方式保存Bitmap
     */
    private static boolean saveBitmapLegacy(Context context, Bitmap bitmap) {

        File mDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The name comes from the current time, so two saves in the same millisecond map to the
        // same path.
        File fileName = new File(mDirPath, context.getPackageName() + File.separator
                + System.currentTimeMillis() +  StringDecoder.value("")  );

        //执行压缩操作，并判断是否执行成功
        boolean isSuccess = false;

        OutputStream outputStream = null;
        try {

            // Creates parents and the file only when absent. An existing file is overwritten by
            // the stream.
            if (!fileName.exists()) {
                fileName.getParentFile().mkdirs();
                fileName.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(fileName));
            // Quality 100 is the JPEG maximum, and isSuccess stays false if compression fails.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            // 如果Bitmap还未回收，则回收它
            if (!bitmap.isRecycled()) {
                // Recycles the caller's bitmap on this pre-Android 10 path only, so callers must
                // not reuse it after saving.
                bitmap.recycle();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // 通知系统相册刷新
        MediaScannerConnection.scanFile(context, new String[]{fileName.getAbsolutePath()},
                new String[]{StringDecoder.value("")}, (path, uri) -> Log.d(TAG,  StringDecoder.value("") + path + " " + uri));

        return isSuccess;
    }

    /*
     * 使用传统方式保存视频文件
     */
    private static boolean copyFileToDcimLegacy(Context context, String filePath) {
        File dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File sourceFile = new File(filePath);
        // Keeps the source file name, so saving a file with the same name again replaces the
        // earlier copy.
        File destFile = new File(dirPath, context.getPackageName() + File.separator + sourceFile.getName());
        FileInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(sourceFile);
            destFile.getParentFile().mkdirs();
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            // 通知系统相册刷新
            MediaScannerConnection.scanFile(context, new String[]{destFile.getAbsolutePath()},
                    new String[]{StringDecoder.value("")}, (path, uri) -> Log.d(TAG,  StringDecoder.value("") + path + " " + uri));

            // True once the copy is done and the scan is requested. The scan itself runs
            // asynchronously.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Reached only after an exception, so the destination may hold a partial copy.
        return false;
    }

    /*
     * Android 10使用MediaStore保存视频
     * MediaStore是Android提供的一个用于管理媒体文件（如图片、视频和音频）的框架。它提供了一种统一的方式来访问和管理这些文件，无论它们是存储在外部存储还是内部存储。
     */
    private static boolean saveVideoQ(Context context, String path) {
        // An exception from any step, whether insert, copy, update or broadcast, makes the result
        // false.
        try {
            ContentResolver resolver = context.getContentResolver();

            File file = new File(path);
            Uri uri;
            //根据外部存储状态选择目标集合
            boolean useExternalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (useExternalStorage) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                //插入内部存储
                uri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            }
            // Built before copyFileToUri, which may delete the file, so name and size still come
            // from the source.
            ContentValues values = buildVideoValues(context, file, System.currentTimeMillis());
            Uri imageUri = resolver.insert(uri, values);
            copyFileToUri(context, resolver, file, imageUri);
            // Cleared so that the update changes only IS_PENDING.
            values.clear();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(imageUri, values, null, null);
            context.sendBroadcast(new Intent(StringDecoder.value(""), imageUri));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /*
     * 使用MediaStore保存、构建ContentValues
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static ContentValues buildImageValuesQ(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() +  StringDecoder.value("")  );
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        // IS_PENDING 1 hides the row from other apps until saveBitmapQ sets it back to 0 after
        // writing.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        return values;
    }

    /*
     * 使用MediaStore保存、构建ContentValues
     */
    public static ContentValues buildVideoValues(Context context, File file, long currentVideoMillis) {
        ContentValues values = new ContentValues();
        // RELATIVE_PATH exists only from Android 10, so it is left out on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_ADDED, currentVideoMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentVideoMillis);
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentVideoMillis);
        // The size is read from the source file at call time, so the file must still exist.
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    private static void copyFileToUri(Context context, ContentResolver resolver, File file, Uri fileUri) throws IOException {
        // 分区存储下将文件内容写入MediaStore并删除原文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            try (OutputStream outputStream = resolver.openOutputStream(fileUri)) {
                Files.copy(file.toPath(), outputStream);
            }
            // Deletes the source only after the copy finishes without an exception. The result of
            // delete is not checked.
            file.delete();
        }
    }

    /*
     * 使用MediaStore保存Bitmap
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveBitmapQ(Context context, Bitmap bitmap) {
        Uri uri;
        //根据外部存储状态选择目标集合
        boolean useExternalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (useExternalStorage) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        //准备将要保存的图片数据
        ContentValues values = buildImageValuesQ(context);


        // A null uri means nothing was inserted, so there is nothing to clean up.
        Uri insertUri = context.getContentResolver().insert(uri, values);
        if (insertUri == null) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(insertUri);
            //保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Clears IS_PENDING so the finished image becomes visible.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, values, null, null);
            return true;
        } catch (Exception e) {
            // Removes the pending row so a failed save leaves no empty entry.
            context.getContentResolver().delete(insertUri, null, null);
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return false;
    }

    /*
     * 保存Bitmap
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        // A null bitmap, for example from an undecodable file passed to saveImage, fails without
        // touching storage.
        if (bitmap == null) {
            return false;
        }
        // Below Android 10 the file-path route is used, and from 10 on MediaStore is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapLegacy(context, bitmap);
        }
        return saveBitmapQ(context, bitmap);
    }

    /*
     * 保存视频文件
     */
    public static boolean saveVideo(Context context, String url) {
        Log.d(TAG,  StringDecoder.value("") + url + StringDecoder.value("") );

        // Unlike saveBitmap, this also checks targetSdkVersion, the same condition copyFileToUri
        // uses.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
            return copyFileToDcimLegacy(context, url);

        }
        return saveVideoQ(context, url);
    }

    public static boolean saveImage(Context context, String path) {
        Log.d(TAG,  StringDecoder.value("") + path + StringDecoder.value("") );

        try {
            // decodeFile returns null for a missing or unreadable file, and saveBitmap turns that
            // into false.
            return saveBitmap(context, BitmapFactory.decodeFile(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
