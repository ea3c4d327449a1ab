/*
 * Handles WebView downloads along two routes, chosen from the URL and the MIME type. A data:image
 * URL has its Base64 payload decoded into a bitmap, saved as a timestamped PNG in the public DCIM
 * folder and passed to the media scanner, whose result goes to ScanCompleteHandler. A PDF or blob:
 * URL is not fetched here: a script is built, its indentation is stripped, and it runs in the
 * WebView so the page downloads the data itself and hands it to savePdf on
 * window.AndroidInterface. Any other URL is only logged.
 */
package app.webview;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import collections.EmptyCollections;
import com.smart.epay.MainActivity;
import extensions.CollectionExtensions;
import extensions.StringExtensions;
import extensions.SubstringMapper;
import functions.Mapper;
import sequences.SplitSequence;
import util.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        try {
            final MainActivity activity = this.activity;
            Helpers.checkParameter(activity, "this$0");
            StringBuilder request = new StringBuilder("Request: ");
            request.append(url);
            // The URL and then the MIME type go to standard output, each after the same "Request:
            // " prefix.
            System.out.println(request.toString());
            System.out.println("Request: " + mimeType);
            Helpers.checkNotNull(url);
            if (url.startsWith("data:image")) {
                // Without the permission nothing can be written yet: it is asked for, and the image
                // is saved when the user downloads it again.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
                    return;
                }
                // The payload starts after the seven characters of "base64,": for
                // "data:image/png;base64,iVBOR" the marker is at 15 and the Base64 text begins at
                // 22.
                int markerIndex = StringExtensions.indexOf(url, "base64,", 0, false, 6);
                String payload = url;
                // Without the marker, the whole URL, prefix included, goes to the decoder;
                // Base64.decode throws IllegalArgumentException on bad input, and that leaves
                // through the outer catch.
                if (markerIndex != -1) {
                    String base64 = url.substring(markerIndex + 7, url.length());
                    Helpers.checkExpression(base64, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    payload = base64;
                }
                byte[] bytes = Base64.decode(payload, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Bytes the decoder cannot read give no bitmap, and no file is written for them.
                if (bitmap == null) {
                    return;
                }
                // Names are stamped to the second, so two images saved within one second share a
                // name, and the second FileOutputStream truncates the first file.
                String fileName = "Demo Wallet " + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".png";
                File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File file = new File(directory, fileName);
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                } catch (Throwable e) {
                    // Both the failure and the success path hand the stream to
                    // Helpers.closeFinally; on failure the original Throwable is passed along and
                    // then rethrown.
                    Helpers.closeFinally(stream, e);
                    throw e;
                }
                Helpers.closeFinally(stream, null);
                // The scan makes the new file known to the media store; ScanCompleteHandler
                // receives the scanned path.
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, new ScanCompleteHandler(activity));
                return;
            }
            // PDFs are matched by MIME type and blob: URLs by prefix; a missing permission here is
            // requested, but unlike the image route, the script still runs.
            if (Helpers.areEqual(mimeType, "application/pdf") || url.startsWith("blob:")) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
                }
                WebView webView = activity.webView;
                if (webView != null) {
                    // The URL goes into a single-quoted JavaScript string.
                    String scriptUrl = url.replace("\\", "\\\\").replace("'", "\\'");
                    // The script runs inside the page, so the XMLHttpRequest resolves blob: and
                    // page-relative URLs there. On status 200 it reads the blob as a data URL,
                    // keeps the text after the first comma and calls savePdf with a timestamped
                    // .pdf name; any other status does nothing.
                    String script = "\n                    (function() {\n                        var xhr = new XMLHttpRequest();\n                        xhr.open('GET', '" + scriptUrl + "', true);\n                        xhr.responseType = 'blob';\n                        xhr.onload = function() {\n                            if (xhr.status === 200) {\n                                var reader = new FileReader();\n                                reader.onloadend = function() {\n                                    var base64data = reader.result.split(',')[1];\n                                    window.AndroidInterface.savePdf(base64data, 'Demo_Wallet_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".pdf');\n                                };\n                                reader.readAsDataURL(xhr.response);\n                            }\n                        };\n                        xhr.send();\n                    })();\n                    ";
                    Helpers.checkParameter(script, "<this>");

                    // Remove the common indentation and the blank first and last lines of the script.
                    SplitSequence lineRanges = StringExtensions.split(script, new String[]{"\r\n", "\n", "\r"}, false, 0);
                    // The mapper turns each split range into a String line, which the casts below
                    // rely on.
                    Mapper mapper = new SubstringMapper(1, script);
                    Iterator iterator = lineRanges.iterator();
                    List lines;
                    // The lines are collected as an empty list, a single-element list or an
                    // ArrayList, depending on how many ranges there are.
                    if (!iterator.hasNext()) {
                        lines = EmptyCollections.LIST;
                    } else {
                        Object first = mapper.map(iterator.next());
                        if (!iterator.hasNext()) {
                            lines = Collections.singletonList(first);
                        } else {
                            ArrayList collected = new ArrayList<>();
                            collected.add(first);
                            while (iterator.hasNext()) {
                                collected.add(mapper.map(iterator.next()));
                            }
                            lines = collected;
                        }
                    }

                    // Blank lines are left out of the indent measurement, so an empty line cannot
                    // pull the minimum down to 0.
                    ArrayList nonBlankLines = new ArrayList<>();
                    for (Object line : lines) {
                        if (!StringExtensions.isBlank((String) line)) {
                            nonBlankLines.add(line);
                        }
                    }

                    ArrayList indents = new ArrayList<>(CollectionExtensions.collectionSize(nonBlankLines));
                    for (String line : (ArrayList<String>) nonBlankLines) {
                        int indent = 0;
                        // Indentation counts leading characters that are whitespace or space
                        // characters, so a tab and a space each count as one.
                        while (indent < line.length()
                                && (Character.isWhitespace(line.charAt(indent)) || Character.isSpaceChar(line.charAt(indent)))) {
                            indent++;
                        }
                        indents.add(Integer.valueOf(indent));
                    }

                    Integer smallestIndent = null;
                    for (Object value : indents) {
                        Integer candidate = (Integer) value;
                        if (smallestIndent == null || smallestIndent.compareTo(candidate) > 0) {
                            smallestIndent = candidate;
                        }
                    }
                    // With no non-blank lines the trim is 0. Here the lines "(function() {" and
                    // "})();" both start with 20 spaces, the smallest indent, so 20 characters are
                    // cut from every kept line.
                    int trim = smallestIndent != null ? smallestIndent : 0;

                    int lastIndex = lines.size() - 1;
                    ArrayList trimmedLines = new ArrayList<>();
                    int index = 0;
                    for (Object value : lines) {
                        // index turns negative only if the int counter overflows past
                        // Integer.MAX_VALUE.
                        if (index < 0) {
                            throw new ArithmeticException("Index overflow has happened.");
                        }
                        String line = (String) value;
                        String trimmed;
                        // Only a blank first or last line is dropped: here, the empty line before
                        // "(function" and the trailing run of 20 spaces. Blank lines in between
                        // stay, cut to empty by Math.min.
                        if ((index == 0 || index == lastIndex) && StringExtensions.isBlank(line)) {
                            trimmed = null;
                        } else {
                            if (trim < 0) {
                                throw new IllegalArgumentException("Requested character count " + trim + " is less than zero.");
                            }
                            trimmed = line.substring(Math.min(trim, line.length()));
                        }
                        if (trimmed != null) {
                            trimmedLines.add(trimmed);
                        }
                        index++;
                    }

                    StringBuilder builder = new StringBuilder(script.length());
                    int count = 0;
                    // Lines are joined with "\n", with no newline after the last one.
                    for (Object line : trimmedLines) {
                        if (++count > 1) {
                            builder.append("\n");
                        }
                        builder.append((String) line);
                    }
                    webView.evaluateJavascript(builder.toString(), null);
                } else {
                    // A WebView that was never assigned reaches the helper, and the throw null
                    // raises a NullPointerException if the helper returns.
                    Helpers.throwUninitialized("webView");
                    throw null;
                }
            }
        } catch (Throwable thrown) {
            // Anything thrown above, including the IOException that FileOutputStream can raise,
            // leaves onDownloadStart unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast to T does no check at run time and the original
        // throwable propagates as it is; the RuntimeException return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
