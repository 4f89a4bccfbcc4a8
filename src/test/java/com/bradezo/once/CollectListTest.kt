/*
 * Exercises the main screen and the collected-list screen together under Robolectric. Articles are
 * collected on the main screen and the list is opened from the drawer. Taps and long presses on
 * its rows are then checked against the database, the result handed back, and the main screen's
 * collect label.
 */
package com.bradezo.once

import android.content.DialogInterface
import com.bradezo.once.db.ArticleDb
import com.bradezo.once.db.LiteOrmMgr
import com.bradezo.once.ui.activity.CollectListActivity
import com.bradezo.once.ui.activity.MainActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

@RunWith(RobolectricTestRunner::class)
class CollectListTest {
    /**
     * Loads the article from daysBack days ago, waits until it is the current one, then taps
     * collect and waits for collected to turn true.
     */
    private fun MainActivity.collect(daysBack: Long) {
        articleModel.loadArticle("https://interface.meiriyiwen.com/article/day?dev=1&date=${day(daysBack)}")
        // Waiting for this date rather than any change keeps the click from collecting the article
        // shown before.
        awaitMain { articleModel.currentArticle!!.curr == day(daysBack) }
        iv_collect.performClick()
        awaitMain { articleModel.collected.value == true }
    }

    /** Opens the list from the left drawer, as the main screen does. */
    private fun MainActivity.openList(): Pair<ShadowActivity.IntentForResult, CollectListActivity> {
        mNavigationView.menu.performIdentifierAction(R.id.menu_collect_list, 0)
        // Robolectric records the start instead of running it, so the list screen is built from
        // the recorded intent.
        val started = shadowOf(this).nextStartedActivityForResult
        val list = Robolectric.buildActivity(CollectListActivity::class.java, started.intent).setup().get()
        return started to list
    }

    @Test
    fun tappingACollectedArticleLoadsItOnTheMainScreen() {
        val main = startMain()
        main.collect(1)
        val collected = main.articleModel.currentArticle!!
        // Moving to today first shows that the returned result, not the shown article, brings the
        // collected one back.
        main.iv_today.performClick()
        awaitMain { main.articleModel.currentArticle!!.curr == day(0) }
        val (started, list) = main.openList()
        val row = list.rows(1).single()
        assertEquals(listOf(collected.title, collected.author), listOf(row.text(R.id.tv_title), row.text(R.id.tv_author)))
        row.performClick()
        // 102 is the code the list sets after a tapped row; the result is then passed to the main
        // screen by hand.
        assertEquals(102, shadowOf(list).resultCode)
        shadowOf(main).receiveResult(started.intent, 102, shadowOf(list).resultIntent)
        awaitMain { main.articleModel.currentArticle!!.curr == day(1) }
        assertEquals(collected.title, main.mCollapsingToolbarLayout.title)
    }

    @Test
    fun cancellingAfterTheDialogRemovesTheRowAndResetsTheShownArticlesButton() {
        val main = startMain()
        main.collect(1)
        main.collect(0)
        val (_, list) = main.openList()
        val orm = LiteOrmMgr.companion.liteOrm
        // The dialog's cancel keeps the row.
        list.rows(2)[0].performLongClick()
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, orm.query(ArticleDb::class.java).size)
        // Cancelling an article that is not shown leaves the main screen's button as it is.
        val yesterday = list.rows(2).first { it.text(R.id.tv_title) != main.mCollapsingToolbarLayout.title }
        yesterday.performLongClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        list.rows(1)
        // Today's article, still shown and still collected, keeps the collected label.
        assertEquals("已收藏", main.tv_collect.text.toString())
        list.rows(1)[0].performLongClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        list.rows(0)
        assertEquals(0, orm.query(ArticleDb::class.java).size)
        // Uncollecting the shown article from the list resets its label too.
        assertEquals("收藏", main.tv_collect.text.toString())
    }
}
