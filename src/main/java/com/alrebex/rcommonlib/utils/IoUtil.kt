package com.alrebex.rcommonlib.utils

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStreamWriter
import java.io.Serializable

object IoUtil {
    /**
     * Serializes `serializable` and encodes the bytes as a Base64 string.
     *
     * @param serializable Object to serialize
     * @return serialized object
     */
    fun serialize(serializable: Serializable): String? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        return try {
            ObjectOutputStream(byteArrayOutputStream).use { objectOutputStream ->
                objectOutputStream.writeObject(
                    serializable
                )
                Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * Deserializes the base 64 string and casts it to `clazz`
     *
     * @param clazz     Class to cast result to
     * @param encoded   Serialized Object
     * @param <T>       Expected class for object
     * @return Deserialized object, or `null` if there was an error.
     */
    fun <T : Serializable> deserialize(clazz: Class<T>, encoded: String?): T? {
        var deserialized: T? = null

        if (null == encoded) {
            return null
        }

        try {
            val inputStream = ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT))
            ObjectInputStream(inputStream).use { objectInputStream ->
                val data = objectInputStream.readObject()
                if (clazz.isInstance(data)) {
                    deserialized = clazz.cast(data)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return deserialized
    }

    /**
     * Closes the `Closeable` object.
     * @param closeable The `Closeable` to close.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        if (null == closeable) {
            return
        }
        try {
            closeable.close()
        } catch (e: IOException) {
            // Do nothing
        }
    }

    /**
     * Deletes given file.
     * @param file File to be deleted.
     */
    @JvmStatic
    fun deleteFile(file: File) {
        if (!file.delete()) {
            RXLogUtil.d("Could not delete file: $file")
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeTextToFile(file: File, text: String) {
        var outputStreamWriter: OutputStreamWriter? = null
        try {
            val fileOutputStream = FileOutputStream(file)
            outputStreamWriter = OutputStreamWriter(fileOutputStream, "UTF-8")
            outputStreamWriter.write(text)
            outputStreamWriter.flush()
        } finally {
            closeQuietly(outputStreamWriter)
        }
    }
}
