// Stand-in for android-pdf-viewer's PDFView (the served viewer's pdfium native code can't load on this host): reads the document and reports its page count; it draws no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PDFView extends View {
    /** A page object's dictionary entry; "/Type /Pages" (the page tree) does not match. */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern STREAM = Pattern.compile("(?<!end)stream\r?\n");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public void resetZoom() {
    }

    /** Counts the page objects, in the file and in its Flate-compressed streams (object streams). */
    static int countPages(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = stream) {
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        byte[] pdf = bytes.toByteArray();
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        int pages = count(text);
        Matcher body = STREAM.matcher(text);
        while (body.find()) {
            int end = text.indexOf("endstream", body.end());
            if (end < 0) break;
            Inflater inflater = new Inflater();
            inflater.setInput(pdf, body.end(), end - body.end());
            bytes.reset();
            try {
                for (int n; (n = inflater.inflate(buffer)) > 0; ) bytes.write(buffer, 0, n);
            } catch (DataFormatException notFlate) {
                continue;
            } finally {
                inflater.end();
            }
            pages += count(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        }
        return pages;
    }

    private static int count(String text) {
        Matcher matcher = PAGE.matcher(text);
        int pages = 0;
        while (matcher.find()) pages++;
        return pages;
    }

    public class Configurator {
        private final InputStream stream;
        private OnLoadCompleteListener onLoadCompleteListener;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        /** Reads the stream off the main thread and reports the page count on it; a missing or unreadable stream reports nothing. */
        public void load() {
            if (stream == null) return;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final int pages = countPages(stream);
                        if (onLoadCompleteListener != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onLoadCompleteListener.loadComplete(pages);
                            }
                        });
                    } catch (IOException ignored) {
                    }
                }
            }).start();
        }
    }
}
