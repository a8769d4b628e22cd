/*
 * Two file helpers: one tests whether a document tree Uri points at the root of a non-primary
 * storage volume, and the other strips a file name's extension.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.util;

import android.net.Uri;
import android.provider.DocumentsContract;

public class SAXPlayerFIleUtilHelper {

    public boolean isProperSdFolder(Uri treeUri) {
        if (treeUri == null || !"com.android.externalstorage.documents".equals(treeUri.getAuthority())) {
            return false;
        }
        String docId = DocumentsContract.getTreeDocumentId(treeUri);
        // A volume root id ends with a colon, and "primary:" is excluded.
        return docId.endsWith(":") && !docId.equals("primary:");
    }

    public static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        // Only the last dot counts, so movie.part.mp4 gives movie.part; a name with no dot is
        // returned unchanged.
        return dot == -1 ? name : name.substring(0, dot);
    }
}
