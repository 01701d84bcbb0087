/*
 * Offers two buttons that share a web page link to the WeChat app, one into a chat and one into
 * the moments timeline, through the SDK API object held by TeacherApplication. Both paths in
 * handleShare build the same message from title, description, a link and a PNG thumbnail of the
 * logo; only the scene differs. The popup spans the screen width, sits at the bottom of the
 * activity and dims the window while shown.
 */
package app.popup2;

import utils.ScreenUtils;
import utils.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.app.TeacherApplication;
import app.network.ApiService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import base.BasePopup;
import density.DensityUtils;

public class SharePopup extends BasePopup {

    private Activity activity;
    private View contentView;

    private String title;
    /**
     * Appended to the API host plus /v1: a url of /share/12 yields host/v1/share/12.
     */
    private String url;
    private String description;

    private View wechatFriendView;
    private View wechatMomentsView;


    public SharePopup(Activity activity, String title, String description, String url) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.description = description;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_share, null);
        bindViews(contentView);

        setContentView(contentView);
        // MATCH_PARENT makes the popup as wide as the screen; the height is fixed at 100 dp.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(DensityUtils.dp2px(100));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupBottomWindowAnim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new SharePopup.DismissListener());
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while shown, 1.0 restored by
     * DismissListener on any dismissal.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    private void bindViews(View view) {
        wechatFriendView = view.findViewById(R.id.share_wechat_friend);
        wechatMomentsView = view.findViewById(R.id.share_wechat_moments);

        wechatFriendView.setOnClickListener(this::onWechatFriendClick);
        wechatMomentsView.setOnClickListener(this::onWechatMomentsClick);
    }

    private void onWechatFriendClick(View view) {
        handleShare(view);
    }

    private void onWechatMomentsClick(View view) {
        handleShare(view);
    }

    private void handleShare(View view) {
        switch (view.getId()) {
            case R.id.share_wechat_friend:
                // When the app is missing, only a toast appears and the popup stays open; the
                // popup closes after the request is handed to the SDK.
                if (ScreenUtils.isWeChatInstalled(activity)) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The link is rebuilt from the current API host on each tap.
                    webpage.webpageUrl = ApiService.getHost() + "/v1" + url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = description;

                    // The logo resource is decoded and re-encoded as PNG for thumbData; the
                    // quality argument 100 has no effect for lossless PNG.
                    Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    msg.thumbData = baos.toByteArray();
                    //创建Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage";
                    req.message = msg;
                    //0=会话(聊天界面) 1=朋友圈
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    //发送信息给微信
                    TeacherApplication.getmWxApi().sendReq(req);
                    dismiss();
                } else {
                    ToastUtils.show("请先安装微信客户端");
                }
                break;

            // Identical to the friend case except that the scene is WXSceneTimeline, so changes to
            // the message must be made in both branches.
            case R.id.share_wechat_moments:
                if (ScreenUtils.isWeChatInstalled(activity)) {
                    WXWebpageObject page = new WXWebpageObject();
                    page.webpageUrl = ApiService.getHost() + "/v1" + url;
                    WXMediaMessage message = new WXMediaMessage(page);
                    message.title = title;
                    message.description = description;

                    Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    thumb.compress(Bitmap.CompressFormat.PNG, 100, os);

                    message.thumbData = os.toByteArray();

                    SendMessageToWX.Req requst = new SendMessageToWX.Req();
                    requst.transaction = "webpage";
                    requst.message = message;
                    //0=会话(聊天界面) 1=朋友圈
                    requst.scene = SendMessageToWX.Req.WXSceneTimeline;

                    //发送信息给微信
                    TeacherApplication.getmWxApi().sendReq(requst);
                    dismiss();
                } else {
                    ToastUtils.show("请先安装微信客户端");
                }

                break;
        }
    }

    public void show() {
        View parentLayout = activity.findViewById(R.id.popupLayout);
        // The activity must contain a popupLayout view; BOTTOM gravity with zero offsets places
        // the full-width popup against the bottom of the screen.
        showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f);
    }

    class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }
}
