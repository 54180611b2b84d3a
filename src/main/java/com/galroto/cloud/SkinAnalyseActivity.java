/*
 * Shows skin test results in one of two modes. By default it fetches the selected full-face
 * records and shows eight items, each with a score, state, advice, a split image and recommended
 * products; once an uploaded photo has been analysed, dermalInfo is set and the same widgets show
 * two items instead. Server replies reach OnDataFromServerFinish, which posts them to the handler,
 * and dispatchHandler parses them and rebuilds the titles, which calls showItem(0). Each showItem
 * raises nRecommendReq, so only the product reply for the item now shown gets drawn.
 */
package com.galroto.cloud;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.DermalSkinInfo;
import com.galroto.bean.SkinInfo;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.FileUtil;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 皮肤检测结果：8项全脸检测记录（可选两条对比），或拍照上传后的真皮检测结果，以及对应的推荐产品
 */
public class SkinAnalyseActivity extends BaseActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener, View.OnClickListener {
	/** 8项检测的名称，下标+1即服务器的tagId */
	public static final List<String> titleList = Arrays.asList("保湿补水", "肤色净白", "粉刺祛除", "油脂控制",
			"斑点淡化", "敏感修复", "毛孔细致", "细纹抚平");
	/**
	 * Titles for photo mode; index 0 is the spot item and index 1 the sensitive item, which is how
	 * showItem picks the dermal fields.
	 */
	private static final List<String> dermalTitles = Arrays.asList("色斑", "敏感");
	/**
	 * REQ_PERMISSION is used only for the camera permission.
	 */
	private static final int REQ_SELECT = 1, REQ_CAMERA = 2, REQ_PICTURE = 3, REQ_PERMISSION = 16;
	/** 推荐请求码的起点，每次选项加一，只显示最后一次选项的回答 */
	private static final int REQ_RECOMMEND = 1000;

	/** 第一条为新记录，第二条（若有）为对比的旧记录 */
	private ArrayList<SkinInfo> selectedSkin = new ArrayList<SkinInfo>();
	/** 拍照检测的结果，非空时显示真皮检测 */
	private DermalSkinInfo dermalInfo;
	/**
	 * Index of the shown item within getTitles(); the explanation button looks up its title by it.
	 */
	private int nItem = 0;
	private int nRecommendReq = REQ_RECOMMEND;
	/** 8项检测的建议与原因（tagList 的 tips、tipsReason），下标+1即tagId */
	private String[] skinTip = new String[8], skinReason = new String[8];
	private MaskFragment maskFrag = new MaskFragment();
	private SkinTuijianProdFragment tuijianFrag = new SkinTuijianProdFragment();
	private SkinYuanliPopupWindow yuanliWindow;
	private LinearLayout layout_titles;
	private TextView tv_score;
	private TextView tv_score_old;
	private TextView tv_state;
	private TextView tv_suggest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin_analyse);
		setTitle(R.string.skin_analyse_title);
		getCommonViewOpt().initLoadingDlg(this);
		layout_titles = (LinearLayout) findViewById(R.id.layout_titles);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_score_old = (TextView) findViewById(R.id.tv_score_old);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_suggest = (TextView) findViewById(R.id.tv_suggest);
		findViewById(R.id.tv_yuanli_btn).setOnClickListener(this);
		findViewById(R.id.tv_select).setOnClickListener(this);
		findViewById(R.id.tv_photo).setOnClickListener(this);
		findViewById(R.id.tv_share).setOnClickListener(this);
		getSupportFragmentManager().beginTransaction().add(R.id.frame_mask, maskFrag)
				.add(R.id.frame_tuijian, tuijianFrag).commit();
		yuanliWindow = new SkinYuanliPopupWindow(this);
		// 拖动分界线：左边为新图，右边为旧图或分析图
		((SeekBar) findViewById(R.id.seekBar_mask)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The seek position goes straight into the mask fragment, which is then redrawn
				// with its current images.
				maskFrag.batteryLevel = progress;
				maskFrag.updateView(false);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// The still-empty selectedSkin goes with the first request; the reply comes back under
		// GET_SKIN_DETAIL.
		DataFromServer.getMySkinDetail(getCommonViewOpt(), RetStatus.GET_SKIN_DETAIL, getHandler(), this, selectedSkin, this);
		if (getIntent().getBooleanExtra("photo", false)) {
			// Opening with the photo extra shows the picture-source dialog right away.
			showPicSelDlg();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yuanli_btn:
			yuanliWindow.showPopupWindow(v, getTitles().get(nItem));
			break;
		case R.id.tv_select:
			Intent i = new Intent(this, MySkinListActivity.class);
			i.putParcelableArrayListExtra("selectedSkin", selectedSkin);
			startActivityForResult(i, REQ_SELECT);
			break;
		case R.id.tv_photo:
			showPicSelDlg();
			break;
		case R.id.tv_share:
			// Sharing works only in record mode with at least one record; otherwise the tap does
			// nothing.
			if (dermalInfo == null && selectedSkin.size() > 0) {
				Common.startShareSkinActivity(this, selectedSkin.get(0).getAnalyseId());
			}
			break;
		}
	}

	private List<String> getTitles() {
		// The mode depends only on whether dermalInfo is null, so titles, explanations and item
		// lookups all switch together.
		return dermalInfo == null ? titleList : dermalTitles;
	}

	private void initTitles() {
		// Old title views are removed first so switching modes never leaves eight titles plus two.
		layout_titles.removeAllViews();
		for (int i = 0; i < getTitles().size(); i++) {
			TextView tv = new TextView(this);
			tv.setText(getTitles().get(i));
			tv.setPadding(20, 20, 20, 20);
			// The loop index is copied into a final local because the anonymous listener can only
			// capture a final value.
			final int n = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showItem(n);
				}
			});
			layout_titles.addView(tv);
		}
		// Going back to the first item on every rebuild keeps nItem inside a shorter title list.
		showItem(0);
	}

	private void showItem(int n) {
		nItem = n;
		for (int i = 0; i < layout_titles.getChildCount(); i++) {
			((TextView) layout_titles.getChildAt(i)).setTextColor(
					ContextCompat.getColor(this, i == n ? R.color.skinanalyse_top : R.color.skin_title_nor));
		}
		// Hidden by default; only the two-record case below shows it again.
		tv_score_old.setVisibility(View.GONE);
		// Raised before the request so a reply for an earlier item no longer matches and is
		// dropped in dispatchHandler.
		nRecommendReq++;
		if (dermalInfo != null) {
			// Item 0 shows the spot result and any other index the sensitive result.
			boolean bSpeckle = n == 0;
			tv_score.setText(getString(R.string.skin_degree,
					bSpeckle ? dermalInfo.getSpeckleDegree() : dermalInfo.getSensitiveDegree()));
			tv_state.setText(bSpeckle ? dermalInfo.getSpeckleTag() : dermalInfo.getSensitiveTag());
			tv_suggest.setText(bSpeckle ? dermalInfo.getSpeckleReason() + "\n" + dermalInfo.getSpeckleAdvice()
					: dermalInfo.getSensitiveReason() + "\n" + dermalInfo.getSensitiveAdvice());
			maskFrag.strLeftImgUrl = dermalInfo.getImgSkin();
			maskFrag.strRightImgUrl = bSpeckle ? dermalInfo.getSpeckleImg() : dermalInfo.getSensitiveImg();
			DataFromServer.getDermalSkinRecommend(getCommonViewOpt(), nRecommendReq, getHandler(), this,
					bSpeckle ? dermalInfo.getSpeckleTagId() : dermalInfo.getSensitiveTagId(), this);
		} else if (selectedSkin.size() > 0) {
			String title = titleList.get(n);
			SkinInfo newInfo = selectedSkin.get(0);
			// With one record the last element is the first one, so oldInfo == newInfo; with two
			// it is the older record being compared.
			SkinInfo oldInfo = selectedSkin.get(selectedSkin.size() - 1);
			setScore(tv_score, newInfo, title, false);
			// Reference comparison: the old score appears only when a second record was selected;
			// with one record the right image below equals the left.
			if (oldInfo != newInfo) {
				setScore(tv_score_old, oldInfo, title, true);
				tv_score_old.setVisibility(View.VISIBLE);
			}
			tv_state.setText(newInfo.getSkinAnalyseState(title));
			// Advice comes from the tips parsed in dispatchHandler; an item with no tip shows
			// empty text.
			tv_suggest.setText(skinTip[n] == null ? "" : skinReason[n] + "\n" + skinTip[n]);
			maskFrag.strLeftImgUrl = newInfo.getSkinAnalyseUrls(title);
			maskFrag.strRightImgUrl = oldInfo.getSkinAnalyseUrls(title);
			// The server tagId is the item index plus one, so item 0 asks for tag 1.
			DataFromServer.getSkinTuijianProductWithTag(getCommonViewOpt(), nRecommendReq, getHandler(), n + 1, this, this);
		} else {
			tv_state.setText(R.string.skin_no_record);
			// Returns before the mask redraw because there are no image URLs to show.
			return;
		}
		maskFrag.updateView(true);
	}

	private void setScore(TextView tv, SkinInfo info, String title, boolean bOld) {
		tv.setText(info.getSkinAnalysePoint(title));
		int nRes = info.getSkinAnalyseStateRes(title, bOld);
		// A state with no color resource (0) keeps the current text color.
		if (nRes != 0) {
			tv.setTextColor(ContextCompat.getColor(this, nRes));
		}
	}

	private void showPicSelDlg() {
		new AlertDialog.Builder(this).setItems(R.array.skin_pic_sel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// Only the camera path needs a permission; on grant PermissionGen calls
					// startCamera, on denial cameraDenied.
					PermissionGen.needPermission(SkinAnalyseActivity.this, REQ_PERMISSION, Manifest.permission.CAMERA);
				} else {
					Common.selectPicFromLocal(SkinAnalyseActivity.this, REQ_PICTURE);
				}
			}
		}).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@PermissionSuccess(requestCode = REQ_PERMISSION)
	public void startCamera() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
	}

	@PermissionFail(requestCode = REQ_PERMISSION)
	public void cameraDenied() {
		ToastUtil.showLongToast(this, "在设置-应用-微美薇-权限中开启相机权限，以正常使用App。");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or data-less results are ignored for all three request codes.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQ_SELECT) {
			ArrayList<SkinInfo> list = data.getParcelableArrayListExtra("selectSkin");
			// A new selection is fetched from the server again rather than shown as returned; the
			// reply replaces selectedSkin.
			DataFromServer.getMySkinDetail(getCommonViewOpt(), RetStatus.GET_SKIN_DETAIL, getHandler(), this, list, this);
		} else if (requestCode == REQ_PICTURE) {
			uploadPic(Common.savePic(this, data.getData()));
		} else if (requestCode == REQ_CAMERA && data.getExtras() != null) {
			// 相机返回的缩略图先存成文件再上传
			File f = FileUtil.getImageFile();
			try {
				FileOutputStream fos = new FileOutputStream(f);
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				uploadPic(f.getPath());
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtil.showLongToast(this, "图片保存失败，请重试。");
			}
		}
	}

	private void uploadPic(String strPath) {
		// An empty path uploads nothing and shows no loading dialog.
		if (!strPath.isEmpty()) {
			getCommonViewOpt().showLoadingDlg();
			Data2Server.uploadDermalImage(RetStatus.DERMAL_UPLOAD_SUCC, getHandler(), this, strPath, this);
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Successful replies are posted under their own request code with the result JSON;
		// failures are posted under RetStatus.ERROR with the error JSON.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), nReqCode);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), RetStatus.ERROR);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Upload replies go through the same success check and posting as fetch replies.
		OnDataFromServerFinish(nReqCode, strRet);
	}

	@Override
	public void dispatchHandler(Message msg) {
		String strJson = msg.getData().getString("ret");
		switch (msg.what) {
		case RetStatus.GET_SKIN_DETAIL:
			// A new record list always leaves photo mode, and the list is cleared before parsing
			// so old records are not kept.
			dermalInfo = null;
			selectedSkin.clear();
			DataConvert.getMySkinDetail(strJson, selectedSkin);
			yuanliWindow.setData(DataConvert.getSkinYuanli(strJson));
			// Only the tips and reasons are kept; the score array and the fourth array are
			// discarded.
			DataConvert.getSkinAverageScore(strJson, new int[8], skinTip, skinReason, new String[8]);
			initTitles();
			break;
		case RetStatus.DERMAL_UPLOAD_SUCC:
			List<DermalSkinInfo> list = DataConvert.getDermalInfoList(strJson);
			// An empty result keeps the current mode and titles.
			if (list.size() > 0) {
				dermalInfo = list.get(0);
				Map<String, String> map = new HashMap<String, String>();
				map.put(dermalTitles.get(0), dermalInfo.getSpeckleExplain());
				map.put(dermalTitles.get(1), dermalInfo.getSensitiveExplain());
				// The explanation texts are keyed by the two photo titles, so lookups by
				// getTitles() find them.
				yuanliWindow.setData(map);
				initTitles();
			}
			break;
		default:
			// Any other code is taken as a product reply and drawn only if it answers the latest
			// showItem request.
			if (msg.what == nRecommendReq) {
				tuijianFrag.setData(strJson);
			}
			break;
		}
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}
}
