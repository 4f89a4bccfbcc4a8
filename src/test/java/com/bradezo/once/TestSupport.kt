/*
 * Helpers the Robolectric tests share to start MainActivity, wait on its background work and read
 * the collected-articles list. Every wait goes through awaitMain, which alternates 20 ms of
 * main-looper time with a 10 ms real sleep. That lets worker threads advance while the callbacks
 * they post get run.
 */
package com.bradezo.once

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bradezo.once.db.ArticleDb
import com.bradezo.once.db.LiteOrmMgr
import com.bradezo.once.ui.activity.MainActivity
import com.litesuits.orm.db.assit.WhereBuilder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.ArticleServer
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Runs the main looper until the condition holds: the app's loads and saves finish on other threads. */
fun awaitMain(condition: () -> Boolean) {
    // Gives up after ten seconds of wall time with an IllegalStateException reading "timed out".
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // The condition is checked after the pass, so awaitMain { true } is exactly one 20 ms
        // pass.
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** The stand-in service's date of the article [daysBack] days before today. */
fun day(daysBack: Long): String = LocalDate.now().minusDays(daysBack).format(DateTimeFormatter.BASIC_ISO_DATE)

/** Starts the stand-in service and empties the table: the database is a process singleton that outlives a test. */
fun clearCollections() {
    ArticleServer.start()
    val orm = LiteOrmMgr.companion.liteOrm
    // Reads every row and deletes the rows one at a time by id; an empty table does nothing.
    orm.query(ArticleDb::class.java).forEach { orm.delete(WhereBuilder(ArticleDb::class.java, "id = ?", arrayOf(it.id))) }
}

/** Starts the launcher screen, as the app does, once today's article shows. */
fun startMain(): MainActivity {
    clearCollections()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    awaitMain { activity.articleModel.currentArticle != null }
    return activity
}

/** Clicks a button of the dialog on screen; the dialog hands the click on through the main looper. */
fun clickDialogButton(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    awaitMain { true }
}

/** The rows of a collected list once it shows [count] of them. */
fun Activity.rows(count: Int): List<View> {
    val rv = findViewById<RecyclerView>(R.id.mRvCollectArticleList)!!
    // Both counts must match, and childCount holds only rows that are laid out, so all count rows
    // must fit on screen.
    awaitMain { rv.adapter!!.itemCount == count && rv.childCount == count }
    return (0 until count).map { rv.getChildAt(it) }
}

/**
 * Throws on the !! when the row has no TextView with that id.
 */
fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
