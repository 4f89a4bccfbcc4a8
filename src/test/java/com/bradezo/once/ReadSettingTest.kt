/*
 * Drives the reading-settings popup of MainActivity under Robolectric. It checks that each setting
 * changes the views at once, and that the change still shows in an activity built afterwards in
 * the same process. The private extensions click views inside the popup's content, read the
 * drawer's background color, resolve color resources and convert sp to pixels, so the assertions
 * compare pixel sizes and ARGB ints.
 */
package com.bradezo.once

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bradezo.once.ui.activity.MainActivity
import com.bradezo.once.widget.skin.SkinCompatToolbarExt
import com.bradezo.once.widget.skin.SkinDrawerLayoutExt
import com.bradezo.once.widget.skin.SkinMaterialCollapsingToolbarLayoutExt
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadSettingTest {
    /**
     * Searches only the popup's content view, and the !! fails the test at once when the id is
     * absent there.
     */
    private fun MainActivity.tap(id: Int) = readSettingPopup.contentView.findViewById<View>(id)!!.performClick()
    private fun MainActivity.background() = (drawer_layout.background as ColorDrawable).color
    private fun MainActivity.color(id: Int) = ContextCompat.getColor(this, id)
    /**
     * TextView.textSize is in pixels, so at a scaled density of 2, sp(17F) is 34F.
     */
    private fun MainActivity.sp(size: Float) = size * resources.displayMetrics.scaledDensity
    /**
     * Unlike startMain, this neither clears the table nor waits, so the new activity shows only
     * what the earlier steps saved.
     */
    private fun restart() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun eachSettingAppliesAtOnceAndAtTheNextStart() {
        val a = startMain()
        a.mNavigationView.menu.performIdentifierAction(R.id.menu_read_setting, 0)
        assertTrue(a.readSettingPopup.isShowing)
        // The sizes stop at the smallest and the largest of the three.
        a.tap(R.id.tv_text_smaller)
        assertEquals(a.sp(17F), a.mTvContent.textSize)
        // From 17 sp, three steps up would pass the largest size, so the content stays at 21 sp
        // and the author line at 14 sp.
        repeat(3) { a.tap(R.id.tv_text_larger) }
        assertEquals(listOf(a.sp(14F), a.sp(21F)), listOf(a.mTvAuthor.textSize, a.mTvContent.textSize))
        // One larger step adds 10 to both side paddings: 20 becomes 30, and the popup's margin
        // label then reads 30.
        val margin = a.mTvContent.paddingLeft + 10
        a.tap(R.id.tv_margin_larger)
        assertEquals(listOf(margin, margin), listOf(a.mTvContent.paddingLeft, a.mTvContent.paddingRight))
        assertEquals("$margin", a.readSettingPopup.contentView.findViewById<TextView>(R.id.tv_margin)!!.text.toString())
        a.tap(R.id.tv_font_serif)
        assertEquals(Typeface.SERIF, a.mTvContent.typeface)
        // The color swatches carry tags, not ids, so a missing tag gives null and the click
        // throws.
        a.readSettingPopup.contentView.findViewWithTag<View>("green").performClick()
        assertEquals(a.color(R.color.colorGreenGrassGreen), a.background())

        val b = restart()
        assertEquals(listOf(a.sp(21F), margin, Typeface.SERIF, a.color(R.color.colorGreenGrassGreen)),
                listOf(b.mTvContent.textSize, b.mTvContent.paddingRight, b.mTvContent.typeface, b.background()))
    }

    @Test
    fun nightModeSwitchesTheSkinAwareWidgetsAndBack() {
        val a = startMain()
        assertTrue(a.drawer_layout is SkinDrawerLayoutExt && a.toolbar is SkinCompatToolbarExt)
        assertTrue(a.mCollapsingToolbarLayout is SkinMaterialCollapsingToolbarLayoutExt)
        // An ordinary menu item without an icon is passed over when the icons are re-tinted.
        a.toolbar.menu.add("plain")
        a.tap(R.id.tv_night)
        // One 20 ms looper pass runs whatever the click left queued on the main thread before the
        // checks.
        awaitMain { true }
        assertTrue(a.isNightMode())
        assertEquals(a.color(R.color.colorBackgroundDefault_night), a.background())
        assertEquals(a.color(R.color.colorPrimaryBlack_night), a.mTvContent.currentTextColor)
        val b = restart()
        assertTrue(b.isNightMode())
        assertEquals(a.color(R.color.colorBackgroundDefault_night), b.background())
        // The popup of b was never opened; its content is clicked as it is, and the day colors are
        // checked without any wait.
        b.readSettingPopup.contentView.findViewById<View>(R.id.tv_night)!!.performClick()
        assertFalse(b.isNightMode())
        assertEquals(listOf(a.color(R.color.colorBackgroundDefault), a.color(R.color.colorPrimaryBlack)),
                listOf(b.background(), b.mTvContent.currentTextColor))
    }
}
