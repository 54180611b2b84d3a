/*
 * Shows the user's profile tab: a header with avatar, name and phone, shortcut rows and a
 * four-item list, each opening another screen, with most targets gated by a login check. Changing
 * the avatar runs as a chain. The header tap opens an action sheet, and the chosen item records
 * bUseCamera and asks for permissions. An UploadUserHeaderEvent then starts the camera or gallery,
 * the result goes to a crop screen, and the cropped file is uploaded through Data2Server. The
 * upload reply arrives in OnRunFinish, which posts to the handler so dispatchHandler refreshes the
 * avatar and closes the progress popup; onResume redraws the header from AppUserInfo on every
 * resume.
 */
package com.galroto.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.galroto.Event.UploadUserHeaderEvent;
import com.galroto.actionbar.BaseFragment;
import com.galroto.bean.AppUserInfo;
import com.galroto.circle.SendTopicPopupWindow;
import com.galroto.me.coupons.MyCouponsActivity;
import com.galroto.me.dianping.MyDianPingActivity;
import com.galroto.me.guanzhu.MyAllGuanzhuActivity;
import com.galroto.me.setting.AboutActivity;
import com.galroto.regist.Checker;
import com.galroto.regist.LoginActivity;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.util.FileUtil;
import com.galroto.util.ToastUtil;
import com.galroto.widget.ActionSheetDialog;
import com.galroto.widget.CircleImageView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.Subscribe;

public class Fragment_me extends BaseFragment implements Data2Server.OnRunFinishListener{

	/**
	 * Target file for a crop started by cropPic; the CORP_PICTURE result reads the cropped image
	 * from here.
	 */
	private Uri cropFileUri;
	/**
	 * File the camera writes the photo into; set just before the capture intent and checked when
	 * the camera result arrives.
	 */
	private Uri outputFileUri;
	/**
	 * Used both as the camera request code and as the upload request code checked in OnRunFinish.
	 * Its value equals SELECT_CAMER, so the camera result is handled by that case.
	 */
	private int REQ_MOD_IMG = 11;
	/**
	 * Built on the first header tap and reused afterwards.
	 */
	private ActionSheetDialog dlgSelPic;
	
	
	/**
	 * Progress popup shown while the avatar uploads; dismissed on an error message, on the image
	 * load result, or on logout.
	 */
	SendTopicPopupWindow sendingWindow;
	
	private View contentView;
	private View layout_head;
	private View layout_Top;
	private TextView m_registBtn;
	private ListView lv_me;
	
	
	private CircleImageView iv_photo;
	private TextView tv_userName;
	private TextView tv_userPhoneNo;
	private ImageView my_detail;	
	private View layout_yuyue;
	private View layout_coupons;
	private View layout_buiness;
	private View layout_tuijian_download;
	private View layout_my_data;
	private View layout_nickName;
	private View layout_ewm;//二维码

	
	
	/**
	 * Handler code posted after a successful upload; dispatchHandler closes the progress popup for
	 * every other code.
	 */
	private static final int MOD_IMG_SUCC = 3;
	

	public Fragment_me() {
		super();
	}
	

	public Fragment_me(int nTitleResid) {
		super(nTitleResid);
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			/*未登录时只能点击下载推荐和登录按钮*/
			if (v.getId() == R.id.layout_tuijian_download ||v.getId() == R.id.btn_state_unlogin || Checker.checkLogin(v.getContext()))
				switch(v.getId()){
					case R.id.layout_head:
						showPicSelDlg();
						break;
					case R.id.layout_nickname:
						Intent nintent=new Intent(v.getContext(),SetNicknameActivity.class);
						startActivity(nintent);
						break;
					case R.id.layout_my_data:
						Intent intent=new Intent(v.getContext(),UserInfoActivity.class);
						startActivity(intent);
						break;
					case R.id.btn_state_unlogin:
						Intent lintent=new Intent(v.getContext(),LoginActivity.class);
						startActivity(lintent);
						break;
					case R.id.layout_yuyue:
						Intent yintent=new Intent(v.getContext(),MyYuyueActivity.class);
						startActivity(yintent);
						break;
					case R.id.layout_coupons:
						Intent cintent=new Intent(v.getContext(),MyCouponsActivity.class);
						startActivity(cintent);
						break;
					case R.id.layout_ewm:
						Intent eintent=new Intent(v.getContext(),erweima.class);
						startActivity(eintent);
						break;
					// Opens the merchant page in Join2ShopActivity with a URL built from the WAP
					// root, the join path and the user id appended last. Join2ShopActivity loads
					// it only if its host matches the WAP root host.
					case R.id.layout_buiness:
						Intent i=new Intent(v.getContext(),Join2ShopActivity.class);
						i.putExtra("title", "我是商家");
						i.putExtra("url", Common.getPropertiesURL(v.getContext(),"WAP_URL_ROOT")+Common.getPropertiesURL(v.getContext(),"join_shop_url")+AppUserInfo.getInstance().getID());
						startActivity(i);
						break;
					// Opens the download page in an external browser; the guard above lets this
					// through without login.
					case R.id.layout_tuijian_download:
						Common.openBrowser(v.getContext(), Common.getPropertiesURL(v.getContext(),"wenyao_download_url"));
						break;
				}
		}
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. initView reads the contentView field, so this must be
		// assigned before the init calls below.
		contentView =inflater.inflate(R.layout.fragment_me, null);
		layout_Top=contentView.findViewById(R.id.layout_Top);
		iv_photo=(CircleImageView)contentView.findViewById(R.id.iv_photo);		
		tv_userName=(TextView)contentView.findViewById(R.id.tv_userName);
		tv_userPhoneNo=(TextView)contentView.findViewById(R.id.tv_userPhoneNo);
		my_detail=(ImageView)contentView.findViewById(R.id.my_detail);

		// Name and phone stay hidden until onResume calls showUserInfo with the login state.
		tv_userName.setVisibility(View.INVISIBLE);
		tv_userPhoneNo.setVisibility(View.INVISIBLE);
		tv_userName.setOnClickListener(clickListener);
		initRegistBtn(contentView);
		initView();
		initListView_part1(contentView);
		initHandler();
		getCommonViewOpt().initLoadingDlg(contentView.getContext());

		return contentView;
	}

	private void initView(){
		
		layout_yuyue=contentView.findViewById(R.id.layout_yuyue);
		layout_coupons=contentView.findViewById(R.id.layout_coupons);
		layout_buiness=contentView.findViewById(R.id.layout_buiness);
		layout_tuijian_download=contentView.findViewById(R.id.layout_tuijian_download);
		layout_my_data=contentView.findViewById(R.id.layout_my_data);
		layout_nickName=contentView.findViewById(R.id.layout_nickname);
		layout_ewm=contentView.findViewById(R.id.layout_ewm);
		layout_yuyue.setOnClickListener(clickListener);
		layout_coupons.setOnClickListener(clickListener);
		layout_buiness.setOnClickListener(clickListener);
		layout_tuijian_download.setOnClickListener(clickListener);
		layout_my_data.setOnClickListener(clickListener);
		layout_nickName.setOnClickListener(clickListener);
		layout_ewm.setOnClickListener(clickListener);
		
	}
	

	/**
	 * Records which sheet item was tapped; onEventMainThread reads it to choose camera or gallery,
	 * so it must be set before that event arrives.
	 */
	boolean bUseCamera = false;
	
	private void showPicSelDlg() {
		if(dlgSelPic == null){
			dlgSelPic = new ActionSheetDialog(contentView.getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false)
					.addSheetItem("拍照设置头像", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									bUseCamera = true;
									// Both sheet items use permission request code 15; the camera
									// path also asks for storage read access.
									PermissionGen.needPermission(getActivity(), 15,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE);
									
								}
							})
					.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									bUseCamera = false;
									PermissionGen.needPermission(getActivity(), 15,Manifest.permission.READ_EXTERNAL_STORAGE);	
								}
							});
			dlgSelPic.setSheetItems();
		}
		dlgSelPic.show();		
	}
	
	/**
	 * The camera branch creates a fresh image file and passes its Uri as EXTRA_OUTPUT, so the
	 * photo lands at outputFileUri. The gallery branch uses SELECT_PICTURE, so the pick is handled
	 * by readLocalImage.
	 */
	@Subscribe
	public void onEventMainThread(UploadUserHeaderEvent uploadUserHeaderEvent){
		if(bUseCamera){
			outputFileUri = Uri.fromFile(FileUtil.getImageFile());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			this.startActivityForResult(intent, REQ_MOD_IMG);			
		}
		else{
			Common.selectPicFromLocal(this, SELECT_PICTURE);
		}
	}
	
	private void initRegistBtn(View view){
		m_registBtn = (TextView)view.findViewById(R.id.btn_state_unlogin);			
		m_registBtn.setOnClickListener(clickListener);
		
		layout_head = view.findViewById(R.id.layout_head);
		layout_head.setOnClickListener(clickListener);		
	}
	/**
	 * Fills the list with four fixed rows. onItemClick switches on position, so the order added
	 * here must match cases 0 to 3 below.
	 */
	public void initListView_part1(View view) {
		lv_me = (ListView)view.findViewById(R.id.lv_part1);
		
		List<MyData> data = new ArrayList<MyData>();
		
		MyData dt0 = new MyData(R.mipmap.icon_care,getString(R.string.my_collection));
		data.add(dt0);
		
		MyData dt1 = new MyData(R.mipmap.icon_comment,getString(R.string.my_dianping));
		data.add(dt1);
		MyData dt2 = new MyData(R.mipmap.icon_setting,getString(R.string.my_setting));
		data.add(dt2);
		MyData dt3 = new MyData(R.mipmap.icon_about,getString(R.string.about_wmw));
		data.add(dt3);
		MeAdapter meAdapter = new MeAdapter(data,view.getContext());
		lv_me.setAdapter(meAdapter);
		lv_me.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				switch(position){
				case 0:
					if(Checker.checkLogin(view.getContext())){
						intent = new Intent(view.getContext(), MyAllGuanzhuActivity.class);
						startActivity(intent);
					}
					break;
				case 1:
					if(Checker.checkLogin(view.getContext())){
					intent = new Intent(view.getContext(), MyDianPingActivity.class);
					startActivity(intent);
					}
					break;
				case 2:
					if(Checker.checkLogin(view.getContext())){
					intent = new Intent(view.getContext(), MeSettingActivity.class);
					startActivityForResult(intent, 0);
					}
					break;
				// The about page is the only list entry opened without a login check.
				case 3:
					intent = new Intent(view.getContext(), AboutActivity.class);
					startActivityForResult(intent, 0);
					break;
				}				
			}			
		});		
	}	
	
	/**
	 * Applies AppUserInfo to the header text. When logged in, an empty user name shows a
	 * placeholder nickname label, and the phone and detail arrow become visible. When logged out,
	 * both text views are GONE.
	 */
	private void showUserInfo(){
		if(AppUserInfo.getInstance().getLogin()){			
			if(AppUserInfo.getInstance().getUserName().length() > 0)
				tv_userName.setText(AppUserInfo.getInstance().getUserName());
			else
				tv_userName.setText("昵称");
			tv_userPhoneNo.setText(AppUserInfo.getInstance().getUserPhone());
			tv_userName.setVisibility(View.VISIBLE);
	    	tv_userPhoneNo.setVisibility(View.VISIBLE);
	    	my_detail.setVisibility(View.VISIBLE);
		}
		else{

			tv_userName.setVisibility(View.GONE);
			tv_userPhoneNo.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Logged in: the login button is hidden and disabled, and the avatar loads from the stored
		// image URL. Logged out: the button is enabled and the default icon replaces any earlier
		// avatar.
		if(AppUserInfo.getInstance().getLogin()){
			m_registBtn.setText(R.string.user_state_login);
			m_registBtn.setVisibility(View.GONE);
			m_registBtn.setEnabled(false);
			iv_photo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(AppUserInfo.getInstance().getImgUrl(), iv_photo,DisplayImageOptionsMgr.getDisplayHeadOptions());
			m_registBtn.setVisibility(View.INVISIBLE);
		}
		else{
			m_registBtn.setText(R.string.user_state_unlogin);
			m_registBtn.setVisibility(View.VISIBLE);
			m_registBtn.setText("注册/登录");
			m_registBtn.setEnabled(true);
			iv_photo.setImageResource(R.mipmap.default_user_icon);
		}
		
		// Runs after the button and avatar branch, so the text fields follow the same login state.
		showUserInfo();
	}

	
	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	/**
	 * On success for REQ_MOD_IMG, the new URL is read from the icon field of the result JSON and
	 * stored before MOD_IMG_SUCC is posted, so dispatchHandler loads the stored URL. A failure
	 * posts the server error with code 45, which makes dispatchHandler close the progress popup.
	 */
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if(DataConvert.getSucessFlag(strRet)){
			if(nReqCode == REQ_MOD_IMG){
				String strImgUrl = DataConvert.getJsonStr(DataConvert.getResultJson(strRet), "icon");
				AppUserInfo.getInstance().setImgUrl(strImgUrl);
				getHandler().sendEmptyMessage(MOD_IMG_SUCC);
			}			
		}
		else{
			String strError = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(),strError,45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		// Any message other than MOD_IMG_SUCC closes the progress popup here; on success it stays
		// up until the image load finishes.
		if(msg.what != MOD_IMG_SUCC &&sendingWindow != null)
			sendingWindow.dismiss();
		switch(msg.what){		
			case MOD_IMG_SUCC:
				// Persists the user info holding the new image URL before that URL is reloaded.
				AppUserInfo.getInstance().saveUserInfo(contentView.getContext(),true);
				ImageLoader.getInstance().loadImage(AppUserInfo.getInstance().getImgUrl(), new SimpleImageLoadingListener(){
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						// Drops any copy cached under this URL from memory and disk, so the new
						// avatar is fetched from the server.
						MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
						DiskCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiskCache());
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						ToastUtil.showLongToast(contentView.getContext(), "上传头像失败");
						if(sendingWindow != null)
							sendingWindow.dismiss();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Shows the downloaded bitmap directly in the header and reports success.
						iv_photo.setImageBitmap(loadedImage);
						ToastUtil.showLongToast(contentView.getContext(), "上传头像成功");
						if(sendingWindow != null)
							sendingWindow.dismiss();
					}
				});				
				break;
		}		
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

		
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the drawables held by the header background and the avatar before requesting
		// garbage collection.
		if (layout_Top != null) {
			layout_Top.setBackgroundResource(0);
		}
		if (iv_photo != null) {
			iv_photo.setImageResource(0);
		}
		System.gc();
	}
	
	@Override
	public void netErrorReLoad() {

	}
	
	@Override
	public void onUserNeedLogout() {
		// Closes the upload popup, if shown, before returning to the home screen.
		if(sendingWindow != null)
			sendingWindow.dismiss();
		Common.gotoHome(contentView.getContext());
	}
	
	/**
	 * Creates the popup once. Each show dims the activity to 0.6 alpha, and the dismiss listener
	 * restores full alpha, so every dismiss path undoes the dimming.
	 */
	private void showSendingWindow(){
		if(sendingWindow == null){
			sendingWindow = new SendTopicPopupWindow(contentView.getContext());
			sendingWindow.setContent("正在上传头像");
			sendingWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
				@Override
				public void onDismiss() {
					Common.backgroundAlpha(getActivity(), 1f);
				}
			});
		}
		Common.backgroundAlpha(this.getActivity(), 0.6f);
		sendingWindow.showPopupWindow(layout_head);
	}
	
	/**
	 * Request codes for onActivityResult. SELECT_CAMER shares the value 11 with REQ_MOD_IMG, the
	 * code the camera capture is started with.
	 */
	private final int SELECT_CAMER = 11;
	private final int SELECT_PICTURE = 12;
	private final int CORP_PICTURE = 13;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Cancelled results are ignored, so no popup is shown and no upload starts.
		if (Activity.RESULT_OK != resultCode)
			return;
		switch (requestCode) {
		case SELECT_CAMER: // 相机
			// Broadcasts a media scan for the new photo. It then sends the photo to the crop
			// screen with code 102 (CORP_PICTURE 13 + 89), the same code the gallery path uses.
			if (outputFileUri != null && outputFileUri.getPath() != null) {
				// 通知媒体库更新
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						outputFileUri);
				contentView.getContext().sendBroadcast(scanIntent);
				startPhotoCrop(outputFileUri, CORP_PICTURE+89);
			}
			break;
		case SELECT_PICTURE: // 相册
			readLocalImage(data);
			break;
		case CORP_PICTURE: // 裁剪
			// Result of a crop started by cropPic. The image at cropFileUri is saved to a file
			// path, scanned and uploaded with REQ_MOD_IMG.
			if(cropFileUri != null){
				showSendingWindow();
				String strFilePath = Common.savePic(contentView.getContext(), cropFileUri);
				contentView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + strFilePath)));
				Data2Server.modUserImage(REQ_MOD_IMG, getHandler(),contentView.getContext(),strFilePath, this);
			}
			break;
		// Result of the crop started by startPhotoCrop for both camera and gallery. The cropped
		// image Uri comes back in the crop_image_uri extra, and its path is scanned and uploaded,
		// with the reply arriving in OnRunFinish.
		case CORP_PICTURE+89:
			showSendingWindow();
			Uri uri = data.getParcelableExtra("crop_image_uri");
			contentView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
			Data2Server.modUserImage(REQ_MOD_IMG, getHandler(),contentView.getContext(),uri.getPath(), this);
			break;
		}
	}
	/**
	 * Creates a new target file, builds the crop intent for it and starts it with CORP_PICTURE.
	 * Any exception is only logged, and no crop starts.
	 */
	private void cropPic(String fileName) {
		try {
			cropFileUri = Uri.fromFile(FileUtil.getImageFile());
			Intent intent = Common.getCropIntent(cropFileUri,fileName);
			startActivityForResult(intent, CORP_PICTURE);
		} catch (Exception e) {
			Log.d("testxxx", "Exception="+e.getMessage());
		}
	}
	
	/**
	 * 读取本地图片
	 * @param data
	 */
	private void readLocalImage(Intent data) {
		// A missing intent or Uri from the picker ends the flow quietly. Otherwise the picked
		// image goes to the same crop request code as camera photos.
		if(data != null) {
			Uri uri = data.getData();
			if(uri != null) {
				startPhotoCrop(uri, CORP_PICTURE+89);
			}
		}
	}
	/**
	 * Starts the crop action with the source Uri as an extra; the caller's reqCode decides which
	 * onActivityResult case handles the result.
	 */
	private void startPhotoCrop(Uri uri, int reqCode) {
		Intent intent = new Intent("android.intent.action.CROP");
		intent.putExtra("iamge_uri", uri);
		startActivityForResult(intent, reqCode);
	}

}
