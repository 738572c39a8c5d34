package util

import android.content.Context
import android.net.Uri

class UriUtils {
    companion object {
        /**
         * Whether the content Uri still names a row, as it stops doing once the file is deleted.
         */
        fun uriExists(uri: Uri, context: Context): Boolean = try {
            // A null cursor and a thrown exception both count as the Uri no longer existing.
            context.contentResolver.query(uri, null, null, null, null)?.use { it.count > 0 } ?: false
        } catch (e: Exception) {
            false
        }
    }
}
