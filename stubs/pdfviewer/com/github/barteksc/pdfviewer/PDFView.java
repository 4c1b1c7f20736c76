/*
 * Stand-in for the PDF viewer library's PDFView (com.github.barteksc:android-pdf-viewer), which
 * Maven Central does not serve; the fork it does serve draws through pdfium's native Android
 * libraries, which no JVM here loads. This plain stand-in draws nothing: it reads the document
 * handed to it and counts its pages, the members the app and its tests call.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /** A page object of a PDF: "/Type /Page" and not "/Type /Pages". */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final InputStream stream;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        /** Reads the whole document and closes the stream; a missing or unreadable one has no pages. */
        public void load() {
            pageCount = 0;
            if (stream == null) {
                return;
            }
            try (InputStream in = stream) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // Counts page objects at once and draws nothing, unlike the library, which decodes
                // and renders pages in the background.
                Matcher pages = PAGE.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
                while (pages.find()) {
                    pageCount++;
                }
            } catch (IOException e) {
                Log.e("PDFView", "Cannot read the document", e);
            }
            invalidate();
        }
    }
}
