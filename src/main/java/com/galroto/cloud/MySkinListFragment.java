/*
 * Shows the signed-in user's skin analysis records as a paged swipe-menu list and lets the user
 * pick up to two of them for comparison. Fetches for the first load, refresh and load more report
 * back through dispatchDataFromServer, which posts message 1 to the handler; dispatchHandler then
 * appends the page or shows an empty notice. Deleting a row sends a request whose result arrives
 * in OnRunFinish and becomes message 25, which drops the record from both the list and the
 * selection. mListInfo and selectedSkin are handed to the adapter, so they are changed in place
 * and followed by notifyDataSetChanged.
 */
package com.galroto.cloud;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.galroto.bean.AppUserInfo;
import com.galroto.bean.SkinInfo;
import com.galroto.me.dianping.BaseSwipeMenuListFragment;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MySkinListFragment extends BaseSwipeMenuListFragment implements Data2Server.OnRunFinishListener {

	/**
	 * Backing list for the adapter, filled page by page and cleared only when the first page is
	 * reloaded or the shown user changes.
	 */
	private ArrayList<SkinInfo> mListInfo = new ArrayList<SkinInfo>();
	private MySkinListAdapter mAdapter;
	/**
	 * Selected records, at most two, shared with the adapter and returned by getSelectSkin;
	 * entries are matched to list rows by analyse ID.
	 */
	private ArrayList<SkinInfo> selectedSkin = new ArrayList<SkinInfo>();

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("selectedSkin", selectedSkin);
		outState.putParcelableArrayList("mListSkin", mListInfo);
		outState.putString("strUserIDShow", strUserIDShow);
	}
	
	@Override
	public void getDataFromInstanceState(Bundle outState) {
		// Restored selected entries are rebound to the matching objects in the restored list, so
		// selection and list hold the same instances; a saved selection with no matching ID is
		// dropped.
		ArrayList<SkinInfo> list = outState.getParcelableArrayList("selectedSkin");
		ArrayList<SkinInfo> listmListSkin = outState.getParcelableArrayList("mListSkin");
		strUserIDShow = outState.getString("strUserIDShow");
		mListInfo.addAll(listmListSkin);
		for(SkinInfo infoSel : list) {
			for(SkinInfo info : mListInfo) {
				if(info.getAnalyseId().equals(infoSel.getAnalyseId())) {
					selectedSkin.add(info);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * True until the first page is shown; while set, a first-page reply skips clearing the
	 * selection and list.
	 */
	private boolean bFirstInit = true;
	private int nDelPos = -1;
	/**
	 * ID of the user whose records are loaded, compared in getDataFromServer to detect a user
	 * switch.
	 */
	private String strUserIDShow = "";
	private OnSkinItemClickListener listener;
	/**
	 * Set after a successful delete and reset on each getDataFromServer, so the host can tell
	 * whether records were removed since the last load.
	 */
	private boolean bDataChange = false;

	public MySkinListFragment() {
		super();
		// Paging starts at 1, so the first-page checks in dispatchHandler compare against 1.
		this.PageStartNo = 1;
		strUserIDShow = AppUserInfo.getInstance().getID();
	}
	
	public boolean getDataChangeFlag() {
		return bDataChange;
	}

	public void setSelectedSkin(ArrayList<SkinInfo> list) {
		selectedSkin.clear();
		selectedSkin.addAll(list);
	}

	public void setListener(OnSkinItemClickListener l) {
		listener = l;
	}

	// 用于切换用户后刷新数据
	public void getDataFromServer() {
		resetCurrentPage();
		mListView.bCanPullDown = true;
		restView();
		bDataChange = false;
		// Refetches only when nothing is loaded or the signed-in user differs from the one shown;
		// otherwise the cached rows are redrawn. The list is cleared here and bFirstInit set, so
		// the coming first page does not clear it again.
		if (mListInfo.size() == 0 || !strUserIDShow.equals(AppUserInfo.getInstance().getID())) {
			strUserIDShow = AppUserInfo.getInstance().getID();
			bFirstInit = true;
			mListInfo.clear();
			DataFromServer.getMySkin(getHandler(), view.getContext(),
					getCurrentPage(), this);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	public interface OnSkinItemClickListener {
		public void onSkinItemClick();
	}

	/**
	 * Linear search by analyse ID returning the first match or -1; for an ID held at positions 2
	 * and 5 it returns 2.
	 */
	private int getIndexOfList(ArrayList<SkinInfo> list, SkinInfo info) {
		int nIndex = -1;
		for (int i = 0; i < list.size(); i++) {
			SkinInfo infoObj = list.get(i);
			if (infoObj.getAnalyseId().equals(info.getAnalyseId())) {
				nIndex = i;
				break;
			}
		}
		return nIndex;
	}

	/**
	 * Resets on-screen selected rows to the unselected icon and white background before emptying
	 * the selection, then notifies the listener; rows out of view are redrawn by the adapter.
	 */
	private void clearSelStatus() {
		for (SkinInfo info : selectedSkin) {
			int nIndex = getIndexOfList(this.mListInfo, info);
			View v = getSingleRow(nIndex);
			if (v != null) {
				ImageView img = (ImageView) v
						.findViewById(R.id.imageView_selState);
				img.setImageResource(R.mipmap.skin_unsel);
				v.findViewById(R.id.layout_fullLine)
						.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		}
		selectedSkin.clear();
		if (listener != null) {
			listener.onSkinItemClick();
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strRet = msg.getData().getString("ret");
			List<SkinInfo> listRet = DataConvert.getMySkin(strRet);
			// An empty first page shows the no-records notice; an empty later page falls through
			// and only disables loading more.
			if (listRet.size() == 0 && this.getCurrentPage() == this.PageStartNo) {
				this.noResult("您从来没有做过全脸皮肤检测，快去商家免费检测吧~");
			} else {
				// A first-page reply after the initial load is a refresh, so the old selection and
				// rows are dropped before the new page is appended.
				if (getCurrentPage() == this.PageStartNo && !bFirstInit) {
					clearSelStatus();
					mListInfo.clear();
				}
				bFirstInit = false;
				// A page of fewer than 10 records is treated as the last: 7 results hide the
				// load-more footer and stop pull-up.
				if (listRet.size() < 10) {
					getRefreshLayout().hideMore(true);
					mListView.bCanPullUp = false;
				} else {
					getRefreshLayout().hideMore(false);
					mListView.bCanPullUp = true;
				}
				mListInfo.addAll(listRet);
				mAdapter.notifyDataSetChanged();
			}
			break;
		// Delete succeeded: the record leaves the selection by ID and the list, then the remaining
		// selected rows are recolored so the new and old marks follow the shortened selection.
		case 25:
			if (delInfo != null) {
				int index = getIndexOfList(selectedSkin, delInfo);
				if (index != -1) {
					selectedSkin.remove(index);
				}
				mListInfo.remove(delInfo);
				delInfo = null;
				mAdapter.notifyDataSetChanged();
				updateSelStatus();
				bDataChange = true;
			}
			break;
		case 26:
			ToastUtil.showLongToast(view.getContext(), "删除失败");
			break;
		default:
			break;
		}
	}

	/**
	 * Fetch callback: success goes to the handler as message 1; failure is posted as message 45
	 * with the extracted error JSON.
	 */
	public void dispatchDataFromServer(String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	public ArrayList<SkinInfo> getSelectSkin() {
		return selectedSkin;
	}

	@Override
	public void onMyItemClick(View arg1, int position) {
		// Tapping a selected record deselects it and resets its row at once; an unselected record
		// is added only while fewer than two are chosen.
		int nIndex = getIndexOfList(selectedSkin, (SkinInfo) mListInfo.get(position));
		if (nIndex >= 0) {
			ImageView img = (ImageView) arg1
					.findViewById(R.id.imageView_selState);
			img.setImageResource(R.mipmap.skin_unsel);
			arg1.findViewById(R.id.layout_fullLine).setBackgroundColor(
					Color.parseColor("#ffffff"));
			selectedSkin.remove(nIndex);

			updateSelStatus();
		} else {
			if (selectedSkin.size() == 2) {
				ToastUtil.showLongToast(arg1.getContext(), "最多选择两个进行比较");
				return;
			}
			selectedSkin.add(mListInfo.get(position));
			// 按时间降序排列
			if (selectedSkin.size() == 2) {
				Collections.sort(selectedSkin, new Comparator<SkinInfo>() {

					@Override
					public int compare(SkinInfo arg0, SkinInfo arg1) {
						// Arguments are compared in swapped order, so the later record sorts to
						// index 0, which updateSelStatus marks as the new one.
						return arg1.getFullTime().compareTo(arg0.getFullTime());
					}
				});
			}
			updateSelStatus();
		}
	}
	
	/**
	 * Maps a position in mListInfo to its visible row by scanning visible adapter positions;
	 * returns null when the record is off screen or the list view is absent. With first visible
	 * position 4 and a match at 6, child 2 is returned.
	 */
	private View getSingleRow(int id) {
		if (mListView != null) {
			int start = mListView.getFirstVisiblePosition();
			for (int j = mListView.getLastVisiblePosition(), i = start; i <= j; i++) {
				SkinInfo info = (SkinInfo) mListView.getItemAtPosition(i);
				if (id == mListInfo.indexOf(info)) {
					return mListView.getChildAt(i - start);
				}
			}
		}
		return null;
	}

	/**
	 * The first selected record gets the new-state icon and background, the second the old-state
	 * ones; the counter advances even for off-screen rows so the mark stays tied to the selection
	 * order.
	 */
	private void updateSelStatus() {
		int i = 0;
		for (SkinInfo info : selectedSkin) {
			int nIndex = getIndexOfList(mListInfo, info);
			View v = getSingleRow(nIndex);
			if (v != null) {
				ImageView img = (ImageView) v
						.findViewById(R.id.imageView_selState);
				if (i == 0) {
					img.setImageResource(R.mipmap.btn_skin_new);
					v.findViewById(R.id.layout_fullLine).setBackgroundColor(
							Color.parseColor("#fff6f5"));
				} else {
					img.setImageResource(R.mipmap.btn_skin_old);
					v.findViewById(R.id.layout_fullLine).setBackgroundColor(
							Color.parseColor("#f0fffe"));
				}
			}
			i++;
		}
		if (listener != null) {
			listener.onSkinItemClick();
		}
	}

	/**
	 * Load more and refresh send the same request; the page number kept by the base class decides
	 * whether dispatchHandler treats the reply as a reload.
	 */
	public void onMyLoadMore() {
		DataFromServer.getMySkin(getHandler(), view.getContext(),
				getCurrentPage(), this);
	}

	public void initAdapter(View v) {
		mAdapter = new MySkinListAdapter(mListInfo, selectedSkin,
				v.getContext());
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onDelItem(int nPos) {
		this.nDelPos = nPos;
		// The record is held in delInfo until message 25 arrives, so the handler removes that same
		// object.
		delInfo = mListInfo.get(nDelPos);
		Data2Server.delSkin(getHandler(), view.getContext(),
				delInfo.getAnalyseId(), this);
	}

	@Override
	public void netErrorReLoad() {

	}

	private SkinInfo delInfo;

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 25);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	public void onMyRefresh() {
		DataFromServer.getMySkin(getHandler(), view.getContext(),
				getCurrentPage(), this);
	}

	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

}
