/*
 * Lets Robolectric tests drive code that works on background threads: a loopback HTTP server hands
 * out fixed bodies, and a MediaScannerConnection shadow answers scans from a new thread. What
 * those threads post back waits in the main looper, which Robolectric runs only when asked, so
 * waitFor idles it until the test's condition holds. The other helpers follow a shared file from
 * external storage to its content uri and back.
 */
package com.valteza.studios.malyalamvideostatus

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/**
 * Serves the given bytes by path on 127.0.0.1; any other path answers 404. The truncated path
 * promises more bytes than it sends, so its download breaks off after writing part of the file.
 */
class TestServer(private val routes: Map<String, ByteArray>, private val truncated: String? = null) : AutoCloseable {
    /**
     * Counted once the headers are read, so 404 answers count too.
     */
    val requests = AtomicInteger()
    /**
     * Port 0 lets the system pick a free port, which url reads back.
     */
    private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

    init {
        thread(isDaemon = true) {
            // After close, accept throws and isClosed ends the loop; runCatching also drops any
            // one broken connection.
            while (!socket.isClosed) runCatching { socket.accept().use(::answer) }
        }
    }

    private fun answer(client: Socket) {
        val request = client.getInputStream().bufferedReader()
        // For "GET /small.png HTTP/1.1" the second word, "/small.png", is the route key.
        val path = request.readLine().split(" ")[1]
        while (request.readLine().isNotEmpty()) continue
        requests.incrementAndGet()
        val body = routes[path]
        // A truncated path with a 5-byte body declares 1005 bytes, sends 5, then closes; an
        // unknown path declares 0.
        val length = (body?.size ?: 0) + if (path == truncated) 1000 else 0
        val status = if (body == null) "404 Not Found" else "200 OK"
        client.getOutputStream().apply {
            write("HTTP/1.1 $status\r\nContent-Length: $length\r\nConnection: close\r\n\r\n".toByteArray())
            body?.let(::write)
            flush()
        }
    }

    fun url(path: String) = "http://127.0.0.1:${socket.localPort}$path"

    override fun close() = socket.close()
}

/** The file name that a shared content uri stands for, as its provider tells the receiving app. */
fun sharedName(uri: Uri): String =
    RuntimeEnvironment.getApplication().contentResolver.query(uri, null, null, null, null)!!.use {
        it.moveToFirst()
        it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
    }

/** FileProvider keeps its roots for the process, but each test has its own external storage. */
fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/** Runs the main looper until the condition holds, for work that background threads post back. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // Sleeping gives the background thread time to post its next result.
        Thread.sleep(5)
    }
}

/**
 * Robolectric's scanner never answers; this one answers each scan with a content uri from another
 * thread, as the platform's scanner answers from a binder thread.
 */
@Implements(MediaScannerConnection::class)
class AnsweringMediaScanner {
    companion object {
        val scannedUri: Uri = Uri.parse("content://media/external/video/media/7")

        @JvmStatic
        @Implementation
        fun scanFile(
            context: Context,
            paths: Array<String>,
            mimeTypes: Array<String>?,
            callback: MediaScannerConnection.OnScanCompletedListener?
        ) {
            // Only the first path is answered, on a thread of its own and after scanFile has
            // returned.
            thread { callback?.onScanCompleted(paths[0], scannedUri) }
        }
    }
}
