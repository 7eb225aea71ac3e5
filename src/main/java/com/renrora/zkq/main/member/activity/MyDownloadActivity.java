/*
 * Shows the current user's downloads in a ListView, loaded page by page through a pull-to-refresh
 * layout. initView creates the adapter and binds it to the list. initControl loads data only when
 * a user is present: it builds one view-state control and calls refreshData. refreshData links the
 * paged download API to a refresh manager, and that manager's callback copies every loaded item
 * into mList for the adapter. Tapping the error view or the empty view calls refreshData again.
 */
package com.renrora.zkq.main.member.activity;

import android.widget.ListView;

import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout;

import com.mayigeek.frame.view.state.ViewControl;
import com.mayigeek.nestrefreshlayout.NestRefreshManager;
import com.renrora.zkq.R;
import com.renrora.zkq.base.MyBaseTitleActivity;
import com.renrora.zkq.http.ApiUtil;
import com.renrora.zkq.http.HttpResultFuncForList;
import com.renrora.zkq.http.ViewControlUtil;
import com.renrora.zkq.main.member.adapter.MyDownloadAdapter;
import com.renrora.zkq.main.member.model.MyDownloadModel;
import com.renrora.zkq.service.ApiService;
import com.renrora.zkq.user.User;
import com.renrora.zkq.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 我的下载
 */

public class MyDownloadActivity extends MyBaseTitleActivity {
    private User mUser;
    /**
     * Holds the items of every page loaded so far; each callback clears and refills it rather than
     * appending.
     */
    private List<MyDownloadModel> mList = new ArrayList<>();
    private MyDownloadAdapter mAdapter;
    private ViewControl viewControl;

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_download;
    }

    @Override
    public void initControl() {
// ==================获取用户基础信息===============================
        mUser = UserManager.getInstance().getUser();
        // With no user, nothing is fetched and the list stays empty.
        if (mUser!=null) {
            // ==================获取网络数据===============================
            NestRefreshLayout nestRefreshLayout = findViewById(R.id.nest_refresh_layout);
            // Built only once; the retry lambdas read this field when tapped, by which time it has
            // been assigned.
            if (viewControl == null) {
                viewControl = ViewControlUtil.create2View(nestRefreshLayout, "网络加载错误", "数据为空", "点击刷新",
                        () -> refreshData(nestRefreshLayout, viewControl),
                        () -> refreshData(nestRefreshLayout, viewControl));
            }
            refreshData(nestRefreshLayout, viewControl);
        }
    }

    private void refreshData(NestRefreshLayout nestRefreshLayout, ViewControl viewControl) {
        // Each call builds a new manager. Its loader requests one page with the given page number
        // and page size, then maps the response through HttpResultFuncForList.
        NestRefreshManager<MyDownloadModel> nestRefreshManager = new NestRefreshManager<>(nestRefreshLayout, viewControl, (page, perPage) ->
               ApiUtil.createDefaultApi(ApiService.class)
                        .myDownload(page,perPage)
                        .map(new HttpResultFuncForList<>()
                        )
        );
        nestRefreshManager.setPullLoadEnable(true);
        // The callback uses mAdapter, so initView must have run before data arrives.
        nestRefreshManager.setCallBack((allList, currentList) -> {
            mList.clear();
            // Copies allList rather than currentList, so the adapter always gets every loaded
            // page, not only the latest.
            mList.addAll(allList);
            mAdapter.upData(mList);
        });
        nestRefreshManager.doApi();
    }

    @Override
    public void initData() {

    }
    @Override
    public void initView() {
        setStatusBarColor(R.color.white);
        setCenterTitlte("我的下载");
        getHeadBar().showLeftImage();
        mAdapter = new MyDownloadAdapter(this);
        ListView listView = findViewById(R.id.activity_my_download_lv);
        listView.setAdapter(mAdapter);
    }
}
