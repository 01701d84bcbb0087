/*
 * Shows one ranking list, chosen by an integer rank type passed through newInstance. initViews
 * reads the type (default 1), builds the list and adapter and calls loadRank, and initData calls
 * loadRank again. loadRank maps types 1 to 7 onto seven CourseViewModel requests that are all
 * handled the same way: on code 0 the reply replaces rankList and the adapter is notified,
 * otherwise the server message is shown. Any other type sends no request and leaves the list
 * empty.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ClassesRankModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.ClassesRankAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CourseViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;

import density.DensityUtils;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import utils.ToastUtils;

public class ClassesRankDetailFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ClassesRankAdapter adapter;
    private CourseViewModel viewModel;
    private List<ClassesRankModel> rankList = new ArrayList<>();
    /**
     * Chooses which request loadRank sends; it stays 1 until initViews reads the argument.
     */
    private int rankType = 1;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_classesrank_detail, container, false);
    }

    /**
     * The type is stored under the key "position", which initViews reads back with the same
     * default of 1.
     */
    public static BaseFragment newInstance(int rankType) {
        ClassesRankDetailFragment fragment = new ClassesRankDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {

        loadRank();
    }

    @Override
    protected void initViews(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        // A missing "position" argument falls back to 1, which selects getDayRanking.
        rankType = getArguments().getInt("position", 1);

        viewModel = getViewModel(CourseViewModel.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1.0F), getResources().getColor(R.color.black1, null)));

        // rankList is handed to the adapter here; the replies change it in place and then notify
        // the adapter.
        adapter = new ClassesRankAdapter(R.layout.item_classesrank_detail, rankList);

        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);

        // initData calls loadRank as well; each reply clears rankList first, so two replies leave
        // one copy of the list, not two.
        loadRank();
    }

    /**
     * Loads the ranking list that belongs to the rank type passed in the arguments.
     */
    private void loadRank() {
        // The branches differ only in the request: 1 getDayRanking, 2 getAllRanking, 3
        // getBadgeRanking, 4 and 5 the coins day and all requests, 6 and 7 the candy day and all
        // requests.
        if (rankType == 1) {
            viewModel.getDayRanking(new BaseObserver<BaseModel<List<ClassesRankModel>>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<List<ClassesRankModel>> listBaseModel) {

                    if (listBaseModel.getCode() == 0) {
                        // Clearing first makes each reply replace the list, so repeated loads
                        // don't stack rows.
                        rankList.clear();
                        rankList.addAll(listBaseModel.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-zero code leaves the old rows in place and only shows the message.
                        ToastUtils.showError(listBaseModel.getMsg());
                    }
                }
            });
        } else if (rankType == 2) {
            // Same handling as type 1 with only the request changed, so a change to one handler
            // usually has to be made in all seven.
            viewModel.getAllRanking(new BaseObserver<BaseModel<List<ClassesRankModel>>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<List<ClassesRankModel>> listBaseModel) {

                    if (listBaseModel.getCode() == 0) {
                        rankList.clear();
                        rankList.addAll(listBaseModel.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showError(listBaseModel.getMsg());
                    }
                }
            });
        } else if (rankType == 3) {
            viewModel.getBadgeRanking(new BaseObserver<BaseModel<List<ClassesRankModel>>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<List<ClassesRankModel>> listBaseModel) {

                    if (listBaseModel.getCode() == 0) {
                        rankList.clear();
                        rankList.addAll(listBaseModel.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showError(listBaseModel.getMsg());
                    }
                }
            });
        } else if (rankType == 4) {
            viewModel.getCoinsDayRanking(new BaseObserver<BaseModel<List<ClassesRankModel>>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<List<ClassesRankModel>> listBaseModel) {

                    if (listBaseModel.getCode() == 0) {
                        rankList.clear();
                        rankList.addAll(listBaseModel.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showError(listBaseModel.getMsg());
                    }
                }
            });
        } else if (rankType == 5) {
            viewModel.getCoinsAllRanking(new BaseObserver<BaseModel<List<ClassesRankModel>>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<List<ClassesRankModel>> listBaseModel) {

                    if (listBaseModel.getCode() == 0) {
                        rankList.clear();
                        rankList.addAll(listBaseModel.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showError(listBaseModel.getMsg());
                    }
                }
            });
        } else if (rankType == 6) {
            viewModel.getCandyDayRanking(new BaseObserver<BaseModel<List<ClassesRankModel>>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<List<ClassesRankModel>> listBaseModel) {

                    if (listBaseModel.getCode() == 0) {
                        rankList.clear();
                        rankList.addAll(listBaseModel.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showError(listBaseModel.getMsg());
                    }
                }
            });
        } else if (rankType == 7) {
            viewModel.getCandyAllRanking(new BaseObserver<BaseModel<List<ClassesRankModel>>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<List<ClassesRankModel>> listBaseModel) {

                    if (listBaseModel.getCode() == 0) {
                        rankList.clear();
                        rankList.addAll(listBaseModel.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showError(listBaseModel.getMsg());
                    }
                }
            });
        }
    }
}
