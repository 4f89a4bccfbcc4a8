/*
 * Tests the screens reached from the main one under Robolectric: the listening web page, About,
 * and the support link with its web fallback. It then drives the MainActivity, CollectListActivity
 * and AboutActivity of the com.bradezo.once package through collect, reload, list result and
 * delete. Started intents are taken from the activity shadow, and the target screens are built
 * from them by hand.
 */
package com.bradezo.once

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.bradezo.once.ui.activity.AboutActivity
import com.bradezo.once.ui.activity.VoiceActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    /**
     * Takes the toolbar's first ImageButton child as the up arrow and clicks it.
     */
    private fun upArrow(activity: android.app.Activity) =
        activity.findViewById<Toolbar>(R.id.mToolbar)!!.children.first { it is ImageButton }.performClick()

    @Test
    fun listenLoadsThePageShowsProgressAndBackWalksItsHistory() {
        val main = startMain()
        main.iv_listening.performClick()
        val voice = Robolectric.buildActivity(VoiceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val web = voice.findViewById<WebView>(R.id.web_view)!!
        val progress = voice.findViewById<ProgressBar>(R.id.progress)!!
        // Opening listening loads the page's root url in the web view.
        assertEquals("http://voice.meiriyiwen.com/", shadowOf(web).lastLoadedUrl)
        // Calls the chrome client as the web view would during a load: 40 shows the bar at 40.
        web.webChromeClient!!.onProgressChanged(web, 40)
        assertEquals(listOf(View.VISIBLE, 40), listOf(progress.visibility, progress.progress))
        // Reaching 100 hides the bar.
        web.webChromeClient!!.onProgressChanged(web, 100)
        assertEquals(View.GONE, progress.visibility)
        // With history, back steps the web view back and the screen stays open.
        shadowOf(web).setCanGoBack(true)
        voice.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(voice.isFinishing)
        // Without history, back finishes the screen.
        shadowOf(web).setCanGoBack(false)
        voice.onBackPressed()
        assertTrue(voice.isFinishing)
    }

    @Test
    fun aboutShowsBothLinks() {
        val main = startMain()
        main.mNavigationView.menu.performIdentifierAction(R.id.menu_about, 0)
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        fun links(id: Int) = (about.findViewById<TextView>(id)!!.text as Spanned).run {
            // Returns each link as its url paired with its visible text.
            getSpans(0, length, URLSpan::class.java).map { it.url to subSequence(getSpanStart(it), getSpanEnd(it)).toString() }
        }
        assertEquals(listOf("http://author.example/u/000000" to "关于作者"), links(R.id.tv_about_me))
        assertEquals(listOf("https://meiriyiwen.com" to "每日一文网站"), links(R.id.tv_license))
        upArrow(about)
        assertTrue(about.isFinishing)
    }

    @Test
    fun supportOpensTheStoreOrElseItsWebPage() {
        val main = startMain()
        main.mNavigationView.menu.performIdentifierAction(R.id.menu_support_me, 0)
        val store = shadowOf(main).nextStartedActivity
        // The first attempt targets the store app by package with a market uri.
        assertEquals(listOf("com.coolapk.market", Uri.parse("market://details?id=com.bradezo.once")), listOf(store.`package`, store.data))
        // Without the store app nothing takes the market intent; a browser takes the page.
        val page = Uri.parse("https://www.coolapk.com/apk/com.bradezo.once")
        // checkActivities makes starting an intent that nothing resolves fail, which sends the
        // screen to the web page instead.
        shadowOf(main.application).checkActivities(true)
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, page),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        main.mNavigationView.menu.performIdentifierAction(R.id.menu_support_me, 0)
        assertEquals(page, shadowOf(main).nextStartedActivity.data)
    }

    @Test
    fun olderScreensFetchCollectListAndDelete() {
        // Starts from an empty table so the single-row checks below hold.
        clearCollections()
        val old = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitMain { old.mTvContent.text.isNotEmpty() }
        val title = old.mCollapsingToolbarLayout.title.toString()
        // After a reply without its data object, collect saves nothing and reports no success.
        val current = MainActivity::class.java.getDeclaredField("mCurArticle").apply { isAccessible = true }
        val fetched = current.get(old)
        current.set(old, Gson().fromJson("{}", Article::class.java))
        shadowOf(old).clickMenuItem(R.id.menu_collect)
        // The sleep gives background collect work time to finish before the toast count is read.
        Thread.sleep(300)
        awaitMain { true }
        assertEquals(0, ShadowToast.shownToastCount())
        // With the fetched article restored, collect saves one row titled like the shown article.
        current.set(old, fetched)
        shadowOf(old).clickMenuItem(R.id.menu_collect)
        awaitMain { LiteOrmMgr.mLiteOrm.query(ArticleDb::class.java).size == 1 }
        assertEquals(title, LiteOrmMgr.mLiteOrm.query(ArticleDb::class.java)[0].title)
        // Clearing the text lets the next wait notice the reload.
        old.mTvContent.text = ""
        shadowOf(old).clickMenuItem(R.id.menu_one_more_again)
        awaitMain { old.mTvContent.text.isNotEmpty() }

        old.mNavigationView.menu.performIdentifierAction(R.id.menu_collect_list, 0)
        val started = shadowOf(old).nextStartedActivityForResult
        val list = Robolectric.buildActivity(CollectListActivity::class.java, started.intent).setup().get()
        // Tapping the row sets the list's result, which is passed to the main screen by hand.
        list.rows(1)[0].findViewById<View>(R.id.item_article)!!.performClick()
        old.mTvContent.text = ""
        shadowOf(old).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        awaitMain { old.mTvContent.text.isNotEmpty() }
        assertEquals(title, old.mCollapsingToolbarLayout.title)

        // Built with no intent, the list still shows the saved row.
        val again = Robolectric.buildActivity(CollectListActivity::class.java).setup().get()
        again.rows(1)[0].findViewById<View>(R.id.item_article)!!.performLongClick()
        // Confirming the dialog deletes the row.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        again.rows(0)
        assertTrue(LiteOrmMgr.mLiteOrm.query(ArticleDb::class.java).isEmpty())

        old.mNavigationView.menu.performIdentifierAction(R.id.menu_about, 0)
        // This AboutActivity is the com.bradezo.once one, not the one in ui.activity.
        val about = Robolectric.buildActivity(com.bradezo.once.AboutActivity::class.java, shadowOf(old).nextStartedActivity).setup().get()
        upArrow(about)
        assertTrue(about.isFinishing)
    }
}
