/*
 * Shows one article at a time: it fetches JSON from a web endpoint on a background thread, parses
 * it with Gson, and writes author, title, body and word count into the views on the UI thread. The
 * navigation drawer opens a collected-articles list, and the title that list sends back is looked
 * up in the local LiteOrm table and shown the same way. The options menu fetches a random article
 * or saves the current one, after checking that no row with the shown title exists. mCurArticle
 * links the fetch path to the collect path, so collecting saves nothing until a fetch has
 * succeeded.
 */
package com.bradezo.once

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import com.google.android.material.navigation.NavigationView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.litesuits.orm.db.assit.QueryBuilder
import java.io.IOException
import java.net.URL
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class MainActivity : AppCompatActivity() {
    private val mGson = Gson()
    /**
     * Null until a fetch succeeds; it is written only inside uiThread and read by the collect
     * action.
     */
    private var mCurArticle : Article? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)

        val mActionBarDrawerToggle = ActionBarDrawerToggle(
                this,
                drawer_layout,
                toolbar,
                R.string.open,
                R.string.close
        )
        // Makes the toolbar icon match the drawer's current open or closed state.
        mActionBarDrawerToggle.syncState()
        mNavigationView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                val intent = Intent()
                if(item.itemId == R.id.menu_collect_list){
                    intent.setClass(this@MainActivity, CollectListActivity::class.java)
                    // onActivityResult checks only the result code the list sends back, not this
                    // request code.
                    startActivityForResult(intent, 0x666)
                } else if(item.itemId == R.id.menu_about) {
                    startActivity<AboutActivity>()
                }
                // The drawer closes after any item, even one matching neither branch, and
                // returning true marks the item as handled.
                drawer_layout.closeDrawer(Gravity.START)
                return true
            }
        })

        getArticleData("https://interface.meiriyiwen.com/article/today?dev=1")
    }

    // 获取某一篇文章的数据，然后在界面上显示
    private fun getArticleData(api: String) {
        // With no connected network nothing is requested and the article already on screen stays.
        if(!isNetworkConnected()){
            Toast.makeText(this, "未连接网络，请检查网络状态再重试", Toast.LENGTH_SHORT).show()
            return
        }
        doAsync {
            val resultText = try { URL(api).readText() } catch (e: IOException) {
                // An unreachable server or an error reply keeps the screen and tells the user.
                uiThread { Toast.makeText(it, "文章加载失败，请稍后重试", Toast.LENGTH_SHORT).show() }
                return@doAsync
            }
            // If data is missing from the reply, every field below becomes null.
            val article = mGson.fromJson<Article>(resultText, Article::class.java)
            val authorString = article.data?.author
            val titleString = article.data?.title
            // Each opening paragraph tag becomes a two-character ideographic-space indent and each
            // closing tag a newline, so "<p>a</p><p>b</p>" becomes an indented a, a line break,
            // then an indented b.
            val contentString = article.data?.content?.replace("<p>", "\u3000\u3000")?.replace("</p>", "\n")
            val contentCountString = article.data?.wc

            uiThread {
                // Kept, with the title it shows, so the collect action saves the article on screen.
                mCurArticle = article
                mTvAuthor.text = authorString
                mCollapsingToolbarLayout.title = titleString
                mTvContent.text = contentString
                mTvContentCount.text = "全文完  共${contentCountString}个字"
                // 滚动到最顶部
                mNestedScrollView.scrollTo(0, 0)
                mAppBarLayout.setExpanded(true, true)
            }
        }
    }

    // 拿到子Activity传来的文章标题，然后从数据库查出文章显示
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == 0x66){
            // A missing extra turns into the four-character text "null" rather than a null value,
            // so the query still runs.
            val queryTitle = data?.getStringExtra("title").toString()
            Log.e("queryTitle", queryTitle)
            doAsync {
                // The query runs off the UI thread. Only the first matching row is shown, and an
                // empty result leaves the screen unchanged.
                val list = LiteOrmMgr.mLiteOrm.query(QueryBuilder(ArticleDb::class.java).where("title = ?", queryTitle))
                uiThread {
                    if(list.size > 0){
                        val articleDb = list[0]
                        val titleString = articleDb.title
                        val authorString = articleDb.author
                        // Uses the same paragraph-tag formatting as a fetched article, so saved
                        // and fetched text look alike.
                        val contentString = articleDb.content?.replace("<p>", "\u3000\u3000")?.replace("</p>", "\n")
                        val contentCountString = articleDb.wc
                        mTvAuthor.text = authorString
                        mCollapsingToolbarLayout.title = titleString
                        mTvContent.text = contentString
                        mTvContentCount.text = "全文完  共${contentCountString}个字"
                        // 滚动到最顶部
                        mNestedScrollView.scrollTo(0, 0)
                        mAppBarLayout.setExpanded(true, true)
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item?.itemId == R.id.menu_one_more_again){
            // The random endpoint reuses the same fetch and display path as the startup call.
            getArticleData("https://interface.meiriyiwen.com/article/random?dev=1")
        } else if(item?.itemId == R.id.menu_collect){
            doAsync {
                // Duplicates are found by the title now shown in the toolbar, so two articles that
                // share a title count as one.
                val list = LiteOrmMgr.mLiteOrm.query(QueryBuilder<ArticleDb>(ArticleDb::class.java).where("title = ?", mCollapsingToolbarLayout.title.toString()))
                uiThread {
                    if(list.size > 0){
                        Toast.makeText(this@MainActivity, "你已经收藏过此文章了哦", Toast.LENGTH_SHORT).show()
                    } else {
                        // Saved only when an article with its data was fetched.
                        if(mCurArticle?.data != null){
                            LiteOrmMgr.mLiteOrm.save(ArticleDb(mCurArticle?.data?.title, mCurArticle?.data?.author, mCurArticle?.data?.content, mCurArticle?.data?.wc))
                            Toast.makeText(this@MainActivity, "收藏成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
        // Every item, handled or not, still falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is shut.
        if(drawer_layout.isDrawerOpen(Gravity.START)){
            drawer_layout.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    /** 以下为隐藏底部导航栏  */
    private fun hideNavigation() {
        val decorView = window.decorView
        // The layout flags keep content sized as if the navigation bar were hidden, and the sticky
        // immersive flag lets a swipe reveal the bars briefly before they hide again.
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = uiOptions
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The bar-hiding flags are reapplied on every focus change, whether focus was gained or
        // lost.
        hideNavigation()
    }

    /** 以下为是否有网络连接  */
    private fun isNetworkConnected(): Boolean {
        val mCon = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns true at the first network reporting CONNECTED; a null array or no connected
        // entry gives false.
        val netInfo = mCon.allNetworkInfo
        if (netInfo != null) {
            for (ni in netInfo) {
                if (ni.state == NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
        }
        return false
    }
}
