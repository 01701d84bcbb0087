/*
 * Fetches and deletes the teacher's messages. Both calls pass the API response through the base
 * view model's transformer and deliver it only to the caller's observer through RxUtils.subscribe.
 */
package com.ellevio.kindergarten.teacher.ui.message.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.MessageModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import java.util.HashMap;
import java.util.List;

public class MessageViewModel extends BaseViewModel {

  public MessageViewModel() {
  }

  public void loadMessages(BaseObserver<BaseModel<List<MessageModel>>> observer) {
    // The list request is sent with an empty map, with no paging or filter keys.
    HashMap<String, Object> params = new HashMap<>();
    RxUtils.subscribe(ApiService.getApi().getMessageList(params)
            .map(createResponseTransformer()),
        observer);
  }

  public void deleteMessage(int id,
      BaseObserver<BaseModel<Object>> observer) {
    HashMap<String, Object> params = new HashMap<>();
    // The id is autoboxed to an Integer when it is put into the map.
    params.put("id", id);
    RxUtils.subscribe(ApiService.getApi().deleteMessage(params)
            .map(createResponseTransformer()),
        observer);
  }
}
