/*
 * Shows one article at a time in a collapsing toolbar layout, with a left navigation drawer for
 * app menus and a right drawer of article actions. Button clicks and activity results turn into
 * loadArticle, toggleCollect or shareImage calls on ArticleModel, and the UI changes only through
 * LiveData observers registered in onCreate. Reading preferences (margin, text size flag,
 * typeface, background color) are read from PreferenceHelper at startup and written back through
 * the companion helpers and the lazily built ReadSettingPopup. Skin changes go through
 * SkinCompatManager, and applySkin repaints the background unless night mode is active.
 */
package com.bradezo.once.ui.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.once.core.base.BaseActivity
import app.once.core.setting.callback.ColorCallback
import app.once.core.setting.callback.FontCallback
import app.once.core.setting.callback.SkinLoadListener
import app.once.core.setting.callback.TextCallback
import app.once.core.setting.callback.ThemeCallback
import app.once.core.setting.popup.ReadSettingPopup
import app.once.core.util.PreferenceHelper
import app.once.core.util.ui.Toaster
import app.once.core.viewmodel.ArticleModel
import com.bradezo.once.App
import com.bradezo.once.R
import com.google.android.material.navigation.NavigationView
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.launch
import skin.support.SkinCompatManager
import skin.support.content.res.SkinCompatResources
import skin.support.utils.SkinPreference
import skin.support.widget.SkinCompatSupportable

class MainActivity : BaseActivity(), View.OnClickListener, SkinCompatSupportable {

    /**
     * Immersive full-screen flags, set before the layout is inflated and set again on every focus
     * change.
     */
    var uiVisibilityFlags = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    /**
     * Inside apply, this is the popup, so ColorCallback receives the popup and the activity, while
     * the two TextCallback instances differ only by index 0 or 1.
     */
    val readSettingPopup by lazy {
        ReadSettingPopup(this).apply {
            textCallback = TextCallback(0, this@MainActivity)
            themeCallback = ThemeCallback(this@MainActivity)
            colorCallback = ColorCallback(this, this@MainActivity)
            fontCallback = FontCallback(this@MainActivity)
            marginCallback = TextCallback(1, this@MainActivity)
        }
    }

    companion object {

        /**
         * Chooses the skin by the current one: in night mode it loads the empty skin name with
         * strategy -1, otherwise it loads "night" with strategy 1; isNightMode compares against
         * the same "night" name.
         */
        @JvmStatic
        fun toggleNightMode(activity: MainActivity, callback: (() -> Unit)? = null) {
            var strategy = 1
            val skinName: String
            if (activity.isNightMode()) {
                strategy = -1
                skinName = ""
            } else {
                skinName = "night"
            }
            SkinCompatManager.getInstance().loadSkin(skinName, SkinLoadListener(callback), strategy)
        }

        /**
         * Keeps the top and bottom padding and stores only the left value under "textMargin",
         * which onCreate applies to both sides. For example, left 32 and right 32 show "32" in the
         * popup and restore as 32 on both sides at the next launch.
         */
        @JvmStatic
        fun applyTextPadding(activity: MainActivity, paddingLeft: Int, paddingRight: Int) {
            activity.mTvContent.setPadding(paddingLeft, activity.mTvContent.paddingTop, paddingRight, activity.mTvContent.paddingBottom)
            activity.readSettingPopup.setMarginText(activity.mTvContent.paddingLeft.toString())
            PreferenceHelper.getInstance().putInt("textMargin", activity.mTvContent.paddingLeft)
        }
    }

    /**
     * Scoped to this activity by ViewModelProvider, so every click handler and observer below
     * shares one ArticleModel.
     */
    val articleModel by lazy {
        ViewModelProvider(this).get(ArticleModel::class.java)
    }

    fun isNightMode() = SkinPreference.getInstance().skinName == "night"

    /**
     * Back closes the left drawer first, then the right one, and only falls through to the default
     * behavior when neither is open.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else if (drawer_layout.isDrawerOpen(GravityCompat.END)) {
            drawer_layout.closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * All eight buttons registered in onCreate arrive here; the four load buttons close the right
     * drawer before the new article is requested.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_exit -> finish()
            R.id.iv_pre -> {
                drawer_layout.closeDrawer(mNavigationViewRight)
                // The date comes from the current article's prev field, and the next button below
                // uses its next field, so stepping through issues depends on the article that was
                // last loaded.
                articleModel.loadArticle("https://interface.meiriyiwen.com/article/day?dev=1&date=${articleModel.currentArticle?.prev}")
            }
            R.id.iv_next -> {
                drawer_layout.closeDrawer(mNavigationViewRight)
                articleModel.loadArticle("https://interface.meiriyiwen.com/article/day?dev=1&date=${articleModel.currentArticle?.next}")
            }
            R.id.iv_today -> {
                drawer_layout.closeDrawer(mNavigationViewRight)
                articleModel.loadArticle("https://interface.meiriyiwen.com/article/today?dev=1")
            }
            R.id.iv_random -> {
                drawer_layout.closeDrawer(mNavigationViewRight)
                articleModel.loadArticle("https://interface.meiriyiwen.com/article/random?dev=1")
            }
            // With no article loaded yet the click does nothing; otherwise the suspend toggle runs
            // in the model's scope, and the result reaches the UI through the collected and
            // message observers.
            R.id.iv_collect -> {
                val article = articleModel.currentArticle
                if (article != null) {
                    articleModel.viewModelScope.launch { articleModel.toggleCollect(article) }
                }
            }
            R.id.iv_listening -> {
                startActivity(Intent(this@MainActivity, VoiceActivity::class.java))
                drawer_layout.closeDrawer(mNavigationViewRight)
            }
            R.id.iv_share -> {
                drawer_layout.closeDrawer(mNavigationViewRight)
                // Position 0 copies text, position 1 shares the article as an image.
                val shareItems = arrayOf("复制文字", "分享图片")
                val dialog = AlertDialog.Builder(this)

                dialog.setItems(shareItems) { _: DialogInterface, position: Int ->
                    when (position) {
                        0 -> {
                            // The clipboard text is the title, a line with the author label, a
                            // blank line, then the content.
                            val title = mCollapsingToolbarLayout.title.toString()
                            val author = mTvAuthor.text.toString()
                            val content = mTvContent.text.toString()
                            val clipboard = articleModel.getApplication<App>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.setPrimaryClip(ClipData.newPlainText("Lable", "$title\n作者：$author\n\n$content"))
                            Toaster.show(this@MainActivity, "已复制到剪切板")
                        }
                        1 -> {
                            // Sharing starts at once only if storage write permission is already
                            // held; otherwise an explanation dialog with DialogClickListener
                            // indexes 0 and 1 is shown.
                            val isPermissionGranted = ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            if (isPermissionGranted == PackageManager.PERMISSION_GRANTED) {
                                articleModel.shareImage(resources)
                            } else {
                                AlertDialog.Builder(this@MainActivity)
                                    .setMessage("文章将以图片的形式保存在本地进行分享，需要用到读写权限，同意请授权，否则取消分享")
                                    .setPositiveButton("同意", DialogClickListener(0, this@MainActivity))
                                    .setNegativeButton("拒绝", DialogClickListener(1, this@MainActivity))
                                    .create()
                                    .show()
                            }
                        }
                    }
                }
                dialog.create().show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.decorView.systemUiVisibility = uiVisibilityFlags
        setContentView(R.layout.activity_main)

        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.vc_drawer_menu)

        // syncState matches the toggle icon to the drawer's current state.
        val drawerToggle = ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.open, R.string.close)
        drawerToggle.syncState()

        // Uses the layout's own left padding as the default until a margin has been stored, and
        // applies the value to both left and right.
        val textMargin = PreferenceHelper.getInstance().getInt("textMargin", mTvContent.paddingLeft)
        mTvContent.setPadding(textMargin, mTvContent.paddingTop, textMargin, mTvContent.paddingBottom)
        val textSizeFlag = PreferenceHelper.getInstance().getInt("textSizeFlag", 0)
        // Flag 0 sets author 12 and content 17, 1 sets 13 and 19, 2 sets 14 and 21; any other
        // stored value keeps the layout's sizes.
        when(textSizeFlag){
            0 -> setTextSizes(12F,17F,R.style.Toolbar_TitleText)
            1 -> setTextSizes(13F,19F,R.style.Toolbar_TitleText2)
            2 -> setTextSizes(14F,21F,R.style.Toolbar_TitleText3)
        }
        // A stored true selects the serif typeface, and the default false keeps the system
        // default.
        val newTf = if (PreferenceHelper.getInstance().getBoolean("defaultTextTypeface", false)) {
            Typeface.SERIF
        } else {
            Typeface.DEFAULT
        }
        applyTypeface(newTf)

        mNavigationView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.menu_collect_list -> {
                        val intent = Intent()
                        intent.setClass(this@MainActivity, CollectListActivity::class.java)
                        // Request code 1638 is passed here, but onActivityResult checks only the
                        // result code.
                        this@MainActivity.startActivityForResult(intent, 1638)
                    }
                    R.id.menu_read_setting -> {
                        readSettingPopup.showAtLocation(drawer_layout, Gravity.BOTTOM, 0, 0)
                    }
                    R.id.menu_support_me -> {
                        // 支持一下吧
                        try {
                            // Opens the store page limited to one store package; startActivity
                            // throws ActivityNotFoundException if that package is not installed,
                            // which the catch handles.
                            val uri = Uri.parse("market://details?id=$packageName")
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            intent.setPackage("com.coolapk.market") // to direct open coolapk
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            this@MainActivity.startActivity(intent)
                        } catch (e: Exception) {
                            // coolapk不存在或者出错，改为直接用H5中转下载

                            //创建Intent，用于启动手机浏览器
                            val intent = Intent()
                            // Fallback after any exception: a plain VIEW intent to a web page,
                            // with the error logged first.
                            intent.action = Intent.ACTION_VIEW
                            //设置URI
                            val uri = Uri.parse("https://www.coolapk.com/apk/com.bradezo.once")
                            intent.data = uri
                            Logger.e(e, "")
                            //启动浏览器
                            this@MainActivity.startActivity(intent)
                        }
                    }
                    R.id.menu_about -> startActivity(Intent(this@MainActivity,
                            AboutActivity::class.java))
                }
                // Runs after every item, including unmatched ones, and returning true marks the
                // item as handled.
                drawer_layout.closeDrawer(GravityCompat.START)
                return true
            }
        })

        // One shared listener; onClick tells the buttons apart by view id.
        arrayOf(iv_exit,iv_collect,iv_pre,iv_random,iv_share,iv_next,iv_today,iv_listening).forEach { view ->
            view.setOnClickListener(this)
        }

        articleModel.article.observe(this, Observer { article ->
            mCollapsingToolbarLayout.title = article.title
            mTvAuthor.text = article.author
            mTvContent.text = article.content
            mTvContentCount.text = getString(R.string.article_end_tips, article.wc.toString())

            // Each new article starts at the top with the app bar expanded, so the previous scroll
            // position never carries over.
            mNestedScrollView.scrollTo(0,0)
            mAppBarLayout.setExpanded(true,true)

            val today = Toaster.formatDate(System.currentTimeMillis(), "yyyyMMdd")

            // curr is compared with today's date in yyyyMMdd form. On today's article, next and
            // today are hidden.
            if (article.curr == today) {
                setNavButtonsVisibility(View.GONE)
            } else {
                setNavButtonsVisibility(View.VISIBLE)
            }
        })

        // 收藏相关
        articleModel.message.observe(this, CallbackObserver(0, this))
        // The boolean picks both the icon and the label, keeping the two in step.
        articleModel.collected.observe(this, Observer { collect ->
            val drawable: Drawable
            val text: String
            if (collect) {
                drawable = SkinCompatResources.getDrawable(this, R.drawable.vc_collected)
                text = "已收藏"
            } else {
                drawable = SkinCompatResources.getDrawable(this, R.drawable.vc_collect)
                text = "收藏"
            }
            iv_collect.setImageDrawable(drawable)
            tv_collect.text = text
        })

        // 分享相关
        articleModel.shareUri.observe(this, Observer { uri ->
            // 分享图片
            this.apply {
                // Sends the image URI from the model as a stream extra with a generic image type
                // and always shows the system chooser.
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "image/*"
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(shareIntent, "分享文章到"))
            }
        })
        // Index 1 routes to the title check in CallbackObserver, which resets the button only for
        // the article on screen.
        articleModel.uncollectedTitle.observe(this, CallbackObserver(1, this))
        // 初始化加载当天文章
        articleModel.loadArticle("https://interface.meiriyiwen.com/article/today?dev=1")
        // Reading readSettingPopup here builds the lazy popup, and its margin text then matches
        // the padding restored above.
        readSettingPopup.setMarginText(mTvContent.paddingLeft.toString())
    }

    /**
     * 处理导航下一期、返回今天的显示与隐藏
     */
    fun setNavButtonsVisibility(state: Int) {
        // Icon and label are changed together so a button never appears without its caption.
        iv_next.visibility = state
        tv_next.visibility = state
        iv_today.visibility = state
        tv_today.visibility = state
    }

    /**
     * The title style only applies to the expanded title; the collapsed title keeps its own
     * appearance.
     */
    fun setTextSizes(authorSize: Float, contentSize: Float, titleStyle: Int){
        mTvContent.textSize = contentSize
        mTvAuthor.textSize = authorSize
        mCollapsingToolbarLayout.setExpandedTitleTextAppearance(titleStyle)
    }

    /**
     * 字体更改
     */
    fun applyTypeface(newTf: Typeface) {
        // Both title states are set, so the typeface holds while the toolbar collapses and
        // expands.
        mCollapsingToolbarLayout.setCollapsedTitleTypeface(newTf)
        mCollapsingToolbarLayout.setExpandedTitleTypeface(newTf)
        mTvAuthor.typeface = newTf
        mTvContent.typeface = newTf
        mTvContentCount.typeface = newTf
    }

    override fun applySkin() {
        // Night mode skips the custom colors, and a missing drawer view stops the method before
        // any background is set.
        if (isNightMode() || drawer_layout == null) return
        val colorName = PreferenceHelper.getInstance().getString("backgroundColor", "white")
        // Unknown names, including the default "white", fall to the default background; "green",
        // for example, paints the drawer and app bar with colorGreenGrassGreen.
        val color = when (colorName) {
            "brown" -> ContextCompat.getColor(this, R.color.colorAntumnLeavesBrown)
            "green" -> ContextCompat.getColor(this, R.color.colorGreenGrassGreen)
            "carminum" -> ContextCompat.getColor(this, R.color.colorCarminum)
            "blue" -> ContextCompat.getColor(this, R.color.colorSurfBlue)
            "gray" -> ContextCompat.getColor(this, R.color.colorAuroraGray)
            "yellow" -> ContextCompat.getColor(this, R.color.colorAlmondYellow)
            else -> ContextCompat.getColor(this, R.color.colorBackgroundDefault)
        }
        drawer_layout.setBackgroundColor(color)
        mAppBarLayout.setBackgroundColor(color)
    }


    /**
     * 菜单响应：打开右侧抽屉
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every toolbar menu item opens the right drawer before the default handling runs.
        drawer_layout.openDrawer(mNavigationViewRight)
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_main_toolbar, menu)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 102 loads an article, using the "url" extra; other results are ignored.
        if (resultCode == 102) {
            val url = data?.getStringExtra("url").toString()
            articleModel.loadArticle(url)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Setting the flags again after focus returns hides the system bars that dialogs or other
        // windows may have shown.
        this.window.decorView.systemUiVisibility = uiVisibilityFlags
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            666 -> {
                // An empty result array counts as a refusal, so sharing only proceeds when the
                // first permission is granted.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    articleModel.shareImage(resources)
                } else Toaster.show(this, "拒绝授权，放弃分享")
            }
        }
    }
}
