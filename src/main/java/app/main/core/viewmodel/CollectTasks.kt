/*
 * Reads and deletes collected articles in the LiteOrm database on the IO dispatcher and publishes
 * the table through CollectListViewModel. Each task is a suspend block shaped as (scope,
 * continuation) so Java can hand it to launch. Both tasks end in reload, so the LiveData holds the
 * table as it is after the task.
 */
package app.main.core.viewmodel

import com.bradezo.once.db.ArticleDb
import com.bradezo.once.db.LiteOrmMgr
import com.litesuits.orm.db.assit.WhereBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/* Suspend blocks for CoroutineScope.launch from Java; the constructors' continuation is unused. */

private suspend fun CollectListViewModel.reload() {
    // The query runs on IO, and the value is set after returning to the caller's dispatcher, since
    // LiveData's setter needs the main thread.
    articleListLiveData.value = withContext(Dispatchers.IO) { LiteOrmMgr.companion.liteOrm.query(ArticleDb::class.java) }
}

class LoadCollectListTask(private val viewModel: CollectListViewModel, completion: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { viewModel.reload() }.startCoroutineUninterceptedOrReturn(completion)
}

/** Removes the collection of [title], reloads the list and tells the main screen. */
class CancelCollectTask(private val viewModel: CollectListViewModel, private val title: String, completion: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? = suspend {
        withContext(Dispatchers.IO) {
            // Every row with this title is deleted, so duplicates of one title are removed
            // together.
            LiteOrmMgr.companion.liteOrm.delete(WhereBuilder(ArticleDb::class.java, "title = ?", arrayOf<Any?>(title)))
        }
        viewModel.reload()
        // Set after reload, so whoever observes the cancelled title sees a list that already lacks
        // it.
        LiteOrmMgr.companion.instance.cancelCollectionLiveData.value = title
    }.startCoroutineUninterceptedOrReturn(completion)
}
