package com.bradezo.once

import android.os.Looper
import androidx.appcompat.app.AlertDialog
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
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** The stand-in service's date of the article [daysBack] days before today. */
fun day(daysBack: Long): String = LocalDate.now().minusDays(daysBack).format(DateTimeFormatter.BASIC_ISO_DATE)

/** Starts the launcher screen, as the app does, once today's article shows. */
fun startMain(): MainActivity {
    ArticleServer.start()
    // The database manager is a process singleton, so rows of earlier tests are still there.
    val orm = LiteOrmMgr.companion.liteOrm
    orm.query(ArticleDb::class.java).forEach { orm.delete(WhereBuilder(ArticleDb::class.java, "id = ?", arrayOf(it.id))) }
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    awaitMain { activity.articleModel.currentArticle != null }
    return activity
}

/** Clicks a button of the dialog on screen; the dialog hands the click on through the main looper. */
fun clickDialogButton(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    awaitMain { true }
}
