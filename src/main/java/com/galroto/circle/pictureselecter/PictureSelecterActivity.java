/*
 * Lists the device's images, newest first, in a grid and lets the user tick up to nMaxSel of them
 * by file path; the OK button returns the ticked paths in the order they were tapped. The grid
 * starts empty and is filled only once the read permission is granted, through the annotated
 * success callback. Taps change mListSel, and both showCount() and the adapter read from it, so
 * the count label and the check marks stay in step.
 */
package com.galroto.circle.pictureselecter;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.PicFileInfo;
import com.galroto.circle.TopicPublishActivity;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Picks pictures of the device, newest first, up to 6 minus the "nCountSelected" extra, and
 * returns their file paths under "pic_selected".
 */
public class PictureSelecterActivity extends AppCompatActivity {
	/**
	 * Cap shared between the pictures the caller already has and those picked here.
	 */
	private static final int MAX_IMG_COUNT = 6;
	private static final int REQ_PERMISSION = 16;
	private List<PicFileInfo> mListPic = new ArrayList<PicFileInfo>();
	/**
	 * Paths chosen here, in tap order; contains and remove compare paths by string equality.
	 */
	private ArrayList<String> mListSel = new ArrayList<String>();
	private int nMaxSel;
	private TextView textView_ok;
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mListPic.size();
		}

		@Override
		public String getItem(int position) {
			return mListPic.get(position).strUrl;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_pic_sel, parent, false);
			// The stored values are plain filesystem paths, so the file scheme is prefixed for the
			// image loader.
			ImageLoader.getInstance().displayImage("file://" + getItem(position),
					(ImageView) convertView.findViewById(R.id.img_item));
			convertView.findViewById(R.id.img_check).setVisibility(
					mListSel.contains(getItem(position)) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_selecter);
		setTitle(R.string.pic_sel_title);
		// Example: an extra of 2 leaves 4 picks here, and a missing extra gives the full 6; an
		// extra of 6 or more leaves no room, so every new tap only shows the toast.
		nMaxSel = MAX_IMG_COUNT - getIntent().getIntExtra("nCountSelected", 0);
		textView_ok = (TextView) findViewById(R.id.textView_ok);
		textView_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result carries the whole selection list, which is empty if nothing was
				// ticked.
				setResult(RESULT_OK, new Intent().putStringArrayListExtra(TopicPublishActivity.pic_selected, mListSel));
				finish();
			}
		});
		// Runs before any picture loads, so the label reads 0 of nMaxSel from the start.
		showCount();
		GridView gridView = (GridView) findViewById(R.id.gridView_pic);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String strPath = mListPic.get(position).strUrl;
				// A tap on a ticked path unticks it even when the cap is reached, so the user can
				// always swap a picture.
				if (mListSel.contains(strPath)) {
					mListSel.remove(strPath);
				} else if (mListSel.size() < nMaxSel) {
					mListSel.add(strPath);
				} else {
					ToastUtil.showLongToast(view.getContext(), getString(R.string.pic_sel_max, MAX_IMG_COUNT));
					// Returning here skips the label update and the redraw, since the selection
					// did not change.
					return;
				}
				showCount();
				mAdapter.notifyDataSetChanged();
			}
		});
		// API level 33 and up asks for the image-only media permission; lower levels ask for the
		// general storage read permission.
		PermissionGen.needPermission(this, REQ_PERMISSION, Build.VERSION.SDK_INT >= 33
				? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	private void showCount() {
		textView_ok.setText(getString(R.string.pic_sel_ok, mListSel.size(), nMaxSel));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// PermissionGen matches the request code and calls loadPictures on grant or
		// loadPicturesFail on denial.
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@PermissionSuccess(requestCode = REQ_PERMISSION)
	public void loadPictures() {
		// Column 0 is the file path and column 1 the modification time, the order the PicFileInfo
		// constructor below reads them; sorting by that time descending puts the newest picture
		// first.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (c != null) {
			while (c.moveToNext())
				mListPic.add(new PicFileInfo(c.getLong(1), c.getString(0)));
			c.close();
		}
		// The redraw runs even when the query returned no cursor, which leaves an empty grid.
		mAdapter.notifyDataSetChanged();
	}

	@PermissionFail(requestCode = REQ_PERMISSION)
	public void loadPicturesFail() {
		ToastUtil.showLongToast(this, getString(R.string.pic_sel_no_permission));
	}
}
