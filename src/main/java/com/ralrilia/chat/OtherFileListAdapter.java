/*
 * Builds the rows of the topic list shown by OtherFileShowListActivity from Commodity items. Each
 * getView call inflates a new row and fills in its name and count text. It shows a date header
 * only when the item's day differs from the previous item's. It then renders the content, which
 * AppUtils.parseMessage splits into a kind (text, record, image, multImage or mix) and that kind's
 * fields. Each row carries its Commodity as a tag, so TopicOpenListener2 can open the topic and,
 * on the user's own list, DeleteClickListener can ask to delete it.
 */
package com.ralrilia.chat;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.audio.AlbumPicClickListener;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.MyHorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OtherFileListAdapter extends BaseAdapter
{
	final OtherFileShowListActivity activity;
	private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Thumbnails are cached in memory and on disk; the multImage parts of a mix call displayImage
     * without these options.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * One getter is shared by every row, so emoticons render at 18 dp in all message text.
	 */
	final Html.ImageGetter imageGetter;

	/**
	 * The list passed to the constructor is kept as is, so addItems also grows the caller's list.
	 */
	private ArrayList items;
	/**
	 * Its replaceEmoticons output is parsed as HTML with imageGetter, so any img sources it
	 * produces must be resource ids.
	 */
	private EmoticonManager messageFormatter;

	public OtherFileListAdapter(OtherFileShowListActivity activity, ArrayList items)
	{
		this.activity = activity;
		this.messageFormatter = new EmoticonManager(activity);

		this.imageGetter = new OtherFileImageGetter2(this);
		this.items = items;
	}
	
	public int getCount()
	{
		return this.items.size();
	}

	
	public Object getItem(int position)
	{
		return items.get(position);
	}

	
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Appends a page and tells the list view to redraw; items already shown keep their positions.
	 */
	public void addItems(List commodities)
	{
		this.items.addAll(commodities);
		notifyDataSetChanged();
	}

	/**
	 * convertView is ignored and a new row is inflated on every call, so no state carries over
	 * from another item and hidden views need no resetting.
	 */
	public View getView(int position,View convertView,ViewGroup parent)
	{
		// These two are made once per row and shared by every picture listener below, so a tap can
		// reach the row's whole picture set.
		final List<Response> albumPicList = new ArrayList<Response>();
		final Catalog listPicInfo = new Catalog();

		ViewHolder3 holder = new ViewHolder3();
		View topicRow = LayoutInflater.from(activity).inflate(R.layout.row_business_topic, null);

		final Commodity item = (Commodity)items.get(position);
		holder.day = (TextView)topicRow.findViewById(R.id.day);
        holder.dateText = (TextView)topicRow.findViewById(R.id.in_row_of_gmt_time_textview);
        holder.month = (TextView)topicRow.findViewById(R.id.month);
        holder.countText = (TextView)topicRow.findViewById(R.id.admirer_counter);

	    holder.nameText = (TextView)topicRow.findViewById(R.id.user_name_textview);
	
	       
        holder.nameText.setText(String.format(activity.getResources().getString(R.string.file_count), item.getCurrency()));
	      
	      
    
	    holder.messageText = (TextView)topicRow.findViewById(R.id.row_of_tweet_text_topic);
	    holder.imageScroll = (MyHorizontalScrollView)topicRow.findViewById(R.id.hori_scroll);
        holder.imageContainer = (LinearLayout)topicRow.findViewById(R.id.img_linearlayout_in_row);
        holder.recordContainer = (LinearLayout)topicRow.findViewById(R.id.recording_container);
	    holder.durationText = (TextView)topicRow.findViewById(R.id.tv_recording_length);
        holder.recordIcon = (ImageView)topicRow.findViewById(R.id.iv_recording);

        holder.deleteButton = (TextView)topicRow.findViewById(R.id.iv_topic_del_topic);
        // The tag lets ConfirmDeleteListener recover this row's item from the clicked view.
        holder.deleteButton.setTag(item);
        // The delete button is wired only when the list belongs to the current user; otherwise it
        // keeps the visibility set in the layout.
        if(activity.targetUserId.equals(activity.session.getCurrentUserId(activity.activity))) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this));
        }




        // The pattern puts the date, then one space, then the time; the splits and substring below
        // depend on that shape.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        // The rating is treated as Unix seconds and scaled to milliseconds in long arithmetic.
        Date d = new Date(item.getRating() * 1000L);
        String timeText = sd.format(d);
        String[] split = timeText.split(" ");
        String date = split[0];
        boolean showDateChanged = false;
        // Every row after the first compares its calendar day with the previous item's; rows from
        // the same day hide the header, so they group under one date.
        if(position != 0){
            Commodity beforeItem = (Commodity) items.get(position-1);
            Date dBefore = new Date(beforeItem.getRating() * 1000L);
            String timeTextBefore = sd.format(dBefore);
            String dateBefore = timeTextBefore.split(" ")[0];
            if(!dateBefore.equals(date)){
                showDateChanged = true;
            }
        }
        if(position == 0 || showDateChanged) {
            String day = DateUtils.weekdayName(d);
            // For text shaped like yyyy-MM-dd HH:mm:ss, splitting on '-' gives "dd HH:mm:ss" as
            // the third piece, and its first word is dd.
            String[] split1 = timeText.split("-");
            String day1 = split1[2];
            day1 = day1.split(" ")[0];
            // The first seven characters are yyyy-MM.
            String substring = timeText.substring(0, 7);
            holder.day.setText(day1);
            holder.month.setText(substring);
            holder.dateText.setText(day);
        }else {
            holder.day.setVisibility(View.GONE);
            // The month view is INVISIBLE rather than GONE, so it still takes up its space in the
            // layout.
            holder.month.setVisibility(View.INVISIBLE);
            holder.dateText.setVisibility(View.GONE);

        }
          holder.countText.setText(String.format(activity.getResources().getString(R.string.other_file_count),item.getQuantity()));
          // The key names the kind of content. The other getters hold that kind's fields: the
          // title holds text or a JSON array, the message holds a record's duration, and the date
          // and subtitle hold a single image's thumbnail and full-size URLs.
          ViewHolder photo = AppUtils.parseMessage(item.getBrand());
	      if ("text".equals(photo.getKey()))
	      {
              holder.messageText.setVisibility(View.VISIBLE);
              // The title is trimmed before emoticons are replaced, then rendered as HTML with
              // imageGetter.
              holder.messageText.setText(Html.fromHtml(this.messageFormatter.replaceEmoticons(photo.getTitle().trim()), this.imageGetter, null));
	      }else if("record".equals(photo.getKey())){
	    		holder.recordContainer.setVisibility(View.VISIBLE);
				
	    		holder.durationText.setText(photo.getMessage()+"''");
	    		ImageView soundIcon=(ImageView)holder.recordContainer.findViewById(R.id.iv_recording);
	    		// Each record row replaces the activity's single voicePlayer, so it holds the
	    		// player of the last record row built.
	    		activity.voicePlayer=new VoicePlayer(activity.activity, photo,soundIcon);
	    		holder.recordContainer.setTag(activity.voicePlayer);
	    		holder.recordContainer.setOnClickListener(activity.voicePlayer);

	    	}else if("image".equals(photo.getKey())){
	    	    holder.imageScroll.setVisibility(View.VISIBLE);
	    		holder.imageContainer.setVisibility(View.VISIBLE);
				// A single image becomes one 70 dp square thumbnail; its tag 0 matches its index
				// in albumPicList.
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 70), AppUtils.dpToPx(activity, 70)));
				imageLoader.displayImage(photo.getDate(), imageView, displayOptions);
				holder.imageContainer.addView(imageView);
                albumPicList.add(new Response(0, photo.getDate(),photo.getSubtitle()));
                imageView.setTag(0);
                imageView.setOnClickListener(new AlbumPicClickListener(listPicInfo, albumPicList,
                        activity));
	    	}else if("multImage".equals(photo.getKey())) {
				try {
                    holder.imageScroll.setVisibility(View.VISIBLE);
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    String jsonString = photo.getTitle();

                    JSONArray jsonArray = new JSONArray(jsonString);

                    // Each array entry gets a 60 dp thumbnail with a 3 dp right margin, except the
                    // last; for example, three entries get margins of 3, 3 and 0 dp.
                    for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject obj=  (JSONObject)jsonArray.get(j);
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            AppUtils.dpToPx(activity, 60), AppUtils.dpToPx(activity,60));
                    if(j!=jsonArray.length()-1)
                        layoutParams.setMargins(0,0,AppUtils.dpToPx(activity,3),0);
                    imageView.setLayoutParams(layoutParams);
                    imageLoader.displayImage(obj.getString("thumbUrl"), imageView, displayOptions);
                    holder.imageContainer.addView(imageView);
                    // Entry j is stored with its thumbnail and original URLs at index j, which
                    // matches the view's tag.
                    albumPicList.add(new Response(j, obj.getString("thumbUrl"),obj.getString("orientUrl")));
                    imageView.setTag(j);
                    imageView.setOnClickListener(new AlbumPicClickListener(listPicInfo, albumPicList,
                            activity));
                    }
				} catch (JSONException e) {
						e.printStackTrace();
				}


	    	}else if("mix".equals(photo.getKey())){

	    		try {
					// A mix title is a JSON array of parts, each with a type. Text, multImage and
					// record parts are rendered, and other types are skipped.
					String jsonString= photo.getTitle();
					JSONArray jsonArray = new JSONArray(jsonString);
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject obj = jsonArray.getJSONObject(j);
						String type=obj.getString("type");
						if("text".equals(type)){
							holder.messageText.setVisibility(View.VISIBLE);
							String message = this.messageFormatter.replaceEmoticons(obj.getString("msg"));
						
							// All text parts write to the same messageText, so a later text part
							// replaces an earlier one.
							holder.messageText.setText(Html.fromHtml(message, this.imageGetter, null));
							
				        }else if("multImage".equals(type)){
				        
            				holder.imageScroll.setVisibility(View.VISIBLE);
            				holder.imageContainer.setVisibility(View.VISIBLE);
							try {
								// Each part's "list" field holds a second JSON array encoded as a
								// string, which is parsed separately.
								JSONArray parArray = new JSONArray(obj.getString("list"));
								for (int k = 0; k < parArray.length(); k++) {
									JSONObject cObj = (JSONObject) parArray.get(k);
									ImageView imageView = new ImageView(activity);
									imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
									
									LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
											AppUtils.dpToPx(activity, 56), AppUtils.dpToPx(activity, 56));
									// These thumbnails are 56 dp, with margins given in raw
									// pixels.
									linearParams.setMargins(1, 1, 4, 1);
									imageView.setLayoutParams(linearParams);
									imageView.setTag(k);
									holder.imageContainer.addView(imageView);
									String parThumbUrl = cObj.getString("thumbUrl");
									String parOrientUrl = cObj.getString("orientUrl");
									imageLoader.displayImage(parThumbUrl, imageView);
									albumPicList.add(new Response(k, parThumbUrl,parOrientUrl));
									imageView.setTag(k);
									imageView.setOnClickListener(new AlbumPicClickListener(listPicInfo, albumPicList,
											activity));

								}
							} catch (JSONException e) {
									e.printStackTrace();
							}

				          
						}else if("record".equals(type)){
				        
			        		holder.recordContainer.setVisibility(View.VISIBLE);
							
			        		// The part's "time" field is shown with two apostrophes appended, as
			        		// for a plain record.
			        		holder.durationText.setText(obj.getString("time")+"''");
			        		ImageView soundIcon=(ImageView)holder.recordContainer.findViewById(R.id.iv_recording);
			        		// This uses the VoicePlayer constructor that takes the JSON part; as
			        		// with plain records, activity.voicePlayer keeps the last one built.
			        		activity.voicePlayer=new VoicePlayer(activity.activity,soundIcon,obj);
			        		holder.recordContainer.setTag(activity.voicePlayer);
			        		holder.recordContainer.setOnClickListener(activity.voicePlayer);
				        	
				        }
						
					}
				} catch (JSONException e) {
		            e.printStackTrace();
		        }
							
	    	}  
	      


		  // TopicOpenListener2 reads this tag back to open this topic.
		  topicRow.setTag(item);
		
	      topicRow.setOnClickListener(new TopicOpenListener2(this));
		
		return topicRow;
	}

}
