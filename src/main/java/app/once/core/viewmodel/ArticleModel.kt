/*
 * Backs the main screen. loadArticle fetches an article's JSON on the IO dispatcher, turns its
 * HTML paragraphs into plain text and publishes it with whether its title is collected.
 * toggleCollect adds or removes the article's row by title. shareImage draws currentArticle into a
 * PNG and publishes its content uri. Every LiveData is set after withContext returns to the
 * launching dispatcher.
 */
package app.once.core.viewmodel

import android.app.Application
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bradezo.once.bean.Article
import com.bradezo.once.db.ArticleDb
import com.bradezo.once.db.LiteOrmMgr
import com.bradezo.once.widget.TextDrawable
import com.google.gson.Gson
import com.litesuits.orm.db.assit.QueryBuilder
import com.litesuits.orm.db.assit.WhereBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL
import com.bradezo.once.Article as ArticleJson

/** Loads, collects and shares the article of the main screen. */
class ArticleModel(application: Application) : AndroidViewModel(application) {
    val article = MutableLiveData<Article>()
    val message = MutableLiveData<String>()
    val collected = MutableLiveData<Boolean>()
    val shareUri = MutableLiveData<Uri>()
    /**
     * The same LiveData that CancelCollectTask sets, so this model sees titles uncollected from
     * the list screen.
     */
    val uncollectedTitle = LiteOrmMgr.companion.instance.cancelCollectionLiveData
    var currentArticle: Article? = null

    /** A failed load only posts [message]; the shown article stays. */
    fun loadArticle(url: String) {
        viewModelScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                // Any failure, whether network, parse or a missing field caught by !!, becomes a
                // null result.
                runCatching {
                    val d = Gson().fromJson(URL(url).readText(), ArticleJson::class.java).data!!
                    // Paragraph starts become a two-character ideographic indent and paragraph
                    // ends a newline: <p>A</p><p>B</p> becomes an indented A, a newline, an
                    // indented B and a newline.
                    val content = d.content!!.replace("<p>", "\u3000\u3000").replace("</p>", "\n")
                    val a = Article(d.author, d.title!!, content, d.wc, d.date?.curr, d.date?.prev, d.date?.next, url)
                    // The collected check also runs on IO here, so it pairs with exactly this
                    // article.
                    a to isCollected(a.title)
                }.getOrNull()
            }
            // On failure, currentArticle, article and collected keep their earlier values.
            if (loaded == null) {
                message.value = "文章加载失败，请稍后重试"
            } else {
                currentArticle = loaded.first
                article.value = loaded.first
                collected.value = loaded.second
            }
        }
    }

    private fun isCollected(title: String?) =
        LiteOrmMgr.companion.liteOrm.query(QueryBuilder(ArticleDb::class.java).where("title = ?", title)).isNotEmpty()

    /**
     * Sets LiveData after the IO work, so it must be called from a coroutine on the main thread.
     */
    suspend fun toggleCollect(article: Article) {
        val saved = withContext(Dispatchers.IO) {
            val orm = LiteOrmMgr.companion.liteOrm
            if (isCollected(article.title)) {
                orm.delete(WhereBuilder(ArticleDb::class.java, "title = ?", arrayOf<Any?>(article.title)))
                false
            } else {
                orm.save(ArticleDb(article.title, article.author, article.curr, article.url))
                true
            }
        }
        collected.value = saved
        message.value = if (saved) "收藏成功" else "已取消收藏"
    }

    /** Draws [currentArticle] with [TextDrawable] into a PNG and posts its content uri. */
    fun shareImage(resources: Resources) {
        // Without a loaded article, nothing is drawn and shareUri is not set.
        val a = currentArticle ?: return
        viewModelScope.launch {
            shareUri.value = withContext(Dispatchers.IO) {
                val width = resources.displayMetrics.widthPixels
                val d = TextDrawable()
                fun layout(text: String?, paint: TextPaint) = (text ?: "").let {
                    StaticLayout.Builder.obtain(it, 0, it.length, paint, width - 60).build()
                }
                val content = layout(a.content, d.mContentPaint)
                d.setTitleLayout(layout(a.title, d.mTitlePaint))
                d.setAuthorLayout(layout(a.author, d.mAuthorPaint))
                d.setContentLayout(content)
                // The height is a fixed 250 px, plus the content's height, plus 80 px: 1000 px of
                // content gives 1330.
                val bitmap = Bitmap.createBitmap(width, 250 + content.height + 80, Bitmap.Config.ARGB_8888)
                d.setBounds(0, 0, bitmap.width, bitmap.height)
                d.draw(Canvas(bitmap))
                val app = getApplication<Application>()
                // The file is named by the article's date, so sharing the same article again
                // overwrites its file.
                val file = File(app.getExternalFilesDir(null), "once_${a.curr}.png")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                bitmap.recycle()
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws.
                FileProvider.getUriForFile(app, "com.bradezo.once.fileprovider", file)
            }
        }
    }
}
