/*
 * Holds the collected-article list that reload in CollectTasks sets on the main thread.
 */
package app.main.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bradezo.once.db.ArticleDb

class CollectListViewModel : ViewModel() {
    @JvmField val articleListLiveData = MutableLiveData<ArrayList<ArticleDb>>()
}
