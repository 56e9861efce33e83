/*
 * Parses a push message from a JSON string in the constructor and exposes the result as public
 * fields. A null or empty string leaves every field at its default. A JSON syntax error is printed
 * and keeps whatever fields were set before it. The display settings (showTime, showPlaceVal and
 * the close-button and title flags) are read only when messageType is "0".
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
   public String showTitle;
   public String showCloseBtn;
   public String title;
   public String messageType;
   public int showTime;
   public int showPlaceVal;
   public String description;
   public String msgImgFileName;
   public String msgImgUrl;
   public JSONObject data;
   public int playVideoGroup;
   public int playGroup;
   public int msgId;

   public PushMessage(String jsonStr) {
	  this.parseJson(jsonStr);
   }

   private void parseJson(String jsonStr) {
	  if(TextUtils.isEmpty(jsonStr)) {
		  return;
	  }

	  try {
		  JSONObject json = new JSONObject(jsonStr);
		  // optString returns "" and optInt returns 0 for a missing key, so absent keys do not
		  // throw.
		  this.title = json.optString("title");
		  this.description = json.optString("description");
		  this.msgId = json.optInt("msgId");
		  this.messageType = json.optString("messageType");
		  String temp;
		  if(!TextUtils.isEmpty(this.messageType) && this.messageType.equals("0")) {
			  temp = json.optString("showTime");
			  if(!TextUtils.isEmpty(temp)) {
				  this.showTime = Integer.parseInt(temp);
				  // showTime falls back to 3 when it is missing or not positive, so "0" and "-5"
				  // both give 3.
				  if(this.showTime <= 0) {
					  this.showTime = 3;
				  }
			  } else {
				  this.showTime = 3;
			  }

			  temp = json.optString("showPlaceVal");
			  if(!TextUtils.isEmpty(temp)) {
				  this.showPlaceVal = Integer.parseInt(temp);
			  } else {
				  // A missing showPlaceVal defaults to 1. For other message types, both showTime
				  // and showPlaceVal stay 0.
				  this.showPlaceVal = 1;
			  }

			  this.showCloseBtn = json.optString("showCloseBtn");
			  this.showTitle = json.optString("showTitle");
		  }

		  this.msgImgFileName = json.optString("msgImgFileName");
		  this.msgImgUrl = json.optString("msgImgUrl");
		  this.playVideoGroup = json.optInt("playVideoGroup");
		  this.playGroup = json.optInt("playGroup");
		  this.data = json.optJSONObject("data");
	  } catch (JSONException e) {
		  e.printStackTrace();
	  }

   }

   @Override
   public String toString() {
	  return "PushType [title=" + this.title + ", description=" + this.description + ", messageType=" + this.messageType + ", showTime=" + this.showTime + ", showPlaceVal=" + this.showPlaceVal + ", showCloseBtn=" + this.showCloseBtn + ", showTitle=" + this.showTitle + ", msgImgFileName=" + this.msgImgFileName + ", msgImgUrl=" + this.msgImgUrl + ", data=" + this.data + "]";
   }
}
