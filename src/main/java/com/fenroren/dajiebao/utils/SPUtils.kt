package com.fenroren.dajiebao.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Key-value storage in the SharedPreferences file "share_data".
 */
object SPUtils {
    /**
     * All keys share this one file. Renaming it loses every stored value.
     */
    private const val FILE_NAME = "share_data"

    private fun sp(context: Context): SharedPreferences =
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** Stores the value by its type; a null value removes the key. */
    fun put(context: Context, key: String, value: Any?) {
        val editor = sp(context).edit()
        // Other types, such as Double, are stored via toString() and can be read back only as
        // strings.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() writes in the background. Reads in this process see the new value at once.
        editor.apply()
    }

    /**
     * Throws ClassCastException if the key holds a non-string value.
     */
    fun getString(context: Context, key: String, defaultValue: String): String =
            sp(context).getString(key, defaultValue) ?: defaultValue

    /** Stores the object serialized as a Base64 string; null removes the key. */
    fun putSerializable(context: Context, key: String, value: Serializable?) {
        val editor = sp(context).edit()
        if (value == null) {
            editor.remove(key)
        } else {
            val bytes = ByteArrayOutputStream()
            // use closes the object stream, which flushes its buffer before the bytes are taken.
            ObjectOutputStream(bytes).use { it.writeObject(value) }
            // NO_WRAP keeps the stored text on one line. Decoding must use the same flag.
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
        }
        editor.apply()
    }

    /** The stored object, or null when it is missing or cannot be read. */
    fun getSerializable(context: Context, key: String): Any? {
        return try {
            val text = sp(context).getString(key, null) ?: return null
            ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }
}
