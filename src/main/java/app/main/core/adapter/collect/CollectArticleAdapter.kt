/*
 * Shows each saved ArticleDb in data as a card with its title and author, and forwards touches to
 * itemListener. A tap passes the row's url, and a long press passes its title so the listener can
 * offer to cancel that collection. The list is read on every count and bind, so the owner can
 * replace data and notify; null counts as zero rows.
 */
package app.main.core.adapter.collect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bradezo.once.R
import com.bradezo.once.db.ArticleDb

/** Rows of collected articles; a null [data] shows nothing. */
class CollectArticleAdapter(private val context: Context, @JvmField var data: ArrayList<ArticleDb>?) :
    RecyclerView.Adapter<CollectArticleAdapter.ViewHolder>() {
    @JvmField var itemListener: CollectListener? = null

    interface CollectListener {
        fun returnUrlResult(url: String)
        fun showCancelCollectDialog(title: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)!!
        val author: TextView = view.findViewById(R.id.tv_author)!!
        val card: CardView = view.findViewById(R.id.item_article)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_item_collect_article, parent, false))

    override fun getItemCount() = data?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data!![position]
        holder.title.text = item.title
        holder.author.text = item.author
        // itemListener is read when the card is touched, so a listener set after binding still
        // receives the touch.
        holder.card.setOnClickListener { itemListener?.returnUrlResult(item.url) }
        holder.card.setOnLongClickListener {
            itemListener?.showCancelCollectDialog(item.title)
            true
        }
    }
}
