/*
 * Fetches a class's recipe list for a date and the class's week list. Each request is a parameter
 * map sent via ApiService, mapped by createResponseTransformer and subscribed with the caller's
 * observer.
 */
package com.ellevio.kindergarten.teacher.ui.home.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.RecipeModel;
import com.ellevio.kindergarten.teacher.model.WeekListBean;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class RecipeViewModel extends BaseViewModel {
    /**
     * adate is sent exactly as passed, with no date formatting or validation here, so the caller
     * chooses the string's format.
     */
    public void getRecipes(int class_id, String adate, BaseObserver<BaseModel<List<RecipeModel>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        map.put("adate", adate);
        RxUtils.subscribe(ApiService.getInstance().getRecipeList(map).map(createResponseTransformer()), observer);
    }

    public void getWeekList(int class_id, BaseObserver<BaseModel<List<WeekListBean>>> observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        RxUtils.subscribe(ApiService.getInstance().getWeekList(map).map(createResponseTransformer()), observer);
    }
}
