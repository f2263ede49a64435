package com.valteza.studios.malyalamvideostatus

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** Serves the given bytes by path on 127.0.0.1; any other path answers 404. */
class TestServer(routes: Map<String, ByteArray>) : AutoCloseable {
    val requests = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests.incrementAndGet()
            val body = routes[exchange.requestURI.path]
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)
}

/** Runs the main looper until the condition holds, for work that background threads post back. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Robolectric's scanner never answers; this one answers each scan at once with a content uri. */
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
            callback?.onScanCompleted(paths[0], scannedUri)
        }
    }
}
