/*
 * Shows the books of the teacher's current class as a three-column grid with pull-to-refresh and
 * load-more paging. loadClasses runs on resume, when the fragment is shown again, after a class
 * switch and on EventBus message 4. It takes the entry whose is_current is 1, stores its name and
 * id, resets page to 1 and calls loadBooks. The field bookList is also the adapter's data, so
 * loadBooks edits it in place and notifies the adapter. The switch button hands off to
 * ClassListObserver and SwitchClassObserver, which end by calling loadClasses again.
 */
package com.ellevio.kindergarten.teacher.ui.book.fragment;

import utils.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.app.TeacherApplication;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.BookModel;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;
import com.ellevio.kindergarten.teacher.ui.MainActivity;
import com.ellevio.kindergarten.teacher.ui.book.activity.BookContentDetailActivity;
import com.ellevio.kindergarten.teacher.ui.book.activity.BookEditActivity;
import com.ellevio.kindergarten.teacher.ui.book.adapter.FragmentBookAdapter;
import com.ellevio.kindergarten.teacher.ui.book.viewmodel.BookViewModel;
import com.ellevio.kindergarten.teacher.ui.mine.activity.ClassesInfoActivity;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import density.DensityUtils;

public class BookFragment extends BaseFragment implements OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private TextView classNameView;
    private View infoButton;
    private View switchButton;
    private View editButton;

    private LinearLayout emptyView;
    private LinearLayout contentView;

    /**
     * Package-private so ClassListObserver can call changeClass through it.
     */
    BookViewModel viewModel;

    private RecyclerView recyclerView;
    private FragmentBookAdapter adapter;
    /**
     * The same list object is handed to the adapter, so clearing or appending here and then
     * notifying updates the grid.
     */
    private List<BookModel> bookList = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 before a fresh load and advanced only after a
     * non-empty reply.
     */
    private int page = 1;
    /**
     * Counts the book loads sent; only the reply to the latest one is applied.
     */
    private int loadCount;

    private SmartRefreshLayout refreshLayout;

    private String className;
    /**
     * Taken from the class list, sent with the book request and the edit screen intent, and set to
     * 0 by the EventBus handler.
     */
    private int classId;

    @Override
    protected void initViews(View rootView) {
        // Views must be bound first; the steps below use recyclerView and refreshLayout.
        bindViews(rootView);

        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        viewModel = getViewModel(BookViewModel.class);

        // Three columns, matching the width / 3 sizing in FragmentBookAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), RecyclerView.HORIZONTAL, DensityUtils.dp2px(15), getResources().getColor(R.color.md_grey_white, null)));
        adapter = new FragmentBookAdapter(R.layout.item_book, bookList);
        adapter.setAnimationEnable(true);
        // Items fade in only the first time each one appears, not on every rebind while scrolling.
        adapter.setAnimationFirstOnly(true);
        adapter.setOnItemClickListener(this);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // This setter is static, so it sets the default header for SmartRefreshLayout across the
        // app, not just for this fragment.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            return createRefreshHeader(context, layout);
        });


    }

    private void bindViews(View rootView) {
        classNameView = rootView.findViewById(R.id.tv_name);
        recyclerView = rootView.findViewById(R.id.rv_list);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        emptyView = rootView.findViewById(R.id.ll_empty);
        contentView = rootView.findViewById(R.id.ll_content);
        // Same view as classNameView: tapping the class name opens the class info screen.
        infoButton = rootView.findViewById(R.id.tv_name);
        switchButton = rootView.findViewById(R.id.tv_switch);
        editButton = rootView.findViewById(R.id.tv_edit);

        infoButton.setOnClickListener(this::onInfoClick);
        switchButton.setOnClickListener(this::onSwitchClick);
        editButton.setOnClickListener(this::onEditClick);
    }

    @Override
    protected void initData() {

    }

    /**
     * Package-private and final so SwitchClassObserver can reload after a switch. If no entry has
     * is_current equal to 1, className and classId keep their old values and books are still
     * requested with them. Code 4041 shows the empty state. Code 4034 shows content with no
     * message, and any other code shows content plus the server's message.
     */
    final void loadClasses() {
        viewModel.loadClassesList(new BaseObserver<BaseModel<List<ClassesListModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<ClassesListModel>> listBaseModel) {
                if (listBaseModel.getCode() == 0) {

                    // An empty or missing class list shows the empty state, and no book request is
                    // made.
                    if (listBaseModel.getData() == null || listBaseModel.getData().size() <= 0) {
                        showEmpty();
                    } else {
                        for(int i = 0; i < listBaseModel.getData().size(); ++i){
                            if(1 == listBaseModel.getData().get(i).getIs_current()){
                                className = listBaseModel.getData().get(i).getClass_name();
                                classId = listBaseModel.getData().get(i).getClass_id();
                                classNameView.setText(className);
                                break;
                            }
                        }

                        // Must come before loadBooks, which reads page and clears bookList only
                        // when page is 1.
                        page = 1;
                        loadBooks();

                        showContent();
                    }
                } else if (listBaseModel.getCode() == 4041 ) {
                    showEmpty();
                } else if (listBaseModel.getCode() == 4034 ) {
                    showContent();
                } else {
                    showContent();
                    ToastUtils.show(listBaseModel.getMsg());
                }
            }
        });
    }

    private void onInfoClick(View view) {
        handleClick(view);
    }

    private void onSwitchClick(View view) {
        handleClick(view);
    }

    private void onEditClick(View view) {
        handleClick(view);
    }

    /**
     * Every button routes through here by view id.
     */
    private void handleClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_name:
                ClassesInfoActivity.go(getActivity(), className, classId);
                break;
            case R.id.tv_switch:

                // The dialog stays up until ClassListObserver dismisses it when the list reply
                // arrives.
                getDialog().show();
                viewModel.loadClassesList(new ClassListObserver(BookFragment.this, getDisposableList()));
                break;
            case R.id.tv_edit:
                Intent intent = new Intent(getActivity(), BookEditActivity.class);
                intent.putExtra("class_id", classId);
                startActivity(intent);
                break;
        }
    }

    public static BaseFragment newInstance() {
        return new BookFragment();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_book, container, false);
    }

    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.md_grey_white, R.color.gray_dddddd);
        return new PhoenixHeader(context);
    }

    /**
     * position indexes bookList directly because it is the adapter's own data list.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        Intent intent = new Intent(getActivity(), BookContentDetailActivity.class);
        intent.putExtra("material_id", bookList.get(position).getMaterial_id());
        intent.putExtra("name", bookList.get(position).getName());
        startActivity(intent);
    }

    /**
     * Sends a request for the current page and classId. Example: a reload at page 1 with 12 books
     * clears the list, adds the 12 and moves page to 2; a later load-more that returns nothing
     * leaves page at 2 and marks no more data.
     */
    private void loadBooks() {
        // A reply to a load that a later one has replaced is dropped, so page is still the page
        // the applied reply was asked for.
        final int load = ++loadCount;
        viewModel.loadBooksByClass(page, classId, new BaseObserver<BaseModel<List<BookModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<BookModel>> listBaseModel) {
                if (load != loadCount) {
                    return;
                }
                if (listBaseModel.getCode() == 0) {
                    // On page 1 the old items are removed first, so a refresh replaces the grid
                    // instead of appending to it.
                    if (page == 1) {
                        bookList.clear();
                    }

                    if (listBaseModel.getData().size() > 0) {
                        bookList.addAll(listBaseModel.getData());
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Advanced only here, so a failed or empty reply leaves page unchanged and
                        // the next load-more asks for the same page.
                        page++;
                    } else {
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        // Stops further load-more triggers until onRefresh calls
                        // setNoMoreData(false).
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // On a server error both indicators are stopped, so the spinner does not stay
                    // on screen.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    ToastUtils.show(listBaseModel.getMsg());
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadBooks();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page makes loadBooks clear the list when the reply lands.
        page = 1;
        loadBooks();
        // Re-enables load-more after an earlier empty page turned it off.
        this.refreshLayout.setNoMoreData(false);
    }

    /**
     * Runs on the main thread because it changes view visibility. For what 1, the class id is
     * cleared, the empty state is shown and MainActivity is started. For what 4, the id is
     * cleared, classes are reloaded, content is shown and MainActivity is started. Other values
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusMessage(Message event) {
        if (event.what == 1) {
            classId = 0;
            showEmpty();

            Intent intent = new Intent(TeacherApplication.getContext(), MainActivity.class);
            getActivity().startActivity(intent);
        } else if (event.what == 4) {
            classId = 0;
            loadClasses();
            showContent();

            Intent intent = new Intent(TeacherApplication.getContext(), MainActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Makes the content container visible and hides the empty one; the checks skip calls that
     * would change nothing.
     */
    private void showContent() {
        if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }

        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reverse of showContent: the empty container is visible and the content container is
     * gone.
     */
    private void showEmpty() {
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (contentView.getVisibility() != View.GONE) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so changes made on the info or edit screens show
        // up on return.
        loadClasses();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment that was hidden does not call onResume, so the reload is repeated
        // here.
        if (!hidden) {
            loadClasses();
        }
    }
}
