/*
 * Reuses the whole work screen and changes only the title and the request, which goes through
 * getExpansionThinking instead. The answer is passed to the inherited show, which accepts it
 * because show takes any BaseModel of a TaskDetailModel subtype.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ExpansionThinkingModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.DpTaskViewModel;

import observer.BaseObserver;

/**
 * 拓展思维: one child's submitted work for a review notice of type 3, shown and reviewed as
 * ExpansionResultActivity does.
 */
public class ExpansionThinkingActivity extends ExpansionResultActivity {

    @Override
    protected String title() {
        return "拓展思维";
    }

    @Override
    protected void initData() {
        getViewModel(DpTaskViewModel.class).getExpansionThinking(id, new BaseObserver<BaseModel<ExpansionThinkingModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<ExpansionThinkingModel> model) {
                show(model);
            }
        });
    }
}
