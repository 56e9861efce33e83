/*
 * Shows one article, whose content id comes from the launching intent. onCreate inflates the
 * data-bound layout and attaches a new ArticleViewModel, then reads the id. initViews then
 * prepares the view model with an empty state, its root view and the toolbar title, and
 * loadContent asks it to load the article. The dialog click, activity result and pause callbacks
 * do nothing beyond the base calls.
 */
package com.quavabex.news.newsdetail.article;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import hjkdtv.moblie.R;

import unnamed.AppConfig;
import unnamed.ArticleViewModel;
import unnamed.ArticleWebActivityBinding;
import android.databinding.DataBindingUtil;

public final class ArticleWebActivity extends Activity implements DialogInterface.OnClickListener {

    private static final String TAG = "ArticleWebActivity";

    private String mContentId;
    private ArticleViewModel mViewModel;
    private ArticleWebActivityBinding mBinding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.article_web_activity, null, false);

        mViewModel = new ArticleViewModel(this);
        mBinding.setViewModel(mViewModel);

        setContentView(mBinding.getRoot());

        mContentId = getIntent().getStringExtra(AppConfig.IntentKey.INSTANCE.getKeyContentId());
        // finish() only marks the activity to close and onCreate keeps going, so the view setup
        // and the load below still run.
        if (TextUtils.isEmpty(mContentId)) {
            Log.e(TAG, "initData(). mContentId is empty. finish");
            finish();
        }

        initViews();
        loadContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        // The empty state is set before the root view is bound, so the screen starts blank until
        // the load fills it.
        mViewModel.showEmptyState();

        mViewModel.bindView(findViewById(R.id.article_web_root));

        mViewModel.setToolbarTitle();

        onDataReady();
    }

    private void loadContent() {
        // A null id is passed on as an empty string.
        mViewModel.loadArticle(mContentId != null ? mContentId : "");
    }

    private void onDataReady() {
    }
}
