/*
 * Lists saved articles and lets the user pick one or remove one. onCreate wires a RecyclerView to
 * a CollectArticleAdapter and registers this activity as its listener. It then observes the view
 * model's list LiveData and starts a coroutine that loads the list; each emitted list replaces the
 * adapter's data. Picking an item returns its URL to the caller with result code 102, and a
 * removal is confirmed in a dialog before a cancel task runs in the view model's scope.
 */
package com.bradezo.once.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.core.adapter.collect.CollectArticleAdapter;
import app.once.core.base.BaseActivity;
import app.main.core.util.view.ToolbarUtils;
import app.main.core.viewmodel.CancelCollectTask;
import app.main.core.viewmodel.CollectListViewModel;
import app.main.core.viewmodel.LoadCollectListTask;

import com.bradezo.once.R;
import com.bradezo.once.db.ArticleDb;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.HashMap;

public final class CollectListActivity extends BaseActivity implements CollectArticleAdapter.CollectListener {
    public static final int requestCode = 0;
    public HashMap<Integer, View> viewCache;
    /**
     * Lazy, so the view model is fetched through ViewModelProvider only on the first getViewModel
     * call, once the activity exists; the provider returns the same instance across configuration
     * changes.
     */
    public final Lazy<CollectListViewModel> viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());

    public static final class ListObserver implements Observer<ArrayList<ArticleDb>> {
        public final CollectArticleAdapter adapter;

        public ListObserver(CollectArticleAdapter collectArticleAdapter) {
            this.adapter = collectArticleAdapter;
        }

        @Override
        public void onChanged(ArrayList<ArticleDb> arrayList) {
            // The whole list is swapped and redrawn with notifyDataSetChanged rather than updated
            // item by item.
            this.adapter.data = arrayList;
            this.adapter.notifyDataSetChanged();
        }
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    public final CollectListViewModel getViewModel() {
        return this.viewModelDelegate.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_collect_list);
        Toolbar toolbar = (Toolbar) findCachedViewById(R.id.mToolbar);
        ToolbarUtils.initToolbar(this, toolbar);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.mRvCollectArticleList);
        // The list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with null data and gets a list only when the LiveData emits.
        CollectArticleAdapter collectArticleAdapter = new CollectArticleAdapter(this, null);
        recyclerView.setAdapter(collectArticleAdapter);
        collectArticleAdapter.itemListener = this;
        // The observer is registered, with this activity as lifecycle owner, before the load is
        // launched, so the loaded list is delivered once the activity is at least started.
        getViewModel().articleListLiveData.observe(this, new ListObserver(collectArticleAdapter));
        CollectListViewModel viewModel = getViewModel();
        // The coroutine runs in the view model's scope, so it is cancelled when the view model is
        // cleared, not when this activity is recreated.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCollectListTask(viewModel, null));
    }

    @Override
    public void returnUrlResult(String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        // The caller receives code 102 and reads the chosen article's address from the "url"
        // extra.
        setResult(102, intent);
        finish();
    }

    @Override
    public void showCancelCollectDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否取消收藏《" + title + "》？");
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CollectListViewModel viewModel = CollectListActivity.this.getViewModel();
                // The title is the only value passed to the cancel task to identify the article.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CancelCollectTask(viewModel, title, null));
            }
        };
        builder.setPositiveButton("确定", confirmListener);
        // A null listener means the negative button only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    private final class ViewModelInitializer extends Lambda<CollectListViewModel> implements Function0<CollectListViewModel> {
        public ViewModelInitializer() {
            super(0);
        }

        @Override
        public final CollectListViewModel invoke() {
            return new ViewModelProvider(CollectListActivity.this).get(CollectListViewModel.class);
        }
    }
}
