/*
 * Keeps a single instance that lays out app-private folders under the app's data, files and cache
 * directories, creating missing folders before returning their paths, and offers size, MD5,
 * delete, read and write helpers. The folder getters build on getDataDirPath and getUinDirPath.
 * Reads and writes open content-resolver streams on a Uri built by getFileUri, and
 * getInputStreamBytes gathers the bytes in chunks. Each suspend variant only runs its blocking
 * counterpart on Dispatchers.IO. Paths come from CommonManager.applicationContext, so that context
 * must be ready before first use, and most failures end as null, false or no action rather than a
 * thrown exception.
 */
package com.evlatro.common.util

import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.Base64
import com.evlatro.common.CommonManager
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.security.DigestInputStream
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileManager private constructor() {

    private object Holder {
        val holder = FileManager()
    }


    companion object {

        private const val TAG = "FileManager"

        private const val DIR_USER_TREND = "trends"
        private const val DIR_USER_COMMUNITY = "communities"
        private const val DIR_USER = "users"
        private const val DIR_IMAGE_CLIP = "clips"
        private const val DIR_IMAGE = "images"
        private const val DIR_LOG = "logs"

        val instance: FileManager = Holder.holder
        /**
         * The property instance already compiles to a JVM getter named getInstance, so this
         * function needs another JVM name to avoid a signature clash.
         */
        @JvmName("obtainInstance") fun getInstance() = instance


        /**
         * Computed once on first use: API 24+ uses Context.dataDir; older versions take the parent
         * of filesDir, and if that parent is null the !! throws and is caught, falling back to
         * filesDir itself.
         */
        private val dataDirPah: String by lazy {
            if (Build.VERSION.SDK_INT >= 24) {
                CommonManager.applicationContext.dataDir.absolutePath
            } else {
                try {
                    CommonManager.applicationContext.filesDir.parent!!
                } catch (e: Exception) {
                    CommonManager.applicationContext.filesDir.absolutePath
                }
            }
        }

        /**
         * Returns the text after the last dot, e.g. "a/b.jpg" gives "jpg"; with no dot lastIndexOf
         * is -1, so the whole path comes back.
         */
        fun toSuffixName(path: String): String = path.substring(path.lastIndexOf(".") + 1)

        /**
         * bytes转换成M
         */
        fun byteToM(b: Long): Float {
            // Divides twice by 1024, e.g. 1572864 bytes gives 1.5.
            return b.toFloat() / 1024.toFloat() / 1024.toFloat()
        }

        /**
         * M转换成bytes
         */
        fun toByte(mb: Int): Long {
            // mb * 1024 is evaluated as Int before the multiply by a Long widens it; e.g. 5 gives
            // 5242880.
            return mb * 1024 * 1024.toLong()
        }

        /**
         * Chunk size for getInputStreamBytes reads, 10 KiB.
         */
        private const val BUF_SIZE = 10 * 1024


        // System File Directory Path
        private val fileDirPath: String by lazy {
            CommonManager.applicationContext.filesDir.absolutePath
        }
        private val cacheDirPath: String by lazy {
            CommonManager.applicationContext.cacheDir.absolutePath
        }

    }

    /**
     * Creates fileName as a directory (with any missing parents) inside dirName, and returns its
     * absolute path whether or not mkdirs succeeded.
     */
    fun createFile(dirName: String, fileName: String): String {
        val logDir = File(dirName, fileName)
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        return logDir.absolutePath
    }


    /**
     * Resolves to <data dir>/images/clips; getDataDirPath makes the images level first.
     */
    fun getImageClipDir(): String {
        val clipDir = File(getDataDirPath(DIR_IMAGE), DIR_IMAGE_CLIP)
        if (!clipDir.exists()) {
            clipDir.mkdirs()
        }
        return clipDir.absolutePath
    }

    /**
     * Resolves to <filesDir>/logs.
     */
    fun getLogDir(): String {
        return createFile(fileDirPath, DIR_LOG)
    }

    /**
     * Resolves to <data dir>/users/<uin>/trends, creating each missing level.
     */
    fun getTrendDir(uin: String): String {
        val clipDir = File(getUinDirPath(uin), DIR_USER_TREND)
        if (!clipDir.exists()) {
            clipDir.mkdirs()
        }
        return clipDir.absolutePath
    }

    fun getCommunityDir(uin: String): String {
        val clipDir = File(getUinDirPath(uin), DIR_USER_COMMUNITY)
        if (!clipDir.exists()) {
            clipDir.mkdirs()
        }
        return clipDir.absolutePath
    }

    /**
     * An empty uin maps every caller to one shared cache folder, <cacheDir>/users/0, instead of
     * the data dir.
     */
    private fun getUinDirPath(uin: String): String {
        val dir: File = if (!TextUtils.isEmpty(uin)) {
            File(getDataDirPath(DIR_USER), uin)
        } else {
            File("$cacheDirPath/$DIR_USER/0")
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /**
     * A null or empty name returns filesDir's parent without creating anything; otherwise mkdir
     * makes only the last level and its result is ignored.
     */
    private fun getDataDirPath(dirName: String?): File {
        return if (!dirName.isNullOrEmpty()) {
            val logPath = File(dataDirPah, dirName)
            if (!logPath.exists()) {
                logPath.mkdir()
            }
            logPath
        } else {
            CommonManager.applicationContext.filesDir.parentFile!!
        }
    }

    fun getAvailableDataStorage(): Long {
        // Measures the device's data partition rather than this app's folder: free blocks usable
        // by the app times block size.
        val fs = StatFs(Environment.getDataDirectory().path)

        return fs.blockSizeLong * fs.availableBlocksLong
    }

    fun getFileByPath(filePath: String?): File? {
        // Null, empty or all-whitespace paths give null, so path-based deletes on them return
        // false.
        return if (isSpace(filePath)) null else File(filePath!!)
    }

    fun getFileSizeMB(fileOrDir: File): Double {
        // e.g. 3145728 bytes gives 3.0.
        return getFileSize(fileOrDir) / (1024f * 1024f).toDouble()
    }

    /**
     * Sums regular-file lengths recursively; an unlistable directory (listFiles returns null) or a
     * path that is neither file nor directory counts as 0.
     */
    fun getFileSize(fileOrDir: File): Long {
        var size: Long = 0
        if (fileOrDir.isDirectory) {
            val children = fileOrDir.listFiles() ?: return 0
            for (f in children) {
                size += getFileSize(f)
            }
        } else if (fileOrDir.isFile) {
            size = fileOrDir.length()
        }
        return size
    }

    /**
     * Blocks the calling thread for the whole read. Reading through DigestInputStream feeds every
     * byte to the digest, so the empty loop only drains the file; a null path, missing file or
     * read error prints the trace and returns null.
     */
    fun calculateMd5Async(filePath: String?): String? {
        var bigInt: String? = null
        var digestInputStream: DigestInputStream? = null
        var inStream: FileInputStream? = null
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            inStream = FileInputStream(filePath)
            digestInputStream = DigestInputStream(inStream, messageDigest)
            val buffer = ByteArray(8192)
            while (digestInputStream.read(buffer) != -1);
            val digest: ByteArray = messageDigest.digest()

            val md5Str = StringBuilder()
            // "%02x" prints each signed byte as two lowercase hex digits, e.g. -1 becomes "ff",
            // giving a 32-character string for the 16-byte digest.
            for (v in digest) {
                md5Str.append(String.format("%02x", v))
            }
            bigInt = md5Str.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing the DigestInputStream also closes inStream; the second close is
                // harmless.
                digestInputStream?.close()
                inStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return bigInt
    }


    suspend fun calculateMD5(filePath: String?): String? = withContext(Dispatchers.IO) {
        return@withContext calculateMd5Async(filePath)
    }

    /**
     * True for null, empty or whitespace-only strings.
     */
    private fun isSpace(s: String?): Boolean {
        if (s == null) return true
        val len = s.length
        for (i in 0 until len) {
            if (!Character.isWhitespace(s[i])) {
                return false
            }
        }
        return true
    }

    fun deleteFile(srcFilePath: String?): Boolean {
        return try {
            deleteFile(getFileByPath(srcFilePath))
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Delete the file.
     *
     * @param file The file.
     * @return `true`: success<br></br>`false`: fail
     */
    fun deleteFile(file: File?): Boolean {
        // Returns true if nothing exists at the path; an existing directory is never deleted and
        // gives false.
        return file != null && (!file.exists() || file.isFile && file.delete())
    }

    fun deleteFile(srcFilePath: String, lastModifiedTime: Long) {
        try {
            // Any exception from the walk, e.g. a SecurityException, is printed and ignored.
            deleteFile(File(srcFilePath), lastModifiedTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only regular files are removed; directories stay even when emptied. A threshold of 0 or less
     * deletes every file; otherwise a file goes only if modified strictly earlier, e.g. with
     * threshold 1000 a file at 999 is deleted and one at 1000 kept.
     */
    fun deleteFile(fileOrDir: File, lastModifiedTime: Long) {
        if (fileOrDir.isDirectory) {
            val files = fileOrDir.listFiles() ?: return
            for (file in files) {
                deleteFile(file, lastModifiedTime)
            }
        } else if (fileOrDir.isFile && fileOrDir.exists() && (lastModifiedTime <= 0 || fileOrDir.lastModified() < lastModifiedTime)) {
            fileOrDir.delete()
        }
    }

    fun deleteFileRecursively(srcFilePath: String?): Boolean {
        return deleteFileRecursively(getFileByPath(srcFilePath))
    }

    /**
     * Delete the file or directory with all its contents.
     *
     * @param file The file.
     * @return `true`: success<br></br>`false`: fail
     */
    fun deleteFileRecursively(file: File?): Boolean {
        // Kotlin's deleteRecursively removes contents and then the folder, returning false if any
        // part fails even though other parts may already be gone.
        return file != null && (!file.exists() || file.deleteRecursively())
    }

    /**
     * A null name, missing asset or read error returns null (errors logged); bytes are decoded as
     * UTF-8.
     */
    suspend fun readAssetsFile(fileName: String?): String? = withContext(Dispatchers.IO) {
        fileName ?: return@withContext null
        var result: String? = null
        var inputStream: InputStream? = null
        try {
            inputStream = CommonManager.applicationContext.assets.open(fileName)
            val bytes = getInputStreamBytes(inputStream)
            if (bytes != null) {
                result = String(bytes, StandardCharsets.UTF_8)
            }
        } catch (e: Exception) {
            DLog.d(TAG, "readAssetsFile >> Failed read $fileName (${e.message})")
        } finally {
            closeIOSilence(inputStream)
        }
        return@withContext result
    }

    fun readFileAsync(filepath: String?, isBase64: Boolean = false): String? {
        DLog.d(TAG, "readFileAsync >> filepath = $filepath")
        if (filepath != null && File(filepath).exists()) {
            var result: String? = null
            var inputStream: InputStream? = null
            try {
                inputStream = getInputStream(filepath)
                val bytes = getInputStreamBytes(inputStream)
                if (bytes != null) {
                    result = if (isBase64) {
                        val encode = Base64.encode(bytes, Base64.DEFAULT)
                        String(encode, StandardCharsets.UTF_8)
                    } else {
                        String(bytes, StandardCharsets.UTF_8)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                closeIOSilence(inputStream)
            }
            return result
        } else {
            return null
        }
    }

    suspend fun readFile(filepath: String?, isBase64: Boolean = false): String? =
        withContext(Dispatchers.IO) {
            return@withContext readFileAsync(filepath, isBase64)
        }

    fun writeFileAsync(
        filepath: String?,
        content: String?,
        isBase64: Boolean = false
    ): Boolean {
        DLog.d(TAG, "writeFileAsync >> filepath = $filepath")
        // A null or empty path, or null content, gives false; empty content still writes an empty
        // file.
        if (TextUtils.isEmpty(filepath) || content == null) {
            return false
        }

        var result = false
        var outputStream: OutputStream? = null
        try {
            val file = File(filepath)
            // An existing regular file is removed before the stream is opened; deleteFile leaves a
            // directory untouched.
            if (file.exists()) {
                deleteFile(file)
            }
            val fileParent = file.parentFile
            if (fileParent != null && !fileParent.exists()) {
                fileParent.mkdirs()
            }
            outputStream = getOutputStream(filepath!!, false)
            if (outputStream != null) {
                if (isBase64) {
                    // Malformed Base64 throws IllegalArgumentException, caught below, so the call
                    // returns false.
                    outputStream.write(Base64.decode(content, Base64.DEFAULT))
                } else {
                    // Kotlin's toByteArray defaults to UTF-8, matching readFileAsync's decoding.
                    outputStream.write(content.toByteArray())
                }
                result = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeIOSilence(outputStream)
        }
        return result
    }

    suspend fun writeFile(
        filepath: String?,
        content: String?,
        isBase64: Boolean = false
    ): Boolean = withContext(Dispatchers.IO) {
        return@withContext writeFileAsync(filepath, content, isBase64)
    }

    /**
     * Close errors are swallowed so a failing close in a finally block cannot replace the result
     * already computed.
     */
    fun closeIOSilence(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A FileNotFoundException yields null, which getInputStreamBytes turns into null bytes and
     * readFileAsync into a null result.
     */
    private fun getInputStream(filepath: String): InputStream? {
        val uri = getFileUri(filepath, false)

        var stream: InputStream?
        try {
            stream = CommonManager.applicationContext.contentResolver.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            stream = null
        }

        return stream
    }

    private fun getOutputStream(filepath: String, append: Boolean): OutputStream? {
        val uri = getFileUri(filepath, false)
        // Mode "w" truncates and "wa" appends; writeFileAsync passes append = false.
        return try {
            CommonManager.applicationContext.contentResolver.openOutputStream(
                uri,
                if (append) "wa" else "w"
            )
        } catch (e: FileNotFoundException) {
            null
        }
    }

    private fun getFileUri(filepath: String, isDirectoryAllowed: Boolean): Uri {

        var uri = Uri.parse(filepath)
        if (uri.scheme == null) {
            try {
                val file = File(filepath)
                if (!isDirectoryAllowed && file.isDirectory) {
                } else {
                    uri = Uri.parse("file://$filepath")
                }
            } catch (e: java.lang.Exception) {
            }
        }
        return uri
    }

    /**
     * Reads until -1 but never closes inputStream, which stays with the caller; bytes is set only
     * after the loop ends, so a read error returns null rather than partial data.
     */
    internal fun getInputStreamBytes(inputStream: InputStream?): ByteArray? {
        if (inputStream == null) return null

        var bytes: ByteArray? = null
        val bts = ByteArray(BUF_SIZE)
        var readLen: Int
        val bos = ByteArrayOutputStream()

        try {
            do {
                readLen = inputStream.read(bts)
                if (readLen == -1) {
                    break
                }

                bos.write(bts, 0, readLen)
            } while (true)

            bytes = bos.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeIOSilence(bos)
        }
        return bytes
    }
}
