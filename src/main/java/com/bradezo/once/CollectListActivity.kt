/*
 * Lists every saved article from the once_read table. A tap returns the chosen title to the caller
 * with result code 102 and closes the screen. A long press asks for confirmation, then deletes by
 * title, queries the table again and refreshes the adapter.
 */
package com.bradezo.once

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import com.litesuits.orm.db.assit.WhereBuilder

class CollectListActivity : AppCompatActivity() {
    /**
     * Kept in sync with the adapter's list after each delete.
     */
    private var mLocalArticleDataList : ArrayList<ArticleDb>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_list)

        //将mToolbar设置为标题栏支持
        setSupportActionBar(findViewById<Toolbar>(R.id.mToolbar))
        //获取ActionBar对象
        supportActionBar?.let {
            //显示返回图标，即显示Home图标
            it.setHomeButtonEnabled(true)
            //将Home显示为向上导航
            it.setDisplayHomeAsUpEnabled(true)
        }
        //监听，返回上一级
        findViewById<Toolbar>(R.id.mToolbar)!!.setNavigationOnClickListener { finish() }
        //查询数据
        mLocalArticleDataList = LiteOrmMgr.mLiteOrm.query(ArticleDb::class.java)
        //设置LayoutManager
        findViewById<RecyclerView>(R.id.mRvCollectArticleList)!!.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        //设置Adapter
        val adapter = if (mLocalArticleDataList != null) CollectArticleListAdapter(this,mLocalArticleDataList!!) else null
        // If the query gives null, no adapter is set, the list stays empty and no listeners are
        // attached.
        findViewById<RecyclerView>(R.id.mRvCollectArticleList)!!.adapter = adapter
        adapter?.listener = object : CollectArticleListAdapter.ItemClickListener {
            override fun onItemClick(title: String) {
                val intent = Intent()
                intent.putExtra("title", title)
                // The caller can tell this result by code 102 and reads the title from the "title"
                // extra.
                setResult(102, intent)
                finish()
            }

            override fun onItemLongClick(title: String) {
                val alertDialog1 = AlertDialog.Builder(this@CollectListActivity)
                alertDialog1.setTitle("提示")
                        .setMessage("确定要删除《$title》吗？")
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                // Deletes every row whose title matches, so two saved copies of
                                // one article are both removed.
                                val where = WhereBuilder(ArticleDb::class.java, "title = ?", arrayOf(title))
                                LiteOrmMgr.mLiteOrm.delete(where)
                                // The whole table is queried again, not just the removed row, so
                                // the list matches the database.
                                mLocalArticleDataList = LiteOrmMgr.mLiteOrm.query(ArticleDb::class.java)
                                adapter?.let {
                                    // Replacing the reference is not enough on its own; the notify
                                    // call below redraws the list.
                                    adapter.mLocalArticleDataList = mLocalArticleDataList!!
                                }
                                adapter?.notifyDataSetChanged()
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show()
            }
        }
    }
}
