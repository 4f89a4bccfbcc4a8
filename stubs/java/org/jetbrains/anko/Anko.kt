// Stand-in for anko (org.jetbrains.anko), written from the app's calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val executor: ExecutorService = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }

/** Runs [task] off the main thread; an exception it throws stays in the returned Future. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executor.submit(Callable { context.task() })
}

/** Posts [f] to the main thread while the receiver is still alive; returns whether it was posted. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    // Always posts, even on the main thread, unlike Anko, which runs f at once there and returns
    // true.
    return Handler(Looper.getMainLooper()).post { f(ref) }
}

inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))
