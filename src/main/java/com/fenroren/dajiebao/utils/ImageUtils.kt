package com.fenroren.dajiebao.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object ImageUtils {

    /**
     * The MediaStore content uri of an image file: the existing entry for its path, else a newly
     * inserted one, else the plain file uri.
     */
    fun getImageContentUri(context: Context, file: File): Uri {
        val path = file.absolutePath
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        try {
            // Matches on the DATA column, so the path must equal the stored absolute path exactly.
            context.contentResolver.query(images, arrayOf(MediaStore.Images.Media._ID),
                    MediaStore.Images.Media.DATA + "=?", arrayOf(path), null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(images, cursor.getLong(0))
                }
            }
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, path)
            // Registers the path as a new image. A null result falls through to the file uri.
            val inserted = context.contentResolver.insert(images, values)
            if (inserted != null) {
                return inserted
            }
        } catch (e: Exception) {
        }
        // Any failure, such as a refused query or insert, also ends here with the plain file uri.
        return Uri.fromFile(file)
    }
}
