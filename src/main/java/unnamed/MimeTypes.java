/*
 * Looks up a file's MIME type from its extension through Android's MimeTypeMap.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * The MIME type of a file, from its extension.
 */
public final class MimeTypes {
    private MimeTypes() {
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The text after the last dot, lower-cased, is the extension: e.g. "Clip.MP4" looks up
        // "mp4". A name with no dot skips the lookup.
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null ? type : "*/*";
    }
}
