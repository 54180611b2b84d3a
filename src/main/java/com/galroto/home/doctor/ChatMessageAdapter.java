/*
 * Renders a chat conversation, choosing an incoming or outgoing bubble layout for each message.
 * Two view types make sure a recycled view always matches the direction of the message being
 * bound. Each message shows either its text or an image loaded from the message string, plus an
 * optional date line and an avatar taken from one of two icon URLs given at construction. Tapping
 * an image bubble opens ImagePagerActivity with that single URL at index 0. The URL is read from
 * the image view's tag, which is rewritten on every bind.
 */
package com.galroto.home.doctor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.ChatMessage;
import com.galroto.circle.ImagePagerActivity;
import com.galroto.util.Common;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.CircleImageView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * getCount has no null check, so this list must not be null.
	 */
	private List<ChatMessage> mDatas;

	private LayoutInflater mInflater;

	private Context mContext;
	
	/**
	 * The doctor icon is used for incoming messages and the user's own icon for outgoing ones.
	 */
	private String	strDoctorIcon;
	private String	strMyIcon;

	public ChatMessageAdapter(Context context, List<ChatMessage> datas,String _strDoctorIcon,String _strMyIcon) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDatas = datas;
		strDoctorIcon  = _strDoctorIcon;
		strMyIcon = _strMyIcon;
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
    public int getItemViewType(int position) {
        ChatMessage msg = mDatas.get(position);
        return msg.isComing() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChatMessage chatMessage = mDatas.get(position);

		ViewHolder viewHolder = null;
		// The view-type split means any convertView passed in was built for the same direction.
		// Direction therefore only matters when inflating a new row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (chatMessage.isComing()) {
	            convertView = mInflater.inflate(R.layout.doctor_chat_from_msg,
	                    parent, false);
	            viewHolder.createDate = (TextView) convertView
	                    .findViewById(R.id.chat_from_createDate);
	            viewHolder.content = (TextView) convertView
	                    .findViewById(R.id.chat_from_content);
	            viewHolder.chat_icon = (ImageView) convertView
	                    .findViewById(R.id.chat_from_icon);
	            viewHolder.imageView_content = (CircleImageView) convertView
	                    .findViewById(R.id.imageView_from_content);
	            viewHolder.layout_content = convertView
	                    .findViewById(R.id.layout_content);
	            
	            // An incoming image bubble gets 9dp of left padding; the outgoing branch puts its
	            // 9dp on the top instead. All other sides get 2dp.
	            viewHolder.imageView_content.setPadding(Common.dip2px(mContext, 9f), Common.dip2px(mContext, 2f), Common.dip2px(mContext, 2f), Common.dip2px(mContext, 2f));
	            
	        } else {
	            convertView = mInflater.inflate(R.layout.doctor_chat_send_msg,
	                    null);
	            viewHolder.createDate = (TextView) convertView
	                    .findViewById(R.id.chat_send_createDate);
	            viewHolder.content = (TextView) convertView
	                    .findViewById(R.id.chat_send_content);
	            viewHolder.chat_icon = (ImageView) convertView
	                    .findViewById(R.id.chat_send_icon);
	            viewHolder.imageView_content = (CircleImageView) convertView
	                    .findViewById(R.id.imageView_send_content);
	  
	            viewHolder.layout_content = convertView
	                    .findViewById(R.id.layout_content);
	            
	            viewHolder.imageView_content.setPadding(Common.dip2px(mContext, 2f), Common.dip2px(mContext, 9f), Common.dip2px(mContext, 2f), Common.dip2px(mContext, 2f));
	        }

	         
	        // The 17dp corner radius is the same for both directions.
	        viewHolder.imageView_content.setRadius(Common.dip2px(mContext, 17f));
			// The listener reads the tag at click time, so it opens the image of whatever message
			// the row currently shows.
			viewHolder.imageView_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> url = new ArrayList<String>();
					url.add(v.getTag().toString());
					imageBrower(0,url);
				}
			});
	        convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The tag is set for text messages too, but the image view is hidden then, so it cannot be
		// tapped.
		viewHolder.imageView_content.setTag(chatMessage.getMessage());
		
		
		// Both the image view and the text layout are toggled every time, because a recycled row
		// may have shown the other kind of message.
		if(chatMessage.isTextMessage())
		{
			viewHolder.imageView_content.setVisibility(View.GONE);
			viewHolder.layout_content.setVisibility(View.VISIBLE);
			viewHolder.content.setText(chatMessage.getMessage());
		}else
		{
			viewHolder.imageView_content.setVisibility(View.VISIBLE);
			viewHolder.layout_content.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(chatMessage.getMessage(), viewHolder.imageView_content);
		}
		
		// The date line appears only for messages flagged to show it and is hidden otherwise, so a
		// recycled row does not keep an old date.
		if(chatMessage.isShowDate())
		{
			viewHolder.createDate.setVisibility(View.VISIBLE);
			viewHolder.createDate.setText(chatMessage.getDateStr());
		}
		else
		{
			viewHolder.createDate.setVisibility(View.GONE);
		}

		if(chatMessage.isComing())
		{
			ImageLoader.getInstance().displayImage(
					strDoctorIcon, viewHolder.chat_icon, DisplayImageOptionsMgr.getDisplayHeadOptions());
		}else
		{
			ImageLoader.getInstance().displayImage(strMyIcon, viewHolder.chat_icon,
					DisplayImageOptionsMgr.getDisplayHeadOptions());
		}
		
		return convertView;
	}
	
	
    /**
     * The position is the index of the first image shown in the pager. The URL list is passed as a
     * Serializable ArrayList extra.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent); 
	}
    
    
    
	private class ViewHolder {
		public TextView createDate;
		public TextView content;
		public ImageView chat_icon;
		public CircleImageView imageView_content;
		public View layout_content;
	}

}
