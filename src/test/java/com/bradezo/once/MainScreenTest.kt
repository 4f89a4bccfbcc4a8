/*
 * Tests the main screen under Robolectric: the first article and button states, previous, next,
 * today and random, a failed load, collecting, both share paths, and the drawers, back and exit.
 * Each test builds its own screen with startMain and reads state through articleModel. Tests call
 * awaitMain with a condition before asserting, because loads complete asynchronously.
 */
package com.bradezo.once

import android.Manifest
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import com.bradezo.once.db.ArticleDb
import com.bradezo.once.db.LiteOrmMgr
import com.bradezo.once.ui.activity.MainActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Throws while no article has loaded, so read it only after a wait.
     */
    private val MainActivity.curr get() = articleModel.currentArticle!!.curr

    /**
     * Clicks, then waits for the condition, so the following assertions see the loaded article.
     */
    private fun MainActivity.clickAndAwait(view: View, condition: () -> Boolean) {
        view.performClick()
        awaitMain(condition)
    }

    @Test
    fun startShowsTodaysArticleWithNextAndTodayHidden() {
        val a = startMain()
        val shown = a.articleModel.currentArticle!!
        assertEquals(day(0), shown.curr)
        assertEquals(shown.title, a.mCollapsingToolbarLayout.title)
        assertEquals(shown.author, a.mTvAuthor.text.toString())
        // Checks the paragraph conversion: an indent at the start, no tag left, and newlines
        // between paragraphs.
        assertTrue(a.mTvContent.text.startsWith("\u3000\u3000") && "<p>" !in a.mTvContent.text && "\n" in a.mTvContent.text)
        assertEquals("全文完  共${shown.wc}个字", a.mTvContentCount.text.toString())
        // Today has nothing newer, so next and today are hidden and only previous shows.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(a.iv_next.visibility, a.tv_today.visibility, a.iv_pre.visibility))
    }

    @Test
    fun drawerButtonsLoadPreviousNextTodayAndRandom() {
        val a = startMain()
        a.clickAndAwait(a.iv_pre) { a.curr == day(1) }
        // Once an older day is shown, next appears.
        assertEquals(View.VISIBLE, a.iv_next.visibility)
        a.clickAndAwait(a.iv_pre) { a.curr == day(2) }
        a.clickAndAwait(a.iv_next) { a.curr == day(1) }
        a.clickAndAwait(a.iv_today) { a.curr == day(0) }
        // Back on today, the next label hides again.
        assertEquals(View.GONE, a.tv_next.visibility)
        // Random carries no date, so the url identifies this load.
        a.clickAndAwait(a.iv_random) { a.articleModel.currentArticle!!.url.endsWith("/article/random?dev=1") }
        assertEquals(a.articleModel.currentArticle!!.title, a.mCollapsingToolbarLayout.title)
    }

    @Test
    fun failedLoadTellsTheUserAndKeepsTheArticle() {
        val a = startMain()
        a.articleModel.loadArticle("https://interface.meiriyiwen.com/article/day?dev=1&date=${day(4)}")
        awaitMain { a.curr == day(4) }
        val oldest = a.articleModel.currentArticle
        // The oldest article has no previous one: the service answers the empty date with an error.
        a.clickAndAwait(a.iv_pre) { a.articleModel.message.value != null }
        // The failure message is both posted and shown as a toast.
        assertEquals(a.articleModel.message.value, ShadowToast.getTextOfLatestToast())
        // The same instance: the failed load replaced nothing.
        assertTrue(oldest === a.articleModel.currentArticle)
        assertEquals(oldest!!.title, a.mCollapsingToolbarLayout.title)
    }

    @Test
    fun collectTogglesTheRowAndTheButton() {
        val a = startMain()
        val shown = a.articleModel.currentArticle!!
        val orm = LiteOrmMgr.companion.liteOrm
        a.clickAndAwait(a.iv_collect) { a.articleModel.collected.value == true }
        val row = orm.query(ArticleDb::class.java).single()
        // The saved row copies the title, author, date and url of the shown article.
        assertEquals(listOf(shown.title, shown.author, shown.curr, shown.url), listOf(row.title, row.author, row.curr, row.url))
        assertEquals("已收藏", a.tv_collect.text.toString())
        // Loading another article and coming back shows it as collected again.
        a.clickAndAwait(a.iv_pre) { a.curr == day(1) }
        // The label follows each loaded article's collected state.
        assertEquals("收藏", a.tv_collect.text.toString())
        a.clickAndAwait(a.iv_today) { a.curr == day(0) }
        assertEquals("已收藏", a.tv_collect.text.toString())
        a.clickAndAwait(a.iv_collect) { a.articleModel.collected.value == false }
        // The second click deletes the row rather than adding another.
        assertTrue(orm.query(ArticleDb::class.java).isEmpty())
        assertEquals("收藏", a.tv_collect.text.toString())
    }

    private fun MainActivity.chooseShare(position: Int) {
        iv_share.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, position, 0)
        awaitMain { true }
    }

    @Test
    fun shareCopiesTheTextToTheClipboard() {
        val a = startMain()
        a.chooseShare(0)
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // The clip is the title, an author line, a blank line and the content.
        assertEquals("${a.mCollapsingToolbarLayout.title}\n作者：${a.mTvAuthor.text}\n\n${a.mTvContent.text}", clip)
    }

    @Test
    fun shareImageAsksForThePermissionThenOpensTheChooserWithTheImage() {
        val a = startMain()
        a.chooseShare(1)
        // The positive button asks for the storage permission.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(666, shadowOf(a).lastRequestedPermission.requestCode)
        // The denial is delivered to the activity's result method by hand.
        a.onRequestPermissionsResult(666, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("拒绝授权，放弃分享", ShadowToast.getTextOfLatestToast())

        // Cleared so that the chooser found later comes from the second share.
        shadowOf(a).clearNextStartedActivities()
        // With the permission already held, the image share goes straight to rendering.
        shadowOf(a.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        a.chooseShare(1)
        awaitMain { shadowOf(a).peekNextStartedActivity() != null }
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose stream extra is the image's content uri.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.bradezo.once.fileprovider", uri.authority)
        // The uri's last segment is the file name shareImage wrote under the external files
        // directory.
        val image = File(a.getExternalFilesDir(null), uri.lastPathSegment!!)
        assertTrue(image.length() > 0)
    }

    @Test
    fun optionsItemBackAndExit() {
        val a = startMain()
        // Robolectric draws no frames: computeScroll moves the drawers' slide on.
        fun settled(gravity: Int, open: Boolean) = awaitMain {
            a.drawer_layout.computeScroll()
            a.drawer_layout.isDrawerOpen(gravity) == open && a.drawer_layout.isDrawerVisible(gravity) == open
        }
        // The more menu item opens the end drawer.
        shadowOf(a).clickMenuItem(R.id.menu_more)
        settled(GravityCompat.END, true)
        a.drawer_layout.openDrawer(GravityCompat.START)
        settled(GravityCompat.START, true)
        // Back closes the start drawer first and leaves the end one open.
        a.onBackPressed()
        settled(GravityCompat.START, false)
        assertTrue(a.drawer_layout.isDrawerOpen(GravityCompat.END))
        // A second back closes the end drawer without finishing the screen.
        a.onBackPressed()
        settled(GravityCompat.END, false)
        assertFalse(a.isFinishing)
        // The exit button finishes the screen.
        a.iv_exit.performClick()
        assertTrue(a.isFinishing)
    }
}
