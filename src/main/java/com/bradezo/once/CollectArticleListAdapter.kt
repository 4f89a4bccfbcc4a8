/*
 * Binds each saved ArticleDb to a card that shows its title and author. It reports taps and long
 * presses to one listener by passing the title text shown on the card.
 */
package com.bradezo.once

import android.content.Context
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class CollectArticleListAdapter : RecyclerView.Adapter<CollectArticleListAdapter.ViewHolder> {
    /**
     * The activity swaps in a new list here and then calls notifyDataSetChanged, so the list must
     * never be edited without a refresh.
     */
    var mLocalArticleDataList: ArrayList<ArticleDb>
    private var mContext: Context
    /**
     * When this is null, taps and long presses do nothing.
     */
    var listener: CollectArticleListAdapter.ItemClickListener? = null

    //构造器，参数为上下文和列表数据
    constructor(context: Context,list: ArrayList<ArticleDb>) : super() {
        this.mContext = context
        this.mLocalArticleDataList = list
    }

    //定义点击接口
    interface ItemClickListener {
        fun onItemClick(title: String)
        fun onItemLongClick(title: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectArticleListAdapter.ViewHolder {
        //创建ViewHolder
        val view = LayoutInflater.from(mContext).inflate(R.layout.rv_item_collect_article,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        //返回列表数据的大小
        return mLocalArticleDataList.size
    }

    override fun onBindViewHolder(holder: CollectArticleListAdapter.ViewHolder, position: Int) {
        // A null title shows as an empty string, so listeners then get "" as the title.
        holder.mTvTitle!!.text = mLocalArticleDataList[position].title ?: ""
        holder.mTvAuthor!!.text = mLocalArticleDataList[position].author ?: ""
        //点击事件，选中获取该条内容DATA
        holder.mItemArticle?.setOnClickListener {
            // The title is read back from the TextView and not from the list. A click therefore
            // reports whatever text the card shows at that moment.
            listener?.onItemClick(holder.mTvTitle!!.text.toString())
        }
        //长按事件，通知监听者处理选中条目
        holder.mItemArticle?.setOnLongClickListener {
            listener?.onItemLongClick(holder.mTvTitle!!.text.toString())
            // Returning true uses up the long press, so no click fires after it.
            true
        }
    }
    /**
     * Throws at once if the inflated view is null, because of itemView!!.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val mTvTitle: TextView? = itemView?.findViewById(R.id.tv_title)
        val mTvAuthor: TextView? = itemView?.findViewById(R.id.tv_author)
        val mItemArticle: CardView? = itemView?.findViewById(R.id.item_article)
    }
}
