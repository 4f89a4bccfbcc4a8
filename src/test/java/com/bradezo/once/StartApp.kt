/*
 * Unlike startMain, this leaves the saved table as it is and waits for either an article or an
 * error message, so a failed load still gets printed. awaitMain gives up after ten seconds.
 */
package com.bradezo.once

import com.bradezo.once.ui.activity.MainActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.ArticleServer

/**
 * The start: opens the launcher screen under Robolectric against the stand-in article service and prints
 * what it shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        ArticleServer.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitMain { activity.articleModel.currentArticle != null || activity.articleModel.message.value != null }
        println("title:  ${activity.mCollapsingToolbarLayout.title}")
        println("author: ${activity.mTvAuthor.text}")
        // take(60) keeps at most the first 60 characters of the body.
        println("body:   ${activity.mTvContent.text.take(60)}…")
        println("end:    ${activity.mTvContentCount.text}")
        activity.articleModel.message.value?.let { println("message: $it") }
    }
}
