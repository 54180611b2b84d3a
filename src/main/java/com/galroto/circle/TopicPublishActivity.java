/*
 * A screen for composing and publishing a diary topic. Every choice the user makes is gathered
 * into infoSend. Selector rows for position, circle, product and service open other activities for
 * a result, and onActivityResult copies each answer into infoSend. sendTopic checks the input,
 * fills content, images and tags, calls Data2Server.sendTopic and shows a sending popup.
 * OnRunFinish takes diaryId from the reply and returns the topic to the caller; otherwise it posts
 * message 36, which dispatchHandler shows as a failure toast.
 */
package com.galroto.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galroto.actionbar.TopicNewActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.TopicInfo;
import com.galroto.circle.adapter.TopicPicSelGridAdapter;
import com.galroto.circle.adapter.TopicTagGridAdapter;
import com.galroto.circle.pictureselecter.PictureSelecterActivity;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.ToastUtil;
import com.galroto.widget.NoScrollGridView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicPublishActivity extends TopicNewActionBarActivity implements Data2Server.OnRunFinishListener {

    private static final int REQCODE_SelectProduct = 10;
    private static final int REQCODE_SelectService = 11;
    private static final int REQCODE_SelectCircle = 12;
    private static final int REQCODE_SelectPic = 13;
    private static final int REQCODE_SelectPos = 14;
    private static final int MAX_IMG_COUNT = 6;
    /**
     * PictureSelecterActivity returns the selected file paths under this key, and onActivityResult
     * reads them.
     */
    public static final String pic_selected = "pic_selected";

    private TextView textView_pos;
    private EditText editText_content;
    private NoScrollGridView GridView_tag;
    private NoScrollGridView GridView_pic_sel;
    private ShopInfo shop;
    private SendTopicPopupWindow sendingWindow;

    private TopicPicSelGridAdapter picSelAdapter;
    /**
     * The list holds image paths followed by a trailing "" slot that the grid shows as the add
     * button. The slot is dropped once six images are present.
     */
    private ArrayList<String> picSelList = new ArrayList<String>();
    private TopicInfo infoSend = new TopicInfo();
    private List<String> tags = new ArrayList<String>();
    private TopicTagGridAdapter mTopicTagGridAdapter;
    AlertDialog alertDialogPicSelMode;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialogPicSelMode.dismiss();
            switch (v.getId()) {
                case R.id.textView_picLocal:
                    Intent intent = new Intent(v.getContext(), PictureSelecterActivity.class);
                    intent.putExtra("bSelectTopicImage", true);
                    intent.putExtra("nCountSelected", picSelList.size() - 1);
                    startActivityForResult(intent, REQCODE_SelectPic);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_publish);

        // The author fields come from the logged-in user before any input, so they are set even if
        // no other choice is made.
        infoSend.strUserID = AppUserInfo.getInstance().getID();
        infoSend.setName(AppUserInfo.getInstance().getUserName());
        infoSend.diaryDate = "今天";

        initPosition();

        editText_content = (EditText) findViewById(R.id.editText_content);

        // This is the initial add slot; an empty list would leave the grid without an add button.
        picSelList.add("");
        picSelAdapter = new TopicPicSelGridAdapter(picSelList, this, R.layout.publish_topic_img_item);
        GridView_pic_sel = (NoScrollGridView) findViewById(R.id.noScrollGridView1);
        GridView_pic_sel.setAdapter(picSelAdapter);

        GridView_pic_sel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "" entry is the add slot, and any other entry is a picked image that is
                // removed when tapped.
                if (picSelList.get(position).equals("")) {// 添加图片
                    Intent intent = new Intent(view.getContext(), PictureSelecterActivity.class);
                    intent.putExtra("bSelectTopicImage", true);
                    // size() - 1 is the count of real images because the add slot is present
                    // whenever it can be tapped. For example, [a, b, ""] sends 2.
                    intent.putExtra("nCountSelected", picSelList.size() - 1);
                    startActivityForResult(intent, REQCODE_SelectPic);
                } else {// 删除图片
                    // After removing from a full list of six, the last entry is a path, so "" is
                    // added back. For example, six paths minus one gives five paths plus the slot.
                    picSelList.remove(position);
                    if (!picSelList.get(picSelList.size() - 1).equals("")) {
                        picSelList.add("");
                    }
                    picSelAdapter.notifyDataSetChanged();
                }
            }
        });

        // 日记标签
        tags.add(getString(R.string.topic_sel_tag_01));
        // The order of these adds matters, because sendTopic matches tags.get(i) to
        // mTagSelState.get(i) by index.
        tags.add(getString(R.string.topic_sel_tag_02));
        tags.add(getString(R.string.topic_sel_tag_03));
        tags.add(getString(R.string.topic_sel_tag_04));
        tags.add(getString(R.string.topic_sel_tag_05));
        tags.add(getString(R.string.topic_sel_tag_06));
        tags.add(getString(R.string.topic_sel_tag_07));
        GridView_tag = (NoScrollGridView) findViewById(R.id.GridView_tag);
        mTopicTagGridAdapter = new TopicTagGridAdapter(tags, this, R.layout.topic_tag_item);
        GridView_tag.setAdapter(mTopicTagGridAdapter);

        initLinearLayout();


    }

    private void initPosition() {
        textView_pos = (TextView) findViewById(R.id.textView_pos);
        Bundle bundle = getIntent().getExtras();
        // An optional "shopInfo" extra presets the position and shop ID; without it the row shows
        // a placeholder label.
        if (bundle != null && bundle.containsKey("shopInfo")) {
            shop = (ShopInfo) bundle.getParcelable("shopInfo");
            infoSend.strPos = shop.getPosition();
            textView_pos.setText(shop.getName());
            infoSend.strShopID = shop.getID();
        } else {
            textView_pos.setText("所在位置");
        }
        View layout_selPos = findViewById(R.id.layout_selPos);
        layout_selPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(view.getContext(), SelectPosActivity.class);
                // The current position is passed along so the position screen can show what is
                // already chosen.
                i.putExtra("pos", infoSend.strPos);
                startActivityForResult(i, REQCODE_SelectPos);
            }
        });
    }

    private void showPicSelMode() {
        if (alertDialogPicSelMode == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_selpic_publish, null);
            builder.setView(layout);
            layout.findViewById(R.id.textView_picLocal).setOnClickListener(listener);
            layout.findViewById(R.id.textView_picCloud).setOnClickListener(listener);
            alertDialogPicSelMode = builder.create();
        }
        alertDialogPicSelMode.show();
    }

    private int getCircleIndex() {
        // indexOf returns -1 when the circle name is not in Common.circleTypeList, for example
        // before any circle is picked.
        return Common.circleTypeList.indexOf(infoSend.strCircleName);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so data is read only after RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQCODE_SelectProduct) {
                // The "type" extra comes from SelectProductActivity, and the toast shows the ID
                // that was received.
                infoSend.strProductID = data.getExtras().getString("type");
                ToastUtil.showLongToast(this, infoSend.strProductID);
            } else if (requestCode == REQCODE_SelectService) {
                infoSend.strServiceID = data.getExtras().getString("type");
                ToastUtil.showLongToast(this, infoSend.strServiceID);
            } else if (requestCode == REQCODE_SelectCircle) {
                infoSend.strCircleName = data.getExtras().getString("type");
                TextView textView_sel_circle = (TextView) findViewById(R.id.textView_sel_circle);
                textView_sel_circle.setText(infoSend.strCircleName);
            } else if (requestCode == REQCODE_SelectPos) {
                // A new position replaces the shop ID and position. Coordinates fall back to ""
                // when absent so old values are not kept.
                ShopInfo shop = data.getExtras().getParcelable("shopInfo");
                infoSend.strPos = shop.getPosition();
                infoSend.strShopID = shop.getID();
                if (data.getExtras().containsKey("locationX")
                        && data.getExtras().containsKey("locationY")) {
                    infoSend.locationX = data.getExtras().getString("locationX");
                    infoSend.locationY = data.getExtras().getString("locationY");
                } else {
                    infoSend.locationX = "";
                    infoSend.locationY = "";
                }
                TextView textView = (TextView) findViewById(R.id.textView_pos);
                textView.setText(shop.getName());
            } else if (requestCode == REQCODE_SelectPic) {
                Bundle bundle = data.getExtras();
                // The new paths go in at index size() - 1 so the add slot stays last. For example,
                // [a, ""] plus [b, c] gives [a, b, c, ""].
                picSelList.addAll(picSelList.size() - 1, bundle.getStringArrayList(pic_selected));
                // Seven entries means six images plus the add slot, so the slot is removed at the
                // limit.
                if (picSelList.size() == (7)) {
                    picSelList.remove(picSelList.size() - 1);
                }
                picSelAdapter.notifyDataSetChanged();
            }

        }

    }

    private void showSendingWindow() {
        if (sendingWindow == null) {
            sendingWindow = new SendTopicPopupWindow(TopicPublishActivity.this);
            sendingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    Common.backgroundAlpha(TopicPublishActivity.this, 1f);
                }
            });
        }
        // The background is dimmed to 0.6 here, and the dismiss listener set above restores it to
        // 1.
        Common.backgroundAlpha(this, 0.6f);
        // editText_content only supplies a window token for the popup, which is centered anyway.
        sendingWindow.showPopupWindow(editText_content);
    }


    @Override
    public void sendTopic() {
        String strContent = editText_content.getText().toString().trim();
        // A size of 1 means only the add slot is left, so no image was picked.
        if (strContent.equals("") && picSelList.size() == 1) {
            ToastUtil.showLongToast(this, "请输入日记内容或选择图片");
            // Each validation failure calls setEnableSendTopic so that sending can be tried again.
            setEnableSendTopic();
        } else if (infoSend.strCircleName.equals("")) {
            ToastUtil.showLongToast(this, "请选择薇圈");
            setEnableSendTopic();
        } else if (mTopicTagGridAdapter.mTagSelState.size() == 0) {
            ToastUtil.showLongToast(this, "请选择标签");
            setEnableSendTopic();
        } else {
            infoSend.strContent = strContent;
            infoSend.pulishTime = Common.getTimeNow();
            // Images and tags are cleared before refilling, so sending again after a failure does
            // not duplicate them.
            infoSend.clearimgUrlList();
            for (String strUrl : picSelList) {
                if (strUrl.equals(""))
                    continue;
                infoSend.addImage("file://" + strUrl);
            }
            infoSend.listTag.clear();
            for (int i = 0; i < mTopicTagGridAdapter.mTagSelState.size(); i++) {
                if (mTopicTagGridAdapter.mTagSelState.get(i))
                    infoSend.addTag(tags.get(i));
            }
            // The request starts first and the sending popup shows right after. dispatchHandler
            // closes the popup.
            Data2Server.sendTopic(getHandler(), this, infoSend, this);
            showSendingWindow();
        }

    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        try {
            JSONObject jsonObject = new JSONObject(strRet);
            // A reply that is not JSON or has no "diaryId" throws JSONException and ends up as
            // message 36.
            String diaryId = jsonObject.getString("diaryId");
            infoSend.setID(diaryId);
            // The topic goes back inside this activity's own launch intent, under the "topicinfo"
            // extra.
            setResult(RESULT_OK, getIntent().putExtra("topicinfo", infoSend));
            finish();
        } catch (JSONException e) {
            getHandler().sendEmptyMessage(36);
        }
    }

    private void initLinearLayout() {
        final LinearLayout linearLayout_selCircle = (LinearLayout) findViewById(R.id.linearLayout_selCircle);
        linearLayout_selCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), SelectCircleActivity.class);
                i.putExtra("index", getCircleIndex());
                startActivityForResult(i, REQCODE_SelectCircle);
            }
        });

        final LinearLayout linearLayout_selProduct = (LinearLayout) findViewById(R.id.linearLayout_selProduct);
        linearLayout_selProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), SelectProductActivity.class);
                i.putExtra("showProduct", true);
                startActivityForResult(i, REQCODE_SelectProduct);
            }
        });

        final LinearLayout linearLayout_selService = (LinearLayout) findViewById(R.id.linearLayout_selService);
        linearLayout_selService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), SelectProductActivity.class);
                i.putExtra("showProduct", false);
                startActivityForResult(i, REQCODE_SelectService);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // This clears a static position list kept by SelectPosActivity, so it does not carry over
        // to the next publish screen.
        SelectPosActivity.mListPosInfo.clear();
        super.onDestroy();
    }


    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void dispatchHandler(Message msg) {
        // Every handler message turns sending back on and closes the sending popup before the
        // message is handled.
        setEnableSendTopic();
        if (sendingWindow != null) {
            sendingWindow.dismiss();
        }
        switch (msg.what) {
            case 36:
                ToastUtil.showLongToast(this, "发布日记失败，请稍后重试");
                break;

            default:
                break;
        }
    }

    /**
     * These base-class callbacks are unused here: this screen has no list to refresh or page and
     * saves no state.
     */
    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onUserNeedLogout() {

    }
}
