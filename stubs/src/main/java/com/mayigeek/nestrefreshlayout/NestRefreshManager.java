// Stand-in for the NestRefreshLayout helper library (com.mayigeek.nestrefreshlayout): paged loading of a list in a NestRefreshLayout.
package com.mayigeek.nestrefreshlayout;

import com.mayigeek.frame.view.state.ViewControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads page 1 with {@link #doApi()} and, while pull-load is enabled, the next page each time the layout
 * is pulled up at the end of the list. A page shorter than {@link #PAGE_SIZE} is the last one. Pages are
 * 1-based; results arrive on the main thread.
 */
public class NestRefreshManager<T> {

    public static final int PAGE_SIZE = 10;

    public interface PullApi<T> {
        Observable<? extends List<T>> pullApi(int page, int perPage);
    }

    public interface CallBack<T> {
        void call(List<T> allList, List<T> currentList);
    }

    private final ViewControl viewControl;
    private final PullApi<T> api;
    private final List<T> allList = new ArrayList<>();
    private CallBack<T> callBack;
    private boolean pullLoadEnable;
    private boolean hasMore;
    private boolean loading;
    private int page;
    private Subscription subscription;

    public NestRefreshManager(NestRefreshLayout layout, ViewControl viewControl, PullApi<T> api) {
        this.viewControl = viewControl;
        this.api = api;
        layout.setOnLoadMoreListener(this::loadMore);
    }

    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
    }

    public void setCallBack(CallBack<T> callBack) {
        this.callBack = callBack;
    }

    /** (Re)loads from page 1. */
    public void doApi() {
        page = 0;
        hasMore = false;
        request(1);
    }

    private void loadMore() {
        if (pullLoadEnable && hasMore && !loading) {
            request(page + 1);
        }
    }

    private void request(final int requestPage) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        loading = true;
        if (requestPage == 1 && viewControl != null) {
            viewControl.onStart();
        }
        Observable<? extends List<T>> observable = api.pullApi(requestPage, PAGE_SIZE);
        subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onPage(requestPage, list), e -> onFailure(requestPage, e));
    }

    private void onPage(int requestPage, List<T> list) {
        if (list == null) {
            onFailure(requestPage, new Exception("page " + requestPage + " came back without a list"));
            return;
        }
        loading = false;
        page = requestPage;
        hasMore = list.size() >= PAGE_SIZE;
        if (requestPage == 1) {
            allList.clear();
            if (viewControl != null) {
                if (list.isEmpty()) {
                    viewControl.onEmpty();
                } else {
                    viewControl.onFinish();
                }
            }
        } else if (list.isEmpty()) {
            return;
        }
        allList.addAll(list);
        if (callBack != null) {
            callBack.call(Collections.unmodifiableList(allList),
                    Collections.unmodifiableList(new ArrayList<>(list)));
        }
    }

    private void onFailure(int requestPage, Throwable e) {
        loading = false;
        if (requestPage == 1 && viewControl != null) {
            viewControl.onError(e);
        }
    }
}
