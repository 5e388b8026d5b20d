/*
 * Robolectric shadows for PdfRenderer and its Page. The constructor reads the whole descriptor
 * once and keeps one width and height per matched page object. openPage builds a real Page and
 * hands its shadow that index and size, and the page's getters and render read only from those two
 * fields. The rendered list is static and this class never clears it, so it keeps entries across
 * documents and across tests.
 */
package com.ralbedor.iprofapp.testing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Android's PdfRenderer in tests: its pdfium code is native and does not run under
 * Robolectric. It reads the page objects and their MediaBox sizes from the file, and "renders" a
 * page by filling the bitmap with a grey that follows the page number, noting the page in
 * {@link #rendered}.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    /**
     * Matches "/Type /Page" only when no "s" follows, which skips /Pages tree nodes. It then scans
     * lazily up to the first /MediaBox before any '>' and captures its four numbers. A page whose
     * MediaBox is inherited, or comes after a nested '>', is not counted.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b(?!s)[^>]*?/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");

    /** The pages rendered so far, in order, by any document. */
    public static final List<Integer> rendered = new ArrayList<>();

    @RealObject
    private PdfRenderer realRenderer;
    private final List<int[]> sizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        byte[] bytes;
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            bytes = in.readAllBytes();
        }
        // ISO-8859-1 maps each byte to exactly one char, so binary streams decode without error
        // and the regex sees every byte.
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF document");
        }
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            // Width is x2 - x1 and height is y2 - y1, truncated toward zero: "[0 0 595.28 841.89]"
            // gives 595 by 841.
            sizes.add(new int[]{(int) (Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1))),
                    (int) (Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)))});
        }
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Indices run from 0 to getPageCount() - 1, and a document with no matched pages accepts
        // none.
        if (index < 0 || index >= sizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // The shadow's empty __constructor__ replaces the real constructor, so the Page starts
        // empty and needs index and size set right after.
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
        ShadowPage shadow = Shadow.extract(page);
        shadow.index = index;
        shadow.size = sizes.get(index);
        return page;
    }

    @Implementation
    protected void close() {
    }

    /** A page of the stand-in document. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        int index;
        /**
         * This is the same array that is held in sizes, not a copy.
         */
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
            // The grey steps down by 40 per page and repeats every six pages: page 0 gives 255,
            // page 5 gives 55, and page 6 gives 255 again.
            int grey = 255 - 40 * (index % 6);
            destination.eraseColor(Color.rgb(grey, grey, grey));
            // Adds are serialised, so renders on different threads don't interleave inside the
            // list.
            synchronized (rendered) {
                rendered.add(index);
            }
        }

        @Implementation
        protected void close() {
        }
    }
}
