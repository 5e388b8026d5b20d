/*
 * Helpers for local media files: split a path into file name and extension, classify extensions,
 * and turn a file into a Base64 data URI. toBase64DataUri uses the extension check to choose
 * between decoding and downscaling an image through BitmapUtils and copying the raw bytes of any
 * other file.
 */
package com.cyvivik.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class MediaFileUtils {

    public static String getRealPath(Uri uri, Activity activity) {
        return UriPathResolver.getPath(activity, uri);
    }

    public static String getExtension(String filePath) {
        String extension = "";
        if (filePath == null) {
            //do nothing, just to avoid any error
        } else {
            try {
                // With no dot, lastIndexOf gives -1, so the whole path comes back; "a/b.PNG"
                // yields "PNG", with its case kept.
                extension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return extension;
    }


    public static String getFileName(String filePath) {
        String fileName = "";
        if (filePath == null) {
            //do nothing, just to avoid any error
        } else {
            fileName = filePath;
            try {
                // Everything after the last slash is kept, so "dir/x.pdf" gives "x.pdf" and a path
                // with no slash is returned whole; null yields the empty string.
                fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }

    public static String toBase64DataUri(Context context, String filePath) {
        String base64DataUri = "";
        byte[] bytes = null;
        try {
            String extension = getExtension(filePath);
            if (isImageExtension(extension)) {
                int maxImageSize = BitmapUtils.getMaxImageSize(context);
                try {
                    // Spaces are escaped so the path parses as a file URI, and the decoded bitmap
                    // is capped at the size BitmapUtils reports for this context.
                    URI u = new URI("file://" + filePath.replaceAll(" ", "%20"));
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(new File(u), maxImageSize);
                    if (bitmap == null) {
                        // An undecodable image returns the empty string right away.
                        return base64DataUri;
                    }
                    bytes = BitmapUtils.toByteArray(bitmap);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                FileInputStream fis = new FileInputStream(filePath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;

                try {
                    // Non-image files are copied in 1 KB chunks until read signals end of stream.
                    // A read failure returns the empty string, and the stream is closed either
                    // way.
                    while (-1 != (n = fis.read(buf))) {
                        baos.write(buf, 0, n);
                        System.out.println("read " + n + " bytes,");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return base64DataUri;
                } finally {
                    fis.close();
                }
                bytes = baos.toByteArray();
            }

            // Every result carries the image/png data-URI prefix, and Base64.DEFAULT wraps the
            // encoded text with line breaks. Any exception leaves the empty string.
            base64DataUri = "data:image/png;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return base64DataUri;
    }

    public static boolean isImageExtension(String extension) {
        // Matching ignores case; a null extension throws.
        return extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif");
    }

    public static boolean isSupportedExtension(String extension) {
        System.out.println("extension is>>>>>>>>>>>>>" + extension);
        // Accepts images, office documents, PDF and MP4, all compared without regard to case.
        return extension.equalsIgnoreCase("jpeg")
                || extension.equalsIgnoreCase("jpg")
                || extension.equalsIgnoreCase("png")
                || extension.equalsIgnoreCase("gif")
                || extension.equalsIgnoreCase("bmp")
                || extension.equalsIgnoreCase("WebP")
                || extension.equalsIgnoreCase("pdf")
                || extension.equalsIgnoreCase("doc")
                || extension.equalsIgnoreCase("docx")
                || extension.equalsIgnoreCase("pptx")
                || extension.equalsIgnoreCase("xlsx")
                || extension.equalsIgnoreCase("xls")
                || extension.equalsIgnoreCase("mp4");
    }

}
